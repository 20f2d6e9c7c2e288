/*
 * Sends the user's personal introduction from SelfInfoActivity to the update_intro endpoint with
 * the stored token. On error code "0" it notifies the activity and caches the text under SP_intro;
 * on any other code it shows the server message.
 */
package com.dalvebex.rider.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.dalvebex.rider.base.BaseIview;
import com.dalvebex.rider.base.BasePresenter;
import com.dalvebex.rider.bean.Result;
import com.dalvebex.rider.setting.SelfInfoActivity;
import com.dalvebex.rider.utils.ApiService;
import com.dalvebex.rider.utils.L;
import com.dalvebex.rider.utils.RetrofitUtil;
import com.dalvebex.rider.utils.Sputil;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelfInfoPresenter extends BasePresenter {

    private SelfInfoActivity activity;

    public SelfInfoPresenter(Activity ac, BaseIview view) {
        super(ac, view);
        activity = (SelfInfoActivity) view;
    }

    /**
     * An empty introduction is rejected with a toast before any request is made. The loading view
     * shown below is cleared in both onError and onNext.
     */
    public void commit() {
        if (TextUtils.isEmpty(activity.info())) {
            showToast("请输入您的个人简介");
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("intro", activity.info());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.showLoadingView();
        Subscription subscription = RetrofitUtil.getRetrofit().create(ApiService.class).updateIntro("staff/account/update_intro", Sputil.getValue("SP_token"), object)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Result>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        activity.showDataView();
                        showToast("网络错误");
                    }

                    @Override
                    public void onNext(Result result) {
                        L.e("result==", result.toString());
                        activity.showDataView();
                        if (result.error.equals("0")) {
                            // info() is read again when the response arrives, so the cached text
                            // is whatever the field holds then, not a saved copy of the value that
                            // was sent.
                            activity.commitSuc();
                            Sputil.putString("SP_intro", activity.info());
                        } else {
                            showToast(result.message);
                        }
                    }
                });

        addSubscription(subscription);
    }
}
