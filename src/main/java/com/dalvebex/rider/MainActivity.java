/*
 * Main screen of the rider app: a drawer with the rider's profile and menu entries, a toolbar, and
 * a bottom tab bar whose tabs the presenter fills. onCreate builds the views and fills the profile
 * from stored preferences. If the launching intent carries an order id inside a nested "bundle"
 * extra, onCreate also pops a new-order dialog. The profile is reloaded on every onResume, so
 * changes made in screens opened from the drawer show on return. A back press closes an open
 * drawer first, and only otherwise goes to the presenter's exitBy2Click.
 */
package com.dalvebex.rider;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalvebex.rider.activity.FormActivity;
import com.dalvebex.rider.activity.HistroyActivity;
import com.dalvebex.rider.activity.IdentificationActivity;
import com.dalvebex.rider.activity.InfoManagerActivity;
import com.dalvebex.rider.activity.MessageManagerActivity;
import com.dalvebex.rider.activity.MoneyManagerActivity;
import com.dalvebex.rider.activity.SettingActivity;
import com.dalvebex.rider.base.BaseActivity;
import com.dalvebex.rider.mvp.presenter.MainPresenter;
import com.dalvebex.rider.mvp.view.IMainView;
import com.dalvebex.rider.utils.Sputil;
import com.dalvebex.rider.view.CircleImageView;
import com.dalvebex.rider.view.MainToolBar;
import com.dalvebex.rider.view.RiderDialog;

public class MainActivity extends BaseActivity<MainPresenter> implements IMainView {

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    private TextView tvIdentification;
    private MainToolBar toolbar;
    private ImageView txtLeftTitle;
    private DrawerLayout drawer;
    private TabLayout tabLayout;
    private RelativeLayout reInfoManager;
    private RelativeLayout reMoneyManager;
    private RelativeLayout reMessageManager;
    private RelativeLayout reFormManager;
    private RelativeLayout reSetting;
    private MainPresenter mainPresenter;
    private String orderId;
    @BindView(R.id.imageView)
    CircleImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // ButterKnife.bind fills tvName, tvPhone and imageView, and must run before initData,
        // which writes to them.
        ButterKnife.bind(this);
        // initView must run before initData because it sets a click listener on tvIdentification,
        // which makes the view clickable. initData may then switch that clickability off for a
        // pending review.
        initView();
        initData();
        if (getIntent() != null) {
            // The nested bundle is checked before it is read. A launch with no "bundle" extra, or
            // with no "order_id" inside it, leaves orderId null and shows no dialog.
            if (getIntent().getBundleExtra("bundle")!=null){
                orderId = getIntent().getBundleExtra("bundle").getString("order_id");
            }
            if (orderId != null) {
                // Both dialog buttons only dismiss the dialog, and the order id is not passed on
                // from here.
                new RiderDialog.Builder(this).setTitle("骑手来单啦")
                        .setMessage("有新的配送订单啦")
                        .setNegativeButton("取消", ContextCompat.getColor(this, R.color.colorTheme), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("查看", ContextCompat.getColor(this, R.color.colorTheme), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first start the profile is filled twice.
        // Later calls refresh name, phone, avatar and verification text after the rider returns
        // from another screen.
        initData();
    }

    @Override
    protected void initPresenter() {
        // This activity is passed as both constructor arguments.
        mainPresenter = new MainPresenter(this,this);
    }

    /**
     * Looks up and wires every view that ButterKnife does not bind. It hands the tab bar to
     * mainPresenter, so initPresenter must already have set that field.
     */
    protected void initView() {
        toolbar = findViewById(R.id.toolbar);
        txtLeftTitle = findViewById(R.id.txt_left_title);
        // drawer is only assigned further down. The listener reads it only on click, and by then
        // it is set.
        txtLeftTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }
            }
        });

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // With the drawer indicator off and the navigation icon removed, the toolbar shows no
        // drawer button, so txtLeftTitle is the way to open it. The toggle is still registered as
        // a drawer listener and synced.
        toggle.setDrawerIndicatorEnabled(false);
        toolbar.setBackgroundResource(R.color.colorTheme);
        toolbar.setNavigationIcon(null);
        toggle.syncState();

        //初始化底部选项卡
        tabLayout = findViewById(R.id.tabLayout);
        //添加选项卡数据
        mainPresenter.addTab(tabLayout);

        // Each drawer entry closes the drawer before starting its screen, so the drawer is shut
        // when the rider comes back.
        reInfoManager = findViewById(R.id.re_info_manager);
        reInfoManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDrawer();
                startActivity(new Intent(MainActivity.this, InfoManagerActivity.class));
            }
        });
        reMoneyManager = findViewById(R.id.re_money_manager);
        reMoneyManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDrawer();
                startActivity(new Intent(MainActivity.this, MoneyManagerActivity.class));
            }
        });
        reMessageManager = findViewById(R.id.re_message_manager);
        reMessageManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDrawer();
                startActivity(new Intent(MainActivity.this, MessageManagerActivity.class));
            }
        });
        reFormManager = findViewById(R.id.re_form_manager);
        reFormManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDrawer();
                startActivity(new Intent(MainActivity.this, FormActivity.class));
            }
        });
        reSetting = findViewById(R.id.re_setting);
        reSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDrawer();
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
            }
        });
        tvIdentification = findViewById(R.id.tv_identification);
        tvIdentification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDrawer();
                startActivity(new Intent(MainActivity.this, IdentificationActivity.class));
            }
        });

        // The toolbar's right title opens the history screen without touching the drawer.
        findViewById(R.id.txt_right_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, HistroyActivity.class));
            }
        });
    }

    /**
     * Fills the drawer header from stored preferences. SP_verify picks the verification line: "1"
     * hides it, and "0" shows a pending-review message and disables the click. "2" shows a
     * rejected message and re-enables the click, so a tap reopens IdentificationActivity. Any
     * other value leaves the line as it was.
     */
    private void initData() {
        tvName.setText(Sputil.getValue("SP_name"));
        tvPhone.setText(Sputil.getValue("SP_mobile"));
        // The avatar URL is the attachment path (setting rider.attachsUrl) followed by the stored
        // SP_face value.
        Glide.with(this).load(System.getProperty("rider.attachsUrl", "https://www.shop.example/attachs/") + Sputil.getValue("SP_face")).into(imageView);
        if (Sputil.getValue("SP_verify").equals("1")) {
            tvIdentification.setVisibility(View.GONE);
        } else if (Sputil.getValue("SP_verify").equals("0")) {
            tvIdentification.setText("您的认证正在审核中");
            tvIdentification.setClickable(false);
        } else if (Sputil.getValue("SP_verify").equals("2")) {
            tvIdentification.setText("您的认证被拒绝了，点我立即去认证");
            tvIdentification.setClickable(true);
        }
    }

    /**
     * Closes the drawer only when it is open, so entries can call this whatever the drawer's
     * state.
     */
    private void closeDrawer() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            mainPresenter.exitBy2Click();
        }
    }
}
