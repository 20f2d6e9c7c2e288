/*
 * Validates the phone, code and password fields of ForgetPwdActivity and sends them to the server,
 * either to request an SMS code or to set a new password. Both methods read the view's EditText
 * fields directly and stop at the first failing check with a toast. They then build a JSON body,
 * show the loading view and post on an IO thread with the stored token. Replies arrive on the main
 * thread, where the data view is restored; an error code of "0" calls sendSmsSuc or commitSuc, and
 * any other code is shown as a toast.
 */
package com.dalvebex.rider.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.dalvebex.rider.activity.ForgetPwdActivity;
import com.dalvebex.rider.base.BaseIview;
import com.dalvebex.rider.base.BasePresenter;
import com.dalvebex.rider.bean.Result;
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

public class ForgetPwdPresenter extends BasePresenter {
    private ForgetPwdActivity activity;

    public ForgetPwdPresenter(Activity activity, BaseIview iView) {
        super(activity, iView);
        // The view is cast to ForgetPwdActivity because the methods below read its public
        // editPhone, editCode and password fields.
        this.activity = (ForgetPwdActivity) iView;
    }

    public void sendEmsCode() {
        // The phone is trimmed before the empty check, the format check and the body, so a number
        // padded with spaces passes and is sent without them.
        if(TextUtils.isEmpty(activity.editPhone.getText().toString().trim())) {
            showToast("请输入手机号");
            return;
        }
        // MethodUtils.isMobile decides which formats are accepted; an empty phone never reaches it
        // because the check above returns first.
        if(!MethodUtils.isMobile(activity.editPhone.getText().toString().trim())) {
            showToast("请输入格式正确的手机号");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // The catch only prints the stack trace, so the request would still be sent with
            // whatever fields were put before the failure.
            jsonObject.put("mobile",activity.editPhone.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading view is shown only after validation passes, so a rejected form never leaves
        // a loading state on screen.
        activity.showLoadingView();
        addSubscription(RetrofitUtil.getRetrofit().create(ApiService.class)
                .sendSms("magic/sendsms",Sputil.getValue("SP_token"),jsonObject)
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
                        L.e("result==",result.toString());
                        activity.showDataView();
                        // A success here only tells the view through sendSmsSuc; the code itself
                        // is not kept by the presenter.
                        if(result.error.equals("0")) {

                            activity.sendSmsSuc();
                        }else {
                            showToast(result.message);
                        }
                    }
                }));

    }

    /**
     * type selects the endpoint: "1" posts to staff/entry/revise and "0" posts to
     * staff/entry/forgot. Any other value leaves the path as the empty string.
     */
    public void commitChange(String type) {
        if(TextUtils.isEmpty(activity.editPhone.getText().toString().trim())) {
            showToast("请输入手机号");
            return;
        }
        if(!MethodUtils.isMobile(activity.editPhone.getText().toString().trim())) {
            showToast("请输入格式正确的手机号");
            return;
        }
        // The checks run in a fixed order: phone present, phone format, code, password,
        // confirmation, then match. Only the first failure is reported.
        if(TextUtils.isEmpty(activity.editCode.getText().toString().trim())) {
            showToast("请输入验证码");
            return;
        }
        if(TextUtils.isEmpty(activity.editPassword.getText().toString().trim())) {
            showToast("请输入密码");
            return;
        }
        if(TextUtils.isEmpty(activity.editPasswordAgain.getText().toString().trim())) {
            showToast("请确认密码");
            return;
        }
        // Both password fields are compared after trimming. For example, "abc123 " and "abc123"
        // count as equal, and the trimmed first field is sent as passwd.
        if(!activity.editPasswordAgain.getText().toString().trim().equals
                (activity.editPassword.getText().toString().trim())) {
            showToast("请确认2次输入密码一致");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile",activity.editPhone.getText().toString().trim());
            jsonObject.put("sms_code",activity.editCode.getText().toString().trim());
            // The confirmation field is used only for the match check and is not sent.
            jsonObject.put("passwd",activity.editPassword.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        activity.showLoadingView();
        String baseUrl = "";
        if(type.equals("1")) {
            baseUrl = "staff/entry/revise";
        }else if(type.equals("0")) {
            baseUrl = "staff/entry/forgot";
        }
        addSubscription(RetrofitUtil.getRetrofit().create(ApiService.class)
                .forgetPwd(baseUrl,Sputil.getValue("SP_token"),jsonObject)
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
                        L.e("result==",result.toString());
                        activity.showDataView();
                        // On success commitSuc lets the view react; on any other code the server's
                        // message is toasted and the form stays as it is.
                        if(result.error.equals("0")) {

                            activity.commitSuc();
                        }else {
                            showToast(result.message);
                        }
                    }
                }));

    }
}
