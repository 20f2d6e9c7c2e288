/*
 * Presenter that only stores the view cast to OrderJDActivity; the constructor throws
 * ClassCastException if the view is anything else.
 */
package com.dalvebex.rider.mvp.presenter;

import android.app.Activity;

import com.dalvebex.rider.activity.OrderJDActivity;
import com.dalvebex.rider.base.BaseIview;
import com.dalvebex.rider.base.BasePresenter;

public class OrderJDPresenter extends BasePresenter {

    private OrderJDActivity activity;

    public OrderJDPresenter(Activity activity, BaseIview iview) {
        super(activity, iview);
        this.activity = (OrderJDActivity) iview;
    }
}
