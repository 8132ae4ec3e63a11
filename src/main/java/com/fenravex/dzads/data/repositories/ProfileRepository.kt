/*
 * Forwards profile reads and updates to ApiService, running each call on Dispatchers.IO and
 * returning its result unchanged.
 */
package com.fenravex.dzads.data.repositories

import okhttp3.MultipartBody
import app.api.ApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProfileRepository(private val apiService: ApiService) {


    suspend fun getUserDetails() =
        withContext(Dispatchers.IO) {
            apiService.getProfile()
        }


    /**
     * Unlike the other fields, birthday is a non-null Long, so the caller must always supply a
     * value.
     */
    suspend fun updateUserDetails(name: String?, lastName: String?, birthday: Long, bio: String?) =
        withContext(Dispatchers.IO) {
            apiService.updateProfile(
                name, lastName, birthday,bio
            )
        }

    /**
     * The caller builds the multipart part, and it may be null. This method passes it on without
     * checking it.
     */
    suspend fun updateUserAvatar(picture: MultipartBody.Part?) =
        withContext(Dispatchers.IO) {
            apiService.updateAvatar(picture)
        }

    /**
     * This method does not compare newPsw with confirmPsw. All three values go to the service as
     * given.
     */
    suspend fun updateUserPassword(oldPsw: String?, newPsw: String?, confirmPsw: String?) =
        withContext(Dispatchers.IO) {
            apiService.updatePassword(oldPsw, newPsw,confirmPsw)
        }


    suspend fun getUserProfile(userId: Int) = withContext(Dispatchers.IO) {
        apiService.getUserProfile(userId)
    }

    /**
     * The rating is passed through with no range check here.
     */
    suspend fun rateUser(userId: Int, rating: Float) = withContext(Dispatchers.IO) {
        apiService.rateUser(userId,rating)
    }


}
