/*
 * Uploads a profile face photo for the signed-in account and reports the result to the
 * BasicInfoActivity view. uploadFace wraps the file as a multipart part and posts it with the
 * stored token on an IO thread. The reply is handled on the main thread: the loading view is
 * swapped back for the data view, then either uploadSuc runs or a toast is shown.
 */
package com.dalvebex.rider.mvp.presenter;

import android.app.Activity;

import com.dalvebex.rider.base.BaseIview;
import com.dalvebex.rider.base.BasePresenter;
import com.dalvebex.rider.bean.Result;
import com.dalvebex.rider.setting.BasicInfoActivity;
import com.dalvebex.rider.utils.ApiService;
import com.dalvebex.rider.utils.L;
import com.dalvebex.rider.utils.RetrofitUtil;
import com.dalvebex.rider.utils.Sputil;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BasicInfoPresenter extends BasePresenter{
    private BasicInfoActivity activity;

    public BasicInfoPresenter(Activity activity, BaseIview iView) {
        super(activity, iView);
        // The view is cast to BasicInfoActivity, so building this presenter with any other view
        // type throws ClassCastException.
        this.activity = (BasicInfoActivity)iView;
    }


    public void uploadFace(File file) {

        L.e("file==",file.toString());
        activity.showLoadingView();
        // The part goes under form field "face" with the file's own name and is labelled image/jpg
        // whatever the file's actual format.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("face", file.getName(), requestBody);
        addSubscription(RetrofitUtil.getRetrofit().create(ApiService.class)
                .setFace("staff/account/update_face",Sputil.getValue("SP_token"),part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Result>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The data view is restored before the toast, so a failed upload does not
                        // leave the screen stuck in the loading state.
                        activity.showDataView();
                        showToast("网络错误");
                    }

                    @Override
                    public void onNext(Result result) {
                        L.e("result==",result.toString());
                        activity.showDataView();
                        // An error code of "0" means success; any other code shows the server's
                        // message instead of calling uploadSuc.
                        if(result.error.equals("0")) {

                            activity.uploadSuc();
                        }else {
                            showToast(result.message);
                        }
                    }
                }));
    }
}
