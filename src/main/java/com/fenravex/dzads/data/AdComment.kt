package com.fenravex.dzads.data

/** A comment on a listing. created_at is in seconds. */
data class AdComment(val comment: String?, val id: Int?, val created_at: Long?, val user: UserDetails?)
