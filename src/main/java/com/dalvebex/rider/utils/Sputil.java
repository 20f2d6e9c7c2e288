package com.dalvebex.rider.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvebex.rider.base.RiderApp;
import com.dalvebex.rider.bean.InfoManagerBean;
import com.dalvebex.rider.bean.LoginBean;
import com.dalvebex.rider.bean.RegisterBean;

/**
 * The app's SharedPreferences. Every value is a String under an SP_ key; RiderApp must have run
 * onCreate before any call.
 */
public class Sputil {

    private static final String SP_NAME = "rider";

    private static SharedPreferences getSp() {
        return RiderApp.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A key that was never stored (or was removed) gives "", never null.
     */
    public static String getValue(String key) {
        return getSp().getString(key, "");
    }

    /**
     * A null value removes the key.
     */
    public static void putString(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    public static void put(String key, String value) {
        putString(key, value);
    }

    //登录后保存骑手信息
    public static void putLoginInfo(LoginBean bean) {
        getSp().edit()
                .putString("SP_token", bean.getToken())
                .putString("SP_name", bean.getName())
                .putString("SP_mobile", bean.getMobile())
                .putString("SP_face", bean.getFace())
                .putString("SP_verify", bean.getVerify())
                .putString("SP_status", bean.getStatus())
                .putString("SP_intro", bean.getIntro())
                .apply();
    }

    //注册后保存骑手信息，与登录相同
    public static void putRegisterInfo(RegisterBean bean) {
        putLoginInfo(bean);
    }

    /**
     * Refreshes the profile keys from the account screen's data; the token is left as it is.
     */
    public static void putInfoManagerInfo(InfoManagerBean bean) {
        getSp().edit()
                .putString("SP_name", bean.getName())
                .putString("SP_mobile", bean.getMobile())
                .putString("SP_face", bean.getFace())
                .putString("SP_verify", bean.getVerify())
                .putString("SP_status", bean.getStatus())
                .putString("SP_intro", bean.getIntro())
                .apply();
    }

    /**
     * 退出登录：清除骑手的登录信息。Without SP_token the next start opens the login screen; the
     * position, push id and switch settings stay.
     */
    public static void clearUserInfo() {
        getSp().edit()
                .remove("SP_token")
                .remove("SP_name")
                .remove("SP_mobile")
                .remove("SP_face")
                .remove("SP_verify")
                .remove("SP_status")
                .remove("SP_intro")
                .apply();
    }
}
