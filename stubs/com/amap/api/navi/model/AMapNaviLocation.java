package com.amap.api.navi.model;

/**
 * Stand-in for the navigation SDK's AMapNaviLocation: a position reported to
 * AMapNaviListener.onLocationChange. The navigation stand-in does not track the device, so it
 * never reports one itself.
 */
public class AMapNaviLocation {

    private NaviLatLng coord;

    public AMapNaviLocation(NaviLatLng coord) {
        this.coord = coord;
    }

    public NaviLatLng getCoord() {
        return coord;
    }
}
