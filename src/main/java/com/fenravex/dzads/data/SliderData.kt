package com.fenravex.dzads.data

/** One picture of a listing: its name from the API, or its full URL in the slider. */
data class SliderData(val picture: String)
