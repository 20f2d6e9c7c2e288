/*
 * Presenter that only keeps the view cast to MessageDetailActivity; the constructor throws
 * ClassCastException for any other view type, and it sends no requests.
 */
package com.dalvebex.rider.mvp.presenter;

import android.app.Activity;

import com.dalvebex.rider.activity.MessageDetailActivity;
import com.dalvebex.rider.base.BaseIview;
import com.dalvebex.rider.base.BasePresenter;

public class MessageDetailPresenter extends BasePresenter {

    private MessageDetailActivity activity;

    public MessageDetailPresenter(Activity activity, BaseIview iview) {
        super(activity, iview);
        this.activity = (MessageDetailActivity) iview;
    }
}
