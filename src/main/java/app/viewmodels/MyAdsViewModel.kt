package app.viewmodels

import ad.b_2
import ad.d_2
import ad.e0_2
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenravex.dzads.data.repositories.MyAdsRepository
import ob.f_2

/**
 * Every request except likeAd raises loading, and each of its callback paths lowers it; a null
 * call from the repository skips the callback, so loading then stays true.
 */
class MyAdsViewModel(
    private val repository: MyAdsRepository,
    private val adId: Int
) : ViewModel() {

    private val tag = MyAdsViewModel::class.simpleName
    private val comments = androidx.lifecycle.x_2<ArrayList<String>>()
    private val commentError = androidx.lifecycle.x_2<String>()
    private val likeResult = androidx.lifecycle.x_2<String>()
    private val commentStatus = androidx.lifecycle.x_2<String>()
    private val loading = androidx.lifecycle.x_2<Boolean>()

    fun postComment(adId: Int, comment: String) {
        loading.n(true)
        // runs the request in the view model's coroutine scope
        f_2.d(viewModelScope, null, null) {
            val postAdComment = repository.postAdComment(adId, comment)
            postAdComment?.I(PostCommentCallback())
        }
    }

    fun deleteComment(commentId: Int) {
        f_2.d(viewModelScope, null, null) {
            // Here loading is raised inside the launched block, so it changes when the block runs
            // rather than when deleteComment is called.
            loading.n(true)
            val deleteAdComment = repository.deleteAdComment(commentId)
            deleteAdComment?.I(DeleteCommentCallback())
        }
    }

    fun loadComments(adId: Int) {
        loading.n(true)
        f_2.d(viewModelScope, null, null) {
            val adComments = repository.getAdComments(adId)
            adComments?.I(GetCommentsCallback())
        }
    }

    /**
     * loading is never touched for a like, so neither LikeAdCallback path lowers it; a failure
     * writes commentError as well as likeResult.
     */
    fun likeAd(adId: Int, likeValue: Short) {
        f_2.d(viewModelScope, null, null) {

            val likeAdCall = repository.likeAd(adId, likeValue)
            likeAdCall?.I(LikeAdCallback())
        }
    }



    fun getComments(): androidx.lifecycle.x_2<ArrayList<String>> {
        return comments
    }

    fun getError(): androidx.lifecycle.x_2<String> {
        return commentError
    }

    fun getLikeResult(): androidx.lifecycle.x_2<String> {
        return likeResult
    }

    fun getCommentStatus(): androidx.lifecycle.x_2<String> {
        return commentStatus
    }

    fun getLoading(): androidx.lifecycle.x_2<Boolean> {
        return loading
    }

    /**
     * When e() is false, commentError gets the fixed text "failed" and comments keep their last
     * value.
     */
    private inner class GetCommentsCallback: d_2<ArrayList<String>> {
        override fun b(
            call: b_2<ArrayList<String>>,
            response: e0_2<ArrayList<String>>
        ) {
            Log.d(tag, "onResponseGetAdComments: $response")
            if (response.e()) {
                comments.n(response.a())
            } else {
                commentError.n("failed")
            }
            loading.n(false)
        }

        override fun a(call: b_2<ArrayList<String>>, t: Throwable) {
            commentError.n(t.message)
            loading.n(false)
        }
    }

    /**
     * commentStatus carries "success" or "failed" for both posting and deleting, so an observer
     * cannot tell which request finished.
     */
    private inner class PostCommentCallback: d_2<String>{
        override fun b(
            call: b_2<String>,
            response: e0_2<String>
        ) {
            Log.d(tag, "onResponseCommentAd: $response")
            if (response.e()) {
                commentStatus.n("success")
            } else {
                // Both fields are set here, while the failure path puts the exception message in
                // commentError instead.
                commentStatus.n("failed")
                commentError.n("failed")
            }
            loading.n(false)
        }

        override fun a(call: b_2<String>, t: Throwable) {
            commentError.n(t.message)
            commentStatus.n("failed")
            loading.n(false)
        }
    }

    private inner class DeleteCommentCallback: d_2<String> {
        override fun b(
            call: b_2<String>,
            response: e0_2<String>
        ) {
            commentStatus.n("success")
            loading.n(false)
        }

        override fun a(call: b_2<String>, t: Throwable) {
            commentError.n(t.message)
            commentStatus.n("failed")
            loading.n(false)
        }

    }


    private inner class LikeAdCallback: d_2<String> {
        override fun b(
            call: b_2<String>,
            response: e0_2<String>
        ) {
            likeResult.n("success")

        }

        override fun a(call: b_2<String>, t: Throwable) {
            commentError.n(t.message)
            likeResult.n("failed")

        }
    }
}
