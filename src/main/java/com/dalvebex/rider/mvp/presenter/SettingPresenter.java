/*
 * Handles two account actions on the settings screen: logging out and setting a status value. Each
 * shows the loading view on the bound SettingActivity and sends a request with the stored
 * SP_token. On the Android main thread it then restores the data view and reports the outcome to
 * the activity. Logout clears the saved user info when the server confirms it, and also when the
 * request ends in an error.
 */
package com.dalvebex.rider.mvp.presenter;

import android.app.Activity;

import com.dalvebex.rider.activity.SettingActivity;
import com.dalvebex.rider.base.BaseIview;
import com.dalvebex.rider.base.BasePresenter;
import com.dalvebex.rider.bean.Result;
import com.dalvebex.rider.utils.ApiService;
import com.dalvebex.rider.utils.L;
import com.dalvebex.rider.utils.RetrofitUtil;
import com.dalvebex.rider.utils.Sputil;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingPresenter extends BasePresenter {
    private SettingActivity settingActivity;


    public SettingPresenter(Activity activity, BaseIview iview) {
        super(activity, iview);
        // The view must be a SettingActivity; any other BaseIview type fails this cast.
        this.settingActivity = (SettingActivity) iview;
    }

    //退出登录
    public void editLogin() {
        settingActivity.showLoadingView();
        addSubscription(RetrofitUtil.getRetrofit().create(ApiService.class).
                editLogin("staff/account/logout", Sputil.getValue("SP_token")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<Result>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error still clears the saved user info and calls
                        // exitLoginFailed, so the local session ends even when no reply is
                        // received.
                        settingActivity.showDataView();
                        Sputil.clearUserInfo();
                        settingActivity.exitLoginFailed();
                        showToast("退出成功");
                    }

                    @Override
                    public void onNext(Result result) {
                        L.e(result.toString());
                        settingActivity.showDataView();
                        // A server reply with error other than "0" keeps the saved user info and
                        // only shows the server's message.
                        if (result.error.equals("0")) {
                            Sputil.clearUserInfo();
                            settingActivity.exitLoginSuc();
                            showToast("退出成功");
                        } else {
                            showToast(result.message);

                        }
                    }
                }));
    }

    //设置状态
    public void setStarus(String status) {
        settingActivity.showLoadingView();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addSubscription(RetrofitUtil.getRetrofit().create(ApiService.class).
                setStatus("staff/account/set_status", Sputil.getValue("SP_token"), jsonObject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<Result>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        settingActivity.showDataView();
                        settingActivity.setStatusFailed();
                        showToast("网络错误");
                    }

                    @Override
                    public void onNext(Result result) {
                        L.e(result.toString());
                        settingActivity.showDataView();
                        if (result.error.equals("0")) {
                            settingActivity.setStatusSuc();
                        } else {
                            // A rejected reply and a transport error both call setStatusFailed, so
                            // the activity learns of the failure in either case.
                            settingActivity.setStatusFailed();
                            showToast(result.message);

                        }
                    }
                }));
    }


}
