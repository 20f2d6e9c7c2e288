package com.amap.api.maps;

import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's AMap: the lines shown on one MapView. RoutePlanningActivity only
 * hands it to RouteOverLay; addPolyline is this stand-in's own way for the overlay to put a path
 * on the map.
 */
public class AMap {

    private final MapView mapView;
    private final List<List<NaviLatLng>> polylines = new ArrayList<>();

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * Adds a line through the points, in order, and redraws the map.
     */
    public void addPolyline(List<NaviLatLng> points) {
        polylines.add(new ArrayList<>(points));
        mapView.invalidate();
    }

    List<List<NaviLatLng>> getPolylines() {
        return polylines;
    }
}
