package com.dalvebex.rider.base;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvebex.rider.R;
import com.dalvebex.rider.view.VaryViewHelper;

/**
 * Base for the order-list fragments: inflates the subclass layout into rootView and lays state
 * views over the view the subclass hands to initHelperView, as BaseActivity does for screens.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements VaryViewHelper.NetWorkErrorListener, BaseIview {

    /**
     * 多种状态的 View 的切换
     */
    protected VaryViewHelper mVaryViewHelper;

    /**
     * The layout of inflateContentView(); set before initView runs.
     */
    protected View rootView;

    /**
     * 初始化ViewPresenter
     */
    protected abstract void initPresenter();

    /**
     * 初始化控件，rootView 已经存在
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 布局id
     */
    protected abstract int inflateContentView();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is attached by now, so getActivity() is set for the presenter. Runs once,
        // even when the view is created again later.
        initPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(inflateContentView(), container, false);
        initView(savedInstanceState);
        return rootView;
    }

    protected void initHelperView(View view) {
        this.mVaryViewHelper = new VaryViewHelper.Builder()
                .setDataView(view)
                .setLoadingView(LayoutInflater.from(getActivity()).inflate(R.layout.view_loading, null))
                .setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.view_nodata, null))
                .setErrorView(LayoutInflater.from(getActivity()).inflate(R.layout.view_neterror, null))
                .setNetWorkErrorView(LayoutInflater.from(getActivity()).inflate(R.layout.view_neterror, null))
                .setRefreshListener(this)
                .build();
    }

    //显示加载的动画
    public void showLoadingView() {
        if (mVaryViewHelper != null) {
            mVaryViewHelper.showLoadingView();
        }
    }

    //显示正常状态
    @Override
    public void showDataView() {
        if (mVaryViewHelper != null) {
            mVaryViewHelper.showDataView();
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onSettingNetWork() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }
}
