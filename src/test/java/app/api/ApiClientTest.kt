/*
 * Points ApiClient at a local MockWebServer and checks the authenticated service's headers.
 * Accept, uid and ulang are fixed; country is absent. Authorization carries the Bearer token only
 * while one is stored, and a 401 answer deletes the stored token.
 */
package app.api

import com.fenravex.dzads.App
import com.fenravex.dzads.data.AccessToken
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import utils.TokenManager
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    private val server = MockWebServer()
    /**
     * Mode 0 is MODE_PRIVATE on the "prefs" file.
     */
    private val tokens = TokenManager.getInstance(RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0))

    @Before fun setUp() {
        // Port 0 lets the system pick a free port.
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        ApiClient.baseUrl = server.url("/").toString()
    }

    @After fun tearDown() = server.shutdown()

    /**
     * Queues one answer with body "[]", runs getCategories synchronously, and returns the request
     * the server saw.
     */
    private fun send(api: ApiService, code: Int = 200): RecordedRequest {
        server.enqueue(MockResponse().setResponseCode(code).setBody("[]"))
        api.getCategories().execute()
        return server.takeRequest()
    }

    private fun RecordedRequest.headers(vararg names: String) = names.map { getHeader(it) }

    @Test fun authServiceSendsTheBearerOnlyWhileATokenIsStoredAndA401DropsIt() {
        val api = ApiClient.createServiceWithAuth(ApiService::class.java, tokens)
        // With no token stored, country and Authorization are both absent, so getHeader gives
        // null.
        assertEquals(listOf("application/json", "${App.userId}", App.language, null, null),
            send(api).headers("Accept", "uid", "ulang", "country", "Authorization"))
        tokens.saveAccessToken(AccessToken("t1", null))
        // The 401 request still carried "Bearer t1"; afterwards the token is gone, so the next
        // request has no Authorization.
        assertEquals("Bearer t1", send(api, 401).getHeader("Authorization"))
        assertNull(tokens.token)
        assertNull(send(api).getHeader("Authorization"))
    }
}
