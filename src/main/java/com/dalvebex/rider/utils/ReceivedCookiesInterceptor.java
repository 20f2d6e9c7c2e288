/*
 * An application interceptor that, once the login response arrives, keeps only the name=value part
 * of its first Set-Cookie header. It stores that part under the key "cookie" in a private
 * SharedPreferences file. Every other response is returned unchanged.
 */
package com.dalvebex.rider.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ReceivedCookiesInterceptor implements Interceptor {

    private Context context;
    public ReceivedCookiesInterceptor(Context context){
        this.context = context;
    }
    @Override public Response intercept(Interceptor.Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        // This is a substring test on the full request URL, so it matches only when the request
        // goes to that exact host and ctl. With another base URL nothing is saved.
        if (chain.request().url().toString().contains("https://www.rider-login.example/api.php?ctl=staff/entry/login") && !originalResponse.headers("Set-Cookie").isEmpty()){
            List<String> cookies = originalResponse.headers().values("Set-Cookie");
            if (cookies.size() > 0){
                String cookie = cookies.get(0);
                // Example: "SESSID=abc; path=/" becomes "SESSID=abc", so attributes such as path
                // and expiry are dropped.
                int end = cookie.indexOf(";");
                if (end >= 0) {
                    cookie = cookie.substring(0, end);
                }
                SharedPreferences sp = context.getSharedPreferences("cookie", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("cookie", cookie);
                // apply() writes to disk in the background, so the value is readable from memory
                // at once but may not be persisted yet.
                editor.apply();
                L.e("cookie", "cookie saved");
            }
        }
        return originalResponse;
    }
}
