/*
 * Loads and edits the account profile shown by InfoManagerActivity. httpGetAccountIndex fetches
 * the account record, hands it to the view and saves it through Sputil. settingSex posts a new sex
 * value and, on success, reports the same value back to the view. showPupop opens a full-screen
 * popup whose three choices either call settingSex with "1" or "2" or just close it. mPopWindow is
 * the state those click handlers share with dismissPopup.
 */
package com.dalvebex.rider.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvebex.rider.R;
import com.dalvebex.rider.activity.InfoManagerActivity;
import com.dalvebex.rider.base.BaseIview;
import com.dalvebex.rider.base.BasePresenter;
import com.dalvebex.rider.bean.InfoManagerBean;
import com.dalvebex.rider.bean.Result;
import com.dalvebex.rider.utils.ApiService;
import com.dalvebex.rider.utils.L;
import com.dalvebex.rider.utils.RetrofitUtil;
import com.dalvebex.rider.utils.Sputil;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InfoManagerPresenter extends BasePresenter {
    /**
     * mPopWindow is null until showPupop runs and is replaced on each call, so dismissPopup always
     * acts on the most recent popup.
     */
    private PopupWindow mPopWindow;
    private InfoManagerActivity infoManagerActivity;

    public InfoManagerPresenter(Activity activity, BaseIview iView) {
        super(activity, iView);
        infoManagerActivity = (InfoManagerActivity) iView;
    }


    /**
     * sex is final so the callback can pass the value just sent to setSexSuc, and the view updates
     * without fetching the account again.
     */
    public void settingSex(final String sex) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sex",sex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        infoManagerActivity.showLoadingView();
        addSubscription(RetrofitUtil.getRetrofit().create(ApiService.class)
                .setSex("staff/account/sex",Sputil.getValue("SP_token"),jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The data view is restored before the toast, so a failed request does not
                        // leave the loading state on screen.
                        infoManagerActivity.showDataView();
                        showToast("网络错误");
                    }

                    @Override
                    public void onNext(Result result) {
                        infoManagerActivity.showDataView();
                        L.e("login-->result==",result.toString());
                        // Only an error code of "0" reaches setSexSuc; any other code shows the
                        // server's message and the view keeps its old value.
                        if(result.error.equals("0")) {

                            infoManagerActivity.setSexSuc(sex);
                        }else {
                            showToast(result.message);
                        }
                    }
                }));

    }

    public void httpGetAccountIndex() {
        infoManagerActivity.showLoadingView();
        addSubscription(RetrofitUtil.getRetrofit().create(ApiService.class)
                .getAccountInedx("staff/account/index",Sputil.getValue("SP_token"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<InfoManagerBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        infoManagerActivity.showDataView();
                        showToast("网络错误");
                    }

                    @Override
                    public void onNext(Result<InfoManagerBean> result) {
                        infoManagerActivity.showDataView();
                        L.e("login-->result==",result.toString());
                        if(result.error.equals("0")) {

                            // The view is updated first and the record is then stored through
                            // Sputil, so later screens can read the same account data.
                            infoManagerActivity.getInfoSuc(result.data);
                            Sputil.putInfoManagerInfo(result.data);
                        }else {
                            showToast(result.message);
                        }
                    }
                }));

    }

    public void showPupop(Activity activity, Context context) {
        View contentView;
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent because the popup becomes its root and sets its
        // size below.
        contentView = mLayoutInflater.inflate(com.dalvebex.rider.R.layout.choose_sex_layout, null);

        TextView man = contentView.findViewById(R.id.tv_man);
        man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed before the request starts, so the loading view shown by
                // settingSex is not hidden behind it.
                dismissPopup();
                settingSex("1");
            }
        });
        TextView women = contentView.findViewById(R.id.tv_women);
        women.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                // "1" and "2" are the values sent as sex, and setSexSuc receives them on success.
                settingSex("2");
            }
        });
        TextView cancel = contentView.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });

        // The popup fills the screen and is focusable, so it takes key input and the Back key
        // closes it.
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        mPopWindow.setContentView(contentView);
        mPopWindow.setFocusable(true);
        mPopWindow.setAnimationStyle(com.dalvebex.rider.R.style.pop_add_ainm);
        // The background is black with alpha 0x70 (112 of 255), which dims the screen behind the
        // choices.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0x70000000));
        // Gravity.BOTTOM with zero offsets anchors the popup to the bottom of the window; the
        // pop_add_ainm style sets its show and hide animation.
        mPopWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    private void dismissPopup() {
        // The isShowing check means a second call, such as a click that arrives after the popup
        // has already closed, does nothing.
        if(mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
    }
}
