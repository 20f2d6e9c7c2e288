package com.dalvebex.rider.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dalvebex.rider.MainActivity;
import com.dalvebex.rider.SplashActivity;
import com.dalvebex.rider.activity.LoginActivity;
import com.dalvebex.rider.base.BaseIview;
import com.dalvebex.rider.base.BasePresenter;
import com.dalvebex.rider.utils.Sputil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Waits 2.5 s on the splash screen, then opens login or main depending on the stored token.
 */
public class SplashPresenter extends BasePresenter {
    private SplashActivity splashActivity;

    public SplashPresenter(Activity activity, BaseIview iview) {
        super(activity, iview);
        this.splashActivity = (SplashActivity) activity;
    }

    public void toMain(){
        // A null or empty SP_token means there is no saved session, so the login screen is opened.
        // Timer runs its task 2500 ms later on its own background thread, not the main thread;
        // the task then cancels the timer, which ends that thread.
        final Timer timer = new Timer();
        if(TextUtils.isEmpty(Sputil.getValue("SP_token"))){
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    splashActivity.startActivity(new Intent(splashActivity, LoginActivity.class));
                    splashActivity.finish();
                    timer.cancel();
                }
            },2500);
        }else{
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    splashActivity.startActivity(new Intent(splashActivity, MainActivity.class));
                    splashActivity.finish();
                    timer.cancel();
                }
            },2500);
        }
    }
}
