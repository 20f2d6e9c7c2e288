/*
 * Drives a change-of-mobile-number screen in two steps: sendSms asks the server to text a code to
 * the entered number, and commit sends the number with that code to update the account. Both check
 * the input from the bound SettingPhoneActivity before any request and report problems by toast.
 * Loading and data views are switched through a Handler rather than called directly: message 0
 * shows loading before a request, and message 1 restores the data view on a reply or error.
 * Requests run on RxJava's io scheduler, with results delivered on the Android main thread.
 */
package com.dalvebex.rider.mvp.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalvebex.rider.base.BaseIview;
import com.dalvebex.rider.base.BasePresenter;
import com.dalvebex.rider.bean.Result;
import com.dalvebex.rider.setting.SettingPhoneActivity;
import com.dalvebex.rider.utils.ApiService;
import com.dalvebex.rider.utils.L;
import com.dalvebex.rider.utils.MethodUtils;
import com.dalvebex.rider.utils.RetrofitUtil;
import com.dalvebex.rider.utils.Sputil;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingPhonePresenter extends BasePresenter {
    private SettingPhoneActivity activity;

    public SettingPhonePresenter(Activity activity, BaseIview iview) {
        super(activity, iview);
        // The view must be a SettingPhoneActivity; any other BaseIview type fails this cast.
        this.activity=(SettingPhoneActivity)iview;
    }

    /**
     * Only the phone number is checked here, first for emptiness and then for format through
     * MethodUtils.isMobile; the code field is not read until commit.
     */
    public void sendSms(){
        if(TextUtils.isEmpty(activity.phone())){
            showToast("请输入手机号");
        }else if(!MethodUtils.isMobile(activity.phone())){
            showToast("请输入格式正确的手机号");
        }else{
            JSONObject jsonObject=new JSONObject();
            try {
                jsonObject.put("mobile",activity.phone());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(0);
            addSubscription(RetrofitUtil.getRetrofit().create(ApiService.class).
                    sendSms("magic/sendsms",Sputil.getValue("SP_token"),jsonObject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Subscriber<Result>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            handler.sendEmptyMessage(1);
                            showToast("网络错误");
                        }

                        @Override
                        public void onNext(Result result) {
                            L.e("result==",result.toString());
                            handler.sendEmptyMessage(1);
                            // Only an error value of "0" tells the activity the code was sent; any
                            // other value just shows the server's message after the data view is
                            // restored.
                            if(result.error.equals("0")){

                                activity.sendSmsSuc();
                            }else{
                               showToast(result.message);
                            }
                        }
                    }));
        }
    }
    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs the presenter, and messages are handled on that thread. Any what value other than
     * 0 or 1 is ignored.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    activity.showLoadingView();
                    break;
                case 1:
                    activity.showDataView();
                    break;
            }
        }
    };

    //确定
    public void commit(){
        // Checks run in this order: empty phone, empty code, then phone format. So with an empty
        // code and a badly formed number, the empty code is reported first.
        if(TextUtils.isEmpty(activity.phone())){
            showToast("请输入手机号");
        }else if(TextUtils.isEmpty(activity.code())){
            showToast("请输入验证码");
        }else if(!MethodUtils.isMobile(activity.phone())){
            showToast("请输入格式正确的手机号");
        }else{
            JSONObject jsonObject=new JSONObject();
            try {
                jsonObject.put("mobile",activity.phone());
                jsonObject.put("sms_code",activity.code());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(0);
            addSubscription(RetrofitUtil.getRetrofit().create(ApiService.class).
                    updateMobile("staff/account/update_mobile",Sputil.getValue("SP_token"),jsonObject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Subscriber<Result>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            handler.sendEmptyMessage(1);
                            showToast("网络错误");
                        }

                        @Override
                        public void onNext(Result result) {
                            L.e("result==",result.toString());
                            handler.sendEmptyMessage(1);
                            // A reply with error "0" calls commitSuc; any other value only shows
                            // the server's message.
                            if(result.error.equals("0")){

                                activity.commitSuc();
                            }else{
                                showToast(result.message);
                            }
                        }
                    }));
        }
    }
}
