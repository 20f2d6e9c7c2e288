/*
 * Sends order actions and the detail query for OrderDetailsActivity: grabbing, starting service,
 * cancelling, finishing and loading an order, each keyed by order_id. Every method follows one
 * pattern. It builds a JSON body, shows the loading view, and calls an ApiService method with its
 * endpoint path and the token stored under SP_token. The request runs on the IO scheduler and the
 * reply is handled on the main thread. Each callback first restores the data view, and an error
 * code of "0" means success. The four actions only show a toast on success, while httpGetDetails
 * hands the parsed OrderDetailBean to getDetailSuc.
 */
package com.dalvebex.rider.mvp.presenter;

import android.app.Activity;

import com.dalvebex.rider.OrderDetailsActivity;
import com.dalvebex.rider.base.BaseIview;
import com.dalvebex.rider.base.BasePresenter;
import com.dalvebex.rider.bean.OrderDetailBean;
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

public class OrderDetailPresenter extends BasePresenter {

    /**
     * The view, cast once to OrderDetailsActivity; the constructor throws ClassCastException for
     * any other view.
     */
    private OrderDetailsActivity activity;

    public OrderDetailPresenter(Activity activity, BaseIview iview) {
        super(activity, iview);
        this.activity = (OrderDetailsActivity) iview;
    }

    /**
     * Grabs the order. Success shows a fixed toast, any other error code shows the server's
     * message, and a request failure shows the network error toast.
     */
    public void qiangdan(String orderId) {
        JSONObject object = new JSONObject();
        try {
            object.put("order_id", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.showLoadingView();
        addSubscription(RetrofitUtil.getRetrofit().create(ApiService.class)
                .qiangDan("staff/paotui/v3/order/qiang", Sputil.getValue("SP_token"), object)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Result>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Any error from the request chain lands here; the loading view is restored
                    // before the toast so the screen is not left showing it.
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
                            showToast("抢单成功");
                        }else {
                            showToast(result.message);
                        }

                    }
                }));
    }

    /**开始服务*/
    public void beginService(String orderId) {
        // The body is just order_id, and the reply is handled like qiangdan's, with its own
        // success toast.
        JSONObject object = new JSONObject();
        try {
            object.put("order_id", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.showLoadingView();
        addSubscription(RetrofitUtil.getRetrofit().create(ApiService.class)
                .beginService("staff/paotui/v3/order/startwork", Sputil.getValue("SP_token"), object)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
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
                            showToast("您已开始服务");
                        }else {
                            showToast(result.message);
                        }

                    }
                }));
    }

    /**
     * Cancels the order; the body carries order_id and reason, and the reply is handled like the
     * other actions.
     */
    public void quxiaoDingDan(String orderId) {
        JSONObject object = new JSONObject();
        try {
            object.put("order_id", orderId);
            object.put("reason", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.showLoadingView();
        addSubscription(RetrofitUtil.getRetrofit().create(ApiService.class)
                .quXiaoDingDan("staff/paotui/v3/order/cancel", Sputil.getValue("SP_token"), object)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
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
                            showToast("取消成功");
                        }else {
                            showToast(result.message);
                        }

                    }
                }));
    }


    /**
     * Marks the order finished; like the other actions, it shows only a toast on success and does
     * not reload the detail.
     */
    public void finishOrder(String orderId) {
        JSONObject object = new JSONObject();
        try {
            object.put("order_id", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.showLoadingView();
        addSubscription(RetrofitUtil.getRetrofit().create(ApiService.class)
                .finishOrder("staff/paotui/v3/order/finshed", Sputil.getValue("SP_token"), object)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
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
                            showToast("订单已完成");
                        }else {
                            showToast(result.message);
                        }

                    }
                }));
    }





    /**
     * Loads the full order. On success result.data goes to getDetailSuc, which is the only path by
     * which this presenter passes order data to the activity.
     */
    public void httpGetDetails(String orderId) {
        JSONObject object = new JSONObject();
        try {
            object.put("order_id", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        activity.showLoadingView();
        addSubscription(RetrofitUtil.getRetrofit().create(ApiService.class)
                .orderDetail("staff/paotui/v3/order/detail",  Sputil.getValue("SP_token"), object)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Result<OrderDetailBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        activity.showDataView();
                        showToast("网络错误");
                    }

                    @Override
                    public void onNext(Result<OrderDetailBean> result) {
                        L.e("result==", result.toString());
                        // String.valueOf turns a null data into the text null instead of throwing.
                        L.e("OrderDetailBean==", String.valueOf(result.data));
                        activity.showDataView();
                        // A non-zero code leaves the activity's detail as it was and only shows
                        // the server's message.
                        if (result.error.equals("0")) {
                            activity.getDetailSuc(result.data);
                        } else {
                            showToast(result.message);
                        }
                    }
                }));
    }

}
