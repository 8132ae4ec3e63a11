package com.fenravex.dzads.data

/** Another user's public page. created_at is in seconds. */
data class UserProfile(
    val id: Int,
    val name: String?,
    val lastName: String?,
    val bio: String?,
    val userPic: String?,
    val rating: Float,
    val created_at: Long?
)
