package com.fenravex.dzads.data

/** One page of listings; next_page_url is null on the last page. */
data class ListingsListResponse(val data: List<AdItem>, val next_page_url: String?)
