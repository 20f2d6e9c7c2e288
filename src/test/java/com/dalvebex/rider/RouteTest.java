/*
 * Robolectric tests of the route-planning screen: the route line it draws and how its navigate
 * button hands the trip to installed map apps. Each test starts the activity through open(), which
 * stores the rider's position in Sputil and passes the order in an intent bundle. Polylines are
 * read back from the map by reflection. Expected coordinates for the map apps are computed with
 * the amap CoordinateConverter and with the activity's own gaoDeToBaidu.
 */
package com.dalvebex.rider;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.navi.model.NaviLatLng;
import com.dalvebex.rider.activity.RoutePlanningActivity;
import com.dalvebex.rider.utils.Sputil;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class RouteTest extends RiderTest {

    /**
     * Starts a resumed RoutePlanningActivity for one order. The rider's position (39.9087,
     * 116.3975) goes into Sputil before launch. The bundle holds "status" plus "statu1".."statu8"
     * taken from v[1..8]: pickup lat/lng, delivery lat/lng, two addresses, the delivery name
     * "太古里南区" and the house. An empty oLat/oLng gives an order with no pickup point.
     */
    private static ActivityController<RoutePlanningActivity> open(String status, String oLat, String oLng) {
        Sputil.put("SP_lat", "39.9087");
        Sputil.put("SP_lng", "116.3975");
        Bundle b = new Bundle();
        String[] v = {status, oLat, oLng, "39.9330", "116.4470", "北京市朝阳区三里屯路19号", "北京市朝阳区工体北路8号", "太古里南区", "2号楼1203"};
        b.putString("status", v[0]);
        for (int i = 1; i <= 8; i++) {
            b.putString("statu" + i, v[i]);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoutePlanningActivity.class).putExtra("bundle", b);
        return Robolectric.buildActivity(RoutePlanningActivity.class, intent).setup();
    }

    /**
     * Calls the map's non-public getPolylines by reflection and casts its result to one list of
     * points per drawn line; any reflection failure becomes an IllegalStateException.
     */
    @SuppressWarnings("unchecked")
    private static List<List<NaviLatLng>> lines(RoutePlanningActivity a) {
        try {
            Method m = AMap.class.getDeclaredMethod("getPolylines");
            m.setAccessible(true);
            return (List<List<NaviLatLng>>) m.invoke(((MapView) a.findViewById(R.id.mapview)).getMap());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A 1e-9 tolerance means the points must match the inputs almost exactly, not just
     * approximately.
     */
    private static void assertPoint(double lat, double lng, NaviLatLng p) {
        assertEquals(lat, p.getLatitude(), 1e-9);
        assertEquals(lng, p.getLongitude(), 1e-9);
    }

    /** Job 10: the ride route from SP_lat/SP_lng goes to the pickup for status 1, else to the delivery point. */
    @Test
    public void drawsRideRouteToPickupOrDelivery() throws Exception {
        // Each row is status, pickup lat, pickup lng, then the expected end point. For status 1
        // the line ends at the pickup. For statuses 2 and 3 it ends at the delivery point
        // (39.9330, 116.4470). Status 1 with an empty pickup also ends at the delivery point.
        String[][] cases = {{"1", "39.9365", "116.4550", "39.9365", "116.4550"}, {"2", "39.9365", "116.4550", "39.9330", "116.4470"},
                {"3", "39.9365", "116.4550", "39.9330", "116.4470"}, {"1", "", "", "39.9330", "116.4470"}};
        for (String[] c : cases) {
            ActivityController<RoutePlanningActivity> route = open(c[0], c[1], c[2]);
            // The route appears only after some delay, so the test waits until at least one
            // polyline exists before reading it.
            await(() -> !lines(route.get()).isEmpty());
            List<NaviLatLng> line = lines(route.get()).get(0);
            assertPoint(39.9087, 116.3975, line.get(0));
            assertPoint(Double.parseDouble(c[3]), Double.parseDouble(c[4]), line.get(line.size() - 1));
            // Tears down each activity so the next case starts from a new screen.
            route.pause().stop().destroy();
        }
    }

    /** Job 10: 导航 without a map app only toasts 请安装地图. */
    @Test
    public void navigationWithoutMapAppToasts() {
        // No map package is installed here, so the button must toast and open no chooser dialog.
        RoutePlanningActivity route = open("1", "39.9365", "116.4550").get();
        route.findViewById(R.id.tv_dh).performClick();
        awaitToast("请安装地图");
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Registers the package with Robolectric's package manager so the activity finds it as
     * installed.
     */
    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Converts a point given in Baidu coordinates to amap coordinates. It supplies the expected
     * start and destination in the amap URI.
     */
    private static DPoint fromBaidu(double lat, double lng) throws Exception {
        CoordinateConverter c = new CoordinateConverter(RuntimeEnvironment.getApplication());
        c.from(CoordinateConverter.CoordType.BAIDU);
        c.coord(new DPoint(lat, lng));
        return c.convert();
    }

    /** Job 10: the chooser lists the installed map apps; 高德 and 百度 get the start and the converted destination. */
    @Test
    public void handsRouteToInstalledMapApps() throws Exception {
        // With only amap installed, the chooser hides the Baidu entry.
        install("com.autonavi.minimap");
        RoutePlanningActivity route = open("1", "39.9365", "116.4550").get();
        route.findViewById(R.id.tv_dh).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.tx_baidu_map).getVisibility());
        dialog.findViewById(R.id.tx_gaode_map).performClick();
        Intent gd = shadowOf(route).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, gd.getAction());
        assertEquals("com.autonavi.minimap", gd.getPackage());
        Uri uri = gd.getData();
        DPoint s = fromBaidu(39.9087, 116.3975);
        DPoint d = fromBaidu(39.9365, 116.4550);
        assertEquals(s.getLatitude(), Double.parseDouble(uri.getQueryParameter("slat")), 1e-9);
        assertEquals(s.getLongitude(), Double.parseDouble(uri.getQueryParameter("slon")), 1e-9);
        assertEquals(d.getLatitude(), Double.parseDouble(uri.getQueryParameter("dlat")), 1e-9);
        assertEquals(d.getLongitude(), Double.parseDouble(uri.getQueryParameter("dlon")), 1e-9);
        assertEquals("太古里南区", uri.getQueryParameter("dname"));

        install("com.baidu.BaiduMap");
        // Lets queued main-thread work run before the second click opens a new dialog.
        shadowOf(getMainLooper()).idle();
        route.findViewById(R.id.tv_dh).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tx_baidu_map).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.map_line).getVisibility());
        dialog.findViewById(R.id.tx_baidu_map).performClick();
        String bd = shadowOf(route).getNextStartedActivity().getDataString();
        // gaoDeToBaidu takes (lng, lat) and returns [lng, lat]. The destination text therefore
        // lists end[1] before end[0], while the origin carries the rider's stored position
        // unconverted.
        double[] end = RoutePlanningActivity.gaoDeToBaidu(116.4550, 39.9365);
        assertTrue(bd.startsWith("baidumap://map/direction?origin=latlng:39.9087,116.3975|"));
        assertTrue(bd.contains("destination=latlng:" + end[1] + "," + end[0] + "|"));
    }

    /** Job 10 rule: the route screen calls gaoDeToBaidu(lng, lat) for [bd_lng, bd_lat], which amap converts back to the input. */
    @Test
    public void gaoDeToBaiduIsInverseOfAmapConversion() throws Exception {
        // Three points in different cities. The round trip is only an approximate inverse, so it
        // is checked to 1e-5 degrees.
        double[][] points = {{39.9365, 116.4550}, {22.5431, 114.0579}, {31.2304, 121.4737}};
        for (double[] p : points) {
            double[] bd = RoutePlanningActivity.gaoDeToBaidu(p[1], p[0]);
            DPoint back = fromBaidu(bd[1], bd[0]);
            assertEquals(p[0], back.getLatitude(), 1e-5);
            assertEquals(p[1], back.getLongitude(), 1e-5);
        }
    }
}
