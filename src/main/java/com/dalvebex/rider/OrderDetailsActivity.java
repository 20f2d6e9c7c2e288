/*
 * Shows one delivery order and lets the rider act on it. The order id and a status code come from
 * the launching intent. initData sets the waiting banner from the status and asks the presenter
 * for the details, which arrive in getDetailSuc. getDetailSuc stores them in bean and fills the
 * addresses, contacts, fees, type icon and action buttons. Clicks that open the route, the log
 * list or the dialer need bean. The main and cancel buttons call presenter actions chosen by the
 * same status, which this class reads once and never changes.
 */
package com.dalvebex.rider;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvebex.rider.activity.OrderJDActivity;
import com.dalvebex.rider.activity.RoutePlanningActivity;
import com.dalvebex.rider.base.BaseActivity;
import com.dalvebex.rider.bean.OrderDetailBean;
import com.dalvebex.rider.mvp.presenter.OrderDetailPresenter;
import com.dalvebex.rider.mvp.view.IOrderDetailView;
import com.dalvebex.rider.utils.L;
import com.dalvebex.rider.utils.MethodUtils;

import java.io.Serializable;

public class OrderDetailsActivity extends BaseActivity<OrderDetailPresenter> implements IOrderDetailView {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.img_state)
    ImageView imgState;
    @BindView(R.id.tv_wait)
    TextView tvWait;
    @BindView(R.id.tv_watch)
    TextView tvWatch;
    @BindView(R.id.re_wait)
    RelativeLayout reWait;
    @BindView(R.id.tv_juliqd)
    TextView tvJuliqd;
    @BindView(R.id.tv_distance)
    ImageView tvDistance;
    @BindView(R.id.tv_julizd)
    TextView tvJulizd;
    @BindView(R.id.img_call_quhuo)
    ImageView imgCallQuhuo;
    @BindView(R.id.tv_quhuo_left)
    TextView tvQuhuoLeft;
    @BindView(R.id.tv_address_quhuo)
    TextView tvAddressQuhuo;
    @BindView(R.id.tv_namephone_quhuo)
    TextView tvNamephoneQuhuo;
    @BindView(R.id.re_quhuo)
    RelativeLayout reQuhuo;
    @BindView(R.id.tv_distance2)
    TextView tvDistance2;
    @BindView(R.id.tv_shouhuo_left)
    TextView tvShouhuoLeft;
    @BindView(R.id.tv_address_shouhuo)
    TextView tvAddressShouhuo;
    @BindView(R.id.tv_namephone_shouhuo)
    TextView tvNamephoneShouhuo;
    @BindView(R.id.img_call_shouhuo)
    ImageView imgCallShouhuo;
    @BindView(R.id.re_shouhuo)
    RelativeLayout reShouhuo;
    @BindView(R.id.lin_btns)
    LinearLayout linBtns;
    @BindView(R.id.tv_order_no)
    TextView tvOrderNo;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_beizhu)
    TextView tvBeizhu;
    @BindView(R.id.tv_money_pt)
    TextView tvMoneyPt;
    @BindView(R.id.tv_money_xf)
    TextView tvMoneyXf;
    @BindView(R.id.tv_qd)
    TextView tvQd;
    @BindView(R.id.tv_quxiao)
    TextView tvQuxiao;
    @BindView(R.id.tv_paotuifei)
    TextView tvPaotuifei;
    @BindView(R.id.tv_pinttaichouyong)
    TextView tvPinttaichouyong;
    @BindView(R.id.tv_yingde)
    TextView tvYingde;
    @BindView(R.id.lin_jprice)
    LinearLayout linJprice;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.tv_transtime)
    TextView tvTranstime;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.tv_feiyongyugu)
    TextView tvFeiyongyugu;

    private OrderDetailPresenter presenter;
    /**
     * Both values are read once from the intent. status is a code string "1" to "5" that picks the
     * banner text, the button row and the action of tvQd.
     */
    private String orderId, status;
    /**
     * Stays null until getDetailSuc delivers the order details.
     */
    private OrderDetailBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        ButterKnife.bind(this);
        // initData writes to bound views and calls presenter, so it needs ButterKnife.bind done
        // and initPresenter already run.
        initData();
    }

    private void initData() {
        tvTitle.setText("订单详情");
        orderId = getIntent().getStringExtra("order_id");
        status = getIntent().getStringExtra("status");
        // The "status" extra must be present, because a missing one leaves status null and equals
        // throws here. Codes "4" and "5" hide the banner, and any other code keeps the layout's
        // text.
        if (status.equals("1")) {
            tvWait.setText("等待骑手接单");
        } else if (status.equals("2")) {
            tvWait.setText("等待骑手配送");
        } else if (status.equals("3")) {
            tvWait.setText("骑手配送中");
        } else if (status.equals("4")) {
            reWait.setVisibility(View.GONE);
        } else if (status.equals("5")) {
            reWait.setVisibility(View.GONE);
        }
        // The loaded details come back through getDetailSuc.
        presenter.httpGetDetails(orderId);
    }

    @Override
    protected void initPresenter() {
        presenter = new OrderDetailPresenter(this, this);
    }

    /**
     * One handler serves every bound click target, dispatched on the view id.
     */
    @OnClick({R.id.img_back, R.id.tv_watch, R.id.re_wait, R.id.img_call_quhuo, R.id.img_call_shouhuo, R.id.tv_qd, R.id.tv_quxiao})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            // This case and the three after it read bean, so they do nothing until getDetailSuc
            // has run.
            case R.id.tv_watch:
                if (bean == null) {
                    break;
                }
                Intent intent = new Intent(this, RoutePlanningActivity.class);
                Bundle bundle = new Bundle();
                String o_lng = bean.getO_lng();
                String o_lat = bean.getO_lat();
                String lng = bean.getLng();
                String lat = bean.getLat();
                // The route screen gets numbered keys in a nested "bundle" extra. statu1 and
                // statu2 are the o_ (pickup block) latitude and longitude, and statu3 and statu4
                // the plain (receiving block) latitude and longitude. statu5 to statu8 are the o_
                // address, plain address, o_ house and plain house. Latitude comes before
                // longitude in each pair.
                bundle.putString("status", status);
                bundle.putString("statu1", o_lat);
                bundle.putString("statu2", o_lng);
                bundle.putString("statu3", lat);
                bundle.putString("statu4", lng);
                bundle.putString("statu5",bean.getO_addr());
                bundle.putString("statu6",bean.getAddr());
                bundle.putString("statu7",bean.getO_house());
                bundle.putString("statu8",bean.getHouse());
                L.e("status",status);
                L.e("quhuolng",bean.getO_lng());
                L.e("quhuolat",bean.getO_lat());
                L.e("showhuolng",bean.getLng());
                L.e("shouhuolat",bean.getLat());
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                break;
            case R.id.re_wait:
                if (bean == null) {
                    break;
                }
                Intent logIntent = new Intent(this, OrderJDActivity.class);
                Bundle logBundle = new Bundle();
                // The cast needs the logs object to be Serializable at run time, or it throws
                // ClassCastException.
                logBundle.putSerializable("log", (Serializable) bean.getLogs());
                logIntent.putExtra("bundle", logBundle);
                startActivity(logIntent);
                break;
            case R.id.img_call_quhuo:
                if (bean == null) {
                    break;
                }
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call. The pickup button dials the o_ mobile, and the receiving button below
                // dials the plain mobile.
                Intent qu = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + bean.getO_mobile()));
                qu.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(qu);
                break;
            case R.id.img_call_shouhuo:
                if (bean == null) {
                    break;
                }
                Intent shou = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + bean.getMobile()));
                shou.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(shou);
                break;
            case R.id.tv_qd:
                // The main button's action follows status: "1" calls qiangdan, "2" beginService
                // and "3" finishOrder. For "4", "5" or any other code the click does nothing. This
                // case does not need bean.
                if (status.equals("1")) {
                    presenter.qiangdan(orderId);
                } else if (status.equals("2")) {
                    presenter.beginService(orderId);
                } else if (status.equals("3")) {
                    presenter.finishOrder(orderId);
                }
                break;
            case R.id.tv_quxiao:
                // The request is sent whatever the status, but getDetailSuc only makes this button
                // visible for status "2".
                presenter.quxiaoDingDan(orderId);
                break;
            default:
        }
    }

    @Override
    public void getDetailSuc(OrderDetailBean item) {
        bean = item;
        tvPosition.setText("");
        tvTranstime.setText(item.getPei_time_label());
        tvMoneyPt.setText("¥" + item.getPaotui_amount());
        tvMoneyXf.setText("¥" + item.getReward_amount());
        // An empty pickup address means no pickup stop. The pickup block and the start-distance
        // views are hidden, and only the end distance goes into tvDistance2. Otherwise tvDistance2
        // keeps its layout text.
        if (TextUtils.isEmpty(item.getO_addr())) {
            reQuhuo.setVisibility(View.GONE);
            tvJuliqd.setVisibility(View.INVISIBLE);
            tvDistance.setVisibility(View.INVISIBLE);
            tvJulizd.setVisibility(View.INVISIBLE);
            tvDistance2.setText(item.getJuli_zhongdian());
        } else {
            reQuhuo.setVisibility(View.VISIBLE);
            tvJuliqd.setText(item.getJuli_qidian());
            tvJulizd.setText(item.getJuli_zhongdian());
            tvAddressQuhuo.setText(item.getO_addr() + " " + item.getO_house());
            tvNamephoneQuhuo.setText(item.getO_contact() + "  " + item.getO_mobile());
        }
        tvAddressShouhuo.setText(item.getAddr() + " " + item.getHouse());
        tvNamephoneShouhuo.setText(item.getContact() + "  " + item.getMobile());
        tvOrderNo.setText(item.getOrder_id());
        // Appending "000" multiplies the numeric dateline string by 1000 before formatting, e.g.
        // "1500000000" becomes "1500000000000".
        tvOrderTime.setText(MethodUtils.strToFormatTime(item.getDateline() + "000"));
        tvBeizhu.setText(item.getIntro());
        // The three texts end in "(", "-" and ")". Read in this order they form a line such as
        // ¥8(¥10-¥2): the settlement amount, then the paotui amount minus the reward amount.
        tvYingde.setText("¥" + item.getJiesuan_amount() + "(");
        tvPaotuifei.setText("¥" + item.getPaotui_amount() + "-");
        tvPinttaichouyong.setText("¥" + item.getReward_amount() + ")");
        // The order type picks the icon, and only "buy" also shows the divider and the price block
        // holding gprice. Unknown types keep the layout's icon.
        if (item.getType().equals("buy")) {
            imgState.setImageResource(R.mipmap.ic_help_buy);
            vLine.setVisibility(View.VISIBLE);
            linJprice.setVisibility(View.VISIBLE);
            tvFeiyongyugu.setText("¥" + item.getGprice());
        } else if (item.getType().equals("song")) {
            imgState.setImageResource(R.mipmap.ic_help_trans);
        } else if (item.getType().equals("qu")) {
            imgState.setImageResource(R.mipmap.ic_bangwoqu);
        } else if (item.getType().equals("other")) {
            imgState.setImageResource(R.mipmap.ic_bangwoban);
        } else if (item.getType().equals("auto")) {
            imgState.setImageResource(R.mipmap.ic_auto);
        }
        // The button row follows status. "1" and "3" hide the cancel button and set weightSum to
        // 2. "2" shows the cancel button and sets weightSum to 3. "4" and "5" hide the whole row,
        // and other codes leave it unchanged.
        if (status.equals("1")) {
            tvQd.setText("抢单");
            tvQuxiao.setVisibility(View.GONE);
            linBtns.setWeightSum(2);
        } else if (status.equals("2")) {
            tvQd.setText("开始服务");
            tvQuxiao.setVisibility(View.VISIBLE);
            linBtns.setWeightSum(3);
        } else if (status.equals("3")) {
            tvQd.setText("完成");
            tvQuxiao.setVisibility(View.GONE);
            linBtns.setWeightSum(2);
        } else if (status.equals("4")) {
            linBtns.setVisibility(View.GONE);
        } else if (status.equals("5")) {
            linBtns.setVisibility(View.GONE);
        }
    }
}
