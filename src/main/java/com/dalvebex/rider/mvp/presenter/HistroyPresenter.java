/*
 * Passes the activity and view to BasePresenter and adds no behaviour of its own.
 */
package com.dalvebex.rider.mvp.presenter;

import android.app.Activity;

import com.dalvebex.rider.base.BaseIview;
import com.dalvebex.rider.base.BasePresenter;

public class HistroyPresenter extends BasePresenter {

    public HistroyPresenter(Activity activity, BaseIview iView) {
        super(activity, iView);
    }

}
