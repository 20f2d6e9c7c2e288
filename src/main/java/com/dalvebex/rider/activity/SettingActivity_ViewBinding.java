/*
 * Connects SettingActivity's @BindView fields and its onViewClicked handler to the views under a
 * given root, and undoes that on unbind. The constructor looks each view up by id and fails with
 * the quoted field description if the view is missing or of the wrong type. It wires
 * img_workstate, img_openvoice, img_shock and tv_exit to onViewClicked through debouncing
 * listeners. Those four views are kept so that unbind, after nulling every bound field, can detach
 * their listeners. A second unbind throws.
 */
package com.dalvebex.rider.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvebex.rider.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private SettingActivity target;

  /**
   * Held only so that unbind can remove the click listener installed on this view.
   */
  private View imgWorkstateView;

  private View imgOpenvoiceView;

  private View imgShockView;

  private View tvExitView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's window can be found
    // by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.tvWorkstate = Utils.findRequiredViewAsType(source, R.id.tv_workstate, "field 'tvWorkstate'", TextView.class);
    target.tvWorking = Utils.findRequiredViewAsType(source, R.id.tv_working, "field 'tvWorking'", TextView.class);
    // Looked up as a plain View first, because the same object is both cast into the field and
    // given the click listener.
    view = Utils.findRequiredView(source, R.id.img_workstate, "field 'imgWorkstate' and method 'onViewClicked'");
    target.imgWorkstate = Utils.castView(view, R.id.img_workstate, "field 'imgWorkstate'", ImageView.class);
    imgWorkstateView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before passing one on to
    // onViewClicked, so a quick double tap does not toggle a setting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvOpenvoice = Utils.findRequiredViewAsType(source, R.id.tv_openvoice, "field 'tvOpenvoice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_openvoice, "field 'imgOpenvoice' and method 'onViewClicked'");
    target.imgOpenvoice = Utils.castView(view, R.id.img_openvoice, "field 'imgOpenvoice'", ImageView.class);
    imgOpenvoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvOpenreminding = Utils.findRequiredViewAsType(source, R.id.tv_openreminding, "field 'tvOpenreminding'", TextView.class);
    // img_openreminding is bound as a TextView here, matching the field's declared type in
    // SettingActivity.
    target.imgOpenreminding = Utils.findRequiredViewAsType(source, R.id.img_openreminding, "field 'imgOpenreminding'", TextView.class);
    target.tvShock = Utils.findRequiredViewAsType(source, R.id.tv_shock, "field 'tvShock'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_shock, "field 'imgShock' and method 'onViewClicked'");
    target.imgShock = Utils.castView(view, R.id.img_shock, "field 'imgShock'", ImageView.class);
    imgShockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_exit, "field 'tvExit' and method 'onViewClicked'");
    target.tvExit = Utils.castView(view, R.id.tv_exit, "field 'tvExit'", TextView.class);
    tvExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // The target is cleared before anything else, so any later call to unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWorkstate = null;
    target.tvWorking = null;
    target.imgWorkstate = null;
    target.tvOpenvoice = null;
    target.imgOpenvoice = null;
    target.tvOpenreminding = null;
    target.imgOpenreminding = null;
    target.tvShock = null;
    target.imgShock = null;
    target.tvVersion = null;
    target.tvExit = null;

    // Removing the listeners drops the anonymous listener objects, which capture target, so the
    // views stop referring to the activity.
    imgWorkstateView.setOnClickListener(null);
    imgWorkstateView = null;
    imgOpenvoiceView.setOnClickListener(null);
    imgOpenvoiceView = null;
    imgShockView.setOnClickListener(null);
    imgShockView = null;
    tvExitView.setOnClickListener(null);
    tvExitView = null;
  }
}
