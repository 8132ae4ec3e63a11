package utils;

import android.content.SharedPreferences;

import com.fenravex.dzads.data.AccessToken;
import com.fenravex.dzads.data.UserDetails;
import com.google.gson.Gson;

/**
 * The signed-in session (token and user), kept in the given preferences so it outlives the process.
 */
public class TokenManager {
    private final SharedPreferences prefs;

    private TokenManager(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static TokenManager getInstance(SharedPreferences prefs) {
        return new TokenManager(prefs);
    }

    public void saveAccessToken(AccessToken accessToken) {
        prefs.edit().putString("token", accessToken.getToken())
                .putString("user", new Gson().toJson(accessToken.getUser())).apply();
    }

    public String getToken() {
        return prefs.getString("token", null);
    }

    public boolean isLoggedIn() {
        return getToken() != null;
    }

    public void deleteToken() {
        prefs.edit().remove("token").remove("user").apply();
    }

    /**
     * The signed-in user; with no session, a user whose fields are all empty.
     */
    public UserDetails getUser() {
        return new Gson().fromJson(prefs.getString("user", "{}"), UserDetails.class);
    }
}
