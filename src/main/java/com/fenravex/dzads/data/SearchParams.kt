package com.fenravex.dzads.data

/** The filters of one search. */
data class SearchParams(
    val term: String,
    val selectedCategories: String,
    val condition: String,
    val searchDate: Long,
    val minPrice: Int,
    val maxPrice: Int,
    val year: Int,
    val model: String
)
