package com.fenravex.dzads.data

/** A comment on a store, with AdComment's fields. created_at is in seconds. */
data class StoreComment(val comment: String?, val id: Int?, val created_at: Long?, val user: UserDetails?)
