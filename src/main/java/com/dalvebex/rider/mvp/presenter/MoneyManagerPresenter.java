/*
 * Presenter for a money screen with no behavior of its own beyond the BasePresenter constructor.
 */
package com.dalvebex.rider.mvp.presenter;

import android.app.Activity;

import com.dalvebex.rider.base.BaseIview;
import com.dalvebex.rider.base.BasePresenter;

public class MoneyManagerPresenter extends BasePresenter {
    public MoneyManagerPresenter(Activity activity, BaseIview iview) {
        super(activity, iview);
    }

}
