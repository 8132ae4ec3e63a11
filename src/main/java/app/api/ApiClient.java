package app.api;

import ad.f0_2;

import com.fenravex.dzads.App;

import gc.b0_2;
import gc.d0_2;
import gc.w_2;
import gc.z_2;

import java.util.concurrent.TimeUnit;

import session.TokenManager;

public abstract class ApiClient {
    /**
     * Created once when the class loads. Both service factories start from this instance, so the
     * setting in createHttpClient applies to every client.
     */
    private static final z_2 httpClient = createHttpClient();
    private static final f0_2 retrofit = createRetrofit(httpClient);

    private static z_2 createHttpClient() {
        z_2.a_2 builder = new z_2.a_2();
        builder.G(60, TimeUnit.SECONDS);
        return builder.b();
    }

    private static f0_2 createRetrofit(z_2 client) {
        return new f0_2.b_2()
                .c("https://backend.example/api/")
                .a(bd.a_2.f())
                .f(client)
                .d();
    }

    /**
     * Each call builds a new client and service. uid, ulang and country are read from App when the
     * lambda runs, not when the service is created.
     */
    public static Object createService(Class cls) {
        new tc.a_2().d(tc.a_2.a_3.BODY);
        z_2 headersClient = httpClient
                .F()
                .a(chain -> {
                    b0_2.a_2 request = chain
                            .a()
                            .h()
                            .a("Accept", "application/json")
                            .a("uid", App.userId + "")
                            .a("ulang", App.language)
                            .a("country", App.country);
                    return chain.c(request.b());
                })
                .b();
        return retrofit
                .d()
                .f(headersClient)
                .d()
                .b(cls);
    }

    /**
     * Unlike createService, this client sends no country header.
     */
    public static Object createAuthService(Class cls, TokenManager tokenManager) {
        new tc.a_2().d(tc.a_2.a_3.BODY);
        z_2 authHttpClient = httpClient
                .F()
                .a(chain -> {
                    return authorizeRequest(tokenManager, chain);
                })
                .b();
        return retrofit
                .d()
                .f(authHttpClient)
                .d()
                .b(cls);
    }

    private static d0_2 authorizeRequest(TokenManager tokenManager, w_2.a_2 chain) {
        b0_2.a_2 request = chain
                .a()
                .h()
                .a("Accept", "application/json")
                .a("uid", App.userId + "")
                .a("ulang", App.language);
        // Authorization is added only while a token is stored, so requests after deleteToken go
        // without it.
        if (tokenManager.getToken() != null) {
            request.a("Authorization", "Bearer " + tokenManager.getToken());
        }
        d0_2 response = chain.c(request.b());
        // Unauthorized: drop the stored token
        if (response.m() == 401) {
            tokenManager.deleteToken();
        }
        // A 401 is still returned to the caller. Only the stored token is cleared.
        return response;
    }
}
