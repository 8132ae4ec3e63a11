package com.fenravex.dzads;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import app.api.ApiClient;
import app.api.ApiService;
import com.fenravex.dzads.data.AccessToken;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import retrofit2.Call;
import server.ApiServer;
import utils.TokenManager;

/** Runs the app against the server replacement on 127.0.0.1: a fresh seeded server for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ApiServer server;
    protected final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0, Paths.get("stubs/server/seed.json"));
        ApiClient.baseUrl = server.baseUrl;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Stores a session for a seeded user as a login would. */
    protected AccessToken signIn(String email, String password) throws Exception {
        AccessToken token = ApiClient.createService(ApiService.class).login(email, password, null).execute().body();
        TokenManager.getInstance(context.getSharedPreferences("prefs", Context.MODE_PRIVATE)).saveAccessToken(token);
        App.isLoggedIn = true;
        App.userId = token.getUser().getId();
        return token;
    }

    /** The API as the signed-in user reaches it, for reading the server's state. */
    protected ApiService api() {
        return ApiClient.createServiceWithAuth(ApiService.class, TokenManager.getInstance(context.getSharedPreferences("prefs", Context.MODE_PRIVATE)));
    }

    /** A field of the server replacement's state: "db" (the data), "marks" (likes, wishes, follows), "ratings". */
    protected Object serverState(String field) {
        try {
            Field f = ApiServer.class.getDeclaredField(field);
            f.setAccessible(true);
            return f.get(server);
        } catch (ReflectiveOperationException e) { throw new AssertionError(e); }
    }

    /** One collection of the server's data, live; empty while nothing is in it. */
    protected JsonArray serverRows(String name) {
        JsonObject db = (JsonObject) serverState("db");
        return db.has(name) ? db.getAsJsonArray(name) : new JsonArray();
    }

    protected static <T> T call(Call<T> call) {
        try { return call.execute().body(); } catch (Exception e) { throw new AssertionError(e); }
    }

    protected MainActivity launchMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Idles the main looper until the condition holds (network answers come on it), for at most 10 s. */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
