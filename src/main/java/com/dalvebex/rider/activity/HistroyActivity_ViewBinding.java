/*
 * Binds HistroyActivity's back image, title, right-hand text and tab views by id. Taps on the back
 * image go to onViewClicked through a DebouncingOnClickListener, and unbind undoes all of this.
 */
package com.dalvebex.rider.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvebex.rider.R;

public class HistroyActivity_ViewBinding implements Unbinder {
  private HistroyActivity target;

  private View imgBackView;

  @UiThread
  public HistroyActivity_ViewBinding(HistroyActivity target) {
    // Looks views up from the window's decor view, which holds them once the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistroyActivity_ViewBinding(final HistroyActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    // Held only so that unbind can detach the listener.
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistroyActivity target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    // The fields are cleared before the listener is removed. The listener is removed through the
    // saved view, not through the field that is now null.
    target.tabLayout = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
