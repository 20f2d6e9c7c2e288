/*
 * Lists orders fetched with status 1 as a paged, pull-to-refresh list. Row buttons let the user
 * dial a phone, send the order id to the presenter's qiangdan call, or open route planning with
 * the row's coordinates and addresses; tapping a row opens its details. The presenter fetches
 * pages and getListSuc merges them into the adapter. Page 1 replaces the rows and later pages are
 * appended, and the shared page field decides which. refresh resets page to 1, and load-more
 * re-requests the current page after a delay. httpSuc reloads from page 1.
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

/**
 * 待接单
 */

public class FirstFragment extends BaseFragment<OrderPresenter> implements IOrderView {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private List<Items> itemList;
    private FirstAdapter adapter;
    private OrderPresenter presenter;
    /**
     * Next page to request. It is set to 2 by the first non-empty response and then goes up by one
     * per appended page.
     */
    private int page = 1;
    private boolean isRefresh;
    /**
     * Passed to the presenter and the adapter, and sent as the string "1" to both the details and
     * route screens.
     */
    private int status = 1;
    /**
     * Total from the last response. It is only checked for zero.
     */
    private int totalCount = 0;
    @Override
    protected void initPresenter() {
        // Every listener and initView call through this presenter, so it must be created before
        // initView.
        presenter = new OrderPresenter(getActivity(), this, status);
    }



    @Override
    protected void initView(Bundle savedInstanceState) {
        // Finds the views and wires the adapter. This must run first, since recyclerView stays
        // null until then.
        initView(rootView);
        initHelperView(recyclerView);
        // The spinner is turned on so getListSuc's isRefreshing check hides it when page 1
        // returns.
        swipeRefreshLayout.setRefreshing(true);
        presenter.httpGetList(page);
    }

    private void initView(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recylerview);
        // The adapter starts on this empty list. getListSuc later points this field and the
        // adapter at the response list.
        itemList = new ArrayList<>();
        adapter = new FirstAdapter(R.layout.item_firstadapter, itemList, status);
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEnableLoadMore(true);
        adapter.openLoadAnimation();
        adapter.disableLoadMoreIfNotFullPage();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter.setEmptyView(R.layout.view_nodata);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Fetches the current page one second later. page only advances when a non-empty
                // response arrives.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        L.e("11111111", "2222222");
                        presenter.httpGetList(page);
                    }
                }, 1000);
            }
        }, recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.img_call_quhuo:
                        //取货地址电话  跳到拨打电话界面
                        String pickupPhone = itemList.get(position).getO_mobile();
                        // ACTION_DIAL opens the dialer pre-filled with the number, without placing
                        // the call.
                        Intent pickupDial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + pickupPhone));
                        pickupDial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(pickupDial);
                        break;
                    case R.id.img_call_shouhuo:
                        //收货地址电话  跳到拨打电话界面
                        String deliveryPhone = itemList.get(position).getMobile();
                        Intent deliveryDial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + deliveryPhone));
                        deliveryDial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(deliveryDial);
                        break;
                    case R.id.tv_qiangdan:
                        // Sends the row's order id to the presenter. If httpSuc is later called,
                        // the list reloads from page 1.
                        presenter.qiangdan(itemList.get(position).getOrder_id());
                        break;
                    case R.id.tv_luxian:
                        Intent intent = new Intent(getActivity(), RoutePlanningActivity.class);
                        // All route data goes into this bundle, which is attached under the single
                        // extra key "bundle", so the route screen must read it from there.
                        Bundle bundle=new Bundle();
                        String o_lng = itemList.get(position).getO_lng();
                        String o_lat = itemList.get(position).getO_lat();
                        String lng = itemList.get(position).getLng();
                        String lat = itemList.get(position).getLat();
                        bundle.putString("status",status+"");
                        // The o_ values go into statu1, statu2, statu5 and statu7, and the plain
                        // ones into statu3, statu4, statu6 and statu8. Latitude comes before
                        // longitude in each pair, so the receiver must read the keys in that
                        // order.
                        bundle.putString("statu1",o_lat);
                        bundle.putString("statu2",o_lng);
                        bundle.putString("statu3",lat);
                        bundle.putString("statu4",lng);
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
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's order id and the status string go to the details screen.
                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                intent.putExtra("order_id", itemList.get(position).getOrder_id());
                intent.putExtra("status", status + "");
                startActivity(intent);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    /**
     * Resetting page to 1 makes the next response replace the rows rather than append to them.
     */
    private void refresh() {
        swipeRefreshLayout.setRefreshing(true);
        page = 1;
        presenter.httpGetList(page);

    }

    @Override
    protected int inflateContentView() {

        return R.layout.fragment_first_layout;
    }



    @Override
    public void getListSuc(List<Items> itemList, int totalCount) {
        // Clears the spinner from the initial load or a refresh. Load-more never turns it on.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        this.totalCount = totalCount;
            if (itemList.size() > 0) {
                if (page == 1) {
                    //下拉刷新
                    Log.e("下拉", "page===" + page + itemList.size());
                    // The adapter now holds the response list itself, and the next line makes the
                    // field refer to it too.
                    adapter.setNewData(itemList);
                    adapter.loadMoreComplete();
                    this.itemList = itemList;
                    page = 2;
                } else {
                    //上拉刷新
                    Log.e("上拉", "page===" + page + itemList.size());
                    // For example, 10 rows plus 10 returned for page 2 leaves 20 rows and page set
                    // to 3.
                    this.itemList.addAll(itemList);
                    adapter.setNewData(this.itemList);
                    adapter.loadMoreComplete();
                    page++;
                }

            } else {
                //加载完成
                adapter.loadMoreComplete();
                // An empty page stops further load-more. Current rows stay unless the total is
                // zero.
                adapter.loadMoreEnd();
                // A zero total means no orders remain, so old rows are cleared and the empty view
                // shows.
                if (this.totalCount == 0) {
                    this.itemList.clear();
                    adapter.setNewData(this.itemList);
                }
            }

    }

    @Override
    public void httpSuc() {
// Reloads page 1 after a successful server call.
refresh();
    }


}
