package com.fenravex.dzads.data

/** The login answer: the bearer token and the signed-in user. */
data class AccessToken(val token: String?, val user: UserDetails?)
