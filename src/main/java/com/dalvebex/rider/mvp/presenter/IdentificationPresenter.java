/*
 * Submits the identity verification form from IdentificationActivity: the entered name, the ID
 * number and a photo file. identify checks both text fields, builds a JSON body and a multipart
 * photo part, and posts them with the stored token on an IO thread. On a "0" reply it toasts,
 * writes "0" to the SP_verify preference and calls idendifySuc. On any other reply it toasts the
 * server message.
 */
package com.dalvebex.rider.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.dalvebex.rider.activity.IdentificationActivity;
import com.dalvebex.rider.base.BaseIview;
import com.dalvebex.rider.base.BasePresenter;
import com.dalvebex.rider.bean.Result;
import com.dalvebex.rider.utils.ApiService;
import com.dalvebex.rider.utils.L;
import com.dalvebex.rider.utils.RetrofitUtil;
import com.dalvebex.rider.utils.Sputil;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IdentificationPresenter extends BasePresenter {
    private IdentificationActivity activity;

    public IdentificationPresenter(Activity activity, BaseIview iView) {
        super(activity, iView);
        this.activity = (IdentificationActivity) iView;
    }

    public void identify(File file) {
        // The name is checked before the ID number, and the loading view appears only after both
        // pass; the file argument is not checked here.
        if(TextUtils.isEmpty(activity.idName())) {
            showToast("请输入姓名");
            return;
        }
        if(TextUtils.isEmpty(activity.idNumber())) {
            showToast("请输入身份证号");
            return;
        }
        activity.showLoadingView();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id_name",activity.idName());
            jsonObject.put("id_number",activity.idNumber());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        // The photo goes under form field "photo" with the file's own name and is labelled
        // image/jpg.
        MultipartBody.Part part = MultipartBody.Part.createFormData("photo", file.getName(), requestBody);
        addSubscription(RetrofitUtil.getRetrofit().create(ApiService.class)
                .verify("staff/account/verify",Sputil.getValue("SP_token"),jsonObject,part)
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
                        if(result.error.equals("0")) {
                            showToast("提交成功");
                            // SP_verify is written before idendifySuc runs, so code reading that
                            // preference during or after the callback already sees "0".
                            Sputil.put("SP_verify","0");
                            activity.idendifySuc();
                        }else {
                            // On a server-side rejection the preference is left unchanged and only
                            // the message is shown.
                            showToast(result.message);
                        }
                    }
                }));
    }
}
