/*
 * Builds a fixed progress list from the logs the caller sent. initView reads the list from the
 * intent and inflates one row per log into llLogs. Nothing is fetched here, so the rows show the
 * order as it stood when this screen opened.
 */
package com.dalvebex.rider.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvebex.rider.R;
import com.dalvebex.rider.base.BaseActivity;
import com.dalvebex.rider.bean.OrderDetailBean;
import com.dalvebex.rider.mvp.presenter.OrderJDPresenter;
import com.dalvebex.rider.utils.MethodUtils;

import java.util.List;

/**
 * Order progress. OrderDetailsActivity passes the order's logs under "log" in the "bundle" extra;
 * each log becomes one row with its time and text.
 */
public class OrderJDActivity extends BaseActivity<OrderJDPresenter> {

    private ImageView imgBack;
    private TextView tvTitle;
    private LinearLayout llLogs;
    private OrderJDPresenter orderJDPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_jd);
        initView();
    }

    @Override
    protected void initPresenter() {
        orderJDPresenter = new OrderJDPresenter(this, this);
    }

    @SuppressWarnings("unchecked")
    private void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("订单进度");

        llLogs = (LinearLayout) findViewById(R.id.ll_logs);
        // The caller must put a bundle with a log list in the intent. Without it, getBundleExtra
        // gives null and the next call throws. The cast cannot be checked, hence the suppression.
        List<OrderDetailBean.LogsBean> logs = (List<OrderDetailBean.LogsBean>) getIntent().getBundleExtra("bundle").getSerializable("log");
        // Appending "000" as text multiplies by 1000 without parsing. For example, a dateline of
        // "1234" becomes "1234000".
        for (OrderDetailBean.LogsBean log : logs) {
            // The parent is passed with attachToRoot false, so the row takes its layout params
            // from llLogs, and addView below attaches it.
            View row = LayoutInflater.from(this).inflate(R.layout.item_order_log, llLogs, false);
            // dateline is in seconds; strToFormatTime takes milliseconds.
            ((TextView) row.findViewById(R.id.tv_log_time)).setText(MethodUtils.strToFormatTime(log.getDateline() + "000"));
            ((TextView) row.findViewById(R.id.tv_log)).setText(log.getLog());
            // Rows are added in list order, so the first log is at the top.
            llLogs.addView(row);
        }
    }
}
