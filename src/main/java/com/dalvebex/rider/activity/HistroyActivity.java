/*
 * Shows the history-orders screen. After the views are bound it sets the title and hands the
 * TabLayout to HistroyOrderPresenter's addTab, and the back button closes the activity.
 */
package com.dalvebex.rider.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvebex.rider.R;
import com.dalvebex.rider.base.BaseActivity;
import com.dalvebex.rider.mvp.presenter.HistroyOrderPresenter;

public class HistroyActivity extends BaseActivity<HistroyOrderPresenter> {

    private HistroyOrderPresenter presenter;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_histroy);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void initPresenter() {
        presenter=new HistroyOrderPresenter(this,this);
    }

    /**
     * Runs after ButterKnife.bind, so tvTitle and tabLayout are already set. It also relies on
     * initPresenter having assigned presenter.
     */
    private void initView() {
        tvTitle.setText("历史订单");
        presenter.addTab(tabLayout);
    }


    /**
     * Bound to img_back through the binding class. It takes no view argument because it serves a
     * single id.
     */
    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }
}
