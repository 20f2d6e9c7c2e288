/*
 * Connects FormActivity's annotated view fields and click handler to the views in a layout, and
 * later detaches them. The constructor looks up each id under the source view and stores the view
 * in the target's field. It gives both tab views a DebouncingOnClickListener that calls
 * onViewClicked with the tapped view. unbind clears the same fields and listeners.
 */
package com.dalvebex.rider.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvebex.rider.R;

public class FormActivity_ViewBinding implements Unbinder {
  private FormActivity target;

  private View tvDdtjView;
  private View tvSrtjView;

  @UiThread
  public FormActivity_ViewBinding(FormActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FormActivity_ViewBinding(final FormActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The description string is used only in that
    // error message.
    view = Utils.findRequiredView(source, R.id.tv_ddtj, "field 'tvDdtj' and method 'onViewClicked'");
    target.tvDdtj = Utils.castView(view, R.id.tv_ddtj, "field 'tvDdtj'", TextView.class);
    // Kept so that unbind can remove the listener after the target's field has been cleared.
    tvDdtjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_srtj, "field 'tvSrtj' and method 'onViewClicked'");
    target.tvSrtj = Utils.castView(view, R.id.tv_srtj, "field 'tvSrtj'", TextView.class);
    tvSrtjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The eight row views get no listeners; they are only looked up and cast to TextView.
    target.tvJrdd = Utils.findRequiredViewAsType(source, R.id.tv_jrdd, "field 'tvJrdd'", TextView.class);
    target.tvJrdd1 = Utils.findRequiredViewAsType(source, R.id.tv_jrdd1, "field 'tvJrdd1'", TextView.class);
    target.tvBydd = Utils.findRequiredViewAsType(source, R.id.tv_bydd, "field 'tvBydd'", TextView.class);
    target.tvBydd1 = Utils.findRequiredViewAsType(source, R.id.tv_bydd1, "field 'tvBydd1'", TextView.class);
    target.tvBzdd = Utils.findRequiredViewAsType(source, R.id.tv_bzdd, "field 'tvBzdd'", TextView.class);
    target.tvBzdd1 = Utils.findRequiredViewAsType(source, R.id.tv_bzdd1, "field 'tvBzdd1'", TextView.class);
    target.tvLjdd = Utils.findRequiredViewAsType(source, R.id.tv_ljdd, "field 'tvLjdd'", TextView.class);
    target.tvLjdd1 = Utils.findRequiredViewAsType(source, R.id.tv_ljdd1, "field 'tvLjdd1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FormActivity target = this.target;
    // A second unbind fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDdtj = null;
    target.tvSrtj = null;
    target.tvJrdd = null;
    target.tvJrdd1 = null;
    target.tvBydd = null;
    target.tvBydd1 = null;
    target.tvBzdd = null;
    target.tvBzdd1 = null;
    target.tvLjdd = null;
    target.tvLjdd1 = null;

    tvDdtjView.setOnClickListener(null);
    tvDdtjView = null;
    tvSrtjView.setOnClickListener(null);
    tvSrtjView = null;
  }
}
