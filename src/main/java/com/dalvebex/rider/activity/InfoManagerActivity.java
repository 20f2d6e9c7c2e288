/*
 * Shows the rider's profile and sends each row to the screen that edits it. The presenter's
 * account data comes back through getInfoSuc, which fills the image and labels and keeps the
 * identification record in verifyBean for the verify row's intent. The sex row is the only one
 * that stays on this screen: the presenter shows a popup, and setSexSuc relabels just that field.
 * onCreate only finds and wires the views; no data is shown until the first load returns.
 */
package com.dalvebex.rider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvebex.rider.R;
import com.dalvebex.rider.base.BaseActivity;
import com.dalvebex.rider.bean.InfoManagerBean;
import com.dalvebex.rider.mvp.presenter.InfoManagerPresenter;
import com.dalvebex.rider.mvp.view.IInfoManagerView;
import com.dalvebex.rider.setting.BasicInfoActivity;
import com.dalvebex.rider.setting.SelfInfoActivity;
import com.dalvebex.rider.setting.SettingNameActivity;
import com.dalvebex.rider.setting.SettingPhoneActivity;

/**
 * Account screen. The profile is fetched from the server each time the screen comes to the
 * front, so changes made on the setting screens show on return.
 */
public class InfoManagerActivity extends BaseActivity<InfoManagerPresenter> implements IInfoManagerView, View.OnClickListener {

    private ImageView imgBack, imgFace;
    private TextView tvTitle, tvName, tvPhone, tvSex, tvIntro, tvVerify;
    /**
     * Built in initPresenter; every request and the sex popup go through it.
     */
    private InfoManagerPresenter infoManagerPresenter;
    /**
     * The identification record of the last load; null while the rider has none.
     */
    private InfoManagerBean.VerifyBean verifyBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_manager);
        initView();
    }

    @Override
    protected void initPresenter() {
        infoManagerPresenter = new InfoManagerPresenter(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the front, not only on first start, and each time it sends
        // a new request.
        infoManagerPresenter.httpGetAccountIndex();
    }

    private void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("账号管理");

        imgFace = (ImageView) findViewById(R.id.img_face);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvIntro = (TextView) findViewById(R.id.tv_intro);
        tvVerify = (TextView) findViewById(R.id.tv_verify);

        // The taps land on the whole row layouts rather than on the text views. All the rows share
        // this activity as their listener, so onClick tells them apart by id.
        findViewById(R.id.re_face).setOnClickListener(this);
        findViewById(R.id.re_name).setOnClickListener(this);
        findViewById(R.id.re_phone).setOnClickListener(this);
        findViewById(R.id.re_sex).setOnClickListener(this);
        findViewById(R.id.re_intro).setOnClickListener(this);
        findViewById(R.id.re_verify).setOnClickListener(this);
        findViewById(R.id.re_pwd).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A view id that is not listed here falls through and does nothing.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.re_face:
                startActivity(new Intent(this, BasicInfoActivity.class));
                break;
            case R.id.re_name:
                startActivity(new Intent(this, SettingNameActivity.class));
                break;
            case R.id.re_phone:
                startActivity(new Intent(this, SettingPhoneActivity.class));
                break;
            case R.id.re_sex:
                // Unlike the other rows, this one opens no new screen and leaves the choice to the
                // presenter.
                infoManagerPresenter.showPupop(this, this);
                break;
            case R.id.re_intro:
                startActivity(new Intent(this, SelfInfoActivity.class));
                break;
            case R.id.re_verify:
                // IdentificationActivity shows the record when the "bundle" extra holds it under
                // "bean"; without a record it opens the empty form.
                Intent intent = new Intent(this, IdentificationActivity.class);
                // verifyBean is null until a load has succeeded, or when the server sent no
                // record. In that case the intent carries no bundle.
                if (verifyBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", verifyBean);
                    intent.putExtra("bundle", bundle);
                }
                startActivity(intent);
                break;
            case R.id.re_pwd:
                // Any "from" other than "forget" puts ForgetPwdActivity in change mode.
                Intent pwdIntent = new Intent(this, ForgetPwdActivity.class);
                pwdIntent.putExtra("from", "change");
                startActivity(pwdIntent);
                break;
        }
    }

    @Override
    public void getInfoSuc(InfoManagerBean infoManagerBean) {
        // Same attachment path as the drawer's avatar.
        Glide.with(this).load(System.getProperty("rider.attachsUrl", "https://www.shop.example/attachs/") + infoManagerBean.getFace()).into(imgFace);
        tvName.setText(infoManagerBean.getName());
        tvPhone.setText(infoManagerBean.getMobile());
        tvSex.setText(sexText(infoManagerBean.getSex()));
        tvIntro.setText(infoManagerBean.getIntro());
        tvVerify.setText(verifyText(infoManagerBean.getVerify()));
        // This field is overwritten on every load. If a later load has no record, it goes back to
        // null and the next tap opens the empty form.
        verifyBean = infoManagerBean.getVerify_info();
    }

    @Override
    public void setSexSuc(String sex) {
        // Only the label changes here; the rest of the profile is refreshed at the next onResume.
        tvSex.setText(sexText(sex));
    }

    /**
     * "1" is male and "2" female, the values the sex popup sends.
     */
    private String sexText(String sex) {
        // equals is called on the literal, so a null sex falls through to the empty string. For
        // example, sexText("2") returns the female label and sexText(null) returns "".
        if ("1".equals(sex)) {
            return "男";
        } else if ("2".equals(sex)) {
            return "女";
        }
        return "";
    }

    /**
     * "0" pending, "1" approved, "2" refused; anything else means no record was sent.
     */
    private String verifyText(String verify) {
        // For example, a verify of null or "3" fails all three tests and gets the not-verified
        // label.
        if ("0".equals(verify)) {
            return "审核中";
        } else if ("1".equals(verify)) {
            return "已认证";
        } else if ("2".equals(verify)) {
            return "被拒绝";
        }
        return "未认证";
    }
}
