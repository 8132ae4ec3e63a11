/*
 * Listing data parsed from the API. As a GsonParcelable, it crosses Bundles as its JSON, as the
 * "adItem" argument of the listing form and the details screen.
 */
package com.fenravex.dzads.data

/** A listing. created_at is in seconds; price is a number as text. */
data class AdItem(
    val id: Int,
    val user_id: Int,
    val category_id: Int,
    val store_id: Int?,
    val title: String?,
    val description: String?,
    val condition: String?,
    val price: String?,
    val phone: String?,
    val country: String?,
    val state: String?,
    val city: String?,
    val type: String?,
    val model: String?,
    val year: Int,
    val validity: Int,
    val picture: String?,
    val pictures: List<SliderData>?,
    val views: Int,
    val created_at: Long,
    val comments_count: Int,
    val total_likes: Int,
    val shares_count: Int,
    val is_liking: Int,
    val is_wishing: Int,
    val program_name: String?,
    val user: UserDetails?
) : GsonParcelable() {
    companion object {
        @JvmField val CREATOR = Creator(AdItem::class.java)
    }
}
