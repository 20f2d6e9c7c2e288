package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the navigation SDK's AMapNavi, with only the calls RoutePlanningActivity makes.
 * There is no routing engine and no voice: calculateRideRoute plans the straight path from the
 * start to the end. Results reach the listeners later, posted to the main thread's Handler, as the
 * real service reports them asynchronously.
 */
public class AMapNavi {

    /**
     * Route id passed to onCalculateRouteSuccess.
     */
    private static final int ROUTE_ID = 12;
    /**
     * Error code passed to onCalculateRouteFailure when a point is no coordinate.
     */
    private static final int ERROR_POINT = 3;

    private static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private AMapNaviPath naviPath;
    private boolean useInnerVoice;
    private int emulatorNaviSpeed;

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Kept only; this stand-in speaks nothing.
     */
    public void setUseInnerVoice(boolean useInnerVoice) {
        this.useInnerVoice = useInnerVoice;
    }

    /**
     * Kept only; this stand-in runs no emulated navigation.
     */
    public void setEmulatorNaviSpeed(int speed) {
        this.emulatorNaviSpeed = speed;
    }

    /**
     * Always answers true. A point that is missing, NaN or out of range (latitude beyond 90,
     * longitude beyond 180) is reported through onCalculateRouteFailure(3); otherwise the path
     * from start to end becomes getNaviPath() and onCalculateRouteSuccess follows.
     */
    public boolean calculateRideRoute(NaviLatLng from, NaviLatLng to) {
        final boolean valid = isCoordinate(from) && isCoordinate(to);
        if (valid) {
            naviPath = new AMapNaviPath(Arrays.asList(from, to));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                    if (valid) {
                        listener.onCalculateRouteSuccess(new int[]{ROUTE_ID});
                    } else {
                        listener.onCalculateRouteFailure(ERROR_POINT);
                    }
                }
            }
        });
        return true;
    }

    /**
     * The last planned path, or null before any route was planned.
     */
    public AMapNaviPath getNaviPath() {
        return naviPath;
    }

    /**
     * Drops the listeners, the path and any result not yet delivered; the next getInstance makes a
     * new instance.
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        naviPath = null;
        synchronized (AMapNavi.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private static boolean isCoordinate(NaviLatLng point) {
        return point != null
                && point.getLatitude() >= -90 && point.getLatitude() <= 90
                && point.getLongitude() >= -180 && point.getLongitude() <= 180;
    }
}
