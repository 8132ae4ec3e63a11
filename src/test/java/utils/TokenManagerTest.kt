/*
 * Checks that a session saved through one TokenManager for the "prefs" preferences, token and user
 * name included, is seen by another instance obtained later for them, and that after deleteToken a
 * fresh instance reports no login.
 */
package utils

import com.fenravex.dzads.data.AccessToken
import com.fenravex.dzads.data.UserDetails
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TokenManagerTest {
    @Test fun aSavedSessionOutlivesItsInstanceUntilDeleted() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0)
        TokenManager.getInstance(prefs).saveAccessToken(AccessToken("t1", UserDetails(5, "Ann", null, null, null, null, null, 10)))
        val later = TokenManager.getInstance(prefs)
        // One list compare reports all three values in one failure.
        assertEquals(listOf(true, "t1", "Ann"), listOf(later.isLoggedIn, later.token, later.user.name))
        later.deleteToken()
        assertFalse(TokenManager.getInstance(prefs).isLoggedIn)
    }
}
