/*
 * A category's id and display name, as the category picker uses them.
 */
package com.fenravex.dzads.data

data class CategoryItem(val id: Int, val name: String?)
