/*
 * Holds the comments, like outcome and loading state for an ad screen as LiveData, fed by Retrofit
 * calls. Each public method asks MyAdsRepository for a Call inside viewModelScope and, when one
 * comes back, enqueues it with a matching inner callback. Except for liking, each callback writes
 * the outcome and then sets loading back to false. commentError is shared: fetching, posting,
 * deleting and liking all write call failures into it, so commentsError observers see errors from
 * any of them.
 */
package app.viewmodels

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenravex.dzads.data.AdComment
import com.fenravex.dzads.data.repositories.MyAdsRepository
import com.google.gson.JsonObject
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyAdsViewModel(
    private val repository: MyAdsRepository,
    private val adId: Int
) : ViewModel() {

    private val tag = MyAdsViewModel::class.simpleName
    val comments = MutableLiveData<List<AdComment>>()
    private val commentError = MutableLiveData<String>()
    val likeResult = MutableLiveData<String>()
    private val commentStatus = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>()
    /**
     * Read-only views over the private holders, so only the callbacks below can write errors and
     * comment status.
     */
    val commentsError: LiveData<String> = commentError
    val addCommentResult: LiveData<String> = commentStatus

    /**
     * loading is raised before the coroutine starts. If the repository returns null, no callback
     * runs and loading stays true; otherwise the outcome arrives later through addCommentResult.
     */
    fun addComment(adId: Int, comment: String) {
        loading.setValue(true)
        viewModelScope.launch {
            val postAdComment = repository.postAdComment(adId, comment)
            postAdComment?.enqueue(PostCommentCallback())
        }
    }

    fun deleteComment(commentId: Int) {
        viewModelScope.launch {
            // Unlike the other methods, loading is set inside the coroutine; viewModelScope runs
            // on the main dispatcher, so setValue is still allowed here.
            loading.setValue(true)
            val deleteAdComment = repository.deleteAdComment(commentId)
            deleteAdComment?.enqueue(DeleteCommentCallback())
        }
    }

    fun loadComments(adId: Int) {
        loading.setValue(true)
        viewModelScope.launch {
            val adComments = repository.getAdComments(adId)
            adComments?.enqueue(GetCommentsCallback())
        }
    }

    /**
     * Leaves loading untouched, and the callback reports only through likeResult and commentError.
     */
    fun likeAd(adId: Int, likeValue: Short) {
        viewModelScope.launch {

            val likeAdCall = repository.likeAd(adId, likeValue)
            likeAdCall?.enqueue(LikeAdCallback())
        }
    }



    /**
     * When the response is not successful, commentError gets the fixed text "failed" and comments
     * keep their last value.
     */
    private inner class GetCommentsCallback: Callback<List<AdComment>> {
        override fun onResponse(
            call: Call<List<AdComment>>,
            response: Response<List<AdComment>>
        ) {
            Log.d(tag, "onResponseGetAdComments: $response")
            if (response.isSuccessful()) {
                comments.setValue(response.body())
            } else {
                commentError.setValue("failed")
            }
            // loading is cleared after the result is written, so an observer reacting to
            // loading=false already finds the comments or the error in place.
            loading.setValue(false)
        }

        override fun onFailure(call: Call<List<AdComment>>, t: Throwable) {
            commentError.setValue(t.message)
            loading.setValue(false)
        }
    }

    private inner class PostCommentCallback: Callback<JsonObject>{
        override fun onResponse(
            call: Call<JsonObject>,
            response: Response<JsonObject>
        ) {
            Log.d(tag, "onResponseCommentAd: $response")
            if (response.isSuccessful()) {
                commentStatus.setValue("success")
            } else {
                commentStatus.setValue("failed")
                // A rejected post marks both holders, so a screen watching only commentsError also
                // learns of it.
                commentError.setValue("failed")
            }
            loading.setValue(false)
        }

        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
            commentError.setValue(t.message)
            commentStatus.setValue("failed")
            loading.setValue(false)
        }
    }

    private inner class DeleteCommentCallback: Callback<JsonObject> {
        override fun onResponse(
            call: Call<JsonObject>,
            response: Response<JsonObject>
        ) {
            // A rejected delete writes only commentStatus; commentError changes only when the call
            // itself fails.
            commentStatus.setValue(if (response.isSuccessful()) "success" else "failed")
            loading.setValue(false)
        }

        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
            commentError.setValue(t.message)
            commentStatus.setValue("failed")
            loading.setValue(false)
        }

    }


    private inner class LikeAdCallback: Callback<JsonObject> {
        override fun onResponse(
            call: Call<JsonObject>,
            response: Response<JsonObject>
        ) {
            likeResult.setValue(if (response.isSuccessful()) "success" else "failed")

        }

        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
            // Like failures reuse the comment error channel, so they show up in commentsError.
            commentError.setValue(t.message)
            likeResult.setValue("failed")

        }
    }
}
