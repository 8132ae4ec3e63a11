/*
 * Checks StoresPagingSource against a MockWebServer on the loopback address. A null key loads page
 * 1, the next key is one past the loaded page while next_page_url is non-null and null once it is
 * null, and an HTTP 500 becomes LoadResult.Error. getRefreshKey is checked for both
 * StoresPagingSource and SearchPagingSource. Responses are queued in the order the loads run, and
 * takeRequest then confirms the page query each load sent.
 */
package com.fenravex.dzads.data.repositories

import android.os.Looper
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.api.ApiClient
import app.api.ApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
class PagingSourcesTest {
    private val server = MockWebServer()

    @Before fun setUp() {
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        // Port 0 picks a free port, so baseUrl must be read back from the started server before
        // any service is created.
        ApiClient.baseUrl = server.url("/").toString()
    }

    @After fun tearDown() = server.shutdown()

    // Retrofit answers on the main looper, so the load runs elsewhere while this thread idles it.
    private fun load(source: PagingSource<Int, Any>, key: Int?): LoadResult<Int, Any> {
        // The load runs on the IO dispatcher while this thread idles the main looper; runBlocking
        // only collects a result that is already complete.
        val result = CoroutineScope(Dispatchers.IO).async { source.load(LoadParams.Refresh(key, 10, false)) }
        while (!result.isCompleted) shadowOf(Looper.getMainLooper()).idle()
        return runBlocking { result.await() }
    }

    @Test fun pagesFromOneUntilNoNextPageTurnsFailuresIntoErrorsAndRefreshesAtTheAnchorPage() {
        val source = StoresPagingSource(ApiClient.createService(ApiService::class.java))
        server.enqueue(MockResponse().setBody("""{"data":[],"next_page_url":"more"}"""))
        server.enqueue(MockResponse().setBody("""{"data":[],"next_page_url":null}"""))
        server.enqueue(MockResponse().setResponseCode(500))
        // A null key requests page=1, and its non-null next_page_url gives nextKey 1 + 1 = 2.
        assertEquals(2, (load(source, null) as LoadResult.Page).nextKey)
        assertEquals(null, (load(source, 2) as LoadResult.Page).nextKey)
        assertTrue(load(source, 3) is LoadResult.Error)
        assertEquals(listOf("/stores?page=1", "/stores?page=2", "/stores?page=3"), List(3) { server.takeRequest().path })
        // One page with no prevKey and nextKey 5, anchored at position 0; both sources answer 4,
        // one less than that page's nextKey.
        val state = PagingState(listOf(LoadResult.Page<Int, Any>(listOf("a"), null, 5)), 0, PagingConfig(10), 0)
        assertEquals(4, source.getRefreshKey(state))
        assertEquals(4, SearchPagingSource(ApiClient.createService(ApiService::class.java), "", "", "", 0, 0, 0, 0, "").getRefreshKey(state))
    }
}
