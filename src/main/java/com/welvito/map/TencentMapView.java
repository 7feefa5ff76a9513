/*
 * Hosts a Tencent map inside a React Native view and links it to phone positioning, the Tencent
 * search web services and JS events. setType builds the map and location settings, starts the view
 * lifecycle and subscribes to periodic fixes; each fix moves the blue dot, stores the phone
 * position and is sent to JS. A car position from refreshCarLocation is converted by the
 * coordinate translate service, reverse-geocoded, drawn as a marker and used to plan a walking and
 * then a driving route, whose figures resolve the caller's promise. Searched, clicked or dragged
 * points go through the same reverse-geocode helper, whose type argument decides whether the reply
 * plans a route, reports a map click or reports the car. routeType, searchLocationInfo and the two
 * stored walking plans are shared by these asynchronous callbacks, so the last reply to arrive
 * decides what showRoute draws and what the events carry.
 */
package com.welvito.map;

import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.welvito.R;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.param.DrivingParam;
import com.tencent.lbssearch.object.param.TranslateParam;
import com.tencent.lbssearch.object.param.WalkingParam;
import com.tencent.lbssearch.object.result.Address2GeoResultObject;
import com.tencent.lbssearch.object.result.DrivingResultObject;
import com.tencent.lbssearch.object.result.TranslateResultObject;
import com.tencent.lbssearch.object.result.WalkingResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.LocationSource;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TencentMapOptions;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Map view bridged to React Native: feeds phone fixes to the blue dot, draws car and search
 * markers, and plans routes. It reports back through the events locationChanged, onMarkclick,
 * onMarkerDragEnd, mapClickStart and mapClick. Started by setType, ended by destroy.
 */
public class TencentMapView extends MapView implements TencentLocationListener,
        LocationSource, TencentMap.OnMapClickListener {  //腾讯地图(自定义Marker)


    /**
     * Set to this view only by the single-argument constructor; initLocation reads the map from
     * it.
     */
    private TencentMapView mapView;                             //地图
    private TencentMap tencentMap;                              //客户端类（地理坐标系统）
    /**
     * Only one car marker is kept: every path that draws the car removes the previous marker
     * first.
     */
    private Marker mCustomMarker;                               //车的标记对象
    /**
     * Holds the latest search or reseller thumbtack; the no-argument getWalkingRoute reads its
     * position as the route's end point.
     */
    Marker localMarker;                                         //搜索点的标记对象
    /**
     * Created in initLocation and set to null by deactivate, so location calls need setType to
     * have run and deactivate not to have run since.
     */
    private TencentLocationManager locationManager;             //腾讯位置类
    private TencentLocationRequest locationRequest;             //定位请求参数
    private OnLocationChangedListener locationChangedListener;  //位置改变监听器

    private MyLocationStyle locationStyle;                      //定位显示的样式
    /**
     * A value of 1 draws the car without a click listener or address lookup and shows the reseller
     * info window; any other value makes the car clickable and geocodes it.
     */
    private int mType = 2;                                      //用户类型
    Context mCallerContext;                                     //上下文
    private boolean isTrafficShow;                              //是否显示路况实时信息
    private final List<Polyline> polylines = new ArrayList<>();
    /**
     * Chooses which stored walking result showRoute draws. Set to 1 on a car-marker click and by
     * the car's geocode response, and to 2 by the other search-path geocode responses.
     */
    private int  routeType = 1;                                     //线路类型： 1 当前位置到车的位置线路，2 查询经销商位置到车的位置线路.

    /**
     * Updated on the UI thread by each successful fix; both are start points of every walking and
     * driving plan.
     */
    private double  phoneLatitude;                                  //手机纬度
    private double  phoneLongitude;                                 //手机经度
    /**
     * Holds the raw car position from refreshCarLocation until the translate service replaces it
     * with the converted one; zero latitude is read by setLatLngBounds as no car yet.
     */
    private double  latitude;                                       //车的纬度
    private double  longitude;                                      //车的经度

    /**
     * Raw geocoder JSON for the car, sent as the payload of onMarkclick when the car marker is
     * clicked.
     */
    private String locationInfo = "";                               //车的位置信息
    /**
     * Raw geocoder JSON of the last point looked up without a marker, carried by mapClick,
     * onMarkclick and onMarkerDragEnd and parsed again by isSelectPoint.
     */
    private String searchLocationInfo = "";                         //经销商的位置信息
    /**
     * When true, the next successful fix moves the camera to the phone and clears the flag;
     * refreshPhoneLocation sets it again.
     */
    private boolean needMovePhoneLocationToCenter = true;            //标识是不是需要移动摄像头到手机地位置

    /**
     * Appended as the key query parameter of every reverse-geocode request.
     */
    public static final String KEY = "YOUR_TENCENT_MAP_KEY";//腾讯地图key

    public TencentMapView(Context context) {
        super(context);
        // Kept for toasts and for building TencentSearch and the location manager instance.
        mCallerContext = context;
        mapView = this;
    }

    /**
     * Leaves mCallerContext and mapView unset, so setType works only on views built with the
     * single-argument constructor.
     */
    public TencentMapView(Context context, TencentMapOptions mapOptions) {
        super(context, mapOptions);
    }



    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }




    /**
     * 向外发送定位变化事件
     * @param location
     */
    public void locationChanged(String location) {
        // Logs the React view tag with the payload before sending it.
        System.out.println("myJeepLocationChanged="+getId() +"     " +location);
        WritableMap event = Arguments.createMap();
        event.putString("location", location);
        // Requires the view to have been created with a ReactContext; the event is routed to the
        // JS component by this view's tag from getId().
        ReactContext reactContext = (ReactContext)getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "locationChanged", event);
    }

    /**
     * 标记点击事件
     * @param location
     */
    public void onMarkclick(String location) {
        WritableMap event = Arguments.createMap();
        event.putString("location", location);
        ReactContext reactContext = (ReactContext)getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onMarkclick", event);
    }

    /**
     * 搜索点的点移动完成事件
     * @param location
     */
    public void onMarkerDragEnd(String location,String params) {
        WritableMap event = Arguments.createMap();
        event.putString("location", location);
        // The JS side reads the route figures under the key "parmas", spelled as shown; the value
        // is either the JSON of walking and driving figures or an empty string when planning
        // failed.
        event.putString("parmas", params);
        ReactContext reactContext = (ReactContext)getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onMarkerDragEnd", event);
    }

    /**
     * 显示地图并监听地图点击
     */
    public void show(){
        // Drives the MapView lifecycle by hand; destroy reverses it in the opposite order.
        onStart();
        onResume();
        // Map taps from here on reach onMapClick, which emits mapClickStart and then geocodes the
        // tapped point.
        tencentMap.setOnMapClickListener (this);
    }

    /**
     * 设置用户类型，初始化地图并开始定位
     * @param mType 用户类型
     */
    public void setType(int mType) {
        // Stored before initLocation so carMark and showReseller later see the chosen type.
        this.mType = mType;
        // Must run first: show and intevalLocation use tencentMap, locationManager and
        // locationRequest created here.
        initLocation();
        show();
        // The returned status code is not checked here.
        intevalLocation();
    }

    /**
     * 在车的位置创建标记并移动摄像头
     */
    public void carMark() {
        LatLng carLatLng = new LatLng(latitude, longitude);
        // Zooms to level 16 centred on the car before the marker exists.
        moveMapCenter(carLatLng);//移动摄像头到车是位置
        if (mType == 1){//车主
            BitmapDescriptor bmp = BitmapDescriptorFactory.fromResource(R.mipmap.jeep_vf_car_icon);  //创建定位点
            MarkerOptions markerOptions = new MarkerOptions(carLatLng);
            //Marker 依附的锚点，取值范围是[0-1]，其中（0.5, 0.5）为图片中心点。
            markerOptions.icon(bmp).anchor(0.5f, 1f).flat(true).clockwise(false);
            if (mCustomMarker!= null){
                mCustomMarker.remove();
            }
            // The car icon's bottom centre sits on the car position because of the anchor set
            // above.
            mCustomMarker = tencentMap.addMarker(markerOptions);
        }else {
            BitmapDescriptor bmp = BitmapDescriptorFactory.fromResource(R.mipmap.jeep_vf_car_icon);  //创建定位点
            MarkerOptions markerOptions = new MarkerOptions(carLatLng);
            markerOptions.icon(bmp).flat(true).clockwise(false);
            //用于设置点击Marker时，是否关闭之前显示的infowindow，默认true:关闭失界面，false:多次显示infowindow (用于解决onMarkerClick多次回调问题)
            tencentMap.enableMultipleInfowindow(true);
            if (mCustomMarker!= null){
                mCustomMarker.remove();
            }
            mCustomMarker = tencentMap.addMarker(markerOptions);
            mCustomMarker.setClickable(true);
            // Passing markerOptions makes the geocode reply fill locationInfo and show the car
            // address as this marker's snippet.
            getLocationInfoFromParams(latitude,longitude,markerOptions,1);
            // Replaces any click listener on the map; each carMark call registers a new one.
            tencentMap.setOnMarkerClickListener(new TencentMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Compares against the current mCustomMarker, so clicks on an older removed
                    // car marker or on thumbtacks are ignored.
                    if (marker.getId().equals(mCustomMarker.getId())){
                        routeType = 1;
                        onMarkclick(locationInfo);
                    }

                    // Returns true for every marker click, including ones that are not the car.
                    return true;
                }
            });

        }
    }


    /**
     * 销毁地图
     */
    public void destroy(){
        // Pause, stop, destroy mirror the start and resume in show.
        onPause();
        onStop();
        onDestroy();
    }

    /**
     * 设置地图界面可显示范围
     */
    public void setLatLngBounds(LatLng point) {
        //设置地图显示的LatLngBounds及地图显示中心位置.
        List<LatLng> latlngs = new ArrayList<LatLng>();
        // The phone point is always included; with no fix yet it is the stored zero coordinates.
        latlngs.add(new LatLng(phoneLatitude,phoneLongitude));
        // A car latitude of exactly zero is treated as no car position.
        if (latitude != 0 ){
            latlngs.add(new LatLng(latitude,longitude));
        }
        if (point != null){
            latlngs.add(point);
        }
        // With no car and no point, center is null, but then the list holds only the phone point
        // and the camera is not moved.
        LatLng center;
        if (latitude != 0 ){
            center = new LatLng(latitude,longitude);
        }
        else{
            center = point;
        }

        // Example: phone and car known, point null, gives two points, so the camera fits both with
        // the car as centre and a 100 padding; phone alone gives one point and leaves the camera
        // where it is.
        if (latlngs!= null && latlngs.size() >1){
            tencentMap.moveCamera(CameraUpdateFactory.newLatLngBoundsWithMapCenter(new LatLngBounds.Builder().include(latlngs).build(),center,100)); //100 地图显示的边界到地图边界的距离

        }
    }

    /**
     获取手机单次位置
     @return 0：成功 大于0：失败
     */
    public int singleLocation() {
        // Passing null for the request and the main looper asks for one fresh fix delivered to
        // onLocationChanged on the main thread.
        int error = locationManager.requestSingleFreshLocation(null, this, Looper.getMainLooper());
        // Codes 1 to 3 each show a toast; any other code, success included, is returned silently.
        switch (error) {
            case 1:
                Toast.makeText(mCallerContext, "设备缺少使用腾讯定位服务需要的基本条件", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(mCallerContext, "manifest 中配置的 key 不正确", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(mCallerContext, "自动加载libtencentloc.so失败", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }

        return error;
    }


    /**
     * 设置手机定位间隔
     */
    public int intevalLocation() {
        // Uses the request built in initLocation; fixes are delivered on the calling thread's
        // looper every 2000 ms as configured there.
        return locationManager.requestLocationUpdates(locationRequest, this,Looper.myLooper());
    }

    /**
     * 取消手机定位
     */
    public void stopIntevalLocation(){
        // Guarded because deactivate sets locationManager to null.
        if (locationManager != null){
            locationManager.removeUpdates(this);
        }
    }

    /**
     * 根据经纬度获取详细地址信息展示
     * @param longitude
     */
    public void getLocationInfoFromParams(double latitude,double longitude,MarkerOptions markerOptions,int type) {

        // The endpoint may be overridden by the system property welvito.geocoder.url; example:
        // 39.9 and 116.4 give the query location=39.9,116.4 followed by the key.
        String httpUrl = System.getProperty("welvito.geocoder.url", "https://apis.map.qq.com/ws/geocoder/v1/") + "?location="
                + latitude + "," + longitude + "&key="+KEY;
        // A new client is built for each lookup.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().
                url(httpUrl).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("GsonLocation", "onFailure: locatino" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                // onResponse runs on an OkHttp worker thread, where the body is read, since network
                // reads are barred on the UI thread. Marker updates and JS events are posted to the
                // UI thread.
                final String body = response.body().string();
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Only carMark passes marker options, so this branch always means the
                            // car; all other callers pass null and use the type code.
                            if (markerOptions!= null){
                                locationInfo = body;
                                JSONObject jsonObject = new JSONObject(locationInfo);
                                // Updates whichever car marker is current when the reply arrives,
                                // not necessarily the one the lookup was made for.
                                if (!mCustomMarker.isInfoWindowShown()){
                                    // Throws JSONException if the reply lacks result.address,
                                    // which is caught below and leaves the snippet unchanged.
                                    mCustomMarker.setSnippet(jsonObject.getJSONObject("result").getString("address"));
                                    mCustomMarker.showInfoWindow();
                                }
                            }else{
                                // The type-4 call from coordinateTranslate also lands here. It too
                                // overwrites searchLocationInfo with the car's address, and it sets
                                // routeType to 1, since its route is the car's.
                                searchLocationInfo = body;
                                routeType = type == 4 ? 1 : 2;
                                if (type == 2){
                                    // Type 2 follows a search, reseller lookup or drag: it plans
                                    // from the phone to localMarker, ending in an onMarkerDragEnd
                                    // event.
                                    getWalkingRoute();
                                }else if (type == 3){
                                    // Type 3 follows a map tap and completes the mapClickStart,
                                    // mapClick pair.
                                    mapClick(searchLocationInfo);
                                }else if (type == 4){
                                    onMarkclick(searchLocationInfo);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }


    /**
     * 初始化地图相关设置
     */
    private void initLocation() {
        // Fails unless mapView was set by the single-argument constructor.
        tencentMap = mapView.getMap();
        tencentMap.getUiSettings().setZoomControlsEnabled(false);//设置缩放按钮不显示
        tencentMap.getUiSettings().setRotateGesturesEnabled(false);//禁用地图旋转手势
        locationManager = TencentLocationManager.getInstance(mCallerContext);
        // Fixes are requested in GCJ-02 so they line up with the map and with the converted car
        // position.
        locationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
        locationRequest = TencentLocationRequest.create();
        locationRequest.setInterval(2000);   //设置定位间隔
        locationRequest.setAllowGPS(true);   //设置是否允许GPS定位
        //设置所需的定位类型。
        locationRequest.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);//位置回调成功时，包含行政区划信息
        // Registering this view as location source makes the map call activate with the listener
        // that moves the blue dot.
        tencentMap.setLocationSource(this);
        tencentMap.setMyLocationEnabled(true);  //开启定位
        // Applied after enabling my-location so the custom icon replaces the default one.
        setLocMarkerStyle();
    }

    /**
     * 移到摄像头到中心位置
     * @param moveLocation
     */
    private void moveMapCenter(LatLng moveLocation){
        // Every recentre in this class uses zoom level 16.
        CameraUpdate camera = CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(moveLocation,16f));
        tencentMap.moveCamera(camera);
    }

    /**
     * 设置定位点的样式
     */
    private void setLocMarkerStyle() {
        locationStyle = new MyLocationStyle();
        BitmapDescriptor myLocationMarker = BitmapDescriptorFactory.fromResource(R.mipmap.icon_position);  //创建定位点
        locationStyle.icon(myLocationMarker);
        // The location type value 1 is passed as given.
        locationStyle.myLocationType(1);
        locationStyle.strokeWidth(3);
        tencentMap.setMyLocationStyle(locationStyle);
    }

    @Override
    public void onLocationChanged(final TencentLocation tencentLocation, int error, String reason) {

        // Fixes arriving before activate, or with an error, are dropped entirely, including the JS
        // event.
        if (error == TencentLocation.ERROR_OK && locationChangedListener != null) {

            // The provider name is copied so the map's location layer receives a standard Android
            // Location.
            Location location = new Location(tencentLocation.getProvider());
            //设置经纬度以及精度
            location.setLatitude(tencentLocation.getLatitude());
            location.setLongitude(tencentLocation.getLongitude());
            location.setAccuracy(tencentLocation.getAccuracy());
            location.setBearing(tencentLocation.getBearing());
            locationChangedListener.onLocationChanged(location);
            // JSON building, field updates and the event are posted to the UI thread, where the
            // other readers of phoneLatitude and phoneLongitude run.
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject myJsonObject = new JSONObject();
                    try {
                        myJsonObject.put( "name", tencentLocation.getName());
                        myJsonObject.put( "address", tencentLocation.getAddress());
                        myJsonObject.put("latitude",tencentLocation.getLatitude());
                        myJsonObject.put("longitude",tencentLocation.getLongitude());
                        // The time is sent as reported by the fix, without conversion.
                        myJsonObject.put("time",tencentLocation.getTime());
                        System.out.println("Gsonlocation=" + myJsonObject.toString());
                        phoneLatitude = tencentLocation.getLatitude();
                        phoneLongitude = tencentLocation.getLongitude();
                        locationChanged(myJsonObject.toString());
                        // Only the first fix after start or after refreshPhoneLocation recentres;
                        // later fixes leave the camera alone so the user can pan.
                        if (needMovePhoneLocationToCenter == true){
                            moveMapCenter(new LatLng(tencentLocation.getLatitude(),tencentLocation.getLongitude()));
                            needMovePhoneLocationToCenter = false;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }



    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Stored for onLocationChanged; until this runs no fix is forwarded.
        locationChangedListener = onLocationChangedListener;

    }

    @Override
    public void deactivate() {
        //停止定位后，将位置监听器和实例设为null
        locationManager.removeUpdates(this);
        locationManager = null;
        locationRequest = null;
        locationChangedListener = null;

    }


    public void refreshPhoneLocation(){
        // Takes effect on the next successful fix, not immediately.
        needMovePhoneLocationToCenter = true;
    }



    /**
     * 获取当前车位置信息
     * @param location  车的位置信息(JSON)
     * @param promise   结果返回给前端
     */
    public void refreshCarLocation(String location, Promise promise){
        System.out.println("GsonTest---------refreshCarlocation location="+location);
        try {
            // Expects numeric "latitude" and "longitude". If either is missing, the promise is
            // rejected, the car marker is removed and the next phone fix recentres the map.
            JSONObject carLocation = new JSONObject(location);
            latitude = carLocation.getDouble("latitude");
            longitude = carLocation.getDouble("longitude");
            // Route planning and the marker only happen once the translate service replies; the
            // promise is settled by that chain.
            coordinateTranslate(promise);
        } catch (JSONException e) {
            e.printStackTrace();
            promise.reject(e);
            // The marker is removed only when one exists, and only then is a phone recentre
            // requested.
            if(mCustomMarker != null){
                mCustomMarker.remove();
                refreshPhoneLocation();
            }
        }
    }

    /**
     * 同时获取手机位置信息和车位置信息
     * @param locationParams
     * @param promise
     */
    public void refreshBothLocation(String locationParams,Promise promise){
        // The single fix arrives asynchronously, so the route planned from the car refresh starts
        // from whatever phone position is stored when the translation replies.
        singleLocation();
        refreshCarLocation(locationParams,promise);
    }


    /**
     *  腾讯地图坐标转换api
     */
    public void coordinateTranslate(final Promise promise) {
        TranslateParam param = new TranslateParam();
        param.addLocation(new LatLng(latitude,longitude));
        // The car position is treated as GPS coordinates and converted into the map's coordinate
        // system, matching the GCJ-02 phone fixes.
        param.coordType(TranslateParam.CoordType.GPS);
        new TencentSearch(mCallerContext).translate(param, new HttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, Object object) {
                TranslateResultObject baseObject = (TranslateResultObject) object;

                List<LatLng> latLngs = baseObject.latLngs;
                // An empty conversion shows a toast, rejects the promise and leaves the marker and
                // the routes untouched.
                if (latLngs == null || latLngs.size()<=0){
                    Toast.makeText(mCallerContext,"坐标转换失败",Toast.LENGTH_SHORT).show();
                    promise.reject(new Exception("坐标转换失败"));
                    return;
                }
                // Only one point was sent, so the first result is the converted car position.
                LatLng locationPoint = latLngs.get(0);
                latitude = locationPoint.getLatitude();
                longitude = locationPoint.getLongitude();
                if (mCustomMarker != null){
                    mCustomMarker.remove();
                }
                // Type 4 fills searchLocationInfo and emits onMarkclick, with routeType set to 1.
                getLocationInfoFromParams(latitude,longitude,null,4);
                // Planned before carMark runs, from the stored phone position to the converted car
                // position; its figures resolve the promise.
                getWalkingRoute(promise);//规划车的定位到手机定位的路线
                // Draws the car and recentres on it; in non-owner mode it starts a further geocode
                // that fills locationInfo.
                carMark();//创建车的标记点

            }

            @Override
            public void onFailure(int statusCode, String message, Throwable throwable) {
                Toast.makeText(mCallerContext,"坐标转换失败",Toast.LENGTH_SHORT).show();
                // The message carries the service status code and text, with the throwable as
                // cause.
                promise.reject(new Exception("坐标转换失败: " + statusCode + " " + message, throwable));
            }
        });

    }


    /**
     *  地址转坐标
     */
    public void showReseller(final String selectPoint) {

        TencentSearch tencentSearch = new TencentSearch(mCallerContext);
        Address2GeoParam param = new Address2GeoParam(selectPoint);
        HttpResponseListener<Address2GeoResultObject> listener = new HttpResponseListener<Address2GeoResultObject>() {
            @Override
            public void onSuccess(int statusCode, Address2GeoResultObject address2GeoResultObject) {
                // These locals shadow the car fields, so a reseller lookup never changes the
                // stored car position.
                double latitude = address2GeoResultObject.result.latLng.latitude;
                double longitude = address2GeoResultObject.result.latLng.longitude;
                LatLng resellerLocation = new LatLng(latitude,longitude);
                BitmapDescriptor bmp = BitmapDescriptorFactory.fromResource(R.mipmap.icon_thumbtack);  //创建定位点
                MarkerOptions markerOptions = new MarkerOptions(resellerLocation);
                // The searched address text becomes the info window text.
                markerOptions.snippet(selectPoint);

                //Marker 依附的锚点，取值范围是[0-1]，其中（0.5, 0.5）为图片中心点。
                markerOptions.icon(bmp).flat(true).draggable(false).anchor(0.5f, 1f).clockwise(false);
                // Any earlier localMarker is not removed before this one is added.
                localMarker = tencentMap.addMarker(markerOptions);
                if (!localMarker.isInfoWindowShown() && mType == 1){
                    localMarker.showInfoWindow();
                }
                localMarker.setClickable(true);//设置当前点可点击
                // Type 2 plans a walking route from the phone to this marker and reports the
                // figures through onMarkerDragEnd.
                getLocationInfoFromParams(resellerLocation.latitude,resellerLocation.longitude,null,2);
                moveMapCenter(resellerLocation);

            }

            @Override
            public void onFailure(int statusCode, String message, Throwable throwable) {

            }
        };

        tencentSearch.address2geo(param,listener);
        }


    /**
     * 在搜索到的位置重新创建可拖动的标记点
     */
    public void isSelectPoint(boolean isSelect){
        if (searchLocationInfo == null){
            return;
        }
        try {
            // Expects the geocoder reply shape result.location.lat and lng; any other shape throws
            // and is only logged, leaving the old marker.
            JSONObject result = new JSONObject(searchLocationInfo).getJSONObject("result");
            JSONObject locationData = result.getJSONObject("location");
            if (localMarker != null){
                localMarker.remove();
            }
            BitmapDescriptor bmp = BitmapDescriptorFactory.fromResource(R.mipmap.icon_thumbtack);  //创建定位点
            MarkerOptions markerOptions = new MarkerOptions(new LatLng(locationData.getDouble("lat"),locationData.getDouble("lng")));
            //Marker 依附的锚点，取值范围是[0-1]，其中（0.5, 0.5）为图片中心点。
            markerOptions.icon(bmp).flat(true).draggable(true).anchor(0.5f, 1.5f).clockwise(false);
            // Drag ends on this marker are handled only if locationSearch has already registered
            // the map-wide drag listener.
            localMarker = tencentMap.addMarker(markerOptions);
            localMarker.setClickable(true);

        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 显示搜索的位置点
     * @param locationParams
     */
    public  void locationSearch(final String locationParams){
        try {
            if (localMarker != null){
                localMarker.remove();
            }
            // Expects an object with a location member holding numeric lat and lng.
            JSONObject locationData = new JSONObject(locationParams).getJSONObject("location");
            LatLng locationSearch = new LatLng(locationData.getDouble("lat"),locationData.getDouble("lng"));
            BitmapDescriptor bmp = BitmapDescriptorFactory.fromResource(R.mipmap.icon_thumbtack);  //创建定位点
            MarkerOptions markerOptions = new MarkerOptions(locationSearch);
            //Marker 依附的锚点，取值范围是[0-1]，其中（0.5, 0.5）为图片中心点。
            markerOptions.icon(bmp).flat(true).draggable(false).anchor(0.5f, 1f).clockwise(false);
            localMarker = tencentMap.addMarker(markerOptions);
            localMarker.setClickable(true);//设置当前点可点击
            // Registered on the map, not on this marker, so it also serves the draggable marker
            // from isSelectPoint; each call replaces the previous listener.
            tencentMap.setOnMarkerDragListener(new TencentMap.OnMarkerDragListener() {
                @Override
                public void onMarkerDragStart(Marker marker) {

                }

                @Override
                public void onMarkerDrag(Marker marker) {

                }

                @Override
                public void onMarkerDragEnd(final Marker marker) {
                    //拖动完成
                    markerDragEnd(marker);

                }
            });
            // Reverse-geocodes the searched point so the route and onMarkerDragEnd event follow,
            // with routeType set to 2.
            getLocationInfoFromParams(locationSearch.latitude,locationSearch.longitude,null,2);
            moveMapCenter(locationSearch);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 拖动点的位置结束
     * @param marker
     */
    private void markerDragEnd(Marker marker) {
        // The dragged marker's final position drives both the lookup and the recentre.
        LatLng positionLatLng = marker.getPosition();
        // The route planned from this reply ends at localMarker, which is the marker being dragged
        // when it came from isSelectPoint.
        getLocationInfoFromParams(positionLatLng.latitude,positionLatLng.longitude,null,2);
        moveMapCenter(positionLatLng);
    }

    /**
     * 设置是否显示路况状态
     */
    public void traffic(){
        // Starts false, so the first call turns traffic on and each call flips it.
        isTrafficShow = !isTrafficShow;
        tencentMap.setTrafficEnabled(isTrafficShow);
    }

    /**
     * 显示路线
     */
    public void showRoute(){
        // Draws nothing but a log line when the chosen plan has not arrived yet.
        if (routeType == 1 ){
            // Lines from earlier calls stay on the map until hideRoute, so calling showRoute twice
            // stacks them.
            showWalkingRoute(walkingResultObject);
        }else{
            showWalkingRoute(searchWalkingResultObject);
        }
    }

    /**
     * 隐藏路线
     */
    public void hideRoute(){
        // Removes every line that showWalkingRoute added.
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        // Cleared so a later hideRoute does not remove the same lines again.
        polylines.clear();
    }


    /**
     * The first holds the phone-to-car plan, the second the plan to the searched point; each is
     * overwritten by the next reply of its kind.
     */
    private WalkingResultObject walkingResultObject,searchWalkingResultObject;

    /**
     * 获取步行路径规划
     */
    private void getWalkingRoute(final Promise promise) {
        // Ends at the converted car position stored by coordinateTranslate.
        getWalkingRoute(phoneLatitude, phoneLongitude, latitude, longitude,promise);
    }

    private void getWalkingRoute() {
        // Requires localMarker to exist; every type 2 caller has just placed or moved it.
        getWalkingRoute(phoneLatitude, phoneLongitude, localMarker.getPosition().latitude, localMarker.getPosition().longitude,null);
    }

    private void getWalkingRoute(double startlatitude, double startlongitude, double endlatitude, double endlongitude, final Promise promise) {
        WalkingParam param = new WalkingParam();
        final LatLng from = new LatLng(startlatitude, startlongitude);
        param.from(from);
        final LatLng to = new LatLng(endlatitude, endlongitude);
        param.to(to);
        final TencentSearch tencentSearch = new TencentSearch(mCallerContext);
        // Logs the parameter check but sends the request whatever it returns.
        Log.i("TAG", "checkParams:" + param.checkParams());
        tencentSearch.getRoutePlan(param, new HttpResponseListener<WalkingResultObject>() {
            @Override
            public void onSuccess(int statusCode, WalkingResultObject walkingResultObject) {
                if (walkingResultObject == null) {
                    Log.i("TAG", "baseObject为空");
                    return;

                }
                // The phone-to-car plan (with a promise) is kept for routeType 1, the plan to the
                // searched point for routeType 2.
                if (promise != null) {
                    TencentMapView.this.walkingResultObject = walkingResultObject;
                } else {
                    TencentMapView.this.searchWalkingResultObject = walkingResultObject;
                }
                Log.i("Gson==getWalkingRoute", walkingResultObject.toJson().toString());
                float dis = 0;
                float dur = 0;
                WritableMap writableMap = Arguments.createMap();
                // 取第一条路线的距离和时间
                Iterator<WalkingResultObject.Route> iterator = walkingResultObject.result.routes.iterator();
                if (iterator.hasNext()) {
                    WalkingResultObject.Route route = iterator.next();
                    dis = route.distance;
                    dur = route.duration;
                }
                writableMap.putDouble("distance",dis);
                writableMap.putDouble("duration",dur);
                // The driving plan uses the same end points and adds its figures to this map
                // before it is delivered.
                getCarRoute(from,to,writableMap,promise);
            }

            @Override
            public void onFailure(int statusCode, String message, Throwable throwable) {
                Log.i("TAG:", statusCode + "  " + message);
                // With a promise, a walking failure still goes on to driving, so the caller gets
                // -1 walking figures and the status code plus whatever driving returns.
                if (promise != null){
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putDouble("distance",-1);   //步行距离
                    writableMap.putDouble("duration",-1);   //步行用时
                    writableMap.putInt("statusCode",statusCode);
                    getCarRoute(from,to,writableMap,promise);
                }else{
                    // Without a promise, a walking failure skips driving and sends onMarkerDragEnd
                    // with an empty figures string.
                    onMarkerDragEnd(searchLocationInfo,"");
                }
            }
        });
    }

    /**
     * 获取车路线规划
     * @param start     开始位置
     * @param destination    车的位置
     */
    private void getCarRoute(LatLng start, LatLng destination, final WritableMap writableMap, final Promise promise) {
        DrivingParam param = new DrivingParam(start,destination);
        // Asks for the fastest driving route; only its first route is read.
        param.policy(DrivingParam.Policy.LEAST_TIME);//获取最快路线
        TencentSearch tencentSearch = new TencentSearch(mCallerContext);
        tencentSearch.getRoutePlan(param, new HttpResponseListener<DrivingResultObject>() {

            @Override
            public void onSuccess(int statusCode, DrivingResultObject drivingResultObject) {
                Log.i("Gson======getCarRoute", drivingResultObject.toJson().toString());
                float dis = 0;
                float dur = 0;
                // 取第一条路线的距离和时间
                Iterator<DrivingResultObject.Route> iterator = drivingResultObject.result.routes.iterator();
                if (iterator.hasNext()) {
                    DrivingResultObject.Route route = iterator.next();
                    dis = route.distance;
                    dur = route.duration;
                }
                writableMap.putDouble("drivingDistance",dis);
                // JS reads the driving duration under the key "DrivindDuration", spelled as shown.
                writableMap.putDouble("DrivindDuration",dur);

                if (promise != null){
                    // Example: walking 850 m in 600 s and driving 1200 m in 180 s resolve distance
                    // 850, duration 600, drivingDistance 1200, DrivindDuration 180.
                    promise.resolve(writableMap);
                }else{
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // All four keys are present here, since the no-promise path reaches
                        // driving only after a walking success.
                        jsonObject.put("distance",writableMap.getDouble("distance"));
                        jsonObject.put("duration",writableMap.getDouble("duration"));
                        jsonObject.put("drivingDistance",writableMap.getDouble("drivingDistance"));
                        jsonObject.put("DrivindDuration",writableMap.getDouble("DrivindDuration"));
                        onMarkerDragEnd(searchLocationInfo,jsonObject.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, String message, Throwable throwable) {
                Log.d( "DrivingRouteActivity", "onSuccess: " + message + statusCode);
                if (promise != null) {
                    // With a promise, a driving failure still resolves, marking the driving
                    // figures as -1 alongside the walking ones.
                    writableMap.putDouble("drivingDistance",-1);
                    writableMap.putDouble("DrivindDuration",-1);
                    promise.resolve(writableMap);
                }else{
                    // Without a promise, a driving failure sends onMarkerDragEnd with an empty
                    // figures string, dropping the walking figures.
                    onMarkerDragEnd(searchLocationInfo,"");
                }
            }

        });
    }


    /**
     * 显示路径规划路线
     */
    private void showWalkingRoute(WalkingResultObject walkingResultObject) {
        // A null plan, result or empty route list draws nothing and leaves the camera in place.
        if (walkingResultObject != null && walkingResultObject.result !=null && walkingResultObject.result.routes != null && walkingResultObject.result.routes.size() > 0) {
            for (int i = 0; i < walkingResultObject.result.routes.size(); i++) {
                WalkingResultObject.Route route = walkingResultObject.result.routes.get(i);
                // Draws each route as a 20-wide opaque blue line; the returned handle is kept so
                // hideRoute can remove it.
                polylines.add(tencentMap.addPolyline(new PolylineOptions().addAll(route.polyline).color(0xFF3D8BFF).width(20.0f)));
                // The camera is fitted to each route in turn with 100 padding, so with several
                // routes the last one decides the view.
                tencentMap.moveCamera(CameraUpdateFactory.newLatLngBounds(LatLngBounds.builder().include(route.polyline).build(), 100));
            }
        } else {
            Log.i("TAG", "路线结果为空");
        }
    }

    @Override
    public void onMapClick(final LatLng latLng) {
        WritableMap writableMap = Arguments.createMap();
        ReactContext reactContext = (ReactContext)getContext();
        // Sent at once with an empty payload so JS can react before the slower geocode reply
        // triggers mapClick.
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "mapClickStart", writableMap);

        // Type 3 also sets routeType to 2 and replaces searchLocationInfo with the tapped point's
        // address.
        getLocationInfoFromParams(latLng.latitude,latLng.longitude,null,3);
    }

    public void mapClick(String info) {
        WritableMap event = Arguments.createMap();
        // Carries the raw geocoder JSON of the tapped point.
        event.putString("location", info);
        ReactContext reactContext = (ReactContext)getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "mapClick", event);
    }

}
