package com.lanvalor.hndahesudintocctmsdriver.library;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.telephony.TelephonyManager;

import androidx.appcompat.app.AppCompatActivity;

import com.ct.auth.GetAccessCodeListener;
import com.ct.auth.http.LocalGateway;
import com.ct.auth.onekey.AccessCodeManager;
import com.express.mdp.GpsService;
import com.galvedex.mylibrary.net.JsonInterceptor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import unnamed.GpsTracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 12: the library calls (unnamed GpsTracker, one-key AccessCodeManager, JsonInterceptor). */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static int code(String json) throws Exception {
        return new JSONObject(json).getInt("code");
    }

    @Test
    public void gpsTrackerAnswersItsCodesAndStartsTheService() throws Exception {
        assertEquals(1002, code(GpsTracker.startTracking(null, "D0001", null)));
        AppCompatActivity act = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertEquals(1001, code(GpsTracker.startTracking(act, "", null)));
        assertEquals(1003, code(GpsTracker.startTracking(act, "司机 1", null)));
        assertEquals(1004, code(GpsTracker.startTracking(act, "D0001", null)));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        assertEquals(0, code(GpsTracker.startTracking(act, "D0001", null)));
        assertEquals(GpsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void accessCodeManagerGetsAnAccessCodeForTheSim() throws Exception {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setDataEnabled(true);
        shadowOf(tm).setLine1Number("13800138000");
        String[] got = new String[2];
        CountDownLatch done = new CountDownLatch(1);
        AccessCodeManager m = AccessCodeManager.getInstance(app);
        m.init(new GetAccessCodeListener() {
            @Override
            public void onGetAccessCodeSucc(String accessCode, String number) {
                got[0] = accessCode;
                got[1] = number;
                done.countDown();
            }

            @Override
            public void onGetAccessCodeFail() {
                done.countDown();
            }
        }, true);
        m.startLogin("app-access-token");
        // the system hands the requested cellular network to the manager's callback (on the host JVM a
        // network-bound connection is a plain one)
        Network cellular = new Network(100) {
            @Override
            public URLConnection openConnection(URL url) throws IOException {
                return url.openConnection();
            }
        };
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) {
            cb.onAvailable(cellular);
        }
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("138****8000", got[1]);
        assertEquals("13800138000", LocalGateway.ISSUED.get(got[0]));
    }

    private static String through(String upstream) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new JsonInterceptor())
                .addInterceptor(chain -> new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                        .code(200).message("OK")
                        .body(ResponseBody.create(upstream, MediaType.parse("application/json"))).build())
                .build();
        try (Response r = client.newCall(new Request.Builder().url("http://127.0.0.1:9/x").build()).execute()) {
            return r.body().string();
        }
    }

    @Test
    public void jsonInterceptorKeepsErrorBodyAndFillsMissingData() throws Exception {
        String error = "{\"code\":-1,\"msg\":\"运单不存在\"}";
        assertEquals(error, through(error));
        JSONObject ok = new JSONObject(through("{\"code\":200,\"msg\":\"成功\"}"));
        assertEquals(0, ok.getJSONObject("data").length());
        assertEquals("[1]", new JSONObject(through("{\"code\":200,\"data\":[1]}")).getJSONArray("data").toString());
    }

    /** Fine and coarse location are enough; a second call with a callback replaces the first one's receiver. */
    @Test
    public void gpsTrackerNeedsNoBackgroundLocationAndCallsBackOnce() throws Exception {
        AppCompatActivity act = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        java.util.List<String> got = new java.util.ArrayList<>();
        assertEquals(0, code(GpsTracker.startTracking(act, "D0001", got::add)));
        assertEquals(0, code(GpsTracker.startTracking(act, "D0001", got::add)));
        app.sendBroadcast(new android.content.Intent("com.express.mdp.updateLocation")
                .setPackage(app.getPackageName()).putExtra("data", "{}"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
    }

    /** A post that throws (network failure) is retried, so the point still reaches the platform. */
    @Test
    public void locationUploadRetriesAfterAFailedPost() throws Exception {
        unnamed.ApiClient.instance = new unnamed.ApiClient();
        unnamed.ApiClient.instance.authenticate("D0002");
        int[] calls = {0};
        JSONObject point = new JSONObject() {
            @Override
            public String optString(String name) {
                if (calls[0]++ == 0) throw new IllegalStateException("网络不可用");
                return super.optString(name);
            }
        }.put("driverCode", "D0002").put("traceTime", "2026-01-01 08:00:00.000");
        new unnamed.LocationTracker.UploadTask(point).run();
        assertTrue(unnamed.ApiClient.TRACES.stream().anyMatch(j -> "D0002".equals(j.optString("driverCode"))));
    }
}
