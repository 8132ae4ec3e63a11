package com.fenravex.dzads.data

/** One page of messages; next_page_url is null on the last page. */
data class MessageListResponse(val data: List<MessageItem>, val next_page_url: String?)
