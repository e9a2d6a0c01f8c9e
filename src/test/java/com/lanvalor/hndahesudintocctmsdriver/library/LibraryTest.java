/*
 * Robolectric tests for library code bundled with the app: the GPS tracker's start codes and
 * service start, the one-key access code fetch over a requested cellular network, image URI to
 * path lookup, several custom views and adapters, EventBus release on destroy, JsonInterceptor's
 * body rewriting, and the location upload's retry. Each test builds its own activity or objects
 * and fakes system services through shadows: location provider, permissions, SIM state, network
 * callbacks and content resolver. The through() helper runs JsonInterceptor over a canned reply,
 * so no network is used.
 */
package com.lanvalor.hndahesudintocctmsdriver.library;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.ct.auth.GetAccessCodeListener;
import com.ct.auth.http.LocalGateway;
import com.ct.auth.onekey.AccessCodeManager;
import com.express.mdp.GpsService;
import com.galvedex.mylibrary.adapter.CenterSimAdapter;
import com.galvedex.mylibrary.bean.StateBean;
import com.galvedex.mylibrary.net.JsonInterceptor;
import com.galvedex.mylibrary.utils.SelectPhotoUtils6;
import com.galvedex.mylibrary.weight.MySlideBar;
import com.lanvalor.hndahesudintocctmsdriver.ui.test.TestAcivity;
import com.lanvalor.hndahesudintocctmsdriver.util.adapter.ManyBean;
import com.lanvalor.hndahesudintocctmsdriver.util.img.ImageUriUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseRecyclerView;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseSlidingDrawer;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library calls (unnamed GpsTracker, one-key AccessCodeManager, JsonInterceptor). */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static int code(String json) throws Exception {
        // startTracking answers with a JSON string whose "code" field the tests compare.
        return new JSONObject(json).getInt("code");
    }

    @Test
    public void gpsTrackerAnswersItsCodesAndStartsTheService() throws Exception {
        // The first call passes a null activity and expects 1002.
        assertEquals(1002, code(GpsTracker.startTracking(null, "D0001", null)));
        AppCompatActivity act = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The GPS provider is enabled before the calls with an activity, so their results depend
        // only on the id and the permissions.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertEquals(1001, code(GpsTracker.startTracking(act, "", null)));
        assertEquals(1003, code(GpsTracker.startTracking(act, "司机 1", null)));
        assertEquals(1004, code(GpsTracker.startTracking(act, "D0001", null)));
        // With fine, coarse and background location granted the call returns 0 and starts
        // GpsService.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        assertEquals(0, code(GpsTracker.startTracking(act, "D0001", null)));
        assertEquals(GpsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void accessCodeManagerGetsAnAccessCodeForTheSim() throws Exception {
        // A ready SIM with mobile data on and a line number is set up before init and startLogin.
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setDataEnabled(true);
        shadowOf(tm).setLine1Number("13800138000");
        // The callback can arrive on another thread, so results go into an array and the latch
        // waits for success or failure.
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
        // The list is copied first because a callback may unregister itself while the loop is
        // running.
        for (ConnectivityManager.NetworkCallback cb : new ArrayList<>(shadowOf(cm).getNetworkCallbacks())) {
            cb.onAvailable(cellular);
        }
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The number handed back is masked in the middle, while LocalGateway.ISSUED maps the code
        // to the full number.
        assertEquals("138****8000", got[1]);
        assertEquals("13800138000", LocalGateway.ISSUED.get(got[0]));
        // the cellular request is released once the access code is fetched
        assertTrue(shadowOf(cm).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void imageUriUtilReadsFileUriAndClosesCursor() {
        // A file URI gives back its path without a content resolver query.
        assertEquals("/sdcard/a.jpg", ImageUriUtil.uriTurnPath(Uri.parse("file:///sdcard/a.jpg"), app));
        Uri empty = Uri.parse("content://gallery.test/images/7");
        boolean[] closed = {false};
        // An empty cursor: moveToFirst fails, and getString throws as reading before the first row
        // would.
        shadowOf(app.getContentResolver()).setCursor(empty, new BaseCursor() {
            @Override public boolean moveToFirst() { return false; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public String getString(int i) { throw new CursorIndexOutOfBoundsException(-1, 0); }
            @Override public void close() { closed[0] = true; }
        });
        // The exception reaches the caller, yet the cursor must still have been closed.
        assertThrows(CursorIndexOutOfBoundsException.class, () -> ImageUriUtil.uriTurnPath(empty, app));
        assertTrue(closed[0]);
    }

    @Test
    public void libraryViewsShowWhatTheyAreGiven() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        int exact = View.MeasureSpec.EXACTLY;
        // a horizontal drawer with a top offset: the content gets the width left by handle and offset
        View handle = new View(act), content = new View(act);
        handle.setId(android.R.id.button1);
        content.setId(android.R.id.content);
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.handle, "@android:id/button1")
                .addAttribute(android.R.attr.content, "@android:id/content")
                .addAttribute(android.R.attr.orientation, "horizontal").addAttribute(android.R.attr.topOffset, "7px").build();
        // An anonymous subclass is used so the test can add the children and call the protected
        // onFinishInflate, as inflation would.
        new BaseSlidingDrawer(act, attrs) {{
            addView(handle, new ViewGroup.LayoutParams(20, 30));
            addView(content, new ViewGroup.LayoutParams(-1, -1));
            onFinishInflate();
        }}.measure(View.MeasureSpec.makeMeasureSpec(200, exact), View.MeasureSpec.makeMeasureSpec(100, exact));
        // The content gets 200 − 20 (handle width) − 7 (top offset) = 173 px, and the full 100 px
        // of height.
        assertEquals(173, content.getMeasuredWidth());
        assertEquals(100, content.getMeasuredHeight());

        // rows added to the ManyBean grid and horizontal lists
        List<ManyBean> grid = new ArrayList<>(), row = new ArrayList<>();
        BaseRecyclerView rv = new BaseRecyclerView(act);
        // addItem goes to the most recently created list, so the grid and the row list end up with
        // one item each.
        rv.createGs(2, act, grid);
        rv.addItem(new ManyBean("a", 0));
        rv.createsH(act, row);
        rv.addItem(new ManyBean("b", 0));
        assertEquals(1, grid.size());
        assertEquals(1, row.size());

        // the last step of the slide bar marks both connecting lines as done
        MySlideBar bar = new MySlideBar(act);
        // From step 0 to step 3, both connecting lines take the mine_top_bg colour.
        bar.setProress(0);
        bar.setProress(3);
        int done = act.getColor(com.galvedex.mylibrary.R.color.mine_top_bg);
        assertEquals(done, ((ColorDrawable) bar.findViewById(com.galvedex.mylibrary.R.id.view1).getBackground()).getColor());
        assertEquals(done, ((ColorDrawable) bar.findViewById(com.galvedex.mylibrary.R.id.view2).getBackground()).getColor());

        // clearing the selection clears the highlighted row
        StateBean bean = new StateBean();
        bean.setDictValue("1");
        // The selected bean is the listed bean itself, so row 0 binds as selected; after
        // setSelect(null), rebinding clears it.
        CenterSimAdapter sim = new CenterSimAdapter(-1, new ArrayList<>(Collections.singletonList(bean)), bean);
        RecyclerView parent = new RecyclerView(act);
        parent.setLayoutManager(new LinearLayoutManager(act));
        BaseViewHolder h = sim.onCreateViewHolder(parent, sim.getItemViewType(0));
        sim.onBindViewHolder(h, 0);
        assertTrue(h.getView(com.galvedex.mylibrary.R.id.tv_content).isSelected());
        sim.setSelect(null);
        sim.onBindViewHolder(h, 0);
        assertFalse(h.getView(com.galvedex.mylibrary.R.id.tv_content).isSelected());

        // the four-column photo grid spaces its add tile by a quarter of the gap
        RecyclerView photos = new RecyclerView(act);
        // The photo grid's decoration is read after a fixed 400 × 400 layout, so child 0 (the add
        // tile) exists.
        new SelectPhotoUtils6.Build().maxSelect(9).recycleview(photos).resultListener(new OnResultCallbackListener<LocalMedia>() {
            @Override public void onResult(List<LocalMedia> result) { }
            @Override public void onCancel() { }
        }).create(act);
        photos.measure(View.MeasureSpec.makeMeasureSpec(400, exact), View.MeasureSpec.makeMeasureSpec(400, exact));
        photos.layout(0, 0, 400, 400);
        // The right gap is dip2px(8) / 4 with integer division; 8 dp at 2× density is 16 px,
        // giving 4.
        assertEquals(ScreenUtils.dip2px(act, 8) / 4, photos.getLayoutManager().getRightDecorationWidth(photos.getChildAt(0)));
    }

    @Test
    public void testActivityStopsListeningWhenClosed() {
        // setup registers the activity on the default bus; after destroy it must no longer be
        // registered.
        TestAcivity t = Robolectric.buildActivity(TestAcivity.class).setup().destroy().get();
        assertFalse(EventBus.getDefault().isRegistered(t));
    }

    private static String through(String upstream) throws Exception {
        // The second interceptor answers with the canned body and never calls proceed, so the
        // unreachable URL is never contacted and JsonInterceptor sees that reply on the way back.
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
        // A non-200 body comes back byte for byte unchanged.
        assertEquals(error, through(error));
        JSONObject ok = new JSONObject(through("{\"code\":200,\"msg\":\"成功\"}"));
        // A 200 reply with no "data" gets an empty object, while an existing array is left as it
        // was.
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
        // Both calls pass a callback; one location broadcast afterwards must reach it exactly
        // once.
        assertEquals(0, code(GpsTracker.startTracking(act, "D0001", got::add)));
        assertEquals(0, code(GpsTracker.startTracking(act, "D0001", got::add)));
        // The broadcast is limited to the app's package; idling the main looper delivers it before
        // the count is read.
        app.sendBroadcast(new android.content.Intent("com.express.mdp.updateLocation")
                .setPackage(app.getPackageName()).putExtra("data", "{}"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
    }

    /** A post that throws (network failure) is retried, so the point still reaches the platform. */
    @Test
    public void locationUploadRetriesAfterAFailedPost() throws Exception {
        // A fresh client is set as the shared instance so TRACES is checked after a known
        // authenticate.
        unnamed.ApiClient.instance = new unnamed.ApiClient();
        unnamed.ApiClient.instance.authenticate("D0002");
        int[] calls = {0};
        // The first optString call throws, as a failed post would, and later calls read normally,
        // so only a retry can upload the point.
        JSONObject point = new JSONObject() {
            @Override
            public String optString(String name) {
                if (calls[0]++ == 0) throw new IllegalStateException("网络不可用");
                return super.optString(name);
            }
        }.put("driverCode", "D0002").put("traceTime", "2026-01-01 08:00:00.000");
        // run() is called directly on this thread, so TRACES can be checked right after it
        // returns.
        new unnamed.LocationTracker.UploadTask(point).run();
        assertTrue(unnamed.ApiClient.TRACES.stream().anyMatch(j -> "D0002".equals(j.optString("driverCode"))));
    }
}
