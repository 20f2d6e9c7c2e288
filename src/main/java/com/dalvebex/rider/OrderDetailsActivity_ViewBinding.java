/*
 * Binds the views of OrderDetailsActivity's layout into the activity's fields and wires seven of
 * them to the activity's onViewClicked. The constructor looks each id up under a root view and
 * casts it to the field's type. For clickable views it also attaches a debouncing listener and
 * keeps the view in a field of its own. unbind reverses this once: it drops the activity, nulls
 * every field it filled and detaches each listener through those kept views. Construction must
 * happen after the layout is in place, and unbind may be called only one time.
 */
package com.dalvebex.rider;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind and is null afterwards, which is how a second unbind is
   * detected.
   */
  private OrderDetailsActivity target;

  /**
   * Kept apart from target.imgBack so unbind can still reach the view to remove its listener after
   * the activity's fields are nulled; the six fields below serve the same purpose for the other
   * clickable views.
   */
  private View imgBackView;

  private View tvQuxiaoView;

  private View tvWatchView;

  private View tvQdView;

  private View reWaitView;

  private View imgCallQuhuoView;

  private View imgCallShouhuoView;

  @UiThread
  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run or every
    // required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailsActivity_ViewBinding(final OrderDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, with this quoted description in its message, when the id is absent.
    // The view is fetched and cast in two steps here because the raw view also receives a
    // listener.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // Debouncing keeps a quick double tap from calling onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All seven clickable views share this one handler, so onViewClicked must tell them apart
        // by v's id.
        target.onViewClicked(v);
      }
    });
    // Plain fields are found and cast in one call; a view of the wrong class fails at bind time
    // with the quoted description.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.imgState = Utils.findRequiredViewAsType(source, R.id.img_state, "field 'imgState'", ImageView.class);
    target.tvTranstime = Utils.findRequiredViewAsType(source, R.id.tv_transtime, "field 'tvTranstime'", TextView.class);
    target.tvMoneyPt = Utils.findRequiredViewAsType(source, R.id.tv_money_pt, "field 'tvMoneyPt'", TextView.class);
    target.tvMoneyXf = Utils.findRequiredViewAsType(source, R.id.tv_money_xf, "field 'tvMoneyXf'", TextView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    target.tvFeiyongyugu = Utils.findRequiredViewAsType(source, R.id.tv_feiyongyugu, "field 'tvFeiyongyugu'", TextView.class);
    target.tvBeizhu = Utils.findRequiredViewAsType(source, R.id.tv_beizhu, "field 'tvBeizhu'", TextView.class);
    target.tvYingde = Utils.findRequiredViewAsType(source, R.id.tv_yingde, "field 'tvYingde'", TextView.class);
    // tvQuxiao, tvWatch and tvQd follow the same pattern as imgBack: find, cast, keep the raw
    // view, then attach a listener.
    view = Utils.findRequiredView(source, R.id.tv_quxiao, "field 'tvQuxiao' and method 'onViewClicked'");
    target.tvQuxiao = Utils.castView(view, R.id.tv_quxiao, "field 'tvQuxiao'", TextView.class);
    tvQuxiaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_watch, "field 'tvWatch' and method 'onViewClicked'");
    target.tvWatch = Utils.castView(view, R.id.tv_watch, "field 'tvWatch'", TextView.class);
    tvWatchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qd, "field 'tvQd' and method 'onViewClicked'");
    target.tvQd = Utils.castView(view, R.id.tv_qd, "field 'tvQd'", TextView.class);
    tvQdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.linBtns = Utils.findRequiredViewAsType(source, R.id.lin_btns, "field 'linBtns'", LinearLayout.class);
    // reWait takes clicks as a whole RelativeLayout, not through one of its children.
    view = Utils.findRequiredView(source, R.id.re_wait, "field 'reWait' and method 'onViewClicked'");
    target.reWait = Utils.castView(view, R.id.re_wait, "field 'reWait'", RelativeLayout.class);
    reWaitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvWait = Utils.findRequiredViewAsType(source, R.id.tv_wait, "field 'tvWait'", TextView.class);
    target.tvPaotuifei = Utils.findRequiredViewAsType(source, R.id.tv_paotuifei, "field 'tvPaotuifei'", TextView.class);
    target.tvPinttaichouyong = Utils.findRequiredViewAsType(source, R.id.tv_pinttaichouyong, "field 'tvPinttaichouyong'", TextView.class);
    // vLine needs no cast, so it stays a plain View.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.linJprice = Utils.findRequiredViewAsType(source, R.id.lin_jprice, "field 'linJprice'", LinearLayout.class);
    target.tvJuliqd = Utils.findRequiredViewAsType(source, R.id.tv_juliqd, "field 'tvJuliqd'", TextView.class);
    target.tvJulizd = Utils.findRequiredViewAsType(source, R.id.tv_julizd, "field 'tvJulizd'", TextView.class);
    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.img_left, "field 'imgLeft'", ImageView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.tvQuhuoLeft = Utils.findRequiredViewAsType(source, R.id.tv_quhuo_left, "field 'tvQuhuoLeft'", TextView.class);
    target.tvAddressQuhuo = Utils.findRequiredViewAsType(source, R.id.tv_address_quhuo, "field 'tvAddressQuhuo'", TextView.class);
    target.tvNamephoneQuhuo = Utils.findRequiredViewAsType(source, R.id.tv_namephone_quhuo, "field 'tvNamephoneQuhuo'", TextView.class);
    // imgCallQuhuo and imgCallShouhuo are the last clickable views; their rows reQuhuo and
    // reShouhuo are bound without listeners.
    view = Utils.findRequiredView(source, R.id.img_call_quhuo, "field 'imgCallQuhuo' and method 'onViewClicked'");
    target.imgCallQuhuo = Utils.castView(view, R.id.img_call_quhuo, "field 'imgCallQuhuo'", ImageView.class);
    imgCallQuhuoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.reQuhuo = Utils.findRequiredViewAsType(source, R.id.re_quhuo, "field 'reQuhuo'", RelativeLayout.class);
    target.tvShouhuoLeft = Utils.findRequiredViewAsType(source, R.id.tv_shouhuo_left, "field 'tvShouhuoLeft'", TextView.class);
    target.tvAddressShouhuo = Utils.findRequiredViewAsType(source, R.id.tv_address_shouhuo, "field 'tvAddressShouhuo'", TextView.class);
    target.tvNamephoneShouhuo = Utils.findRequiredViewAsType(source, R.id.tv_namephone_shouhuo, "field 'tvNamephoneShouhuo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_call_shouhuo, "field 'imgCallShouhuo' and method 'onViewClicked'");
    target.imgCallShouhuo = Utils.castView(view, R.id.img_call_shouhuo, "field 'imgCallShouhuo'", ImageView.class);
    imgCallShouhuoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.reShouhuo = Utils.findRequiredViewAsType(source, R.id.re_shouhuo, "field 'reShouhuo'", RelativeLayout.class);
    // Despite its prefix, tv_distance is bound as an ImageView, so the layout element must be one
    // for the cast to pass.
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", ImageView.class);
    target.tvDistance2 = Utils.findRequiredViewAsType(source, R.id.tv_distance2, "field 'tvDistance2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailsActivity target = this.target;
    // A second call fails here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the field resets, so a repeat call is still rejected even if a
    // later step throws.
    this.target = null;

    // Nulling the activity's fields drops its references to the views, in the same order they were
    // bound.
    target.imgBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.tvPosition = null;
    target.imgState = null;
    target.tvTranstime = null;
    target.tvMoneyPt = null;
    target.tvMoneyXf = null;
    target.tvOrderNo = null;
    target.tvOrderTime = null;
    target.tvFeiyongyugu = null;
    target.tvBeizhu = null;
    target.tvYingde = null;
    target.tvQuxiao = null;
    target.tvWatch = null;
    target.tvQd = null;
    target.linBtns = null;
    target.reWait = null;
    target.tvWait = null;
    target.tvPaotuifei = null;
    target.tvPinttaichouyong = null;
    target.vLine = null;
    target.linJprice = null;
    target.tvJuliqd = null;
    target.tvJulizd = null;
    target.imgLeft = null;
    target.imgRight = null;
    target.tvQuhuoLeft = null;
    target.tvAddressQuhuo = null;
    target.tvNamephoneQuhuo = null;
    target.imgCallQuhuo = null;
    target.reQuhuo = null;
    target.tvShouhuoLeft = null;
    target.tvAddressShouhuo = null;
    target.tvNamephoneShouhuo = null;
    target.imgCallShouhuo = null;
    target.reShouhuo = null;
    target.tvDistance = null;
    target.tvDistance2 = null;

    // Each anonymous listener captures the activity, so leaving it on the view would keep the
    // activity reachable from the view tree. Removal goes through the kept views because the
    // activity's fields are already null.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvQuxiaoView.setOnClickListener(null);
    tvQuxiaoView = null;
    tvWatchView.setOnClickListener(null);
    tvWatchView = null;
    tvQdView.setOnClickListener(null);
    tvQdView = null;
    reWaitView.setOnClickListener(null);
    reWaitView = null;
    imgCallQuhuoView.setOnClickListener(null);
    imgCallQuhuoView = null;
    imgCallShouhuoView.setOnClickListener(null);
    imgCallShouhuoView = null;
  }
}
