/*
 * Drives the order list screens. Each public method builds a JSON body and posts it, with the
 * stored token, to an order endpoint through Retrofit and RxJava. It then reports back to the
 * fragment passed in as the view. The status given at construction does two jobs: httpGetList
 * sends it as the list filter, and it picks which fragment subclass gets the callback (1 to 5 map
 * to FirstFragment, SecondFragment, ThirdFragment, FinishedOrdersFragment and
 * ErrorOrdersFragment). The four order actions share one shape: show the loading view, send
 * order_id, restore the data view on either outcome, and on error code "0" show a toast and call
 * httpSuc so the fragment can refresh.
 */
package com.dalvebex.rider.mvp.presenter;

import android.app.Activity;

import com.dalvebex.rider.base.BaseFragment;
import com.dalvebex.rider.base.BaseIview;
import com.dalvebex.rider.base.BasePresenter;
import com.dalvebex.rider.bean.OrderBean;
import com.dalvebex.rider.bean.Result;
import com.dalvebex.rider.fragment.ErrorOrdersFragment;
import com.dalvebex.rider.fragment.FinishedOrdersFragment;
import com.dalvebex.rider.fragment.FirstFragment;
import com.dalvebex.rider.fragment.SecondFragment;
import com.dalvebex.rider.fragment.ThirdFragment;
import com.dalvebex.rider.utils.ApiService;
import com.dalvebex.rider.utils.L;
import com.dalvebex.rider.utils.RetrofitUtil;
import com.dalvebex.rider.utils.Sputil;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderPresenter extends BasePresenter {

    /**
     * List filter sent to the server, and selector for the fragment callback. With the
     * two-argument constructor it stays 0, which matches none of the 1 to 5 branches, so no
     * success callback reaches the fragment.
     */
    private int status;
    /**
     * The view as a BaseFragment, used for the loading and data views. When status is 1 to 5 it
     * must also be the matching subclass, or the casts in the callbacks throw ClassCastException.
     */
    private BaseFragment fragment;

    /**
     * view must be a BaseFragment, otherwise the cast throws ClassCastException here.
     */
    public OrderPresenter(Activity activity, BaseIview view) {
        super(activity, view);
        fragment = (BaseFragment) view;
    }

    public OrderPresenter(Activity activity, BaseIview view, int status) {
        super(activity, view);
        fragment = (BaseFragment) view;
        this.status = status;
    }

    /**
     * Requests one page of orders filtered by status, and unlike the action methods shows no
     * loading view. On error code "0" the fragment gets the items and total_count parsed as an
     * int. For example, total_count "23" arrives as 23 for the fragment's paging.
     */
    public void httpGetList(int page) {
        // The body holds only status and page; page is passed through as given, with no range
        // check.
        JSONObject object = new JSONObject();
        try {
            object.put("status", status);
            object.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The token is read from preferences on each call, so a login after construction is picked
        // up. subscribeOn(io) keeps the request off the main thread, and observeOn(mainThread)
        // delivers the callbacks on the UI thread, where the fragment calls below must run.
        Subscription subscription = RetrofitUtil.getRetrofit().create(ApiService.class).orderList("staff/paotui/v3/order/index", Sputil.getValue("SP_token"), object)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<OrderBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e("e==", e.toString());
                        // Any transport or response-mapping failure ends here; the fragment gets
                        // no list callback, only the toast.
                        showToast("网络错误");
                    }

                    @Override
                    public void onNext(Result<OrderBean> result) {
                        L.e("fragment" + status, result.toString());
                        // The server marks success with error equal to the string "0"; any other
                        // code shows the server's message instead.
                        if (result.error.equals("0")) {
                            // A status outside 1 to 5 matches no branch, so the response is
                            // dropped after logging.
                            if (status == 1) {
                                ((FirstFragment) fragment).getListSuc(result.data.getItems(), Integer.parseInt(result.data.getTotal_count()));
                            } else if (status == 2) {
                                ((SecondFragment) fragment).getListSuc(result.data.getItems(), Integer.parseInt(result.data.getTotal_count()));
                            } else if (status == 3) {
                                ((ThirdFragment) fragment).getListSuc(result.data.getItems(), Integer.parseInt(result.data.getTotal_count()));
                            } else if (status == 4) {
                                ((FinishedOrdersFragment) fragment).getListSuc(result.data.getItems(), Integer.parseInt(result.data.getTotal_count()));
                            } else if (status == 5) {
                                ((ErrorOrdersFragment) fragment).getListSuc(result.data.getItems(), Integer.parseInt(result.data.getTotal_count()));
                            }
                        } else {
                            showToast(result.message);
                        }
                    }
                });
        // Handed to BasePresenter together with every other subscription this presenter starts.
        addSubscription(subscription);
    }

    /**
     * Posts order_id to the grab endpoint. beginService, quxiaoDingDan and finishOrder follow the
     * same loading, restore and httpSuc flow, differing only in path and success toast.
     */
    public void qiangdan(String orderId) {
        JSONObject object = new JSONObject();
        try {
            object.put("order_id", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Shown before subscribing. Both onError and onNext call showDataView, so any new outcome
        // path must do the same or the loading view stays up.
        fragment.showLoadingView();
        Subscription subscription = RetrofitUtil.getRetrofit().create(ApiService.class).qiangDan("staff/paotui/v3/order/qiang", Sputil.getValue("SP_token"), object)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Result>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Restores the data view before the toast. No httpSuc is called, so the
                        // list is not refreshed after a failed request.
                        fragment.showDataView();
                        showToast("网络错误");
                    }

                    @Override
                    public void onNext(Result result) {
                        L.e("result==", result.toString());
                        fragment.showDataView();
                        // On success a confirmation toast shows and the fragment refreshes through
                        // httpSuc; on failure the server message shows and the list is left as it
                        // is.
                        if (result.error.equals("0")) {
                            showToast("抢单成功");
                            if (status == 1) {
                                ((FirstFragment) fragment).httpSuc();
                            } else if (status == 2) {
                                ((SecondFragment) fragment).httpSuc();
                            } else if (status == 3) {
                                ((ThirdFragment) fragment).httpSuc();
                            } else if (status == 4) {
                                ((FinishedOrdersFragment) fragment).httpSuc();
                            } else if (status == 5) {
                                ((ErrorOrdersFragment) fragment).httpSuc();
                            }
                        } else {
                            showToast(result.message);
                        }
                    }
                });
        addSubscription(subscription);

    }

    /**
     * Posts order_id to the startwork endpoint. On error code "0" the toast confirms that service
     * has started and the fragment refreshes.
     */
    public void beginService(String orderId) {
        JSONObject object = new JSONObject();
        try {
            object.put("order_id", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fragment.showLoadingView();
        Subscription subscription = RetrofitUtil.getRetrofit().create(ApiService.class).beginService("staff/paotui/v3/order/startwork", Sputil.getValue("SP_token"), object)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Result>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        fragment.showDataView();
                        showToast("网络错误");
                    }

                    @Override
                    public void onNext(Result result) {
                        L.e("result==", result.toString());
                        fragment.showDataView();
                        if (result.error.equals("0")) {
                            showToast("您已开始服务");
                            if (status == 1) {
                                ((FirstFragment) fragment).httpSuc();
                            } else if (status == 2) {
                                ((SecondFragment) fragment).httpSuc();
                            } else if (status == 3) {
                                ((ThirdFragment) fragment).httpSuc();
                            } else if (status == 4) {
                                ((FinishedOrdersFragment) fragment).httpSuc();
                            } else if (status == 5) {
                                ((ErrorOrdersFragment) fragment).httpSuc();
                            }
                        } else {
                            showToast(result.message);
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Posts to the cancel endpoint with a body whose order_id and reason fields both hold the
     * passed orderId.
     */
    public void quxiaoDingDan(String orderId) {
        JSONObject object = new JSONObject();
        try {
            object.put("order_id", orderId);
            object.put("reason", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fragment.showLoadingView();
        Subscription subscription = RetrofitUtil.getRetrofit().create(ApiService.class).quXiaoDingDan("staff/paotui/v3/order/cancel", Sputil.getValue("SP_token"), object)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Result>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        fragment.showDataView();
                        showToast("网络错误");
                    }

                    @Override
                    public void onNext(Result result) {
                        L.e("result==", result.toString());
                        fragment.showDataView();
                        if (result.error.equals("0")) {
                            showToast("取消成功");
                            if (status == 1) {
                                ((FirstFragment) fragment).httpSuc();
                            } else if (status == 2) {
                                ((SecondFragment) fragment).httpSuc();
                            } else if (status == 3) {
                                ((ThirdFragment) fragment).httpSuc();
                            } else if (status == 4) {
                                ((FinishedOrdersFragment) fragment).httpSuc();
                            } else if (status == 5) {
                                ((ErrorOrdersFragment) fragment).httpSuc();
                            }
                        } else {
                            showToast(result.message);
                        }
                    }
                });
        addSubscription(subscription);
    }


    /**
     * Posts order_id to the finish endpoint. On error code "0" the fragment refreshes through
     * httpSuc, like the other actions.
     */
    public void finishOrder(String orderId) {
        JSONObject object = new JSONObject();
        try {
            object.put("order_id", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fragment.showLoadingView();
        Subscription subscription = RetrofitUtil.getRetrofit().create(ApiService.class).finishOrder("staff/paotui/v3/order/finshed", Sputil.getValue("SP_token"), object)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Result>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        fragment.showDataView();
                        showToast("网络错误");
                    }

                    @Override
                    public void onNext(Result result) {
                        L.e("result==", result.toString());
                        fragment.showDataView();
                        if (result.error.equals("0")) {
                            showToast("订单已完成");
                            if (status == 1) {
                                ((FirstFragment) fragment).httpSuc();
                            } else if (status == 2) {
                                ((SecondFragment) fragment).httpSuc();
                            } else if (status == 3) {
                                ((ThirdFragment) fragment).httpSuc();
                            } else if (status == 4) {
                                ((FinishedOrdersFragment) fragment).httpSuc();
                            } else if (status == 5) {
                                ((ErrorOrdersFragment) fragment).httpSuc();
                            }
                        } else {
                            showToast(result.message);
                        }
                    }
                });
        addSubscription(subscription);
    }

}
