/*
 * Lists the rider's messages a page at a time. onCreate asks for page 1, and each load-more
 * request asks for the value page holds then. getMsgSuc merges the result and moves page on. A row
 * tap sends the row's position with its message id, and getMsgDetailSuc uses that position to flag
 * the row read and open MessageDetailActivity.
 */
package com.dalvebex.rider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvebex.rider.R;
import com.dalvebex.rider.adapter.MessageAdapter;
import com.dalvebex.rider.base.BaseActivity;
import com.dalvebex.rider.bean.MessageItem;
import com.dalvebex.rider.mvp.presenter.MessageManagerPresenter;
import com.dalvebex.rider.mvp.view.IMsgManagerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Message list, a page at a time: scrolling to its end loads the next page. Tapping a row marks
 * it read on the server; once that succeeds the row loses its dot and the message opens.
 */
public class MessageManagerActivity extends BaseActivity<MessageManagerPresenter> implements IMsgManagerView {

    private ImageView imgBack;
    private TextView tvTitle;
    private RecyclerView recyclerView;
    private MessageAdapter adapter;
    private List<MessageItem> msgList;
    private MessageManagerPresenter messageManagerPresenter;
    /** Next page to request. At 1, the result replaces the list; later pages are appended. */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_manager);
        initView();
        // This must come after initView, because getMsgSuc writes into the adapter built there.
        messageManagerPresenter.httpGetMsg(page);
    }

    @Override
    protected void initPresenter() {
        messageManagerPresenter = new MessageManagerPresenter(this, this);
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
        tvTitle.setText("消息管理");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        msgList = new ArrayList<>();
        // The adapter starts on the same list object that msgList names. getMsgSuc later hands it
        // the current list again through setNewData.
        adapter = new MessageAdapter(R.layout.item_message, msgList);
        adapter.bindToRecyclerView(recyclerView);
        // BaseQuickAdapter needs bindToRecyclerView before setEmptyView(int), because the layout
        // is inflated against that RecyclerView.
        adapter.setEmptyView(R.layout.view_nodata);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page was already advanced by the last successful load. Since nothing here
                // changes it when a request brings no result, the same page is asked for again
                // next time.
                messageManagerPresenter.httpGetMsg(page);
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes msgList directly. No header is added here, so adapter positions
                // and list positions match.
                messageManagerPresenter.getMsg(position, msgList.get(position).getMsg_id());
            }
        });
    }

    @Override
    public void getMsgSuc(List<MessageItem> messageList) {
        // Called first on every result so the load-more footer leaves its loading state whatever
        // the page held.
        adapter.loadMoreComplete();
        // An empty page ends load-more and leaves the rows as they are.
        if (messageList.size() > 0) {
            if (page == 1) {
                // Page 1 adopts the returned list object itself, and later pages are appended to
                // it.
                msgList = messageList;
            } else {
                msgList.addAll(messageList);
            }
            adapter.setNewData(msgList);
            // For example, starting at page 1 with 10 items gives 10 rows and page 2. A second
            // page of 10 gives 20 rows and page 3. An empty third page calls loadMoreEnd and
            // leaves page at 3.
            page++;
        } else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void getMsgDetailSuc(int position) {
        // Marking the item locally avoids reloading the list. notifyDataSetChanged redraws every
        // row so the new is_read value shows.
        MessageItem item = msgList.get(position);
        item.setIs_read("1");
        adapter.notifyDataSetChanged();
        Intent intent = new Intent(this, MessageDetailActivity.class);
        intent.putExtra("title", item.getTitle());
        intent.putExtra("content", item.getContent());
        startActivity(intent);
    }
}
