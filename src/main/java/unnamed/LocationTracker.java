/*
 * Collects the device's GPS and network positions and reports them. The constructor reads the last
 * known fix from each provider, reports once, and then registers two listeners: GPS updates come
 * no more often than every 30 seconds, and network updates come as often as the provider sends
 * them. Only GPS fixes (and a re-enabled GPS provider) trigger a report; network fixes just update
 * lastNetworkLocation, which is sent with the next report. Each report builds a JSON record,
 * uploads it on a new thread through UploadTask, and broadcasts it inside the app to the receiver
 * that GpsTracker registered.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.express.mdp.gps.TrackingContext;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定位追踪
 */
public final class LocationTracker {

    /**
     * Gps位置
     */
    public Location lastLocation = null;

    /**
     * 网络位置
     */
    public Location lastNetworkLocation = null;

    /**
     * 位置管理器
     */
    public LocationManager locationManager = null;

    /**
     * 跟踪器上下文
     */
    public TrackingContext context = null;

    //Gps监听器
    public PrimaryLocationListener gpsListener = new PrimaryLocationListener();
    /**
     * Only stores network positions and never reports on its own.
     */
    public SecondaryLocationListener networkListener = new SecondaryLocationListener();

    //启动追踪
    public LocationTracker(TrackingContext context) {
        try {
            this.context = context;
            // TrackingContext is used as an Android Context here, both for system services and for
            // permission checks.
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // The chosen provider is only logged, because the listeners below register the fixed
            // "gps" and "network" providers whatever this returns.
            String strProvider = selectBestProvider();
            logProviders();

            Log.v("Gps strProvider:", strProvider);

            // Either value may be null when the provider has no cached fix yet, and reportLocation
            // then sends 0 for those coordinates.
            lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            lastNetworkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            try {
                // A first record is sent right away, before any listener fires, so the server gets
                // a point as soon as tracking starts.
                reportLocation();
            }
            catch (JSONException e){

            }             
            // minTime is 30 000 ms and minDistance is 0, so GPS callbacks are spaced by time only,
            // not by how far the device moves.
            locationManager.requestLocationUpdates("gps", 30*1000, 0, gpsListener);
            // With 0 ms and 0 m, the network listener receives every update the provider delivers.
            locationManager.requestLocationUpdates("network", 0, 0, networkListener);
        } catch (Exception e) {
            // The exception is logged and rethrown, so a failure here (for example a
            // SecurityException from a missing permission) stops construction.
            Log.v("Gps", e.getMessage());
            throw e;
        }
    }

    //选择当前可用位置provider
    public final String selectBestProvider() {
        // getBestProvider is given fine accuracy, low power and no cost, and with enabledOnly set
        // to true it considers only enabled providers and may return null.
        Criteria criteria = new Criteria();
        //设置针对位置精准度的要求（最好）
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        //设置是否要求海拔
        criteria.setAltitudeRequired(false);
        //设置是否要求方向
        criteria.setBearingRequired(false);
        //设置是否允许运营商收费
        criteria.setCostAllowed(false);
        //设置对电源的需求
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        return locationManager.getBestProvider(criteria, true);
    }

    /**
     * 列举有用的provider（需要打印或者调试时候使用）
     */
    public final void logProviders() {
        // Passing true lists only the providers that are currently enabled.
        List<String> providers = locationManager.getProviders(true);
        Log.v("Gps providers", providers.toString());

        if (providers.contains(LocationManager.GPS_PROVIDER)) {

        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {

        } else {

        }
    }

    /**
     * 上报位置
     */
    public final void reportLocation() throws JSONException {

        JSONObject locData = new JSONObject();
        locData.put("phoneNo", "");
        locData.put("tmsShipmentId", "");
        // The driver code comes from the TrackingContext.
        locData.put("driverCode", context.driverCode);

        // Makes sure the shared client exists before UploadTask reads it.
        if (ApiClient.instance == null) {
            ApiClient.instance = new ApiClient();            
        }     
        // The timestamp has millisecond precision and is always rendered in Asia/Shanghai time,
        // whatever the device's time zone.
        DateFormat format = new SimpleDateFormat("yyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        locData.put("traceTime", format.format(new Date()));
        // A missing fix is sent as 0, so the pair 0/0 marks the absence of a GPS position.
        locData.put("longitude", lastLocation == null ? 0 : lastLocation.getLongitude());
        locData.put("latitude", lastLocation == null ? 0 : lastLocation.getLatitude());

        // The N-suffixed fields carry the network provider's position under the same
        // 0-when-missing rule.
        locData.put("longitudeN", lastNetworkLocation == null ? 0 : lastNetworkLocation.getLongitude());
        locData.put("latitudeN", lastNetworkLocation == null ? 0 : lastNetworkLocation.getLatitude());

        Log.v("gps data:", locData.toString());

        // Each report gets its own thread with no queue, so the caller does not wait for the
        // upload and several uploads can run at once.
        new Thread(new UploadTask(locData)).start();

        if (ApiClient.instance == null) {
            ApiClient.instance = new ApiClient();  
        }
        //通知界面位置更新
        Intent intent = new Intent("com.express.mdp.updateLocation");
        // Limiting the broadcast to this app's package means only this app's receivers, such as
        // the one GpsTracker registers, get it.
        intent.setPackage(context.getPackageName());
        intent.putExtra("data", locData.toString());
        context.sendBroadcast(intent);
    }

    //位置监听器实现
    @SuppressLint("MissingPermission")
    public final class PrimaryLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                // Each GPS fix replaces the stored position and triggers one upload and one
                // broadcast.
                lastLocation = location;
                try {
                    reportLocation();
                }
                catch (JSONException e){

                }             
                Log.v("onLocationChanged:", String.valueOf(lastLocation.getLongitude()));
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.v("onProviderDisabled:", provider);

            // Clearing the fix when GPS is turned off keeps an old GPS position out of later
            // records.
            lastLocation = null;
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.v("onProviderEnabled:", provider);
            try {

                // The method returns only when both fine and coarse permissions are denied, so
                // either one is enough to read the cached fix.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                // The re-enabled provider's cached fix, if there is one, is reported at once
                // instead of waiting up to 30 seconds for the next GPS update.
                Location lastKnownLocation = locationManager.getLastKnownLocation(provider);
                if (lastKnownLocation != null) {
                    lastLocation = lastKnownLocation;
                    try {
                        reportLocation();
                    }
                    catch (JSONException e){

                    }            
                    Log.v("onProviderEnabled:", String.valueOf(lastLocation.getLongitude()));
                }
            } catch (Exception e) {
                // Exceptions are logged and not rethrown, so they do not propagate out of the
                // listener callback.
                Log.v("Gps", e.getMessage());
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.v("onStatusChanged:", String.valueOf(status));
        }
    }

    //位置监听器实现
    @SuppressLint("MissingPermission")
    public final class SecondaryLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                // Storing without reporting means the network position reaches the server only
                // with the next GPS-triggered or initial report.
                lastNetworkLocation = location;
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.v("onProviderDisabled:", provider);

            // After this, reports send 0 for longitudeN and latitudeN until a new network fix
            // arrives.
            lastNetworkLocation = null;
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.v("onProviderEnabled:", provider);
            try {

                // Uses the same rule as the GPS listener: either fine or coarse permission is
                // enough.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                Location lastKnownLocation = locationManager.getLastKnownLocation(provider);
                if (lastKnownLocation != null) {
                    // The network position is refreshed without sending a report.
                    lastNetworkLocation = lastKnownLocation;
                }
            } catch (Exception e) {
                Log.v("Gps", e.getMessage());
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.v("onStatusChanged:", String.valueOf(status));
        }
    }

    //与位置信息有关的上传任务
    public static final class UploadTask implements Runnable {

        /**
         * The record built by reportLocation, which is uploaded as given.
         */
        public final JSONObject json;

        public UploadTask(JSONObject json) {
            this.json = json;
        }

        @Override
        public void run() {
            //上传数据，失败时最多重试3次，401时重新获取令牌
            if (ApiClient.instance == null) {
                ApiClient.instance = new ApiClient();            
            }  
            // serverUrl and token are read from the shared client on each attempt.
            ApiClient apiClient = ApiClient.instance;
            // At most 3 posts in total; a 2 s sleep follows every non-zero code, including after
            // the last attempt. A post that throws counts as a failed attempt (code -1).
            int attempts = 0;
            try {
                JSONObject response;
                do {
                    try {
                        response = ApiClient.post(apiClient.serverUrl, json, apiClient.token);
                    } catch (Exception e) {
                        Log.v("send data", String.valueOf(e));
                        response = new JSONObject().put("code", -1);
                    }
                    Log.v("send data", response.toString());
                    attempts++;
                    if (response.getInt("code") != 0) {
                        // A 401 fetches a new token into the shared client, so later attempts and
                        // other uploads use it. For example, a 401 followed by a 0 ends after 2
                        // attempts with one token refresh and one 2 s sleep.
                        if (response.getInt("code") == 401) {
                            apiClient.token = apiClient.fetchToken();
                        }
                        Thread.sleep(2000L);
                    }
                } while (response.getInt("code") != 0 && attempts < 3);
            } catch (Exception e) {
                // Any exception here, such as an interrupted sleep or a response without "code",
                // ends the task and drops the record.
                Log.v("send data", String.valueOf(e));
            }
        }
    }
}
