package com.dalvebex.rider.utils;

import android.content.pm.PackageManager;
import android.net.Uri;

import com.dalvebex.rider.base.RiderApp;

/**
 * Hands a riding route to the Baidu or Gaode map app: tells whether each is installed and builds
 * its route-planning URI. Names and texts are URI-encoded; the apps decode them.
 */
public class OpenLocalMapUtil {

    private static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";
    private static final String GD_PACKAGE = "com.autonavi.minimap";

    public static boolean isBaiduMapInstalled() {
        return isInstalled(BAIDU_PACKAGE);
    }

    public static boolean isGdMapInstalled() {
        return isInstalled(GD_PACKAGE);
    }

    private static boolean isInstalled(String packageName) {
        try {
            RiderApp.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 百度地图骑行路线规划。The argument order is RoutePlanningActivity.openBaiduMap's: the start
     * comes longitude first, the destination (arr[1], arr[0] of gaoDeToBaidu) latitude first.
     * Example: ("116.40", "39.90", "我的位置", "39.91", "116.41", "3号楼", "北京", "骑手配送端") gives
     * origin=latlng:39.90,116.40|name:我的位置 and destination=latlng:39.91,116.41|name:3号楼.
     */
    public static String getBaiduMapUri(String originLng, String originLat, String originName,
                                        String desLat, String desLng, String desName,
                                        String region, String src) {
        return "baidumap://map/direction?origin=latlng:" + originLat + "," + originLng
                + "|name:" + Uri.encode(originName)
                + "&destination=latlng:" + desLat + "," + desLng
                + "|name:" + Uri.encode(desName)
                + "&mode=riding"
                + "&region=" + Uri.encode(region)
                + "&src=" + Uri.encode(src);
    }

    /**
     * 高德地图骑行路线规划（t=3 骑行，dev=0 坐标已是高德坐标）: each point latitude first, as
     * RoutePlanningActivity.openGaoDeMap passes its converted DPoints (getLatitude, getLongitude).
     * Example: ("骑手配送端", "39.90", "116.40", "我的位置", "39.91", "116.41", "3号楼") gives
     * slat=39.90&slon=116.40 and dlat=39.91&dlon=116.41.
     */
    public static String getGdMapUri(String src, String sLat, String sLon, String sName,
                                     String dLat, String dLon, String dName) {
        return "amapuri://route/plan/?sourceApplication=" + Uri.encode(src)
                + "&slat=" + sLat + "&slon=" + sLon + "&sname=" + Uri.encode(sName)
                + "&dlat=" + dLat + "&dlon=" + dLon + "&dname=" + Uri.encode(dName)
                + "&dev=0&t=3";
    }
}
