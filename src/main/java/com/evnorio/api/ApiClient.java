package com.evnorio.api;

import android.os.Handler;
import android.os.Looper;

import com.evnorio.constant.Constant;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service. The base URL is Constant.API_BASE_URL unless the system property
 * "evnorio.api.base_url" points it elsewhere.
 */
public class ApiClient {

    public static final String BASE_URL_PROPERTY = "evnorio.api.base_url";
    private static Retrofit retrofit = null;
    private static String retrofitBaseUrl = null;

    public static ApiService getClient() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, Constant.API_BASE_URL);
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    // callbacks on the main thread, as on a device
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            retrofitBaseUrl = baseUrl;
        }
        return retrofit.create(ApiService.class);
    }
}
