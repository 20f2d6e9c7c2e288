package com.dalvebex.rider.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.dalvebex.rider.bean.Result;
import com.dalvebex.rider.utils.ApiService;
import com.dalvebex.rider.utils.L;
import com.dalvebex.rider.utils.RetrofitUtil;
import com.dalvebex.rider.utils.Sputil;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 骑手定位：keeps SP_lat / SP_lng at the device's position (GPS and network providers) and, while
 * a rider is logged in (SP_token set), uploads each position to the server. Started by
 * SplashActivity; START_STICKY so the system starts it again after killing it.
 */
public class LocationService extends Service implements LocationListener {

    private static final String TAG = "LocationService";
    /**
     * Updates at most every 10 s, whatever the distance moved.
     */
    private static final long MIN_TIME = 10 * 1000;
    private static final float MIN_DISTANCE = 0;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private LocationManager locationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // A provider the device lacks is skipped; without the location permission the request
        // throws SecurityException and that provider is skipped too.
        Location lastKnown = null;
        for (String provider : PROVIDERS) {
            if (!locationManager.getAllProviders().contains(provider)) {
                continue;
            }
            try {
                locationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, this);
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (lastKnown == null || location.getTime() > lastKnown.getTime())) {
                    lastKnown = location;
                }
            } catch (SecurityException e) {
                L.e(TAG, "no location permission for " + provider + ": " + e.getMessage());
            }
        }
        // The newest position known at start is used at once, before the first update.
        if (lastKnown != null) {
            onLocationChanged(lastKnown);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        String lat = String.valueOf(location.getLatitude());
        String lng = String.valueOf(location.getLongitude());
        L.d(TAG, "location " + location.getProvider() + " " + lat + "," + lng);
        Sputil.putString("SP_lat", lat);
        Sputil.putString("SP_lng", lng);
        String token = Sputil.getValue("SP_token");
        if (!TextUtils.isEmpty(token)) {
            postLocation(token, lat, lng);
        }
    }

    /**
     * 上传位置 as {"lat": "...", "lng": "..."}, the same strings stored in SP_lat / SP_lng.
     */
    private void postLocation(String token, String lat, String lng) {
        JSONObject object = new JSONObject();
        try {
            object.put("lat", lat);
            object.put("lng", lng);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getRetrofit().create(ApiService.class).postLocation("staff/account/location", token, object)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Result>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e(TAG, "postLocation failed: " + e.toString());
                    }

                    @Override
                    public void onNext(Result result) {
                        L.e(TAG, "postLocation " + result.toString());
                    }
                });
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        locationManager.removeUpdates(this);
    }
}
