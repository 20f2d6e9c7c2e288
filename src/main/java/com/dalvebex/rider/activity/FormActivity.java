/*
 * Shows a statistics report with two tabs, order counts and income. Both tabs share one table of
 * four label/value rows for today, this week, this month and the running total. Tapping a tab asks
 * FormPresenter for that data set, and the presenter answers through IFormView with httpFormDDSuc
 * or httpFormSRSuc. Each callback swaps the tab highlight and rewrites all eight row texts, so the
 * rows show whichever response arrived last. The order tab is requested once on start.
 */
package com.dalvebex.rider.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvebex.rider.R;
import com.dalvebex.rider.base.BaseActivity;
import com.dalvebex.rider.bean.FormDD;
import com.dalvebex.rider.bean.FormSR;
import com.dalvebex.rider.mvp.presenter.FormPresenter;
import com.dalvebex.rider.mvp.view.IFormView;
import com.dalvebex.rider.utils.L;

public class FormActivity extends BaseActivity<FormPresenter> implements IFormView {

    private FormPresenter formPresenter;
    private ImageView imgBack;
    private TextView tvTitle;
    @BindView(R.id.tv_ddtj)
    TextView tvDdtj;
    @BindView(R.id.tv_srtj)
    TextView tvSrtj;
    @BindView(R.id.tv_jrdd)
    TextView tvJrdd;
    @BindView(R.id.tv_jrdd1)
    TextView tvJrdd1;
    @BindView(R.id.tv_bydd)
    TextView tvBydd;
    @BindView(R.id.tv_bydd1)
    TextView tvBydd1;
    @BindView(R.id.tv_bzdd)
    TextView tvBzdd;
    @BindView(R.id.tv_bzdd1)
    TextView tvBzdd1;
    @BindView(R.id.tv_ljdd)
    TextView tvLjdd;
    @BindView(R.id.tv_ljdd1)
    TextView tvLjdd1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void initPresenter() {
        formPresenter=new FormPresenter(this,this);
    }


    /**
     * Calls httpDDInfo directly, so initPresenter must already have set formPresenter by the time
     * onCreate reaches this point.
     */
    private void initView() {
        imgBack=(ImageView)findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvTitle=(TextView)findViewById(R.id.tv_title);
        tvTitle.setText("统计报表");
        formPresenter.httpDDInfo();
    }

    /**
     * Tab clicks arrive here through the binding's listeners. Each click issues a fresh request
     * instead of reusing earlier data.
     */
    @OnClick({R.id.tv_ddtj, R.id.tv_srtj})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_ddtj:
                L.e("1111111","1111111111");
                formPresenter.httpDDInfo();
                break;
            case R.id.tv_srtj:
                L.e("1111111","222222222222");
                formPresenter.httpSRInfo();
                break;
        }
    }

    /**
     * Fills the shared rows with order counts and highlights the order tab. The active tab gets
     * the theme background with white text, and the other tab gets the reverse.
     */
    private void intData(FormDD formDD) {
        tvDdtj.setBackgroundResource(R.color.colorTheme);
        tvDdtj.setTextColor(getResources().getColor(R.color.white));
        tvSrtj.setBackgroundResource(R.color.white);
        tvSrtj.setTextColor(getResources().getColor(R.color.colorTheme));
        tvJrdd.setText("今日订单量");
        tvJrdd1.setText(formDD.getToday_orders());
        tvBzdd.setText("本周订单量");
        tvBzdd1.setText(formDD.getWeek_orders());
        tvBydd.setText("本月订单量");
        tvBydd1.setText(formDD.getMonth_orders());
        tvLjdd.setText("累计订单量");
        tvLjdd1.setText(formDD.getTotal_orders());
    }

    /**
     * Does the same as intData for income: it uses the same rows and colours, makes the income tab
     * active and shows the save values from FormSR.
     */
    private void initData(FormSR formSR) {
        tvDdtj.setBackgroundResource(R.color.white);
        tvDdtj.setTextColor(getResources().getColor(R.color.colorTheme));
        tvSrtj.setBackgroundResource(R.color.colorTheme);
        tvSrtj.setTextColor(getResources().getColor(R.color.white));

        tvJrdd.setText("今日收入");
        tvJrdd1.setText(formSR.getToday_save());
        tvBzdd.setText("本周收入");
        tvBzdd1.setText(formSR.getWeek_save());
        tvBydd.setText("本月收入");
        tvBydd1.setText(formSR.getMonth_save());
        tvLjdd.setText("累计收入");
        tvLjdd1.setText(formSR.getTotal_save());
    }

    @Override
    public void httpFormSRSuc(FormSR formSR) {
        initData(formSR);
    }

    @Override
    public void httpFormDDSuc(FormDD formDD) {
        intData(formDD);
    }
}
