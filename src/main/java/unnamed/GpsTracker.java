/*
 * Starts driver location tracking from an activity after four checks run in order: the activity is
 * non-null, a location provider is on, the driver code is non-empty and accepted by ApiClient, and
 * location permissions are granted. When all pass, it starts GpsService with the driver code and,
 * if a callback is given, forwards each in-app location broadcast to that callback. The first
 * check that fails sets its code in the returned JSON and skips the rest. The activity is kept in
 * a static field that hasLocationPermission reads, so that method relies on startTracking having
 * stored it.
 */
package unnamed;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.express.mdp.Callback;
import com.express.mdp.GpsService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GPS跟踪器，跟踪司机位置并上抛数据，获取gps权限
 */
public final class GpsTracker {

    /**
     * APP类实例
     */
    public static AppCompatActivity activity;

    /**
     * The receiver of the last call with a callback
     */
    private static BroadcastReceiver receiver;

    /**
     * 开启追踪
     *
     * @param activity app类实例
     * @param driverCode 司机账号
     * @param callback 回调
     *
     * @return 返回JSON对象，包含成功情况，code：0 成功；1000 GPS异常；1001: driverCode为空; 1002：app类为空; 1003：账号不合法; 1004: 无法获得权限
     *
     */
    public static String startTracking(AppCompatActivity activity, String driverCode, Callback callback) throws JSONException {

        // The result starts as code 0 and is overwritten only by the first check that fails, so a
        // returned 0 means the service was started.
        JSONObject responseBody = new JSONObject();

        responseBody.put("code",0);
        responseBody.put("msg","success");

        if (activity == null) {
            responseBody.put("code",1002);
            responseBody.put("msg","app类实例为空");            
        }
        else {

            // Stored statically so hasLocationPermission can use it; it stays set across calls
            // until another non-null activity replaces it.
            GpsTracker.activity = activity;

            //检查GPS状态
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            boolean isGpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // Tracking fails only when both the GPS and network providers are off; either one on
            // is enough to go ahead.
            if (!isGpsProvider && !isNetworkProvider) {
                responseBody.put("code",1000);
                responseBody.put("msg","GPS处于禁用状态");
                // The system location settings screen is opened so the user can turn a provider
                // on, but this call still returns 1000 and the caller must call again.
                activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
            else {

                // Both null and "" give code 1001.
                if (driverCode == null || driverCode.isEmpty()) {
                    responseBody.put("code",1001);
                    responseBody.put("msg","司机账号为空");
                }
                else {
                    //校验司机账号
                    if (ApiClient.instance == null) {
                        // The shared client is created lazily; LocationTracker and its uploads use
                        // this same instance.
                        ApiClient.instance = new ApiClient();
                    }

                    // A false result gives 1003, and neither the service nor the receiver is
                    // started.
                    if (ApiClient.instance.authenticate(driverCode) == false) {
                        responseBody.put("code",1003);
                        responseBody.put("msg","司机账号不合法");
                    }
                    else {
                        //检查权限
                        if (hasLocationPermission() == true){

                            //启动定位服务
                            Intent intent = new Intent(activity, GpsService.class);
                            // GpsService reads the driver code from the "driverCode" extra.
                            intent.putExtra("driverCode", driverCode);
                            // Restricting the intent to this app's package makes it resolve only
                            // to this app's own service.
                            intent.setPackage(activity.getPackageName());

                            // From Android 8.0 on, a service started from the background must be
                            // started as a foreground service, and it must then promote itself
                            // with startForeground.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                activity.startForegroundService(intent);
                            }
                            else {
                                activity.startService(intent);
                            }

                            //注册广播接收器
                            if (callback != null) {
                                // This action and package match the broadcast sent by
                                // LocationTracker.reportLocation, which carries the JSON record
                                // under "data".
                                IntentFilter intentFilter = new IntentFilter("com.express.mdp.updateLocation");
                                // The previous call's receiver is replaced, so the callback fires
                                // once per update; it lives on the application context, not the
                                // activity.
                                if (receiver != null) {
                                    activity.getApplicationContext().unregisterReceiver(receiver);
                                }
                                // The anonymous receiver captures this call's callback, so only
                                // the latest callback receives updates.
                                receiver = new BroadcastReceiver() {
                                    @Override
                                    public void onReceive(Context context, Intent intent) {
                                        String data = intent.getStringExtra("data");
                                        // The data is the JSON string built in reportLocation. A
                                        // receiver registered on a context without a handler runs
                                        // this on the main thread.
                                        callback.onResult(data);
                                    }
                                };
                                // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this
                                // app, and recent Android versions require the export flag for
                                // receivers registered at runtime.
                                ContextCompat.registerReceiver(activity.getApplicationContext(), receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
                            }
                        }
                        else {
                            // When this code is returned, the service has not started, although
                            // the permission dialogs have already been requested.
                            responseBody.put("code",1004);
                            responseBody.put("msg","没有获得定位权限");
                        }
                    }
                }
            }

        }

        // The same JSON string is logged at verbose level under the tag "res" and then returned.
        Log.v("res", responseBody.toString());
        return responseBody.toString();
    }

    /**
     * Returns true when fine and coarse location are already granted; a missing one triggers a
     * request and yields false for this call, so the caller must call again after the user
     * answers. Background location is requested too but not required (it does not exist below
     * Android 10 and cannot be granted from the in-app dialog from Android 11 on).
     */
    public static boolean hasLocationPermission() {
        boolean permissionOK = true;
        if (ActivityCompat.checkSelfPermission(
          activity,
          Manifest.permission.ACCESS_FINE_LOCATION
        ) != PackageManager.PERMISSION_GRANTED) {
            // The grant result arrives asynchronously in the activity's onRequestPermissionsResult
            // with request code 1 (fine) or 2 (coarse or background).
            ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 1);
            permissionOK = false;
        }
        if (ActivityCompat.checkSelfPermission(
          activity,
          Manifest.permission.ACCESS_COARSE_LOCATION
        ) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.ACCESS_COARSE_LOCATION }, 2);
            permissionOK = false;
        }
        if (ActivityCompat.checkSelfPermission(
          activity,
          Manifest.permission.ACCESS_BACKGROUND_LOCATION
        ) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.ACCESS_BACKGROUND_LOCATION }, 2);
        }
        return permissionOK;
    }
}
