/*
 * Reads and updates the payout account for SettingBankActivity. Both methods post to the same
 * account_set path with the stored token. getBanks sends an empty JSON body through
 * ApiService.getAccount and passes the returned items to getBanksSuc. setBank sends the four
 * account fields through setAccountType and calls setBankSuc when the error code is "0".
 */
package com.dalvebex.rider.mvp.presenter;

import android.app.Activity;

import com.dalvebex.rider.base.BaseIview;
import com.dalvebex.rider.base.BasePresenter;
import com.dalvebex.rider.bean.BankBean;
import com.dalvebex.rider.bean.Result;
import com.dalvebex.rider.setting.SettingBankActivity;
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

public class SettingBankPresenter extends BasePresenter {

    /**
     * The view as SettingBankActivity; any other view makes the constructor's cast throw
     * ClassCastException.
     */
    private SettingBankActivity activity;

    public SettingBankPresenter(Activity ac, BaseIview view) {
        super(ac, view);
        activity = (SettingBankActivity) view;
    }

    /**
     * No loading view is shown here, so the callbacks only show a toast or deliver items. A code
     * other than "0" shows the server message, and the activity then receives no items.
     */
    public void getBanks() {
        JSONObject object = new JSONObject();

        Subscription subscription = RetrofitUtil.getRetrofit().create(ApiService.class).getAccount("staff/account/account_set",Sputil.getValue("SP_token"),object)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Result<BankBean>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e("222222222", e.toString());
                        showToast("网络错误");
                    }

                    @Override
                    public void onNext(Result<BankBean> result) {
                        L.e("result===",result.toString());
                        if (result.error.equals("0")){
                            activity.getBanksSuc(result.data.getItems());
                        }else {
                            showToast(result.message);
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Field mapping: bankType goes to account_type, accountName to account_name, account to
     * account, and bankName to account_title. None of them is checked for emptiness before
     * sending.
     */
    public void setBank(String bankType, String accountName, String account, String bankName) {
        JSONObject object = new JSONObject();
        try {
            object.put("account_type", bankType);
            object.put("account_name", accountName);
            object.put("account", account);
            object.put("account_title", bankName);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both callbacks call showDataView first, so the loading view is cleared after a response
        // or a failure alike, before any toast or setBankSuc.
        activity.showLoadingView();
        Subscription subscription = RetrofitUtil.getRetrofit().create(ApiService.class).setAccountType("staff/account/account_set", Sputil.getValue("SP_token"), object)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Result>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e("222222222", e.toString());
                        activity.showDataView();
                        showToast("网络错误");
                    }

                    @Override
                    public void onNext(Result result) {
                        activity.showDataView();
                        L.e(result.toString());
                        if (result.error.equals("0")) {
                            showToast("账户设置成功");
                            activity.setBankSuc();
                        } else {
                            showToast(result.message);
                        }
                    }
                });
        addSubscription(subscription);
    }
}
