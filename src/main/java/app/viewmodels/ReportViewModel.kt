/*
 * Loads the list of report options from ReportRepository into LiveData. loadReports sets loading
 * and enqueues the Retrofit call. On any HTTP response it writes "success" or "failed" to the
 * status, and on success it also stores the options; a transport failure goes to errorMessage
 * instead. Loading is cleared in every callback.
 */
package app.viewmodels

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.fenravex.dzads.data.ReportOptions
import com.fenravex.dzads.data.repositories.ReportRepository
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReportViewModel(private val repository: ReportRepository) : ViewModel() {
    private val tag = "ReportViewModel"
    val reportOptions = MutableLiveData<List<ReportOptions>>()
    val errorMessage = MutableLiveData<String>()
    private val statusMessage = MutableLiveData<String>()
    /**
     * distinctUntilChanged drops a value equal to the last one delivered, so if loadReports is
     * called again and gets "success" a second time, status observers are not notified again.
     */
    val status = statusMessage.distinctUntilChanged()
    val loading = MutableLiveData<Boolean>()
    fun loadReports(){
        loading.value =true
        viewModelScope.launch {
            repository.getReports()?.enqueue(object :Callback<List<ReportOptions>>{
                override fun onResponse(call: Call<List<ReportOptions>>, response: Response<List<ReportOptions>>) {
                    Log.d(tag, "onResponse: $response")
                    if(response.isSuccessful){
                        statusMessage.value = "success"
                        reportOptions.value = response.body()
                    }else statusMessage.value = "failed"
                    loading.value = false
                }
                override fun onFailure(call: Call<List<ReportOptions>>, t: Throwable) {
                    Log.e(tag, "onFailure: ${t.message}", )
                    errorMessage.value = t.message
                    loading.value = false
                }
            })
        }
    }

}
