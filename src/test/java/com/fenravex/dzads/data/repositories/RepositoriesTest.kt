package com.fenravex.dzads.data.repositories

import app.api.ApiClient
import app.api.ApiService
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Call

@RunWith(RobolectricTestRunner::class)
class RepositoriesTest {
    private val api = run {
        ApiClient.baseUrl = "http://127.0.0.1/"
        ApiClient.createService(ApiService::class.java)
    }

    private fun Call<*>.body() = Buffer().also { request().body?.writeTo(it) }.readUtf8()
    private fun Call<*>.sent() = request().let { "${it.method} ${it.url.toString().removePrefix("http://127.0.0.1/")} ${body()}".trim() }
    private fun Call<*>.parts() = Regex("name=\"(\\w+)\"").findAll(body()).map { it.groupValues[1] }.toList()

    @Test fun eachCallGoesToItsEndpointWithItsFields() = runBlocking {
        val ads = MyAdsRepository(api)
        val stores = MyStoresRepository(api)
        val msgs = MyMessagesRepository(api)
        val profile = ProfileRepository(api)
        val comments = MyCommentsRepository(api)
        val calls = listOf(
            "GET user/ads" to ads.getUserListings(),
            "GET profile/user/ads/5" to ads.getUserListings(5),
            "POST cat/ads category=2" to ads.getCatAds(2),
            "GET latest/ads" to ads.getLatestAds(),
            "GET hot/ads" to ads.getHotDeals(),
            "GET electronics/ads" to ads.getElectronicsAds(),
            "GET cars/ads" to ads.getCarsAds(),
            "GET estates/ads" to ads.getEstateAds(),
            "POST report/ad ad_id=1&report_id=2" to ads.reportAd(1, 2),
            "POST ad/like ad_id=1&like=1" to ads.likeAd(1, 1),
            "POST ad/comments ad_id=1" to ads.getAdComments(1),
            "POST comments ad_id=1&comment=hi" to ads.postAdComment(1, "hi"),
            "DELETE comments/4" to ads.deleteAdComment(4),
            "GET ads/1" to ads.getAdDetails(1),
            "POST similar/ads title=car" to ads.getSimilarListings("car"),
            "DELETE ads/1" to ads.deleteUserListing(1),
            "POST flag/user user=5" to ads.flagUser(5),
            "POST report/user user=5&description=spam" to ads.reportBlockUser(5, "spam"),
            "POST ad/comments ad_id=1" to comments.getAdComments(1),
            "POST comments ad_id=1&comment=hi" to comments.postAdComment(1, "hi"),
            "PUT comments/4 comment=hi" to comments.editAdComment(4, "hi"),
            "DELETE comments/4" to comments.deleteComment(4),
            "POST store/comment store=1&text=hi" to stores.commentStore(1, "hi"),
            "POST store/del store=1" to stores.deleteStore(1),
            "DELETE store/comments/del/4" to stores.deleteStoreComment(4),
            "POST store/follow store=1&follow=1" to stores.followStore(1, 1),
            "GET stores/latest" to stores.getLatestStores(),
            "POST store store=1" to stores.getStoreAds(1),
            "GET store/get/1/" to stores.getStoreById(1),
            "POST store/comments store=1" to stores.getStoreComments(1),
            "POST store/get store=1" to stores.getStoreDetails(1),
            "GET hot/stores" to stores.getStores(),
            "GET user/stores" to stores.getUserStores(),
            "GET profile/user/stores/5" to stores.getUserStores(5),
            "POST store/like store=1&like=1" to stores.likeStore(1, 1),
            "POST store/comment/like comment=4&like=1" to stores.likeStoreComment(4, 1),
            "POST store/rate store=1&rating=4.5" to stores.rateStore(1, 4.5f),
            "POST report/store store=1&report_id=2" to stores.reportStore(1, 2),
            "POST messages/ad/get ad=1" to msgs.getAdMessages(1),
            "GET msg/total" to msgs.getUnreadMessagesTotal(),
            "POST messages/store/get store=1" to msgs.getStoreMessages(1),
            "POST c/messages user=5" to msgs.getChatMessages(5),
            "POST messages/send user=5&ad=1&body=hi" to msgs.sendMessage(5, 1, null, "hi"),
            "POST message/delete msgid=9" to msgs.deleteMessage(9),
            "POST msg/mark msgid=9" to msgs.markMessageRead(9),
            "GET profile" to profile.getUserDetails(),
            "POST profile/update/ud name=A&last_name=B&birth_date=100&bio=C" to profile.updateUserDetails("A", "B", 100, "C"),
            "POST update/psw old_password=a&new_password=b&new_password_confirmation=b" to profile.updateUserPassword("a", "b", "b"),
            "GET profile/page/5" to profile.getUserProfile(5),
            "POST rate/user user=5&rating=3.0" to profile.rateUser(5, 3f),
            "GET restricted/contents" to ReportRepository(api).getReports(),
            "POST report/ad ad_id=1&report_id=2" to ReportRepository(api).reportAd(1, 2),
            "POST favorites/add ad_id=1" to WishesRepository(api).addToUserFavorites(1),
            "GET favorites" to WishesRepository(api).getWishListings(),
            "GET categories" to MyCategoriesRepository(api).getCategories(),
            "POST search?page=1 term=car&categories=2&condition=new&add_date=0&min_price=1&max_price=9&year=2020&model=x" to
                SearchRepository(api).searchItem("car", "2", "new", 0, 1, 9, 2020, "x")
        )
        assertEquals(calls.map { it.first }, calls.map { it.second.sent() })
    }

    @Test fun multipartCallsSendTheirPartsAndLeaveOutTheNullOnes() = runBlocking {
        val pic = MultipartBody.Part.createFormData("picture", "p.jpg", "x".toRequestBody())
        val ads = MyAdsRepository(api)
        val stores = MyStoresRepository(api)
        val adParts = listOf("category_id", "title", "description", "condition", "country", "price", "year", "validity", "picture")
        val storeParts = listOf("name", "description", "country", "picture")
        val calls = listOf(
            "ads" to adParts to ads.postAdToServer(2, null, null, "Car", "d", "new", "DZ", null, null, 9.5f, null, null, 2020, 30, listOf(pic)),
            "ads/edit" to listOf("adid") + adParts to ads.editListing(8, 2, null, null, "Car", "d", "new", "DZ", null, null, 9.5f, null, null, 2020, 30, listOf(pic)),
            "store/new" to storeParts to stores.createStore("Shop", "d", null, "DZ", null, null, pic),
            "store/edit" to listOf("storeid") + storeParts to stores.editStore(3, "Shop", "d", null, "DZ", null, null, pic),
            "profile/update/avatar" to listOf("picture") to ProfileRepository(api).updateUserAvatar(pic)
        )
        assertEquals(calls.map { it.first }, calls.map { (_, call) -> call.request().url.encodedPath.drop(1) to call.parts() })
        assertTrue(calls[0].second.body().contains("\r\n\r\nCar\r\n"))
    }
}
