package com.fenravex.dzads.data

/** A user. birth_date and created_at are in seconds. */
data class UserDetails(
    val id: Int,
    val name: String?,
    val lastName: String?,
    val email: String?,
    val bio: String?,
    val userPic: String?,
    val birth_date: Long?,
    val created_at: Long?
)
