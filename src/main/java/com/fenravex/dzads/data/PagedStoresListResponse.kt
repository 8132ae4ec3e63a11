package com.fenravex.dzads.data

/** One page of stores; next_page_url is null on the last page. */
data class PagedStoresListResponse(val data: List<Store>, val next_page_url: String?)
