/*
 * Lazily builds one OkHttpClient that RetrofitUtil reuses for every API call. Each request gets
 * fixed client parameters plus the current location and push registration id. Each request is also
 * logged at network level. Responses pass through ReceivedCookiesInterceptor, which stores the
 * login cookie. Cookies are also kept in memory per host in cookieStore. A 10 MB disk cache sits
 * under the app's cache directory.
 */
package com.dalvebex.rider.utils;

import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.jkyeo.basicparamsinterceptor.BasicParamsInterceptor;
import com.dalvebex.rider.base.RiderApp;
import com.dalvebex.rider.command.Const;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求类 OkHttpClient
 */

public class OkHttpClientUtil {
    private static OkHttpClient mOkHttpClient;

    /**
     * These static initializers run on first use of the class and call RiderApp.getInstance(), so
     * the application instance must already exist by then.
     */
    private static File cacheFileDir = new File(RiderApp.getInstance().getCacheDir().getAbsolutePath(), "MyCache");
    //10M的缓存大小
    private static Cache cache = new Cache(cacheFileDir, 10 * 1024 * 1024);

    /**
     * Keyed by host name and held only in memory, so the map is emptied when the process ends.
     */
    public final static HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

    /**
     * After the first call, this returns the same client instance every time.
     */
    public static OkHttpClient getOkhttpClient() {
        // Application interceptors run in the order they are added. The basic-params interceptor
        // therefore adds its values before ReceivedCookiesInterceptor sees the request, and
        // ReceivedCookiesInterceptor sees the response first on the way back.
        if (mOkHttpClient == null) {
            // These parameter values, including LAT, LNG and REGISTER_ID, are read again for each
            // request, so the current position and registration id go out.
            Interceptor basicParamsInterceptor = new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    // The freshly built BasicParamsInterceptor is used once and passes the request
                    // on down the chain through intercept(chain).
                    return new BasicParamsInterceptor.Builder()
                            .addParam("CLIENT_API", Const.STAFF)
                            .addParam("CLIENT_OS", Const.CLIENT_OS)
                            .addParam("CLIENT_VER", Const.CLIENT_VER)
                            .addParam("LAT", Sputil.getValue("SP_lat"))
                            .addParam("LNG", Sputil.getValue("SP_lng"))
                            .addParam("REGISTER_ID", JPushInterface.getRegistrationID(RiderApp.getInstance()))
                            .build().intercept(chain);
                }
            };
            // 初始化OkHttpClient
            mOkHttpClient = new OkHttpClient.Builder()
                    .cache(cache)
                    .connectTimeout(10, TimeUnit.SECONDS)//设置超时时间
                    .writeTimeout(30, TimeUnit.SECONDS)//设置写的超时时间
                    .addNetworkInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Interceptor.Chain chain) throws IOException {
                            Request request = chain.request();
                            // As a network interceptor this runs after all application
                            // interceptors, so the logged request already carries the added
                            // parameters. It reads request.body() unguarded, so it relies on each
                            // request having a body, as the POST calls in ApiService do.
                            Log.i("intercept", "url =" + request.url() + request.body().contentType());
                            Log.i("request.body", request.body().toString());
                            return chain.proceed(request);
                        }
                    })
                    .addInterceptor(basicParamsInterceptor)
                    .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                    .addInterceptor(new ReceivedCookiesInterceptor(RiderApp.getInstance()))
                    .cookieJar(new CookieJar() {
                        @Override
                        public void saveFromResponse(HttpUrl url, List<Cookie> list) {
                            // A response's cookies replace the whole list stored for that host
                            // instead of merging with it.
                            cookieStore.put(url.host(), list);
                        }

                        @Override
                        public List<Cookie> loadForRequest(HttpUrl url) {
                            List<Cookie> list = cookieStore.get(url.host());
                            // A host with nothing stored gets an empty list rather than null,
                            // because CookieJar.loadForRequest must return a non-null list.
                            return (list != null) ? list : new ArrayList<Cookie>();
                        }
                    })
                    .build();
        }
        return mOkHttpClient;
    }

}
