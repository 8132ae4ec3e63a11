/*
 * Runs several view models against a MockWebServer and checks the status, result and error values
 * each leaves after failed, rejected or successful calls. answer queues one response, runs the
 * action and idles the main looper until the model's loading flag is false.
 */
package app.viewmodels

import android.os.Looper
import androidx.lifecycle.LiveData
import app.api.ApiClient
import app.api.ApiService
import com.fenravex.dzads.data.repositories.MyAdsRepository
import com.fenravex.dzads.data.repositories.MyCategoriesRepository
import com.fenravex.dzads.data.repositories.MyMessagesRepository
import com.fenravex.dzads.data.repositories.ProfileRepository
import com.fenravex.dzads.data.repositories.ReportRepository
import com.fenravex.dzads.data.repositories.WishesRepository
import java.net.InetAddress
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ViewModelsTest {
    private val server = MockWebServer()
    private lateinit var api: ApiService

    @Before fun setUp() {
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        // The base URL is set before the service is built, so requests go to the server under
        // /api/.
        ApiClient.baseUrl = server.url("/api/").toString()
        api = ApiClient.createService(ApiService::class.java)
    }

    @After fun tearDown() = server.shutdown()

    /** Queues the answer, runs the action and idles the main looper until loading is lowered. */
    private fun answer(body: String?, loading: LiveData<Boolean>, action: () -> Unit) {
        // A null body drops the connection before any answer, "500" gives HTTP 500, and any other
        // text is a 200 body.
        server.enqueue(when (body) {
            null -> MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)
            "500" -> MockResponse().setResponseCode(500)
            else -> MockResponse().setBody(body)
        })
        action()
        // There are up to 501 rounds of idling plus a 10 ms sleep before failing. Only an explicit
        // false ends the wait; a null loading value keeps waiting.
        for (i in 0..500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (loading.value == false) return
            Thread.sleep(10)
        }
        throw AssertionError("no answer")
    }

    @Test fun adCommentsThatFailToLoadOrDeleteSayFailed() {
        val comments = MyAdsViewModel(MyAdsRepository(api), 3)
        answer("500", comments.loading) { comments.loadComments(3) }
        // A load answered with 500 writes "failed" to commentsError.
        assertEquals("failed", comments.commentsError.value)
        answer("500", comments.loading) { comments.deleteComment(4) }
        // A failed delete reports through addCommentResult, not a separate delete field.
        assertEquals("failed", comments.addCommentResult.value)
    }

    @Test fun aMessageFailsUnlessTheBodySaysSuccess() {
        val vm = MessagesViewModel(MyMessagesRepository(api))
        // A 200 answer whose status is "error" still counts as failed.
        answer("{\"status\":\"error\"}", vm.loading) { vm.sendMessage(2, null, null, "hi") }
        assertEquals("failed", vm.sendStatus.value)
    }

    @Test fun profileStatusGivesEveryResultAndFailedForRejectedUpdates() {
        val vm = ProfileViewModel(ProfileRepository(api))
        val seen = mutableListOf<String?>()
        // observeForever records every posted value, so each repeated "success" appears
        // separately.
        vm.status.observeForever { seen.add(it) }
        answer("{\"id\":1,\"name\":\"Ana\"}", vm.loading) { vm.loadUserDetails() }
        answer("{\"id\":1,\"name\":\"Ana\"}", vm.loading) { vm.loadUserDetails() }
        answer("500", vm.loading) { vm.updateAvatar(MultipartBody.Part.createFormData("picture", "p.jpg", "x".toRequestBody())) }
        answer("500", vm.loading) { vm.updatePassword("a", "b", "b") }
        // Two loads, then two 500-rejected updates, give four entries in call order.
        assertEquals(listOf("success", "success", "failed", "failed"), seen)
    }

    @Test fun categoriesThatFailToLoadGiveAnErrorAndNoList() {
        val vm = MyCategoriesViewModel(MyCategoriesRepository(api))
        answer("500", vm.loading) { vm.loadCategories() }
        // On a failed load the error is set and categories stays unset.
        assertEquals("failed", vm.error.value)
        assertEquals(null, vm.categories.value)
    }

    @Test fun wishesLoadsAlsoWriteTheWishResult() {
        val vm = WishesViewModel(WishesRepository(api))
        answer("[{\"id\":4}]", vm.loading) { vm.loadWishes() }
        // A successful wishes load writes "success" to wishResult as well as the list.
        assertEquals("success", vm.wishResult.value)
        answer("500", vm.loading) { vm.loadWishes() }
        assertEquals("failed", vm.wishResult.value)
        // After the failed reload, favorites still hold the one item from the first load.
        assertEquals(1, vm.favorites.value!!.size)
        // A dropped connection while toggling gives "failed" and a non-empty error.
        answer(null, vm.loading) { vm.toggleWish(4) }
        assertEquals("failed", vm.wishResult.value)
        assertEquals(false, vm.error.value.isNullOrEmpty())
    }

    @Test fun reportOptionsThatFailToLoadGiveTheError() {
        val reports = ReportViewModel(ReportRepository(api))
        answer(null, reports.loading) { reports.loadReports() }
        // A dropped connection leaves a non-empty errorMessage.
        assertEquals(false, reports.errorMessage.value.isNullOrEmpty())
    }
}
