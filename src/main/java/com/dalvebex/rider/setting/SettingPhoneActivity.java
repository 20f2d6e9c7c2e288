/*
 * Changes the rider's phone in two steps. The send button asks the presenter to send a code, and
 * the presenter reads the number through phone(). Save asks it to commit, reading the number and
 * code through phone() and code(). A successful send starts a countdown on the send button, and a
 * successful save stores the number and closes the screen.
 */
package com.dalvebex.rider.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvebex.rider.R;
import com.dalvebex.rider.base.BaseActivity;
import com.dalvebex.rider.mvp.presenter.SettingPhonePresenter;
import com.dalvebex.rider.mvp.view.ISettingPhoneView;
import com.dalvebex.rider.utils.Sputil;
import com.dalvebex.rider.view.HandlerTimeGo;

/**
 * Changes the rider's phone: a code is sent to the new number, then number and code are saved.
 * The saved number is kept as SP_mobile for the drawer.
 */
public class SettingPhoneActivity extends BaseActivity<SettingPhonePresenter> implements ISettingPhoneView {

    private ImageView imgBack;
    private TextView tvTitle, tvSendCode, tvSave;
    private EditText editPhone, editCode;
    private SettingPhonePresenter settingPhonePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_phone);
        initView();
    }

    @Override
    protected void initPresenter() {
        settingPhonePresenter = new SettingPhonePresenter(this, this);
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
        tvTitle.setText("修改手机号");

        editPhone = (EditText) findViewById(R.id.edit_phone);
        editCode = (EditText) findViewById(R.id.edit_code);
        tvSendCode = (TextView) findViewById(R.id.tv_sendcode);
        tvSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingPhonePresenter.sendSms();
            }
        });
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingPhonePresenter.commit();
            }
        });
    }

    @Override
    public String phone() {
        return editPhone.getText().toString().trim();
    }

    @Override
    public String code() {
        // Trimmed like the phone number; the code stays a String, so any leading zeros are kept.
        return editCode.getText().toString().trim();
    }

    /**
     * The Thread only posts the first step. Given a null handler, HandlerTimeGo runs every step on
     * the activity's main looper, so the button is only touched on the UI thread.
     */
    @Override
    public void sendSmsSuc() {
        // Same 60 s countdown on the send button as the register and password screens.
        new Thread(new HandlerTimeGo(60, null, tvSendCode, this, "再次发送")).start();
    }

    @Override
    public void commitSuc() {
        // The field is read again when the save succeeds, so a number edited between Save and the
        // reply is what gets stored as SP_mobile.
        Sputil.putString("SP_mobile", phone());
        finish();
    }
}
