/*
 * Shows a paged, pull-to-refresh list of orders for status 2 and lets the rider act on each one.
 * The private initView wires the adapter and listeners, then the first page is requested from
 * OrderPresenter. Results come back through getListSuc, which either replaces or extends itemList
 * and moves the page counter forward. Row buttons send cancel or begin-service requests to the
 * presenter, open route planning, or open the dialer. When the presenter reports success through
 * httpSuc, the list is reloaded from page 1.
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
import com.dalvebex.rider.adapter.SecondAdapter;
import com.dalvebex.rider.base.BaseFragment;
import com.dalvebex.rider.bean.Items;
import com.dalvebex.rider.mvp.presenter.OrderPresenter;
import com.dalvebex.rider.mvp.view.IOrderView;
import com.dalvebex.rider.utils.L;

import java.util.ArrayList;
import java.util.List;

public class SecondFragment extends BaseFragment<OrderPresenter> implements IOrderView {
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Next page number to request; 1 means the next non-empty response replaces the list instead
     * of appending to it.
     */
    private int page=1;
    private RecyclerView recyclerView;
    private SecondAdapter adapter;
    /**
     * List whose indexes match adapter positions, so click handlers read the clicked order from
     * it.
     */
    private List<Items> itemList;
    private OrderPresenter   presenter;
    /**
     * Order status this screen shows; it goes to the presenter, to the adapter, and as a string
     * extra to the screens opened from here.
     */
    private int status=2;
    private boolean isRefresh;
    /**
     * Total reported by the last list response; 0 together with an empty page means there are no
     * orders at all.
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
        // The views must be bound first, because the refresh spinner and the first request below
        // use the fields set there.
        initView(rootView);
        initHelperView(recyclerView);
        swipeRefreshLayout.setRefreshing(true);
        presenter.httpGetList(page);
    }
    /**
     * Builds the adapter over an empty itemList and attaches the load-more, row-button, row-click
     * and swipe listeners.
     */
    private void initView(View view){
        swipeRefreshLayout=view.findViewById(R.id.swiperefreshlayout);
        recyclerView=view.findViewById(R.id.recylerview);
        itemList=new ArrayList<>();
        adapter=new SecondAdapter( R.layout.item_secondadapter ,itemList,status);
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEnableLoadMore(true);
        adapter.openLoadAnimation();
        adapter.disableLoadMoreIfNotFullPage();
         recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        // Shown by the adapter whenever its data is empty, for example after a response with
        // totalCount 0.
        adapter.setEmptyView(R.layout.view_nodata);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Waits 1000 ms before asking for the current page; page is read when the runnable
                // runs, not when the scroll happened.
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
                     case R.id.tv_quxiao:
                         // Only the order id goes to the presenter; the list changes only when the
                         // presenter reports success and httpSuc reloads it.
                         presenter.quxiaoDingDan(itemList.get(position).getOrder_id());
                         break;
                     case R.id.tv_luxian:
                          Intent intent=new Intent(getActivity(), RoutePlanningActivity.class);
                          Bundle bundle=new Bundle();
                          String quhuolng=itemList.get(position).getO_lng();
                          String quhuolat=itemList.get(position).getO_lat();
                          String showhuolng=itemList.get(position).getLng();
                          String shouhuolat=itemList.get(position).getLat();
                          // The route screen gets these values only through these keys:
                          // statu1/statu2 carry the pickup lat/lng, statu3/statu4 the delivery
                          // lat/lng, statu5-statu8 the pickup and delivery address and house.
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
                     case R.id.tv_qiangdan:
                         // Like cancelling, starting service only sends the order id; the refresh
                         // follows from httpSuc.
                         presenter.beginService(itemList.get(position).getOrder_id());
                         break;
                     case R.id.img_call_quhuo:
                         // ACTION_DIAL only opens the dialer with the pickup contact's number
                         // filled in, so no call permission is needed.
                         Intent callIntent=new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+itemList.get(position).getO_mobile()));
                         callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                         startActivity(callIntent);
                         break;
                     case R.id.img_call_shouhuo:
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
                // The details screen receives the order id and this tab's status as a string, for
                // example "2".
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
     * Resets paging so the response replaces the whole list; page 1 is requested again even when
     * later pages were loaded.
     */
    private void refresh(){
        swipeRefreshLayout.setRefreshing(true);
        page=1;
        presenter.httpGetList(page);
    }
    @Override
    public void getListSuc(List<Items> itemList,int totalCount) {
        // Stops the spinner for both pull-to-refresh and first loads, since both turned it on.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        this.totalCount=totalCount;
            if (itemList.size()>0){
                // First page: the received list becomes both the adapter data and itemList, and
                // page jumps to 2 for the next load-more.
                if (page==1){
                    Log.e("下拉","page===" +page+itemList.size());
                    adapter.setNewData(itemList);
                    adapter.loadMoreComplete();
                    this.itemList=itemList;
                    page=2;
                }else {
                    Log.e("上拉","page===" +page+itemList.size());
                    // Later page: rows are appended and page advances, so after loading pages 1
                    // and 2 the next request asks for page 3.
                    this.itemList.addAll(itemList);
                    adapter.setNewData(this.itemList);
                    adapter.loadMoreComplete();
                    page++;
                }
            }else{
                // An empty page ends load-more so the adapter stops asking for further pages.
                adapter.loadMoreComplete();
                adapter.loadMoreEnd();
                // With no orders at all, clearing itemList lets the empty view show instead of
                // stale rows.
                if (this.totalCount==0){
                    this.itemList.clear();
                    adapter.setNewData(this.itemList);
                }

            }
    }
    @Override
    public void httpSuc() {
          // Any successful order action reloads from page 1 so the changed order shows its new
          // state.
          refresh();
    }

}
