package app.viewmodels

import androidx.lifecycle.MutableLiveData
import com.fenravex.dzads.data.StoreComment
import com.fenravex.dzads.data.repositories.MyStoresRepository

/** A store's comments: read, add (addCommentResult is "success", then the comments are read again, or the failure), delete. */
class MyStoresViewModel2(private val repository: MyStoresRepository) : RequestViewModel() {
    val comments = MutableLiveData<List<StoreComment>?>()
    val addCommentResult = MutableLiveData<String?>()

    fun fetchComments(storeId: Int) = request({ repository.getStoreComments(storeId) }) { comments.value = it }
    fun addComment(storeId: Int, text: String) = request({ repository.commentStore(storeId, text) }, addCommentResult) { addCommentResult.value = "success"; fetchComments(storeId) }
    fun deleteComment(commentId: Int) = request({ repository.deleteStoreComment(commentId) }) {}
}
