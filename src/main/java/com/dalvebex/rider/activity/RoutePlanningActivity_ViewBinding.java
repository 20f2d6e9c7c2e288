/*
 * Wires RoutePlanningActivity's map view and navigation button from a source view: both fields are
 * looked up and cast, and a tap on the button calls onViewClicked through a debouncing listener.
 * unbind clears the fields and the listener.
 */
package com.dalvebex.rider.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.dalvebex.rider.R;

public class RoutePlanningActivity_ViewBinding implements Unbinder {
  private RoutePlanningActivity target;

  private View tvDhView;

  @UiThread
  public RoutePlanningActivity_ViewBinding(RoutePlanningActivity target) {
    // Without an explicit source, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoutePlanningActivity_ViewBinding(final RoutePlanningActivity target, View source) {
    this.target = target;

    View view;
    target.mapview = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapview'", MapView.class);
    view = Utils.findRequiredView(source, R.id.tv_dh, "field 'tvDh' and method 'onViewClicked'");
    target.tvDh = Utils.castView(view, R.id.tv_dh, "field 'tvDh'", TextView.class);
    tvDhView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RoutePlanningActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapview = null;
    target.tvDh = null;

    tvDhView.setOnClickListener(null);
    tvDhView = null;
  }
}
