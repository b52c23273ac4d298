package com.mivolix.rajdhanistar.Utility;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the APPApi client. The server's address is a setting: the system property
 * "rajstar.server", else http://localhost:8080/. Callbacks run on the main thread.
 */
public class ApiClient {
    private static Retrofit retrofit;

    public static APPApi getClient() {
        String baseUrl = System.getProperty("rajstar.server", "http://localhost:8080/");
        // Rebuilt only when the property no longer matches the cached base URL, so a changed
        // address applies on the next getClient.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            Handler handler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .callbackExecutor(handler::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        // A new proxy is made on every call; only the Retrofit instance is cached.
        return retrofit.create(APPApi.class);
    }
}
