/*
 * Checks how repository methods build their requests, without sending anything: each method
 * returns a Retrofit Call, and the helpers read its unsent request. They render the method, the
 * path relative to the base URL and the form or multipart body. The base URL is the loopback root
 * because no request ever goes out.
 */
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
    /**
     * baseUrl is set before createService, so every request starts with the prefix that sent()
     * strips.
     */
    private val api = run {
        ApiClient.baseUrl = "http://127.0.0.1/"
        ApiClient.createService(ApiService::class.java)
    }

    /**
     * Writes the request body into an okio Buffer; with no body the result is an empty string.
     */
    private fun Call<*>.body() = Buffer().also { request().body?.writeTo(it) }.readUtf8()
    /**
     * trim drops the trailing space of requests without a body, so a GET reads as "GET
     * stores/latest".
     */
    private fun Call<*>.sent() = request().let { "${it.method} ${it.url.toString().removePrefix("http://127.0.0.1/")} ${body()}".trim() }
    /**
     * Collects the name="..." values of the multipart Content-Disposition headers in the order the
     * parts were sent.
     */
    private fun Call<*>.parts() = Regex("name=\"(\\w+)\"").findAll(body()).map { it.groupValues[1] }.toList()

    /** The calls that no screen makes. */
    @Test fun eachCallGoesToItsEndpointWithItsFields() = runBlocking {
        val stores = MyStoresRepository(api)
        val comments = MyCommentsRepository(api)
        val calls = listOf(
            "POST ad/comments ad_id=1" to comments.getAdComments(1),
            "POST cat/ads category=2" to MyAdsRepository(api).getCatAds(2),
            "POST comments ad_id=1&comment=hi" to comments.postAdComment(1, "hi"),
            "PUT comments/4 comment=hi" to comments.editAdComment(4, "hi"),
            "DELETE comments/4" to comments.deleteComment(4),
            "GET stores/latest" to stores.getLatestStores(),
            "POST store/get store=1" to stores.getStoreDetails(1),
            "POST store/comment/like comment=4&like=1" to stores.likeStoreComment(4, 1),
            "POST message/delete msgid=9" to MyMessagesRepository(api).deleteMessage(9),
            "POST report/ad ad_id=1&report_id=2" to ReportRepository(api).reportAd(1, 2)
        )
        // Comparing whole lists reports every mismatching call at once, in place.
        assertEquals(calls.map { it.first }, calls.map { it.second.sent() })
    }

    @Test fun multipartCallsSendTheirPartsAndLeaveOutTheNullOnes() = runBlocking {
        val pic = MultipartBody.Part.createFormData("picture", "p.jpg", "x".toRequestBody())
        val ads = MyAdsRepository(api)
        val stores = MyStoresRepository(api)
        val calls = listOf(
            "ads" to listOf("category_id", "title", "description", "condition", "country", "price", "year", "validity", "picture") to
                ads.postAdToServer(2, null, null, "Car", "d", "new", "DZ", null, null, 9.5f, null, null, 2020, 30, listOf(pic)),
            "store/new" to listOf("name", "description", "country", "picture") to stores.createStore("Shop", "d", null, "DZ", null, null, pic)
        )
        // Pairs each path, leading slash dropped, with its part names; arguments passed as null
        // must have no part at all.
        assertEquals(calls.map { it.first }, calls.map { (_, call) -> call.request().url.encodedPath.drop(1) to call.parts() })
        // A multipart value follows a blank line after its headers, so the title part's body ends
        // in "\r\n\r\nCar\r\n".
        assertTrue(calls[0].second.body().contains("\r\n\r\nCar\r\n"))
    }
}
