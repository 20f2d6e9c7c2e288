/*
 * Splash screen: it shows activity_splash full screen, starts LocationService, and then hands
 * control to SplashPresenter.toMain.
 */
package com.dalvebex.rider;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.dalvebex.rider.base.BaseActivity;
import com.dalvebex.rider.mvp.presenter.SplashPresenter;
import com.dalvebex.rider.mvp.view.ISplashView;
import com.dalvebex.rider.service.LocationService;

public class SplashActivity extends BaseActivity<SplashPresenter> implements ISplashView{

  private SplashPresenter splashPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        startLocation();

        // splashPresenter is assigned only in initPresenter, which must have run by this point or
        // this call throws a NullPointerException.
        splashPresenter.toMain();
    }

    @Override
    protected void initPresenter() {
        splashPresenter = new SplashPresenter(this,this);
    }

    private void startLocation() {
        // Because it is started as a service, the location work can outlive this short-lived
        // activity.
        startService(new Intent(this, LocationService.class));
    }
}
