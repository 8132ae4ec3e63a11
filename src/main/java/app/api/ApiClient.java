/*
 * Builds Retrofit implementations of service interfaces that call the API at baseUrl and tag every
 * request with identification headers. One OkHttpClient with a 60-second read timeout and one
 * Retrofit are created when the class loads. Each createService call derives a new client and
 * Retrofit from them. The authenticated variant also attaches a bearer token from a TokenManager
 * and clears that token when the server answers 401.
 */
package app.api;

import android.os.Handler;
import android.os.Looper;

import com.fenravex.dzads.App;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import utils.TokenManager;

public abstract class ApiClient {
    /** The API's address; the system property dzads.api (or a test) points it elsewhere. */
    public static String baseUrl = System.getProperty("dzads.api", "https://backend.example/api/");
    private static final OkHttpClient httpClient = createHttpClient();
    /**
     * Declared after baseUrl and httpClient because static initializers run in textual order and
     * this one reads both; declared above them, it would receive nulls.
     */
    private static final Retrofit retrofit = createRetrofit(httpClient);

    private static OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(60, TimeUnit.SECONDS);
        return builder.build();
    }

    private static Retrofit createRetrofit(OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                // Callbacks come on the main thread, as Retrofit delivers them on a device.
                .callbackExecutor(r -> new Handler(Looper.getMainLooper()).post(r))
                .build();
    }

    /**
     * The interceptor reads App's fields each time a request runs, not when the service is
     * created. The derived client keeps the shared client's read timeout.
     */
    public static <T> T createService(Class<T> cls) {
        new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient headersClient = httpClient
                .newBuilder()
                .addInterceptor(chain -> {
                    // Only this path sends the country header; services from createServiceWithAuth
                    // leave it out. App.userId + "" turns the id into text, e.g. 15 becomes "15".
                    Request.Builder request = chain
                            .request()
                            .newBuilder()
                            .addHeader("Accept", "application/json")
                            .addHeader("uid", App.userId + "")
                            .addHeader("ulang", App.language)
                            .addHeader("country", App.country);
                    return chain.proceed(request.build());
                })
                .build();
        // baseUrl is applied again here, so a value changed after class load takes effect for
        // services created later. Retrofit rejects a base URL whose path does not end in '/'.
        return retrofit
                .newBuilder()
                .baseUrl(baseUrl)
                .client(headersClient)
                .build()
                .create(cls);
    }

    public static <T> T createServiceWithAuth(Class<T> cls, TokenManager tokenManager) {
        new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient authHttpClient = httpClient
                .newBuilder()
                .addInterceptor(chain -> {
                    return authorizeRequest(tokenManager, chain);
                })
                .build();
        return retrofit
                .newBuilder()
                .baseUrl(baseUrl)
                .client(authHttpClient)
                .build()
                .create(cls);
    }

    private static Response authorizeRequest(TokenManager tokenManager, Interceptor.Chain chain) throws IOException {
        Request.Builder request = chain
                .request()
                .newBuilder()
                .addHeader("Accept", "application/json")
                .addHeader("uid", App.userId + "")
                .addHeader("ulang", App.language);
        // With no stored token the request is still sent, just without Authorization.
        if (tokenManager.getToken() != null) {
            request.addHeader("Authorization", "Bearer " + tokenManager.getToken());
        }
        Response response = chain.proceed(request.build());
        // Unauthorized: drop the stored token
        if (response.code() == 401) {
            // The 401 response is still returned afterwards, so the caller sees the failure.
            tokenManager.deleteToken();
        }
        return response;
    }
}
