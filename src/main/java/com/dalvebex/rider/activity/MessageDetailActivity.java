/*
 * Shows one message from the intent extras the caller set, so this class itself makes no request.
 * The presenter is created, but no method here calls it, and getDetailSuc has an empty body.
 */
package com.dalvebex.rider.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvebex.rider.R;
import com.dalvebex.rider.base.BaseActivity;
import com.dalvebex.rider.mvp.presenter.MessageDetailPresenter;
import com.dalvebex.rider.mvp.view.IMsgDetailView;

/**
 * Shows one message, from the "title" and "content" extras that MessageManagerActivity passes.
 */
public class MessageDetailActivity extends BaseActivity<MessageDetailPresenter> implements IMsgDetailView {

    private ImageView imgBack;
    private TextView tvTitle, tvMsgTitle, tvMsgContent;
    private MessageDetailPresenter messageDetailPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        initView();
    }

    @Override
    protected void initPresenter() {
        messageDetailPresenter = new MessageDetailPresenter(this, this);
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
        tvTitle.setText("消息详情");

        tvMsgTitle = (TextView) findViewById(R.id.tv_msg_title);
        // If the extra is missing, getStringExtra gives null, which setText shows as empty text.
        tvMsgTitle.setText(getIntent().getStringExtra("title"));
        tvMsgContent = (TextView) findViewById(R.id.tv_msg_content);
        tvMsgContent.setText(getIntent().getStringExtra("content"));
    }

    @Override
    public void getDetailSuc() {

    }
}
