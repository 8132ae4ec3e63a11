/*
 * Holds the profile screens' state and sends profile requests through ProfileRepository. Each
 * public method sets loading to true and enqueues the repository's Retrofit call inside
 * viewModelScope. The callback writes the result into userDetails, userProfile, the shared status
 * stream or errorMessage, then sets loading back to false. All six methods write to the same
 * loading flag and errorMessage, and five of them report outcomes through the same status, so an
 * observer cannot tell from a status value which request produced it.
 */
package app.viewmodels

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenravex.dzads.data.UserDetails
import com.fenravex.dzads.data.UserProfile
import com.fenravex.dzads.data.repositories.ProfileRepository
import com.google.gson.JsonObject
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfileViewModel(private val repository: ProfileRepository) : ViewModel() {
    private val tag = "ProfileViewModel"
    val userDetails = MutableLiveData<UserDetails>()
    val userProfile = MutableLiveData<UserProfile>()
    val errorMessage = MutableLiveData<String>()
    /**
     * Kept private so only this class can write a status; the values written are "success" and
     * "failed".
     */
    private val statusMessage: MutableLiveData<String?> = MutableLiveData()
    /**
     * Every status is delivered, so a second "success" in a row reaches observers too.
     */
    val status: LiveData<String?> = statusMessage
    /**
     * Shared by every request, so when two overlap, the first to finish sets it to false while the
     * other is still running.
     */
    val loading = MutableLiveData<Boolean>()
    fun loadUserDetails(){
        loading.value = true
        viewModelScope.launch {
            // If the repository returns null instead of a call, nothing is enqueued and loading
            // stays true.
            repository.getUserDetails()?.enqueue(object:Callback<UserDetails>{
                override fun onResponse(call: Call<UserDetails>, response: Response<UserDetails>) {
                    Log.d(tag, "onResponse: $response")
                    // Retrofit routes HTTP error codes to onResponse and only transport or
                    // conversion errors to onFailure, so isSuccessful (a 2xx code) decides between
                    // "success" and "failed" here.
                    if(response.isSuccessful){
                        // Status is set before userDetails, and LiveData notifies active observers
                        // on the main thread as each value is set, so a status observer that reads
                        // userDetails at that moment still sees the previous details.
                        statusMessage.value = "success"
                        userDetails.value = response.body()
                    }else statusMessage.value = "failed"
                    loading.value = false
                }
                override fun onFailure(call: Call<UserDetails>, t: Throwable) {
                    Log.e(tag, "onFailure: ${t.message}", )
                    errorMessage.value = t.message
                    loading.value = false
                }
            })
        }
    }
    fun loadUserProfile(userID:Int){
        loading.value = true
        viewModelScope.launch {
            repository.getUserProfile(userID)?.enqueue(object: Callback<UserProfile>{
                override fun onResponse(call: Call<UserProfile>, response: Response<UserProfile>) {
                    Log.d(tag, "onResponse: $response")
                    if(response.isSuccessful){
                        statusMessage.value = "success"
                        userProfile.value = response.body()
                    }else statusMessage.value = "failed"
                    loading.value = false
                }
                override fun onFailure(call: Call<UserProfile>, t: Throwable) {
                    Log.e(tag, "onFailure: ${t.message}", )
                    errorMessage.value = t.message
                    loading.value = false

                }

            })
        }
    }

    fun rateUser(userID:Int, value: Float){
        // postValue hands true to the main thread instead of setting it at once, unlike the other
        // methods.
        loading.postValue(true)
        viewModelScope.launch {
            repository.rateUser(userID,value)?.enqueue(object:Callback<JsonObject>{
                // Neither the HTTP code nor the body is checked, and status is not touched, so a
                // rejected rating is only logged.
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    loading.value = false
                    Log.d("TAG", "onResponseRating: ${response.body()}")
                }
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    errorMessage.value = t.message
                    loading.value = false
                }
            })
        }
    }
    fun updateAvatar(avatar: MultipartBody.Part){
        loading.value = true
        viewModelScope.launch {
            repository.updateUserAvatar(avatar)?.enqueue(object :Callback<JsonObject>{
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {

                    // An error response has no body, so a failed upload puts "failed" into status.
                    if(response.isSuccessful.not())
                        statusMessage.value = "failed"
                    else statusMessage.value = "success"
                    loading.value = false
                }
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    errorMessage.value = t.message
                    loading.value =false
                }
            })
        }
    }
    fun updateUserDetails(name:String,lastName:String,birthDate:Long,bio:String)  {
        loading.value = true
        viewModelScope.launch{
            repository.updateUserDetails(name,lastName,birthDate,bio)?.enqueue(object :Callback<JsonObject>{
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    Log.d(tag, "onResponseUpdateUser: $response")
                    if(response.isSuccessful)statusMessage.value = "success"
                    else statusMessage.value = "failed"

                    loading.value = false
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    Log.e(tag, "onFailure: ${t.message}", )
                    errorMessage.value = t.message
                    loading.value = false
                }
            })
        }
    }
    /**
     * newPsw and confirm_psw are not compared here; all three strings go to the repository, and
     * only the response code decides the status.
     */
    fun updatePassword(oldPsw:String,newPsw:String,confirm_psw:String){
        loading.value = true
        viewModelScope.launch {
            repository.updateUserPassword(oldPsw,newPsw,confirm_psw)?.enqueue(object :Callback<JsonObject>{

                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {

                    if(response.isSuccessful.not())
                        statusMessage.value = "failed"
                    else statusMessage.value = "success"
                    loading.value = false
                }

                // A transport failure leaves status unchanged and reports only through
                // errorMessage.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    errorMessage.value = t.message
                    loading.value = false
                }


            })
        }
    }
}
