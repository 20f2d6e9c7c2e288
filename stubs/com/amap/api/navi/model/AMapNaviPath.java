package com.amap.api.navi.model;

import java.util.List;

/**
 * Stand-in for the navigation SDK's AMapNaviPath: a planned route as the list of points it passes,
 * from the start to the end.
 */
public class AMapNaviPath {

    private List<NaviLatLng> coordList;

    public AMapNaviPath(List<NaviLatLng> coordList) {
        this.coordList = coordList;
    }

    public List<NaviLatLng> getCoordList() {
        return coordList;
    }
}
