/*
 * Checks the phone and password typed on the login screen, posts them as a JSON body to the staff
 * login endpoint, and hands the reply back to the LoginActivity. It also switches the password
 * field between masked and plain text. Login reads the inputs through the activity's getters and
 * shows the loading view. The request runs on the IO scheduler and its callbacks run on the main
 * thread, so each callback must restore the data view. A successful reply is saved through Sputil
 * both before and after loginSuc is called.
 */
package com.dalvebex.rider.mvp.presenter;

import android.app.Activity;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalvebex.rider.R;
import com.dalvebex.rider.activity.LoginActivity;
import com.dalvebex.rider.base.BaseIview;
import com.dalvebex.rider.base.BasePresenter;
import com.dalvebex.rider.bean.LoginBean;
import com.dalvebex.rider.bean.Result;
import com.dalvebex.rider.utils.ApiService;
import com.dalvebex.rider.utils.L;
import com.dalvebex.rider.utils.MethodUtils;
import com.dalvebex.rider.utils.RetrofitUtil;
import com.dalvebex.rider.utils.Sputil;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginPresenter extends BasePresenter {
    /**
     * Holds the same object as the iview argument, cast once so the activity's own getters and
     * callbacks can be called; the constructor throws ClassCastException unless the view is a
     * LoginActivity.
     */
    private LoginActivity loginActivity;

    public LoginPresenter(Activity activity, BaseIview iview) {
        super(activity, iview);
        loginActivity = (LoginActivity) iview;
    }

    /**
     * The checks run in this order: empty phone, phone format, empty password. The first one that
     * fails shows its toast and returns, so no request is sent and no loading view appears.
     */
    public void Login() {
        //判断手机号
        if (TextUtils.isEmpty(loginActivity.getPhone())) {
            showToast("请输入手机号");
            return;
        }
        if (!MethodUtils.isMobile(loginActivity.getPhone())) {
            showToast("请输入格式正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(loginActivity.getPassword())) {
            showToast("请输入密码");
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("mobile", loginActivity.getPhone());
            object.put("passwd", loginActivity.getPassword());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loginActivity.showLoadingView();
        addSubscription(RetrofitUtil.getRetrofit().create(ApiService.class).login("staff/entry/login", object)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<LoginBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e("e==", e.toString());
                        loginActivity.showDataView();
                        loginActivity.loginFailed();
                        showToast("网络错误");
                    }

                    @Override
                    public void onNext(Result<LoginBean> result) {
                        loginActivity.showDataView();
                        L.e("login-->result==", result.toString());
                        // Only the string "0" in error counts as success; any other code calls
                        // loginFailed and shows the server's message.
                        if (result.error.equals("0")) {
                            Sputil.putLoginInfo(result.data);
                            loginActivity.loginSuc(result.data);
                            // The phone and password are read from the activity again here, at
                            // callback time, and stored under the SP_userName and SP_userPwd keys.
                            Sputil.putString("SP_userName",loginActivity.getPhone());
                            Sputil.putString("SP_userPwd",loginActivity.getPassword());
                        } else {
                            loginActivity.loginFailed();
                            showToast(result.message);
                        }
                    }
                }));
    }


    /**
     * Switches the field between the two framework singletons, compared by identity: plain text
     * becomes masked with the show icon, and masked becomes plain with the hide icon. If the field
     * holds any other transformation, neither branch runs, but the redraw and cursor move below
     * still happen.
     */
    public void editControl(EditText edText, ImageView ivShow) {
        if (edText.getTransformationMethod() ==HideReturnsTransformationMethod.getInstance()) {
            edText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ivShow.setImageResource(R.mipmap.ic_login_showpwd);
        } else if (edText.getTransformationMethod() ==PasswordTransformationMethod.getInstance()) {
            edText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ivShow.setImageResource(R.mipmap.ic_login_hidepwd);
        }
        edText.postInvalidate();
        //切换后将EditText光标置于末尾
        CharSequence charSequence = edText.getText();
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            // Passing the length as the only position gives a collapsed cursor after the last
            // character, for example position 6 for a six-character password.
            Selection.setSelection(spanText, charSequence.length());
        }

    }
}
