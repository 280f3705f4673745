/*
 * getDemoApi reads the server URL on each call and builds a new client and service only when none
 * exists yet or the URL differs from the one the cached service was built with. A service a caller
 * keeps goes on using its old URL.
 */
package com.talrivel.newdemo.util;

import com.talrivel.newdemo.constant.Address;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The one {@link DemoApi}, on the base URL {@link Address#serverUrl()} (rebuilt when that setting
 * changes).
 */
public class RetrofitUtil {

    private static DemoApi demoApi;
    private static String baseUrl;

    /**
     * Synchronized so that two threads that both see a changed URL do not build two services.
     */
    public static synchronized DemoApi getDemoApi() {
        String url = Address.serverUrl();
        if (demoApi == null || !url.equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
            // Retrofit needs a base URL ending in a slash. Scalars comes before Gson, so String
            // and primitive responses come back raw.
            demoApi = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(DemoApi.class);
            baseUrl = url;
        }
        return demoApi;
    }
}
