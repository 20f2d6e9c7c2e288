/*
 * Money screen with a back button and one row, which opens SettingBankActivity on top of this
 * screen. The presenter is built in initPresenter, but nothing here calls it, and there is no data
 * to load.
 */
package com.dalvebex.rider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvebex.rider.R;
import com.dalvebex.rider.base.BaseActivity;
import com.dalvebex.rider.mvp.presenter.MoneyManagerPresenter;
import com.dalvebex.rider.setting.SettingBankActivity;

/**
 * Money screen; its one row opens the withdrawal account setting.
 */
public class MoneyManagerActivity extends BaseActivity<MoneyManagerPresenter> {

    private ImageView imgBack;
    private TextView tvTitle;
    private MoneyManagerPresenter moneyManagerPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_manager);
        initView();
    }

    @Override
    protected void initPresenter() {
        moneyManagerPresenter = new MoneyManagerPresenter(this, this);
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
        tvTitle.setText("资金管理");

        // The row is not kept in a field, because only its listener is set.
        findViewById(R.id.re_bank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MoneyManagerActivity.this, SettingBankActivity.class));
            }
        });
    }
}
