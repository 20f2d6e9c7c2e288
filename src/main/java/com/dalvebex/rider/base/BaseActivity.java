/*
 * Base screen that subclasses build on: onCreate registers the activity in RiderApp's stack, wraps
 * the content view in a VaryViewHelper, and then calls the subclass's initPresenter. The helper
 * switches between data, loading, empty and error layouts. Because it is built on
 * android.R.id.content, showLoadingView and showDataView are the BaseIview calls a presenter uses
 * to move between those states. A touch outside a focused input hides the soft keyboard, and
 * static helpers convert between px and dp.
 */
package com.dalvebex.rider.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dalvebex.rider.R;
import com.dalvebex.rider.view.VaryViewHelper;

public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements VaryViewHelper.NetWorkErrorListener, BaseIview, View.OnTouchListener {

    /**
     * 多种状态的 View 的切换
     */
    protected VaryViewHelper mVaryViewHelper;

    public Context mContext;

    /**
     * 初始化ViewPresenter
     */
    protected abstract void initPresenter();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RiderApp.getInstance().addActivity(this);
        initHelperView(findViewById(android.R.id.content));
        mContext = this;
        // initPresenter runs last, after mContext and the helper exist, so a presenter created
        // here can switch view states at once.
        initPresenter();

    }

    protected void initHelperView(View view) {
        // The error and network-error states each inflate their own copy of the same layout. This
        // activity is the refresh listener, so onRefresh and onSettingNetWork receive the helper's
        // callbacks.
        this.mVaryViewHelper = new VaryViewHelper.Builder()
                .setDataView(view)
                .setLoadingView(LayoutInflater.from(this).inflate(R.layout.view_loading, null))
                .setEmptyView(LayoutInflater.from(this).inflate(R.layout.view_nodata, null))
                .setErrorView(LayoutInflater.from(this).inflate(R.layout.view_neterror, null))
                .setNetWorkErrorView(LayoutInflater.from(this).inflate(R.layout.view_neterror, null))
                .setRefreshListener(this)
                .build();
    }

    //显示加载的动画
    public void showLoadingView() {
        if (mVaryViewHelper != null) {
            mVaryViewHelper.showLoadingView();
        }
    }

    public void thisToAct(Class<Activity> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    /**
     * 将px值转换为dip或dp值，保证尺寸大小不变
     */
    public static int px2dip(int pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest dp: 9 px at density 2.0 gives 4.5 +
        // 0.5 = 5.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static float dip2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // The 0.5 is added but not truncated, so a caller casting to int gets rounding: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
        return  dpValue * scale + 0.5f;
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
        mContext.startActivity(intent);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    /**
     * 点击屏幕，键盘叫下去
     */
    public boolean onTouchEvent(MotionEvent event) {
        // When a view holds focus, the touch is consumed and the result of hiding the keyboard is
        // returned; super sees the event only when nothing is focused.
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }


    public void showToast(String text) {
        // The application context is used, so the toast holds no reference to this activity.
        Toast.makeText(RiderApp.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
