/*
 * Presenter for a map screen that adds nothing beyond the BasePresenter constructor.
 */
package com.dalvebex.rider.mvp.presenter;

import android.app.Activity;

import com.dalvebex.rider.base.BaseIview;
import com.dalvebex.rider.base.BasePresenter;

public class MapPresenter extends BasePresenter {
    public MapPresenter(Activity activity, BaseIview iview) {
        super(activity, iview);

    }
}
