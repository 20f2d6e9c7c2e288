/*
 * Loads the paged message list and reports a single message to the read endpoint for
 * MessageManagerActivity. Both requests send a JSON body along with the token read through Sputil
 * under SP_token at call time. They run on the IO scheduler with callbacks on the main thread.
 * Each shows the loading view before subscribing, so every callback must hide it again. Results
 * reach the activity only when error equals "0"; otherwise the server's message is shown.
 */
package com.dalvebex.rider.mvp.presenter;

import android.app.Activity;

import com.dalvebex.rider.activity.MessageManagerActivity;
import com.dalvebex.rider.base.BaseIview;
import com.dalvebex.rider.base.BasePresenter;
import com.dalvebex.rider.bean.MessageBean;
import com.dalvebex.rider.bean.Result;
import com.dalvebex.rider.utils.ApiService;
import com.dalvebex.rider.utils.L;
import com.dalvebex.rider.utils.RetrofitUtil;
import com.dalvebex.rider.utils.Sputil;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageManagerPresenter extends BasePresenter {

    private MessageManagerActivity activity;

    public MessageManagerPresenter(Activity activity, BaseIview iview) {
        super(activity, iview);
        this.activity = (MessageManagerActivity) iview;
    }

    /**
     * page is sent unchanged, so the numbering is whatever the server expects; on success, only
     * the items list of the reply reaches getMsgSuc.
     */
    public void httpGetMsg(int page) {
        JSONObject object = new JSONObject();
        try {
            object.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.showLoadingView();
        addSubscription(RetrofitUtil.getRetrofit().create(ApiService.class)
                .getMsgList("staff/mesg/items", Sputil.getValue("SP_token"), object)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Result<MessageBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        activity.showDataView();
                        showToast("网络错误");
                    }

                    @Override
                    public void onNext(Result<MessageBean> result) {
                        L.e("result==", result.toString());
                        activity.showDataView();
                        if (result.error.equals("0")) {
                            activity.getMsgSuc(result.data.getItems());
                        } else
                            showToast(result.message);
                    }
                }));
    }

    /**
     * posotion is the caller's list index; it is carried into the callback and given to
     * getMsgDetailSuc on success. The reply's data is never read, only its error code and message.
     */
    public void getMsg(int posotion, String msgId) {
        JSONObject object = new JSONObject();
        try {
            object.put("msg_id", msgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.showLoadingView();
        addSubscription(RetrofitUtil.getRetrofit().create(ApiService.class)
                .getMsgDetail("staff/mesg/read", Sputil.getValue("SP_token"), object)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure getMsgDetailSuc is not called, so the activity gets only the
                        // toast.
                        activity.showDataView();
                        L.e("e==", e.toString());
                        showToast("网络错误");
                    }

                    @Override
                    public void onNext(Result result) {
                        activity.showDataView();
                        L.e("login-->result==", result.toString());
                        if (result.error.equals("0")) {
                            activity.getMsgDetailSuc(posotion);
                        } else {
                            showToast(result.message);
                        }
                    }
                }));
    }
}
