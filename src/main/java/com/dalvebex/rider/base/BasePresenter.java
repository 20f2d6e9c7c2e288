/*
 * Base presenter holding the screen's Activity and an optional BaseIview. RxJava subscriptions are
 * collected through addSubscription so that unSubscribe cancels them together, and onDetachView
 * drops the view reference.
 */
package com.dalvebex.rider.base;

import android.app.Activity;
import android.widget.Toast;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BasePresenter<I extends BaseIview> {

    // 需要取消订阅就在该处新建CompositeSubscription
    public CompositeSubscription compositeSubscription = null;
    protected I mView;
    protected Activity context;

    public BasePresenter(Activity context) {
        this.context = context;
    }

    public BasePresenter(Activity context, I mView) {
        this.context = context;
        this.mView = mView;
    }

    protected void addSubscription(Subscription subscription) {
        // The CompositeSubscription is created lazily, on the first add.
        if (this.compositeSubscription == null) {
            this.compositeSubscription = new CompositeSubscription();
        }
        this.compositeSubscription.add(subscription);
    }

    public void unSubscribe() {
        if (compositeSubscription != null) {
            // The same instance is kept, so RxJava's CompositeSubscription unsubscribes right away
            // any subscription added after this call.
            compositeSubscription.unsubscribe();
        }
    }

    /**
     * 解除view和presenter绑定
     */
    public void onDetachView() {
        if (mView != null) {
            mView = null;
        }
    }

    // 吐丝提示
    public void showToast(String text) {
        Toast.makeText(RiderApp.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

}
