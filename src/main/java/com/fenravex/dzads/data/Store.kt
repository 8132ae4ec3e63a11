/*
 * Store data from the API; it travels between screens as JSON, for example as the store form's
 * "storeItem".
 */
package com.fenravex.dzads.data

/** A store. created_at is in seconds. */
data class Store(
    val id: Int,
    val user_id: Int,
    val name: String?,
    val description: String?,
    val phone: String?,
    val country: String?,
    val state: String?,
    val city: String?,
    val picture: String?,
    val views: Int,
    val rating: Float,
    val adsCount: Int,
    var followersCount: Int,
    val is_following: Int,
    var is_liking: Int,
    val created_at: Long
) : GsonParcelable() {
    /**
     * The static CREATOR that Parcelable requires; it rebuilds a Store from its JSON.
     */
    companion object {
        @JvmField val CREATOR = Creator(Store::class.java)
    }
}
