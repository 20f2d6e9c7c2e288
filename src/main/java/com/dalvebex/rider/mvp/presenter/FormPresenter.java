/*
 * Loads two statistics summaries for FormActivity: amount figures through httpSRInfo and order
 * figures through httpDDInfo. Each call shows the loading view and fetches its endpoint with the
 * stored token on an IO thread. On the main thread it restores the data view, then either passes
 * result.data to the matching activity callback when the error code is "0" or toasts the server
 * message. The calls are independent and share only the activity's loading and data views. If both
 * run at once, the first reply calls showDataView while the other request may still be pending.
 */
package com.dalvebex.rider.mvp.presenter;

import android.app.Activity;

import com.dalvebex.rider.activity.FormActivity;
import com.dalvebex.rider.base.BaseIview;
import com.dalvebex.rider.base.BasePresenter;
import com.dalvebex.rider.bean.FormDD;
import com.dalvebex.rider.bean.FormSR;
import com.dalvebex.rider.bean.Result;
import com.dalvebex.rider.utils.ApiService;
import com.dalvebex.rider.utils.L;
import com.dalvebex.rider.utils.RetrofitUtil;
import com.dalvebex.rider.utils.Sputil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FormPresenter extends BasePresenter {
    private FormActivity formActivity;

    public FormPresenter(Activity activity, BaseIview iView) {
        super(activity, iView);
        // The view is cast to FormActivity so the success callbacks can receive typed FormSR and
        // FormDD data.
        this.formActivity = (FormActivity) iView;
    }

    public void httpSRInfo() {
        formActivity.showLoadingView();
        addSubscription(RetrofitUtil.getRetrofit().create(ApiService.class)
                .formSR("staff/tongji/amount", Sputil.getValue("SP_token"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Result<FormSR>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Each request logs its failures under its own tag, so failures of the
                        // amount and order calls can be told apart in the log.
                        L.e("111111111",e.toString());
                        formActivity.showDataView();
                        showToast("网络错误");
                    }

                    @Override
                    public void onNext(Result<FormSR> result) {
                        formActivity.showDataView();
                        L.e(result.toString());
                        // httpFormSRSuc is called only when the error code is "0"; otherwise the
                        // activity receives no data from this call.
                        if (result.error.equals("0")) {
                            formActivity.httpFormSRSuc(result.data);
                        }else {
                            showToast(result.message);
                        }
                    }
                }));
    }

    public void httpDDInfo() {
        formActivity.showLoadingView();
        addSubscription(RetrofitUtil.getRetrofit().create(ApiService.class)
                .formDD("staff/tongji/order", Sputil.getValue("SP_token"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Result<FormDD>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // This tag differs from the amount request's tag, so order-statistics
                        // failures can be told apart from amount failures.
                        L.e("222222222",e.toString());
                        formActivity.showDataView();
                        showToast("网络错误");
                    }

                    @Override
                    public void onNext(Result<FormDD> result) {
                        formActivity.showDataView();
                        L.e(result.toString());
                        if (result.error.equals("0")) {
                            // result.data is handed over as is; this presenter does no conversion
                            // or caching of the order figures.
                            formActivity.httpFormDDSuc(result.data);
                        }else {
                            showToast(result.message);
                        }
                    }
                }));
    }
}
