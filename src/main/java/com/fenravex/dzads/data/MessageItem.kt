package com.fenravex.dzads.data

/** A chat message. created_at is in seconds; read is 1 once marked read. */
data class MessageItem(
    val body: String?,
    val receiver: Int?,
    val id: Int?,
    val sender: Int?,
    val ad_id: Int?,
    val store_id: Int?,
    val senderName: String?,
    val picture: String?,
    val created_at: Long? = null,
    val read: Int? = null
)
