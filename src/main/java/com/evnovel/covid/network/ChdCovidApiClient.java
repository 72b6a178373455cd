package com.evnovel.covid.network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one ChdcovidApi that the app calls.
 */
public class ChdCovidApiClient {

    private static ChdcovidApi api;

    public static ChdcovidApi get() {
        if (api == null)
            api = create(ChdcovidApi.ENDPOINT, ChdcovidApi.class);
        return api;
    }

    /**
     * Callbacks run on the main thread, as their callers touch views.
     */
    static <T> T create(String endpoint, Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(endpoint)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }
}
