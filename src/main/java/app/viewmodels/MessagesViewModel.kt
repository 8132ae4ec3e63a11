/*
 * Loads, sends, marks and deletes messages through MyMessagesRepository and exposes the results as
 * LiveData for a screen to observe. Each action launches a coroutine in viewModelScope that only
 * enqueues a Retrofit Call, and the callback writes to messages, error, status, sendStatus or the
 * unread count. Because enqueue returns at once, the coroutine ends straight away and cancelling
 * the scope does not cancel the request. The three load methods share one messages field and one
 * loading flag, so overlapping loads overwrite each other and the first reply to finish clears
 * loading.
 */
package app.viewmodels

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import com.google.gson.JsonObject
import com.fenravex.dzads.data.MessageItem
import com.fenravex.dzads.data.repositories.MyMessagesRepository
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MessagesViewModel(
    private val repository: MyMessagesRepository
) : ViewModel() {
    /**
     * Class-name tag used by the unread-count and mark-read logs; the other callbacks log under
     * the literal string "TAG".
     */
    private val TAG = MessagesViewModel::class.java.simpleName
    
    /**
     * Ad, store and chat loads all write here, so the last response to arrive wins.
     */
    val messages = MutableLiveData<List<MessageItem>?>()
    /**
     * Holds the throwable message from a failed request, or "failed" when a delete gets an HTTP
     * error status; it can be null because a throwable may have no message.
     */
    val error = MutableLiveData<String?>()
    /**
     * Only deleteMessage writes this, with "success" or "failed".
     */
    val status = MutableLiveData<String>()
    /**
     * Only sendMessage writes this, with "success" or "failed".
     */
    val sendStatus = MutableLiveData<String>()
    /**
     * The load, send and delete methods set this to true, and their callbacks set it back to
     * false.
     */
    val loading = MutableLiveData<Boolean>()
    
    /**
     * Private mutable backing, so only loadUnreadTotal can change the count seen through
     * unreadTotal.
     */
    private val unreadTotalMutable = MutableLiveData<Int?>()
    val unreadTotal: LiveData<Int?> = unreadTotalMutable
    
    /**
     * cachedIn keeps loaded pages in viewModelScope so they survive configuration changes. Each
     * call builds a new stream from the repository, so a screen should collect one returned flow
     * rather than call this again.
     */
    fun getPagedMessages() = repository.getPagedMessagesStream().cachedIn(viewModelScope)
    
    fun loadAdMessages(adId: Int) {
        // Set before launching. If the repository returns null, nothing is enqueued and loading
        // stays true.
        loading.setValue(true)
        viewModelScope.launch {
            val call: Call<List<MessageItem>>? = repository.getAdMessages(adId)
            call?.enqueue(object : Callback<List<MessageItem>> {
                override fun onResponse(
                    call: Call<List<MessageItem>>,
                    response: Response<List<MessageItem>>
                ) {
                    Log.d("TAG", "onResponseMessges: " + response.body())
                    loading.setValue(false)
                    // A non-2xx reply also reaches onResponse, with a null body, so messages
                    // becomes null and error is not set.
                    messages.setValue(response.body())
                }
                
                override fun onFailure(
                    call: Call<List<MessageItem>>,
                    t: Throwable
                ) {
                    loading.setValue(false)
                    t.printStackTrace()
                    Log.d("TAG", "onResponseFailed: " + t.message)
                    error.setValue(t.message)
                }
            })
        }
    }
    
    /**
     * Same flow as loadAdMessages, but it fetches by store id.
     */
    fun loadStoreMessages(storeId: Int) {
        loading.setValue(true)
        viewModelScope.launch {
            val call: Call<List<MessageItem>>? = repository.getStoreMessages(storeId)
            call?.enqueue(object : Callback<List<MessageItem>> {
                override fun onResponse(
                    call: Call<List<MessageItem>>,
                    response: Response<List<MessageItem>>
                ) {
                    Log.d("TAG", "onResponseMessges: " + response.body())
                    loading.setValue(false)
                    messages.setValue(response.body())
                }
                
                override fun onFailure(
                    call: Call<List<MessageItem>>,
                    t: Throwable
                ) {
                    loading.setValue(false)
                    t.printStackTrace()
                    Log.d("TAG", "onResponseFailed: " + t.message)
                    error.setValue(t.message)
                }
            })
        }
    }
    
    /**
     * Same flow as loadAdMessages, but it fetches the conversation for userId.
     */
    fun loadChatMessages(userId: Int) {
        loading.setValue(true)
        viewModelScope.launch {
            val call: Call<List<MessageItem>>? = repository.getChatMessages(userId)
            call?.enqueue(object : Callback<List<MessageItem>> {
                override fun onResponse(
                    call: Call<List<MessageItem>>,
                    response: Response<List<MessageItem>>
                ) {
                    Log.d("TAG", "onResponseMessges: " + response.body())
                    loading.setValue(false)
                    messages.setValue(response.body())
                }
                
                override fun onFailure(
                    call: Call<List<MessageItem>>,
                    t: Throwable
                ) {
                    loading.setValue(false)
                    t.printStackTrace()
                    Log.d("TAG", "onResponseFailed: " + t.message)
                    error.setValue(t.message)
                }
            })
        }
    }
    
    fun loadUnreadTotal() {
        viewModelScope.launch {
            // Unlike the other requests, the Call is used without a null check here.
            repository.getUnreadMessagesTotal().enqueue(object : Callback<Int> {
                override fun onResponse(
                    call: Call<Int>,
                    response: Response<Int>
                ) {
                    Log.d(TAG, "onResponseUnreadMessagesTotal: $response")
                    // The count is posted only for a 2xx reply that has a body; on an error status
                    // or failure the previous value stays. postValue is safe from any thread.
                    if (response.isSuccessful() && response.body() != null) {
                        unreadTotalMutable.postValue(response.body())
                    }
                }
                
                override fun onFailure(
                    call: Call<Int>,
                    t: Throwable
                ) {
                    t.printStackTrace()
                }
            })
        }
    }
    
    fun markMessageRead(id: Int) {
        viewModelScope.launch {
            val call: Call<JsonObject>? = repository.markMessageRead(id)
            call?.enqueue(object : Callback<JsonObject> {
                override fun onResponse(
                    call: Call<JsonObject>,
                    response: Response<JsonObject>
                ) {
                    if (response.isSuccessful()) {
                        // Concatenating with "" turns the JsonObject into its JSON text and a null
                        // body into "null". The check passes when "success" appears anywhere in
                        // that text, for example {"status":"success"}.
                        if (("" + response.body()).contains("success")) {
                            Log.i(TAG, "onResponseMessageRead: ")
                        } else {
                            Log.i(TAG, "onResponseMessageRead: Failed")
                        }
                    } else {
                        Log.i(TAG, "onResponseMessageRead: Error")
                    }
                    loading.setValue(false)
                }
                
                override fun onFailure(
                    call: Call<JsonObject>,
                    t: Throwable
                ) {
                    Log.e(TAG, "onResponseMessageRead: " + t.message)
                }
            })
        }
    }
    
    /**
     * adId and storeId may be null and are passed through to the repository unchanged.
     */
    fun sendMessage(userId: Int, adId: Int?, storeId: Int?, message: String) {
        // Every callback path updates sendStatus and clears loading. A 2xx reply whose body lacks
        // "success", an HTTP error and a network failure all give "failed". Only the network
        // failure also sets error.
        loading.setValue(true)
        viewModelScope.launch {
            val call: Call<JsonObject>? = repository.sendMessage(userId, adId, storeId, message)
            call?.enqueue(object : Callback<JsonObject> {
                override fun onResponse(
                    call: Call<JsonObject>,
                    response: Response<JsonObject>
                ) {
                    Log.d("TAG", "onResponseSendMsg: $response")
                    if (response.isSuccessful()) {
                        if (("" + response.body()).contains("success")) {
                            sendStatus.setValue("success")
                        } else {
                            sendStatus.setValue("failed")
                        }
                    } else {
                        sendStatus.setValue("failed")
                    }
                    loading.setValue(false)
                }
                
                override fun onFailure(
                    call: Call<JsonObject>,
                    t: Throwable
                ) {
                    error.setValue(t.message)
                    sendStatus.setValue("failed")
                    loading.setValue(false)
                }
            })
        }
    }
    
    fun deleteMessage(idMessage: Int) {
        loading.setValue(true)
        viewModelScope.launch {
            val call: Call<JsonObject>? = repository.deleteMessage(idMessage)
            call?.enqueue(object : Callback<JsonObject> {
                override fun onResponse(
                    call: Call<JsonObject>,
                    response: Response<JsonObject>
                ) {
                    if (response.isSuccessful()) {
                        // Same substring test as in markMessageRead: a reply body of
                        // {"result":"success"} gives status "success", and a null body gives
                        // "failed".
                        if (("" + response.body()).contains("success")) {
                            status.setValue("success")
                        } else {
                            status.setValue("failed")
                        }
                    } else {
                        // An HTTP error status is reported through error, not status, so a screen
                        // that watches only status sees no change in this case.
                        error.setValue("failed")
                    }
                    loading.setValue(false)
                }
                
                override fun onFailure(
                    call: Call<JsonObject>,
                    t: Throwable
                ) {
                    // A network failure sets both error and status, unlike an HTTP error status,
                    // which sets only error.
                    error.setValue(t.message)
                    status.setValue("failed")
                    loading.setValue(false)
                }
            })
        }
    }
}
