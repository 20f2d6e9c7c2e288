package com.dalvebex.rider.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Switches a screen between its data view and a loading view: the shown one sits in the data
 * view's place in its parent (same index, same layout params), so the rest of the parent stays
 * as it is.
 *
 * The parent is looked up at each switch, not at build time, because BaseActivity builds this on
 * the window's content frame (android.R.id.content) before setContentView; the content frame is
 * then a child of the decor's own layout, and that is where the loading view takes its place.
 * The empty, error and network-error views and the refresh listener are taken by the builder as
 * the screens pass them; only the loading and data views are switched.
 */
public class VaryViewHelper {

    /**
     * 网络错误页的操作：重新加载，去设置网络
     */
    public interface NetWorkErrorListener {
        void onRefresh();

        void onSettingNetWork();
    }

    private View mDataView;
    private View mLoadingView;
    private View mEmptyView;
    private View mErrorView;
    private View mNetWorkErrorView;
    private NetWorkErrorListener mRefreshListener;
    /**
     * The view now in the data view's place; the data view until showLoadingView runs.
     */
    private View mCurrentView;

    private VaryViewHelper(Builder builder) {
        mDataView = builder.mDataView;
        mLoadingView = builder.mLoadingView;
        mEmptyView = builder.mEmptyView;
        mErrorView = builder.mErrorView;
        mNetWorkErrorView = builder.mNetWorkErrorView;
        mRefreshListener = builder.mRefreshListener;
        mCurrentView = mDataView;
    }

    //显示加载中
    public void showLoadingView() {
        showView(mLoadingView);
    }

    //显示数据
    public void showDataView() {
        showView(mDataView);
    }

    /**
     * Puts view where the current one is. Nothing happens when it is already shown or when the
     * current view is in no parent (e.g. a fragment view not attached yet).
     */
    private void showView(View view) {
        if (view == mCurrentView) {
            return;
        }
        ViewGroup parent = (ViewGroup) mCurrentView.getParent();
        if (parent == null) {
            return;
        }
        int index = parent.indexOfChild(mCurrentView);
        ViewGroup.LayoutParams params = mDataView.getLayoutParams();
        parent.removeViewAt(index);
        parent.addView(view, index, params);
        mCurrentView = view;
    }

    public static class Builder {
        private View mDataView;
        private View mLoadingView;
        private View mEmptyView;
        private View mErrorView;
        private View mNetWorkErrorView;
        private NetWorkErrorListener mRefreshListener;

        public Builder setDataView(View dataView) {
            this.mDataView = dataView;
            return this;
        }

        public Builder setLoadingView(View loadingView) {
            this.mLoadingView = loadingView;
            return this;
        }

        public Builder setEmptyView(View emptyView) {
            this.mEmptyView = emptyView;
            return this;
        }

        public Builder setErrorView(View errorView) {
            this.mErrorView = errorView;
            return this;
        }

        public Builder setNetWorkErrorView(View netWorkErrorView) {
            this.mNetWorkErrorView = netWorkErrorView;
            return this;
        }

        public Builder setRefreshListener(NetWorkErrorListener refreshListener) {
            this.mRefreshListener = refreshListener;
            return this;
        }

        public VaryViewHelper build() {
            return new VaryViewHelper(this);
        }
    }
}
