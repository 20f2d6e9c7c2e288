/*
 * Drives one screen for both password recovery and password change, chosen by the "from" intent
 * extra. Clicks on send-code and commit go to ForgetPwdPresenter, which reports back through
 * IForgetPwdView: sendSmsSuc after a code is sent and commitSuc after the change is accepted. In
 * recovery mode the activity also watches the phone field and enables the send button only for a
 * valid mobile number.
 */
package com.dalvebex.rider.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvebex.rider.R;
import com.dalvebex.rider.base.BaseActivity;
import com.dalvebex.rider.mvp.presenter.ForgetPwdPresenter;
import com.dalvebex.rider.mvp.view.IForgetPwdView;
import com.dalvebex.rider.utils.MethodUtils;
import com.dalvebex.rider.utils.Sputil;
import com.dalvebex.rider.view.HandlerTimeGo;

public class ForgetPwdActivity extends BaseActivity<ForgetPwdPresenter> implements TextWatcher, IForgetPwdView {

    private ImageView imgBack;
    private TextView tvTitle,tvSendCode,tvCommit;
    public EditText editPhone,editPassword,editPasswordAgain,editCode;
    /**
     * Mode flag passed to commitChange. It stays null until initView runs, then becomes "0" for
     * recovery or "1" for change.
     */
    private String status=null;
    private ForgetPwdPresenter forgetPwdPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        initView();
    }

    @Override
    protected void initPresenter() {
        forgetPwdPresenter=new ForgetPwdPresenter(this,this);
    }

    /**
     * 界面初始化
     */
    private void initView() {
        editPhone = (EditText) findViewById(R.id.edit_phone);
        editPassword=(EditText)findViewById(R.id.edit_pwd);
        editPasswordAgain=(EditText)findViewById(R.id.edit_pwd_again);
        editCode=(EditText)findViewById(R.id.edit_code);

        tvSendCode=(TextView)findViewById(R.id.tv_sendcode);
        tvSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forgetPwdPresenter.sendEmsCode();
            }
        });

        tvCommit=(TextView)findViewById(R.id.tv_commit);
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forgetPwdPresenter.commitChange(status);
            }
        });

        imgBack=(ImageView)findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvTitle = (TextView) findViewById(R.id.tv_title);
        // Only the exact value "forget" selects recovery mode. Any other value selects change
        // mode: the phone comes from the stored "SP_mobile" value and cannot be focused, and the
        // send button gets the theme colour at once because no watcher is attached.
        if (getIntent().getStringExtra("from").equals("forget")){
            tvTitle.setText("找回密码");
            status = "0";
            editPhone.addTextChangedListener(this);
        }else {
            status = "1";
            tvTitle.setText("修改密码");
            editPhone.setText(Sputil.getValue("SP_mobile"));
            editPhone.setFocusable(false);
            tvSendCode.setBackgroundResource(R.color.colorTheme);

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String phone = editable.toString();
        // Runs on every edit in recovery mode. For example, a partly typed number fails isMobile,
        // so the send button stays unclickable and gray until the whole number passes.
        if (!MethodUtils.isMobile(phone)) {
            tvSendCode.setClickable(false);
            tvSendCode.setBackgroundResource(R.color.gray);
        } else {
            tvSendCode.setClickable(true);
            tvSendCode.setBackgroundResource(R.color.colorTheme);
        }
    }

    @Override
    public void sendSmsSuc() {
        // Starts a HandlerTimeGo on a new thread, given 60, the send-code view, this activity and
        // the "send again" label.
        new Thread(new HandlerTimeGo(60,null,tvSendCode,this, "再次发送")).start();
    }

    @Override
    public void commitSuc() {
        finish();
    }
}
