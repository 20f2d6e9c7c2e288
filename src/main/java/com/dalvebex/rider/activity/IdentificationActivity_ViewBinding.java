package com.dalvebex.rider.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvebex.rider.R;

/**
 * Assigns IdentificationActivity's annotated fields and routes taps on back, confirm and the photo
 * to onViewClicked.
 */
public class IdentificationActivity_ViewBinding implements Unbinder {
  private IdentificationActivity target;

  private View imgBackView;
  private View tvConfirmView;
  private View imgIdpicView;

  @UiThread
  public IdentificationActivity_ViewBinding(IdentificationActivity target) {
    // Searches the whole decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdentificationActivity_ViewBinding(final IdentificationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The message names the field and the method
    // that depend on it.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    // Kept so unbind can remove the listener after the target's fields are nulled.
    imgBackView = view;
    // Taps that follow another one too closely are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    target.editIdno = Utils.findRequiredViewAsType(source, R.id.edit_idno, "field 'editIdno'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_idpic, "field 'imgIdpic' and method 'onViewClicked'");
    target.imgIdpic = Utils.castView(view, R.id.img_idpic, "field 'imgIdpic'", ImageView.class);
    imgIdpicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCankaoimg = Utils.findRequiredViewAsType(source, R.id.tv_cankaoimg, "field 'tvCankaoimg'", TextView.class);
    target.imgWxb = Utils.findRequiredViewAsType(source, R.id.img_wxb, "field 'imgWxb'", ImageView.class);
    target.tvVeryState = Utils.findRequiredViewAsType(source, R.id.tv_very_state, "field 'tvVeryState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IdentificationActivity target = this.target;
    // unbind may run only once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.tvConfirm = null;
    target.editName = null;
    target.editIdno = null;
    target.imgIdpic = null;
    target.tvCankaoimg = null;
    target.imgWxb = null;
    target.tvVeryState = null;

    // The listeners are removed so the views no longer hold the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    imgIdpicView.setOnClickListener(null);
    imgIdpicView = null;
  }
}
