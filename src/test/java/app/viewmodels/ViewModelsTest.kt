package app.viewmodels

import android.os.Looper
import androidx.lifecycle.LiveData
import app.api.ApiClient
import app.api.ApiService
import com.fenravex.dzads.data.repositories.MyAdsRepository
import com.fenravex.dzads.data.repositories.MyCategoriesRepository
import com.fenravex.dzads.data.repositories.MyMessagesRepository
import com.fenravex.dzads.data.repositories.MyStoresRepository
import com.fenravex.dzads.data.repositories.ProfileRepository
import com.fenravex.dzads.data.repositories.ReportRepository
import com.fenravex.dzads.data.repositories.WishesRepository
import java.net.InetAddress
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
        ApiClient.baseUrl = server.url("/api/").toString()
        api = ApiClient.createService(ApiService::class.java)
    }

    @After fun tearDown() = server.shutdown()

    /** Queues the answer, runs the action and idles the main looper until loading is lowered. */
    private fun answer(body: String?, loading: LiveData<Boolean>, action: () -> Unit) {
        server.enqueue(when (body) {
            null -> MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)
            "500" -> MockResponse().setResponseCode(500)
            else -> MockResponse().setBody(body)
        })
        action()
        for (i in 0..500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (loading.value == false) return
            Thread.sleep(10)
        }
        throw AssertionError("no answer")
    }

    @Test fun adsViewModels() {
        val ads = MyAdsDraftViewModel(MyAdsRepository(api))
        answer("[{\"id\":3}]", ads.loading) { ads.loadCars() }
        assertEquals(3, ads.carsAds.value!![0].id)
        answer("[]", ads.loading) { ads.loadMyAds(7) }
        server.takeRequest()
        assertEquals("/api/profile/user/ads/7", server.takeRequest().path)
        answer(null, ads.loading) { ads.loadSimilarAds("car") }
        assertNull(ads.similarAds.value)
        assertEquals(false, ads.similarAdsError.value.isNullOrEmpty())
        answer("500", ads.loading) { ads.deleteAd(3) }
        assertEquals("failed", ads.deleteResult.value)
        val comments = MyAdsViewModel(MyAdsRepository(api), 3)
        answer("500", comments.loading) { comments.loadComments(3) }
        assertEquals("failed", comments.commentsError.value)
        answer("{}", comments.loading) { comments.addComment(3, "hi") }
        assertEquals("success", comments.addCommentResult.value)
    }

    @Test fun storesViewModels() {
        val stores = MyStoresListViewModel(MyStoresRepository(api))
        answer("[{\"id\":5,\"name\":\"S\"}]", stores.loading) { stores.loadMyStores(9) }
        assertEquals("S", stores.stores.value!![0].name)
        assertEquals("/api/profile/user/stores/9", server.takeRequest().path)
        answer(null, stores.loading) { stores.fetchStore(5) }
        assertNull(stores.store.value)
        assertEquals(false, stores.error.value.isNullOrEmpty())
        val storeAds = MyStoresViewModel(MyStoresRepository(api), 5)
        answer("[{\"id\":1},{\"id\":2}]", storeAds.loading) { storeAds.loadStoreAds() }
        assertEquals(2, storeAds.ads.value!!.size)
    }

    @Test fun messagesSucceedOnlyWhenTheBodySaysSuccess() {
        val vm = MessagesViewModel(MyMessagesRepository(api))
        answer("[{\"body\":\"hello\"}]", vm.loading) { vm.loadChatMessages(2) }
        assertEquals("hello", vm.messages.value!![0].body)
        answer("{\"status\":\"success\"}", vm.loading) { vm.sendMessage(2, null, null, "hi") }
        assertEquals("success", vm.sendStatus.value)
        answer("{\"status\":\"error\"}", vm.loading) { vm.sendMessage(2, null, null, "hi") }
        assertEquals("failed", vm.sendStatus.value)
    }

    @Test fun profileStatusIsDistinctUntilChanged() {
        val vm = ProfileViewModel(ProfileRepository(api))
        val seen = mutableListOf<String?>()
        vm.status.observeForever { seen.add(it) }
        answer("{\"id\":1,\"name\":\"Ana\"}", vm.loading) { vm.loadUserDetails() }
        answer("{\"id\":1,\"name\":\"Ana\"}", vm.loading) { vm.loadUserDetails() }
        answer("500", vm.loading) { vm.updateUserDetails("Ana", "B", 0, "bio") }
        assertEquals("Ana", vm.userDetails.value!!.name)
        assertEquals(listOf("success", "failed"), seen)
    }

    @Test fun wishesLoadsAlsoWriteTheWishResult() {
        val vm = WishesViewModel(WishesRepository(api))
        answer("[{\"id\":4}]", vm.loading) { vm.loadWishes() }
        assertEquals(4, vm.favorites.value!![0].id)
        assertEquals("success", vm.wishResult.value)
        answer(null, vm.loading) { vm.toggleWish(4) }
        assertEquals("failed", vm.wishResult.value)
        assertEquals(false, vm.error.value.isNullOrEmpty())
    }

    @Test fun categoriesAndReportOptions() {
        val cats = MyCategoriesViewModel(MyCategoriesRepository(api))
        answer("[{\"id\":1,\"name\":\"Cars\"}]", cats.loading) { cats.loadCategories() }
        assertEquals("Cars", cats.categories.value!![0].name)
        val reports = ReportViewModel(ReportRepository(api))
        answer("[{\"id\":2,\"description\":\"Spam\"}]", reports.loading) { reports.loadReports() }
        assertEquals("Spam", reports.reportOptions.value!![0].description)
        answer(null, reports.loading) { reports.loadReports() }
        assertEquals(false, reports.errorMessage.value.isNullOrEmpty())
    }
}
