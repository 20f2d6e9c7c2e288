/*
 * Lazily builds one Retrofit instance on OkHttpClientUtil's shared client. It uses Gson conversion
 * and RxJava call adapters so that ApiService methods can return rx.Observable.
 */
package com.dalvebex.rider.utils;

import com.dalvebex.rider.command.Const;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtil {
    private static Retrofit retrofit = null;
    private static OkHttpClient mOkhttpClient;

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            if (mOkhttpClient == null) {
                mOkhttpClient = OkHttpClientUtil.getOkhttpClient();
            }

            // The base URL comes from the rider.baseUrl system property when set, otherwise from
            // Const.BASE_URL. Retrofit rejects a base URL without a trailing slash.
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("rider.baseUrl", Const.BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(mOkhttpClient)
                    .build();
        }

        return retrofit;
    }
}
