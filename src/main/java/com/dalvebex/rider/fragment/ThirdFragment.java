/*
 * Shows a paged, pull-to-refresh list of orders for status 3, using FirstAdapter rows, and lets
 * the rider finish orders, plan routes, call contacts or open order details. The first page is
 * requested once the views are bound, and later pages come from the adapter's load-more callback.
 * getListSuc receives each page and either replaces itemList or appends to it, while page tracks
 * the next page to ask for. When the presenter reports success through httpSuc, a full reload from
 * page 1 follows.
 */
package com.dalvebex.rider.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvebex.rider.OrderDetailsActivity;
import com.dalvebex.rider.R;
import com.dalvebex.rider.activity.RoutePlanningActivity;
import com.dalvebex.rider.adapter.FirstAdapter;
import com.dalvebex.rider.base.BaseFragment;
import com.dalvebex.rider.bean.Items;
import com.dalvebex.rider.mvp.presenter.OrderPresenter;
import com.dalvebex.rider.mvp.view.IOrderView;
import com.dalvebex.rider.utils.L;

import java.util.ArrayList;
import java.util.List;

public class ThirdFragment extends BaseFragment<OrderPresenter> implements IOrderView {
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Page to request next; it is reset to 1 by refresh and advanced only when a response has
     * rows.
     */
    private int page=1;
    private RecyclerView recyclerView;
    private FirstAdapter adapter;
    /**
     * Backs the adapter's positions; click handlers index it with the adapter position.
     */
    private List<Items> itemList;
    private OrderPresenter   presenter;
    /**
     * Status 3 picks which orders the presenter loads and is forwarded to the adapter and to
     * opened screens.
     */
    private int status=3;
    private boolean isRefresh;
    /**
     * Last total from the server, used only to tell "no more pages" apart from "no orders".
     */
    private int totalCount=0;
    @Override
    protected int inflateContentView() {
        return R.layout.fragment_first_layout;
    }
    @Override
    protected void initPresenter() {
        this.presenter = new OrderPresenter(getActivity(),this,status);
    }
    @Override
    protected void initView(Bundle bundle) {
        // Binding the views must come before the spinner and request below, which need
        // swipeRefreshLayout and the presenter-driven list.
        initView(rootView);
        initHelperView(recyclerView);
        swipeRefreshLayout.setRefreshing(true);
        presenter.httpGetList(page);
    }
    /**
     * Creates the adapter on an empty list and registers every listener; the empty view appears
     * until the first page arrives.
     */
    private void initView(View view){
        swipeRefreshLayout=view.findViewById(R.id.swiperefreshlayout);
        recyclerView=view.findViewById(R.id.recylerview);
        itemList=new ArrayList<>();
        adapter=new FirstAdapter( R.layout.item_firstadapter ,itemList,status);
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEnableLoadMore(true);
        adapter.openLoadAnimation();
        adapter.disableLoadMoreIfNotFullPage();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        adapter.setEmptyView(R.layout.view_nodata);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Delays the request by 1000 ms; it asks for whatever page holds then, normally
                // the one after the last page loaded.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        L.e("11111111","2222222");
                        presenter.httpGetList(page);
                    }
                }, 1000);
            }
        }, recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.tv_qiangdan:
                        // The finish button sends only the order id; the list reloads from httpSuc
                        // after the presenter reports success.
                        presenter.finishOrder(itemList.get(position).getOrder_id());
                        break;
                    case R.id.tv_luxian:
                        Intent intent=new Intent(getActivity(), RoutePlanningActivity.class);
                        Bundle bundle=new Bundle();
                        String quhuolng=itemList.get(position).getO_lng();
                        String quhuolat=itemList.get(position).getO_lat();
                        String showhuolng=itemList.get(position).getLng();
                        String shouhuolat=itemList.get(position).getLat();
                        // Extras are bundled under fixed keys: statu1/statu2 pickup lat/lng,
                        // statu3/statu4 delivery lat/lng, statu5-statu8 the two addresses and
                        // house fields.
                        bundle.putString("status",status+"");
                        bundle.putString("statu1",quhuolat);
                        bundle.putString("statu2",quhuolng);
                        bundle.putString("statu3",shouhuolat);
                        bundle.putString("statu4",showhuolng);
                        bundle.putString("statu5",itemList.get(position).getO_addr());
                        bundle.putString("statu6",itemList.get(position).getAddr());
                        bundle.putString("statu7",itemList.get(position).getO_house());
                        bundle.putString("statu8",itemList.get(position).getHouse());
                        L.e("status",status+"");
                        L.e("quhuolng",itemList.get(position).getO_lng());
                        L.e("quhuolat",itemList.get(position).getO_lat());
                        L.e("showhuolng",itemList.get(position).getLng());
                        L.e("shouhuolat",itemList.get(position).getLat());
                        intent.putExtra("bundle",bundle);
                        startActivity(intent);
                        break;
                    case R.id.img_call_quhuo:
                        // Opens the dialer prefilled with the pickup contact's number; the user
                        // still has to place the call.
                        Intent callIntent=new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+itemList.get(position).getO_mobile()));
                        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                         startActivity(callIntent);
                        break;
                    case R.id.img_call_shouhuo:
                        // Same as above for the delivery contact's number.
                        Intent ssIntent=new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+itemList.get(position).getMobile()));
                        ssIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(ssIntent);
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens details for the tapped order, passing this tab's status as the string "3".
                Intent intent=new Intent(getActivity(), OrderDetailsActivity.class);
                intent.putExtra("order_id",itemList.get(position).getOrder_id());
                intent.putExtra("status",status+"");
                startActivity(intent);
            }
        });
        //手指松开刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //每次刷新
                refresh();
            }
        });
    }
    /**
     * Full reload: the spinner shows and page 1 is requested, so the response replaces every row.
     */
    private void refresh(){
        swipeRefreshLayout.setRefreshing(true);
        page=1;
        presenter.httpGetList(page);
    }
    @Override
    public void getListSuc(List<Items> itemList,int totalCount) {
        // Hides the spinner whichever path started the load.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        this.totalCount=totalCount;
        if (itemList.size()>0){
            // On page 1 the response list replaces itemList and the adapter data; page becomes 2.
            if (page==1){
                Log.e("下拉","page===" +page+itemList.size());
                adapter.setNewData(itemList);
                adapter.loadMoreComplete();
                this.itemList=itemList;
                page=2;
            }else {
                Log.e("上拉","page===" +page+itemList.size());
                // For later pages rows are appended and page increments, for example from 2 to 3
                // after the second page arrives.
                this.itemList.addAll(itemList);
                adapter.setNewData(this.itemList);
                adapter.loadMoreComplete();
                page++;
            }
        }else{
            // No rows: load-more stops for good until a refresh.
            adapter.loadMoreComplete();
            adapter.loadMoreEnd();
            // A zero total means the tab has no orders, so the old rows are cleared and the empty
            // view is shown.
            if (this.totalCount==0){
                this.itemList.clear();
                adapter.setNewData(this.itemList);
            }

        }
    }
    @Override
    public void httpSuc() {
        // Reloads after a successful action such as finishing an order.
        refresh();
    }
}
