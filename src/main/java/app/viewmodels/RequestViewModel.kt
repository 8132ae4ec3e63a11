package app.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Base of the view models that only relay repository calls. request raises loading, builds the
 * call in viewModelScope and enqueues it: a successful body goes to onBody, an error status writes
 * "failed" and a failed call its message to fail (error unless given); both lower loading.
 */
abstract class RequestViewModel : ViewModel() {
    val loading = MutableLiveData<Boolean>()
    val error = MutableLiveData<String?>()

    protected fun <T> request(block: suspend () -> Call<T>?, fail: MutableLiveData<String?> = error, onBody: (T?) -> Unit) {
        loading.value = true
        viewModelScope.launch {
            block()?.enqueue(object : Callback<T> {
                override fun onResponse(call: Call<T>, response: Response<T>) {
                    if (response.isSuccessful) onBody(response.body()) else fail.value = "failed"
                    loading.value = false
                }

                override fun onFailure(call: Call<T>, t: Throwable) {
                    fail.value = t.message ?: "failed"
                    loading.value = false
                }
            })
        }
    }
}
