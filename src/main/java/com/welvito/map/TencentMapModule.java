/*
 * Bridges JavaScript commands to a mounted TencentMapView and offers location and navigation
 * helpers. Most bridge methods take a React view tag and go through getMapView. getMapView queues
 * a UIBlock, so the view is looked up and the action runs when the UI manager executes its blocks
 * rather than on the calling thread. The remaining methods do not need a view. One reports whether
 * any location provider is on, one measures the distance between two JSON points, and two find
 * installed navigation apps and open one with a route URI.
 */
package com.welvito.map;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.net.Uri;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIBlock;
import com.facebook.react.uimanager.UIManagerModule;
import com.tencent.map.geolocation.TencentLocationUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentMapModule extends ReactContextBaseJavaModule {

  /**
   * Used for native module lookup, system services, package queries and starting activities.
   */
  private  ReactApplicationContext context;

  /**
   * Single-method callback that receives the resolved view inside the UI block.
   */
  public interface CallBack {
    void callBack(TencentMapView view);
  }

  public void getMapView(final int tag, final CallBack callBack) {

    // addUIBlock defers the lookup until the UI manager runs its queued blocks, when the native
    // view hierarchy can be read; the cast assumes the tag belongs to a TencentMapView.
    context.getNativeModule(UIManagerModule.class).addUIBlock(
      new UIBlock() {

        @Override
        public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
          final TencentMapView view = (TencentMapView) nativeViewHierarchyManager.resolveView(tag);
          System.out.println(view);
          callBack.callBack(view);
        }
      });
  }

  public TencentMapModule(ReactApplicationContext reactContext) {
    context = reactContext;
  }

  @Override
  public String getName() {
    return "TencentMapModule";
  }

  @ReactMethod
  public void refreshBoth(final int tag, final String carLocation, final Promise promise) {
    getMapView(tag, new CallBack() {
      @Override
      public void callBack(TencentMapView view) {
        view.refreshBothLocation(carLocation, promise);
      }
    });
  }

  @ReactMethod
  public void refreshPhoneLocation(final int tag) {
    getMapView(tag, new CallBack() {
      @Override
      public void callBack(TencentMapView view) {
        view.refreshPhoneLocation();
      }
    });
  }

  @ReactMethod
  public void refreshCarLocation(final int tag, final String locationStr, final Promise promise) {
    getMapView(tag, new CallBack() {
      @Override
      public void callBack(TencentMapView view) {
        view.refreshCarLocation(locationStr, promise);
      }
    });
  }

  @ReactMethod
  public void traffic(final int tag) {
    getMapView(tag, new CallBack() {
      @Override
      public void callBack(TencentMapView view) {
        view.traffic();
      }
    });
  }

  @ReactMethod
  public void intevalLocation(final int tag) {
    getMapView(tag, new CallBack() {
      @Override
      public void callBack(TencentMapView view) {
        view.intevalLocation();
      }
    });
  }

  @ReactMethod
  public void stopIntevalLocation(final int tag) {
    getMapView(tag, new CallBack() {
      @Override
      public void callBack(TencentMapView view) {
        view.stopIntevalLocation();
      }
    });
  }

  @ReactMethod
  public void hideWalkingRoute(final int tag) {
    getMapView(tag, new CallBack() {
      @Override
      public void callBack(TencentMapView view) {
        view.hideRoute();
      }
    });
  }

  @ReactMethod
  public void showWalkingRoute(final int tag) {
    getMapView(tag, new CallBack() {
      @Override
      public void callBack(TencentMapView view) {
        view.showRoute();
      }
    });
  }

  @ReactMethod
  public void finish(final int tag) {
    getMapView(tag, new CallBack() {
      @Override
      public void callBack(TencentMapView view) {
        view.destroy();
      }
    });
  }

  @ReactMethod
  public void locationSearch(final int tag, final String locationData) {
    getMapView(tag, new CallBack() {
      @Override
      public void callBack(TencentMapView view) {
        view.locationSearch(locationData);
      }
    });
  }

  @ReactMethod
  public void isSelectPoint(final int tag, final boolean isSelectPoint) {
    getMapView(tag, new CallBack() {
      @Override
      public void callBack(TencentMapView view) {
        view.isSelectPoint(isSelectPoint);
      }
    });
  }

  @ReactMethod
  public void showReseller(final int tag, final String resellerName) {
    getMapView(tag, new CallBack() {
      @Override
      public void callBack(TencentMapView view) {
        view.showReseller(resellerName);
      }
    });
  }

  @ReactMethod
  public void isLocServiceEnable(Promise promise) {
    // Location counts as enabled if either the GPS or the network provider is on; the promise
    // always resolves, with enable set to true or false, and never rejects.
    LocationManager locationManager
      = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    boolean isGpsEnabled
       = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    boolean isNetworkEnabled
       = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    WritableMap map = Arguments.createMap();
    if(isGpsEnabled || isNetworkEnabled){
        map.putBoolean("enable", true);
        promise.resolve(map);
    } else {
        map.putBoolean("enable", false);
        promise.resolve(map);
    }
  }

  @ReactMethod
  public void distanceBetween(String from, String to, Promise promise) {
    try {
      // Both arguments must be JSON strings with numeric lat and lng keys, for example
      // {"lat":1.5,"lng":2.5}. Bad JSON or a missing key throws JSONException and rejects the
      // promise. On success, the value returned by TencentLocationUtils.distanceBetween is
      // resolved under the key distanceBetween.
      JSONObject fromJson = new JSONObject(from);
      JSONObject toJson = new JSONObject(to);
      double distance = TencentLocationUtils.distanceBetween(fromJson.getDouble("lat"),
              fromJson.getDouble("lng"),
              toJson.getDouble("lat"),
              toJson.getDouble("lng"));
      WritableMap map = Arguments.createMap();
      map.putDouble("distanceBetween", distance);
      promise.resolve(map);
    } catch (JSONException e) {
      e.printStackTrace();
      promise.reject(e);
    }
  }

  @ReactMethod
  public void findEvents(Callback callback) throws Exception {
    // Checks three navigation apps by package name and returns the display labels of those
    // present, in fixed order; addEvent compares against these same label strings, so the two
    // methods must stay in step.
    WritableArray mapNames = Arguments.createArray();
    if (isAppInstalled(context, "com.baidu.BaiduMap")) {
      mapNames.pushString("百度地图");
    }
    if (isAppInstalled(context, "com.autonavi.minimap")) {
      mapNames.pushString("高德地图");
    }
    if (isAppInstalled(context, "com.tencent.map")) {
      mapNames.pushString("腾讯地图");
    }
    callback.invoke(mapNames);
  }

  @ReactMethod
  public void addEvent(String mapName, double latitude, double longitude, String destination) {
    // Builds a route URI for the chosen app. One app gets the coordinates plus the encoded
    // destination name, one gets only the coordinates, and one gets only the encoded destination
    // name with gcj02 declared as the coordinate type.
    String uri = null;
      if (mapName.equals("腾讯地图")) {
        uri = "qqmap://map/routeplan?from=我的位置&type=drive&tocoord=" + latitude + "," + longitude +
          "&to=" + Uri.encode(destination) + "&coord_type=1&policy=0";
      } else if (mapName.equals("高德地图")) {
        uri = "androidamap://navi?sourceApplication=" +"导航功能"+"&backScheme=" + "nav"+"123456"+ "&lat=" +
          latitude +"&lon=" +longitude+"&dev=0&style=2";
    }else if (mapName.equals("百度地图")) {
        uri = "baidumap://map/direction?origin=我的位置&destination=" + Uri.encode(destination)
         + "&mode=driving&coord_type=gcj02";
    }
    Intent startMapIntent = new Intent();
    startMapIntent.setData(Uri.parse(uri));
    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from an application
    // context rather than from an Activity.
    startMapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    this.context.startActivity(startMapIntent);

  }

  /**
   * Any exception from the package lookup, including the not-found case, is treated as the app not
   * being installed.
   */
  public boolean isAppInstalled(Context context, String packageName) {
    PackageInfo packageInfo;
    try {
      packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
    } catch (Exception e) {
      e.printStackTrace();
      packageInfo = null;
    }
    if (packageInfo == null) {
      return false;
    } else {
      return true;
    }
  }
}
