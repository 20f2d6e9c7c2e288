/*
 * Empty view interface that adds no methods to BaseIview.
 */
package com.dalvebex.rider.mvp.view;

import com.dalvebex.rider.base.BaseIview;

public interface ISplashView extends BaseIview {
}
