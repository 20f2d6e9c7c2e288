/*
 * Signs the rider in. The login button only hands off to the presenter, and the result comes back
 * as loginSuc or loginFailed. The eye icon passes the password field and the icon itself to the
 * presenter's editControl to switch visibility. The register and forget links open their screens
 * on top of this one. On success, the main screen replaces login, so back from it does not return
 * here.
 */
package com.dalvebex.rider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvebex.rider.MainActivity;
import com.dalvebex.rider.R;
import com.dalvebex.rider.base.BaseActivity;
import com.dalvebex.rider.bean.LoginBean;
import com.dalvebex.rider.mvp.presenter.LoginPresenter;
import com.dalvebex.rider.mvp.view.ILoginView;

/**
 * Login screen. The presenter checks the fields through getPhone and getPassword, stores the
 * rider on success and then calls loginSuc.
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements ILoginView {

    private ImageView imgBack, imgEye;
    private TextView tvTitle, tvLogin, tvRegister, tvForget;
    private EditText editPhone, editPassword;
    /**
     * Built in initPresenter. The click listeners below reach it only when tapped, so it must
     * exist by the time the first tap comes.
     */
    private LoginPresenter loginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    @Override
    protected void initPresenter() {
        loginPresenter = new LoginPresenter(this, this);
    }

    private void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("登录");

        editPhone = (EditText) findViewById(R.id.edit_phone);
        editPassword = (EditText) findViewById(R.id.edit_pwd);
        // editControl compares against the shared PasswordTransformationMethod instance, so the
        // hidden state is set here with that instance.
        editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        imgEye = (ImageView) findViewById(R.id.img_eye);
        // The icon starts as the show-password image to match the hidden state set just above.
        // editControl receives both views so it can change them together.
        imgEye.setImageResource(R.mipmap.ic_login_showpwd);
        imgEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginPresenter.editControl(editPassword, imgEye);
            }
        });

        tvLogin = (TextView) findViewById(R.id.tv_login);
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is checked here before the call.
                loginPresenter.Login();
            }
        });

        tvRegister = (TextView) findViewById(R.id.tv_register);
        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Register opens on top of login, so back from it returns here.
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });

        tvForget = (TextView) findViewById(R.id.tv_forget);
        tvForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "forget" puts ForgetPwdActivity in reset mode.
                Intent intent = new Intent(LoginActivity.this, ForgetPwdActivity.class);
                intent.putExtra("from", "forget");
                startActivity(intent);
            }
        });
    }

    @Override
    public String getPhone() {
        // trim drops whitespace at both ends. For example, " abc " becomes "abc", and input made
        // only of spaces becomes "".
        return editPhone.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        // The password is trimmed as well, so any leading or trailing spaces the rider typed are
        // not part of the value returned.
        return editPassword.getText().toString().trim();
    }

    @Override
    public void loginSuc(LoginBean loginBean) {
        // Finishing after starting MainActivity takes login off the back stack. loginBean itself
        // is not read here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * The presenter already shows the server's message.
     */
    @Override
    public void loginFailed() {

    }
}
