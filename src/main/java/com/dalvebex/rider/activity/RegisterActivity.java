/*
 * Collects a rider's application form (name, phone, password twice, SMS code) and hands each user
 * action to RegisterPresenter, which reads the fields back through the IRegisterView getters and
 * reports results through the success and failure callbacks. The presenter is created in
 * initPresenter, and onCreate plus the address, register and send-code handlers all call it, so it
 * must exist before onCreate reaches getCity. A city lookup started in onCreate fills pro, city
 * and id, which the address picker later receives. Each edit of the phone field switches the
 * send-code button between clickable and gray.
 */
package com.dalvebex.rider.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvebex.rider.MainActivity;
import com.dalvebex.rider.R;
import com.dalvebex.rider.base.BaseActivity;
import com.dalvebex.rider.base.RiderApp;
import com.dalvebex.rider.mvp.presenter.RegisterPresenter;
import com.dalvebex.rider.mvp.view.IRegisterView;
import com.dalvebex.rider.utils.L;
import com.dalvebex.rider.utils.MethodUtils;
import com.dalvebex.rider.view.HandlerTimeGo;

public class RegisterActivity extends BaseActivity<RegisterPresenter> implements IRegisterView, TextWatcher {
    private EditText editUserName,editPhone,editPassword,editPasswordAgain,editCode;
    private TextView tvRegister,tvSendCode;
    private ImageView imgBack;
    private TextView tvTitle;
    /**
     * Assigned only in initPresenter; every presenter call in this class goes through this field.
     */
    private RegisterPresenter registerPresenter;
    /**
     * pro, city and id stay null until getCitySuc runs, so an address tap before the lookup
     * answers passes nulls to selectAddress.
     */
    private String pro;
    private  String city;
    private String id;
    public TextView tvLocation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        // Needs registerPresenter already set by initPresenter; the answer comes back through
        // getCitySuc.
        registerPresenter.getCity();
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
        tvTitle.setText("申请入驻");
        editUserName = (EditText) findViewById(R.id.edit_username);
        editPhone = (EditText) findViewById(R.id.edit_phone);
        // Only the phone field reports edits to this activity, so afterTextChanged always sees the
        // phone text.
        editPhone.addTextChangedListener(this);
        editPassword = (EditText) findViewById(R.id.edit_pwd);
        editPasswordAgain = (EditText) findViewById(R.id.edit_pwd_again);
        editCode = (EditText) findViewById(R.id.edit_code);
        tvLocation = (TextView) findViewById(R.id.tv_address);
        tvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerPresenter.selectAddress(pro,city,id);
            }
        });

        tvRegister = (TextView) findViewById(R.id.tv_register);
        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registerPresenter.register();
            }
        });
        tvSendCode = (TextView) findViewById(R.id.tv_sendcode);
        tvSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registerPresenter.sendEmsCode();
            }
        });
    }

    @Override
    protected void initPresenter() {
        registerPresenter=new RegisterPresenter(this,this);
    }

    @Override
    public String userName() {
        // Each getter trims surrounding whitespace; an empty field yields an empty string.
        return editUserName.getText().toString().trim();
    }

    @Override
    public String phone() {
        return editPhone.getText().toString().trim();
    }

    @Override
    public String password() {
        return editPassword.getText().toString().trim();
    }

    @Override
    public String passwordAgain() {
        return editPasswordAgain.getText().toString().trim();
    }

    @Override
    public String code() {
        return editCode.getText().toString().trim();
    }

    @Override
    public void registerSuccess() {
        // Asks RiderApp to finish LoginActivity, then starts MainActivity and finishes this
        // screen, leaving MainActivity in front.
        RiderApp.getInstance().finishActivity(LoginActivity.class);
        Intent intent=new Intent(this,MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void registerFailed() {

    }

    @Override
    public void sendSmsSuccess() {
        // Gives HandlerTimeGo the send button, this activity, 60 and the re-send label, and runs
        // it on a new thread; every successful send starts another thread.
        new Thread(new HandlerTimeGo(60,null,tvSendCode,this,"再次发送")).start();
    }

    @Override
    public void sendSmsFailed() {

    }

    @Override
    public void getCitySuc(String pro, String city, String id) {
        // Only stored here; the values are read when the address view is tapped.
        this.pro=pro;
        this.city=city;
        this.id=id;
    }

    @SuppressLint("ResourceType")
    @Override
    public void afterTextChanged(Editable s) {
        L.e("s===",s.toString());
        // The whole phone text is checked on every edit, so deleting one digit from a number
        // isMobile accepts turns the button gray and unclickable again. Until the first edit, the
        // button keeps the clickable state that setOnClickListener gave it.
        if(!MethodUtils.isMobile(s.toString())){
            tvSendCode.setClickable(false);
            tvSendCode.setBackgroundResource(R.color.gray);
        }else {
            tvSendCode.setClickable(true);
            tvSendCode.setBackgroundResource(R.color.colorTheme);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }
}
