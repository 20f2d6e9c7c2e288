package com.amap.api.navi.view;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.navi.model.AMapNaviPath;

/**
 * Stand-in for the navigation SDK's RouteOverLay: puts one planned path on a map as a line.
 */
public class RouteOverLay {

    private AMap aMap;
    private AMapNaviPath path;

    /**
     * path may be null; setAMapNaviPath gives it later.
     */
    public RouteOverLay(AMap aMap, AMapNaviPath path, Context context) {
        this.aMap = aMap;
        this.path = path;
    }

    public void setAMapNaviPath(AMapNaviPath path) {
        this.path = path;
    }

    /**
     * Draws the current path on the map; does nothing while there is no path.
     */
    public void addToMap() {
        if (path == null) {
            return;
        }
        aMap.addPolyline(path.getCoordList());
    }
}
