/*
 * Plans a riding route from the rider's current position to an order's pickup or delivery point,
 * draws it on an embedded AMap view, and lets the rider hand the trip to an installed Baidu or
 * Gaode map app. onCreate registers this activity as the AMapNavi listener; initData then reads
 * the order from the intent, and calcuateFootRoute starts the route request. The result comes back
 * later in onCalculateRouteSuccess or onCalculateRouteFailure. onLocationChange keeps nowlat and
 * nowlng current, and the hand-off dialog reads them at tap time together with handOffTo, city and
 * loca set during planning, while the activity forwards its lifecycle to the MapView.
 */
package com.dalvebex.rider.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.dalvebex.rider.R;
import com.dalvebex.rider.utils.L;
import com.dalvebex.rider.utils.OpenLocalMapUtil;
import com.dalvebex.rider.utils.Sputil;

public class RoutePlanningActivity extends Activity implements AMapNaviListener {

    /**
     * Set true after an external map app is launched, and false when the app is not installed or
     * the launch throws.
     */
    private boolean isOpened;
    @BindView(R.id.mapview)
    MapView mapview;
    /**
     * Filled by calcuateFootRoute with the chosen destination's address and house: loca becomes
     * the end name in both map apps, and city is also passed to the Baidu URI.
     */
    String city;String loca;
    @BindView(R.id.tv_dh)
    TextView tvDh;
    private String status="";
    private String quhuolng="";
    private String quhuolat="";
    private String shouhuolng="";
    private String shouhuolat="";
    /**
     * Start position as strings; empty until the saved Sputil values or onLocationChange fill
     * them.
     */
    private String nowlng="";
    private String nowlat="";
    private String quhuoaddress="";
    private String shouhuoaddress="";
    private String ohouse="";
    private String house="";
    /**
     * to is the route destination. handOffTo is built from the same two values with the latitude
     * and longitude arguments swapped, and only the map-app hand-off reads it.
     */
    NaviLatLng to=null;
    NaviLatLng handOffTo=null;
    /**
     * Rebuilt from nowlat and nowlng in calcuateFootRoute and used as the route's start.
     */
    NaviLatLng now=null;
    private NaviLatLng mNaviStart=new NaviLatLng(39.989614,116.481763);
    private NaviLatLng mNaviEnd=new NaviLatLng(39.983456,116.315495);
    private MapView mMapView;
    private AMap mAMap;
    private RouteOverLay mRouteOverLay;
    private AMapNavi aMapNavi;
    private AlertDialog alertDialog;
    /**
     * SNAME labels the start point in both hand-off URIs, and SRC is passed as the source to both
     * URI builders.
     */
    private static String SNAME="我的位置";
    private static String SRC="骑手配送端";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInstance returns a shared navigator; this activity registers as its listener before
        // any route request, so the calculation callbacks below reach it.
        aMapNavi = AMapNavi.getInstance(this);
        aMapNavi.addAMapNaviListener(this);
        aMapNavi.setUseInnerVoice(true);
        aMapNavi.setEmulatorNaviSpeed(150);
        setContentView(R.layout.activity_route_planning);
        // Binding needs the inflated layout, so it follows setContentView; mapview and mMapView
        // then refer to the same R.id.mapview view.
        ButterKnife.bind(this);
        mMapView = (MapView) findViewById(R.id.mapview);
        // The map view must get onCreate before getMap, and the overlay must exist before initData
        // triggers a route whose success callback draws into it.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        mRouteOverLay = new RouteOverLay(mAMap, null, this.getApplicationContext());
        initData();
    }
    private void initData() {
        // The intent must carry a "bundle" extra. statu1/statu2 are pickup lat/lng, statu3/statu4
        // are delivery lat/lng, statu5 is the pickup address and statu6 the delivery address,
        // statu7/statu8 the pickup and delivery house.
        Bundle bundle=this.getIntent().getBundleExtra("bundle");
        status=bundle.getString("status");
        quhuolng=bundle.getString("statu2");
        quhuolat=bundle.getString("statu1");
        shouhuolng=bundle.getString("statu4");
        shouhuolat=bundle.getString("statu3");
        quhuoaddress=bundle.getString("statu5");
        shouhuoaddress=bundle.getString("statu6");
        ohouse=bundle.getString("statu7");
        house=bundle.getString("statu8");
        // A missing key leaves its field null; when pickup coordinates are present, status must be
        // non-null, because calcuateFootRoute calls equals on it.
        calcuateFootRoute();
    }

    /**
     * 骑行线路规划
     */
    private void calcuateFootRoute() {
        // On the first call nowlat and nowlng are still empty, so the last saved position from
        // Sputil is used; both values must parse as doubles, or parseDouble throws.
        if (TextUtils.isEmpty(nowlat) || TextUtils.isEmpty(nowlng)){
            nowlat = Sputil.getValue("SP_lat");
            nowlng = Sputil.getValue("SP_lng");
        }
        now = new NaviLatLng(Double.parseDouble(nowlat), Double.parseDouble(nowlng));

        // With pickup coordinates present, status 1 routes to the pickup and 2 or 3 to the
        // delivery point; any other status leaves to null, which the log below dereferences.
        // Without pickup coordinates the route always goes to delivery. Example: status "1",
        // statu1 "30.5", statu2 "114.3" gives to (30.5, 114.3) and handOffTo (114.3, 30.5).
        if (!TextUtils.isEmpty(quhuolat)&&!TextUtils.isEmpty(quhuolng)){
            if (status.equals("1")){
                to=new NaviLatLng(Double.parseDouble(quhuolat), Double.parseDouble(quhuolng));
                handOffTo=new NaviLatLng(Double.parseDouble(quhuolng), Double.parseDouble(quhuolat));
                city=quhuoaddress;
                loca=ohouse;
            }else if (status.equals("2")){
                to=new NaviLatLng(Double.parseDouble(shouhuolat), Double.parseDouble(shouhuolng));
                handOffTo=new NaviLatLng(Double.parseDouble(shouhuolng), Double.parseDouble(shouhuolat));
                city=shouhuoaddress;
                loca=house;
            }else if (status.equals("3")){
                to=new NaviLatLng(Double.parseDouble(shouhuolat), Double.parseDouble(shouhuolng));
                handOffTo=new NaviLatLng(Double.parseDouble(shouhuolng), Double.parseDouble(shouhuolat));
                city=shouhuoaddress;
                loca=house;
            }
        }else {
            to=new NaviLatLng(Double.parseDouble(shouhuolat), Double.parseDouble(shouhuolng));
            handOffTo=new NaviLatLng(Double.parseDouble(shouhuolng), Double.parseDouble(shouhuolat));
            city=shouhuoaddress;
            loca=house;
        }
        L.e("begin",now.getLatitude()+"   "+now.getLongitude());
        L.e("to",to.getLatitude()+"   "+to.getLongitude());
        // A false return is shown as a toast here; otherwise the outcome arrives through
        // onCalculateRouteSuccess or onCalculateRouteFailure.
        boolean success = aMapNavi.calculateRideRoute(now, to);
        if(!success){
            Toast.makeText(this, "路线计算失败,检查参数情况", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
        // Null updates are ignored; the stored strings are what the hand-off dialog sends as the
        // start point.
        if (aMapNaviLocation!=null){
            nowlng=aMapNaviLocation.getCoord().getLongitude()+"";
            nowlat=aMapNaviLocation.getCoord().getLatitude()+"";
        }
    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        // The path is taken from the navigator, not from the returned ids; if none is available,
        // nothing is drawn.
        AMapNaviPath naviPath = aMapNavi.getNaviPath();
        if(naviPath == null) {
            return;
        }
        mRouteOverLay.setAMapNaviPath(naviPath);
        mRouteOverLay.addToMap();
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
        Toast.makeText(this, "路径规划出错" + errorCode, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void onPlayRing(int i) {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }


    @Override
    public void onInitNaviFailure() {

    }


    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }


    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs the activity's resume, pause and destroy calls forwarded to it.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Tears down the navigator obtained in onCreate along with the map view.
        aMapNavi.destroy();
    }

    @OnClick(R.id.tv_dh)
    public void onViewClicked() {
        // showDialog codes: 2 means both apps, 0 means Baidu only, 1 means Gaode only. handOffTo
        // must already be set by calcuateFootRoute.
        if (OpenLocalMapUtil.isBaiduMapInstalled() && OpenLocalMapUtil.isGdMapInstalled()) {
            // The install checks run on every tap. Trace with status 1: handOffTo holds (pickup
            // lng, pickup lat), so the string passed as lng carries the bundle's pickup latitude
            // and the one passed as lat its longitude.
            showDialog(2,handOffTo.getLongitude()+"",handOffTo.getLatitude()+"",city,loca);
        }else if (OpenLocalMapUtil.isBaiduMapInstalled() && !OpenLocalMapUtil.isGdMapInstalled()){
            showDialog(0,handOffTo.getLongitude()+"",handOffTo.getLatitude()+"",city,loca);
        }else if (OpenLocalMapUtil.isGdMapInstalled() && !OpenLocalMapUtil.isBaiduMapInstalled()){
            showDialog(1,handOffTo.getLongitude()+"",handOffTo.getLatitude()+"",city,loca);
        }else {
            Toast.makeText(this, "请安装地图", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 选择地图对话框：0 仅百度，1 仅高德，2 两者都有
     */
    private void showDialog(int mapType, String lng, String lat, final String city, final String loca) {
        String[] mapnames=null;
        L.e("地图呢",mapType+"==="+loca);
        // Any type outside 0 to 2 leaves mapnames null and later hides neither label.
        if (mapType==0){
            mapnames=new String[]{"百度"};
        }else if (mapType==1){
            mapnames=new String[]{"高德"};
        }else if (mapType==2){
            mapnames=new String[]{"百度","高德"};
        }
        // The custom layout goes on the window after show(), and the labels and divider are then
        // looked up from that window, not from the activity.
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.layout_choose_map);
        TextView baidu_map=(TextView) window.findViewById(R.id.tx_baidu_map);
        TextView gaode_map=(TextView) window.findViewById(R.id.tx_gaode_map);
        View line=window.findViewById(R.id.map_line);
        // Only the missing app's label is hidden; the divider is made visible only when both
        // labels appear.
        if (mapType==0){
            gaode_map.setVisibility(View.GONE);
        }else if (mapType==1){
            baidu_map.setVisibility(View.GONE);
        }else if (mapType==2){
            line.setVisibility(View.VISIBLE);
        }
        baidu_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both handlers dismiss first and read nowlng and nowlat at tap time, so the
                // latest onLocationChange position is used if one arrived.
                alertDialog.dismiss();
                // lat and lng go through gaoDeToBaidu, and openBaiduMap then receives arr[1] as
                // its end longitude and arr[0] as its end latitude; the start coordinates go in
                // unconverted.
                double[] arr = gaoDeToBaidu(Double.valueOf(lat), Double.valueOf(lng));
                openBaiduMap(nowlng, nowlat, SNAME, arr[1] + "", arr[0] + "", loca, city);
            }
        });
        gaode_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Gaode gets raw doubles, and openGaoDeMap does its own conversion before building
                // the URI.
                openGaoDeMap(Double.parseDouble(nowlng), Double.parseDouble(nowlat), SNAME,
                        Double.parseDouble(lng), Double.parseDouble(lat), loca);
            }
        });
    }

    /**
     * 打开百度地图
     * @param startlng
     * @param startlat
     * @param sname
     * @param endlng
     * @param endlat
     * @param endname
     * @param city
     */
    private void openBaiduMap(String startlng, String startlat, String sname, String endlng, String endlat, String endname,String city) {
        if (OpenLocalMapUtil.isBaiduMapInstalled()) {
            try {
                // OpenLocalMapUtil builds the URI, and parseUri with flags 0 turns it into the
                // launch intent; any exception from building or starting is caught and records
                // isOpened as false.
                Intent intent = Intent.parseUri(OpenLocalMapUtil.getBaiduMapUri(String.valueOf(startlng),
                        String.valueOf(startlat), sname, String.valueOf(endlng), String.valueOf(endlat), endname,city,SRC), 0);
                startActivity(intent); //启动调用
                isOpened = true;
            } catch (Exception e) {
                isOpened = false;
                e.printStackTrace();
            }
        } else {
            isOpened = false;
        }

    }

    /**
     * 打开高德地图，坐标先从百度坐标系转换
     * @param sLng
     * @param sLat
     * @param startName
     * @param eLng
     * @param eLat
     * @param endName
     */
    private void openGaoDeMap(double sLng, double sLat, String startName, double eLng, double eLat, String endName) {
        if (OpenLocalMapUtil.isGdMapInstalled()) {
            try {
                CoordinateConverter converter = null;
                converter = new CoordinateConverter(this);
                // Both points are treated as Baidu coordinates and converted with AMap's
                // CoordinateConverter before the URI is built.
                converter.from(CoordinateConverter.CoordType.BAIDU);
                DPoint desSLatLng = null;
                DPoint desELatLng = null;
                // 传入待转坐标点经纬度
                try {
                    // DPoint takes latitude first: the start is built as (sLat, sLng) and the end
                    // as (eLng, eLat). Traced from the dialog with status 1, eLng holds the pickup
                    // latitude, so the end DPoint gets (pickup lat, pickup lng).
                    converter.coord(new DPoint(sLat, sLng));
                    desSLatLng = converter.convert();
                    converter.coord(new DPoint(eLng, eLat));
                    desELatLng = converter.convert();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (desSLatLng != null&& desELatLng != null) {
                    String uriString= OpenLocalMapUtil.getGdMapUri(SRC,String.valueOf(desSLatLng.getLatitude()),String.valueOf(desSLatLng.getLongitude()),
                            startName, String.valueOf(desELatLng.getLatitude()), String.valueOf(desELatLng.getLongitude()),endName);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Setting the package limits the view intent to that single app.
                    intent.setPackage("com.autonavi.minimap");
                    intent.setData(Uri.parse(uriString));
                    startActivity(intent);
                    isOpened = true;
                }
            } catch (Exception e) {
                isOpened = false;
                e.printStackTrace();
            }
        } else {
            isOpened = false;
        }

    }

    /**
     * 高德地图坐标转百度坐标
     * @param lat
     * @param lng
     * @return
     */
    public static double[] gaoDeToBaidu(double lat, double lng) {
        // Pure and static: turns the point into polar form, nudges the radius and angle by small
        // sine and cosine terms scaled by xPi, then converts back and adds fixed offsets. Example:
        // (0, 0) gives z = 0 and theta = 0.000003, so the result is (0.0065, 0.006).
        double[] tempLatLng = new double[2];
        double xPi = 52.35987755982988;
        double x = lat, y = lng;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * xPi);
        tempLatLng[0] = z * Math.cos(theta) + 0.0065;
        tempLatLng[1] = z * Math.sin(theta) + 0.006;
        return tempLatLng;
    }
}
