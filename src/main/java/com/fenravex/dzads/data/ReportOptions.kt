package com.fenravex.dzads.data

/** One reason a listing or store can be reported for. */
data class ReportOptions(val id: Int, val description: String?)
