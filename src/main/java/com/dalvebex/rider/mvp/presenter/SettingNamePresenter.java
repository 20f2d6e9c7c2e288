/*
 * Sends an edited name to the server from a settings screen. commitName reads the name from the
 * bound SettingNameActivity and rejects an empty value with a toast. Otherwise it posts the name
 * as a JSON body together with the stored SP_token and shows the loading view until a reply or
 * error arrives. The request runs on RxJava's io scheduler, and its callbacks run on the Android
 * main thread, so they can touch the activity directly.
 */
package com.dalvebex.rider.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.dalvebex.rider.base.BaseIview;
import com.dalvebex.rider.base.BasePresenter;
import com.dalvebex.rider.bean.Result;
import com.dalvebex.rider.setting.SettingNameActivity;
import com.dalvebex.rider.utils.ApiService;
import com.dalvebex.rider.utils.L;
import com.dalvebex.rider.utils.RetrofitUtil;
import com.dalvebex.rider.utils.Sputil;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingNamePresenter extends BasePresenter{
    private SettingNameActivity activity;

    public SettingNamePresenter(Activity activity, BaseIview iview) {
        super(activity, iview);
        // The view is cast to SettingNameActivity, so passing any other BaseIview fails here with
        // a ClassCastException; the activity argument goes only to the base class.
        this.activity=(SettingNameActivity)iview;
    }

    public void commitName(){
        if(TextUtils.isEmpty(activity.name())){
            showToast("请输入姓名");
        }else{
            JSONObject jsonObject=new JSONObject();
            try {
                jsonObject.put("name",activity.name());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            activity.showLoadingView();
            // A reply and an error both call showDataView, which undoes the loading view shown
            // just above.
            addSubscription(RetrofitUtil.getRetrofit().create(ApiService.class).
                    updateName("staff/account/update_name",Sputil.getValue("SP_token"),jsonObject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Subscriber<Result>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            L.e("222222222",e.toString());
                            activity.showDataView();
                            showToast("网络错误");
                        }

                        @Override
                        public void onNext(Result result) {
                            L.e(result.toString());
                            activity.showDataView();
                            // Only an error value of "0" counts as success. The name is read again
                            // from the activity at this point, so the callback gets the field's
                            // text as it is when the reply arrives.
                            if(result.error.equals("0")){

                                activity.commitNameSuc(activity.name());
                            }else{
                                showToast(result.message);

                            }
                        }
                    }));
        }
    }
}
