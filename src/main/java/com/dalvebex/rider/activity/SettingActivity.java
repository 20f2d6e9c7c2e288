/*
 * Shows and changes the rider's settings screen: a work-state switch, two local on/off flags saved
 * under SP_yybbStatus and SP_zdStatus, the system notification state, and a logout action.
 * initView reads the three saved values through Sputil and sets the icons and the boolean mirrors
 * statusOnline, yybbOpen and zdOpen. Each later toggle flips a mirror, its icon and its saved
 * value together, which keeps them in step. The two local flags change at once on click. The work
 * state is only sent to SettingPresenter and is flipped in setStatusSuc after the presenter
 * reports success. Both logout outcomes end the app through RiderApp.
 */
package com.dalvebex.rider.activity;

import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvebex.rider.R;
import com.dalvebex.rider.base.BaseActivity;
import com.dalvebex.rider.base.RiderApp;
import com.dalvebex.rider.mvp.presenter.SettingPresenter;
import com.dalvebex.rider.mvp.view.ISettingView;
import com.dalvebex.rider.utils.L;
import com.dalvebex.rider.utils.Sputil;

public class SettingActivity extends BaseActivity<SettingPresenter> implements ISettingView {

    @BindView(R.id.tv_workstate)
    TextView tvWorkstate;
    @BindView(R.id.tv_working)
    TextView tvWorking;
    @BindView(R.id.img_workstate)
    ImageView imgWorkstate;
    @BindView(R.id.tv_openvoice)
    TextView tvOpenvoice;
    @BindView(R.id.img_openvoice)
    ImageView imgOpenvoice;
    @BindView(R.id.tv_openreminding)
    TextView tvOpenreminding;
    @BindView(R.id.img_openreminding)
    TextView imgOpenreminding;
    @BindView(R.id.tv_shock)
    TextView tvShock;
    @BindView(R.id.img_shock)
    ImageView imgShock;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_exit)
    TextView tvExit;
    private ImageView imgBack;
    private TextView tvTitle;
    private SettingPresenter settingPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because bind looks the annotated views
        // up in it. initView runs last because it uses those bound fields.
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void initPresenter() {
        settingPresenter = new SettingPresenter(this, this);
    }

    /**
     * Mirrors of the saved settings that tell the click handlers which way to toggle. They start
     * false, and initView sets one true only when its stored value is something other than "0".
     */
    private boolean statusOnline, yybbOpen, zdOpen;
    private String status, yybb, zd;

    private void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("设置");

        // Each value is read as a string, and the checks below look only at empty, "0" or anything
        // else.
        status = Sputil.getValue("SP_status");
        yybb = Sputil.getValue("SP_yybbStatus");
        zd = Sputil.getValue("SP_zdStatus");
        L.e("status,yybb,zd", status + "  " + yybb + "===" + zd);
        // An empty or null value is treated like "0". Any other non-empty value counts as on, so
        // "1" (or "2") shows ic_open, reveals tvWorking and sets statusOnline.
        if (!TextUtils.isEmpty(status)) {
            if (status.equals("0")) {
                imgWorkstate.setImageResource(R.mipmap.ic_close);
                tvWorking.setVisibility(View.GONE);
            } else {
                imgWorkstate.setImageResource(R.mipmap.ic_open);
                tvWorking.setVisibility(View.VISIBLE);
                statusOnline = true;
            }
        } else {
            imgWorkstate.setImageResource(R.mipmap.ic_close);
            tvWorking.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(yybb)) {
            if (yybb.equals("0")) {
                imgOpenvoice.setImageResource(R.mipmap.ic_close);
            } else {
                imgOpenvoice.setImageResource(R.mipmap.ic_open);
                yybbOpen = true;
            }
        } else {
            imgOpenvoice.setImageResource(R.mipmap.ic_close);
        }


        if (!TextUtils.isEmpty(zd)) {
            if (zd.equals("0")) {
                imgShock.setImageResource(R.mipmap.ic_close);
            } else {
                imgShock.setImageResource(R.mipmap.ic_open);
                zdOpen = true;
            }
        } else {
            imgShock.setImageResource(R.mipmap.ic_close);
        }

        // Read once, when the screen is built, from the system notification setting. The label
        // only reports this state, and this class gives it no click handler.
        if (switchNoticeStatus()) {
            imgOpenreminding.setText("已开启");
        } else {
            imgOpenreminding.setText("已关闭");
        }
    }

    @Override
    public void exitLoginSuc() {
        RiderApp.getInstance().AppExit();
    }

    @Override
    public void exitLoginFailed() {
        RiderApp.getInstance().AppExit();
    }

    @Override
    public void setStatusSuc() {
        // statusOnline still holds the state from before the click, so the flip lands on the
        // requested value. For example, clicking while online sent "0", and the flip now writes
        // "0" and sets statusOnline to false.
        switchWorkStatus();
    }

    /**
     * A failed request leaves the icon, tvWorking and the saved SP_status as they were.
     */
    @Override
    public void setStatusFailed() {

    }

    @OnClick({R.id.img_workstate, R.id.img_openvoice, R.id.img_shock, R.id.tv_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_workstate:
                // Sends the opposite of the current state: online sends "0" and offline sends "1".
                // Nothing changes on screen until setStatusSuc runs.
                if (statusOnline) {
                    settingPresenter.setStarus("0");
                } else {
                    settingPresenter.setStarus("1");
                }
                break;
            case R.id.img_openvoice:
                switchYYBBStatus();
                break;
            case R.id.img_shock:
                switchShockStatus();
                break;
            case R.id.tv_exit:
                settingPresenter.editLogin();
                break;
        }
    }

    //切换开启关闭状态
    private void switchWorkStatus() {
        // Flips the icon, tvWorking, the saved SP_status and statusOnline as one unit. From online
        // it writes "0" and hides tvWorking, and from offline it writes "1" and shows it.
        if (statusOnline) {
            imgWorkstate.setImageResource(R.mipmap.ic_close);
            tvWorking.setVisibility(View.GONE);
            Sputil.putString("SP_status", "0");
            statusOnline = false;
        } else {
            imgWorkstate.setImageResource(R.mipmap.ic_open);
            tvWorking.setVisibility(View.VISIBLE);
            Sputil.putString("SP_status", "1");
            statusOnline = true;
        }
    }

    private void switchYYBBStatus() {
        // Toggles immediately with no presenter call, writing "0" or "1" to SP_yybbStatus to match
        // the new icon.
        if (yybbOpen) {
            imgOpenvoice.setImageResource(R.mipmap.ic_close);
            Sputil.putString("SP_yybbStatus", "0");
            yybbOpen = false;
        } else {
            imgOpenvoice.setImageResource(R.mipmap.ic_open);
            Sputil.putString("SP_yybbStatus", "1");
            yybbOpen = true;
        }
    }

    private boolean switchNoticeStatus() {
        // Uses the application instance from RiderApp as the context, so the answer does not
        // depend on this activity.
        NotificationManagerCompat manager = NotificationManagerCompat.from(RiderApp.getInstance());
        return manager.areNotificationsEnabled();
    }

    private void switchShockStatus() {
        if (zdOpen) {
            imgShock.setImageResource(R.mipmap.ic_close);
            Sputil.putString("SP_zdStatus", "0");
            zdOpen = false;
        } else {
            imgShock.setImageResource(R.mipmap.ic_open);
            Sputil.putString("SP_zdStatus", "1");
            zdOpen = true;
            // Only turning SP_zdStatus on vibrates, for 400 milliseconds. Turning it off is
            // silent.
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(400);
        }
    }


}
