/*
 * Robolectric tests that run the app's background services and the JTTProcess reporting calls
 * against a PlatformServer started for each test. setUp publishes the server's URL under the
 * app.server system property and stores a freshly minted driver token in shared preferences before
 * any service runs. Each test starts or creates a service, or calls JTTProcess, and then polls
 * with Screens.settle until an effect shows. That effect is one of: a track point in the server's
 * store, a note's state in LocationOpenApi.NOTES, a posted notification, a started or stopped
 * component, or the number of live timer threads. tearDown stops the server and clears the
 * property, so the next test gets its own.
 */
package com.lanvalor.hndahesudintocctmsdriver.service;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.lanvalor.hndahesudintocctmsdriver.Screens;
import com.lanvalor.hndahesudintocctmsdriver.report.JTTProcess;
import com.lanvalor.hndahesudintocctmsdriver.ui.login.WelcomeActivity;
import com.lanvalor.hndahesudintocctmsdriver.util.sp.SPUtil;
import com.google.gson.Gson;
import com.hdgq.locationlib.LocationOpenApi;
import com.lanvalor.hndahesudintocctmsdriver.bean.StartOrderBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubserver.PlatformServer;
import stubserver.Store;
import stubserver.TrackPaths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Background services: track upload of the running waybill, ministry reports, the order notification. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    /**
     * Started fresh in each setUp and stopped in tearDown; its store holds the seeded users and
     * receives what the services upload.
     */
    private PlatformServer server;
    private Application app;
    private Store.User driver;

    @Before
    public void setUp() {
        server = PlatformServer.start();
        System.setProperty("app.server", server.url());
        app = RuntimeEnvironment.getApplication();
        // The driver is a user already in the server's store. The token minted for it is kept in
        // the "user" preferences under "token", and the track test expects uploads to carry this
        // driver's id.
        driver = server.store().userByPhone("13800000001");
        SPUtil.insSP(app, "user", "token", server.store().newToken(driver));
    }

    @After
    public void tearDown() {
        // The server is stopped first, then the property is cleared, so no URL to a closed server
        // is left behind.
        server.stop();
        System.clearProperty("app.server");
    }

    /** The device's position as the system knows it (AMap's cloud is out of reach, so LocationGDUtil falls back on it). */
    private void deviceAt(double lat, double lon) {
        // Both location permissions are granted first, so permission checks in the location code
        // pass.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Location must be switched on and the GPS provider enabled for the provider to report the
        // fix simulated below.
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        // A 5 m accuracy and the current time make the fix precise and fresh for any code that
        // filters on those values.
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
    }

    /** Lets the services' timers and the location client run (the client's timeouts need the clock moved). */
    private static void runFor(int rounds, java.util.function.BooleanSupplier done) {
        // The loop ends as soon as done holds, otherwise after the given number of rounds. Each
        // round waits 300 ms of real time and moves the main looper's clock by 2 s, so runFor(40,
        // …) covers up to 80 s of looper time for about 12 s of waiting.
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            Screens.settle(300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        // One more settle after the loop lets work triggered in the last round finish before the
        // caller reads results.
        Screens.settle(300);
    }

    @Test
    public void trackServiceUploadsDevicePositionForRunningWaybill() {
        deviceAt(34.7466, 113.6253);
        // The running waybill's number goes into the "order" preferences before the service
        // starts, because the uploaded point is looked up under that number.
        SPUtil.insSP(app, "order", "ShippingNoteNumber", "YD20260001");
        Robolectric.buildService(TrackService.class).create().startCommand(0, 1);

        // The condition is checked every round, so the loop stops right after the first point
        // lands; that is why exactly one point is expected next.
        runFor(40, () -> !TrackPaths.points(server.store(), "YD20260001").isEmpty());
        List<Map<String, Object>> points = TrackPaths.points(server.store(), "YD20260001");
        assertEquals(1, points.size());
        assertEquals(34.7466, (Double) points.get(0).get("latitude"), 1e-6);
        assertEquals(113.6253, (Double) points.get(0).get("longitude"), 1e-6);
        // The point's userId must be the id of the driver whose token was stored in setUp.
        assertEquals(driver.id, points.get(0).get("userId"));
    }

    /** start reaches the ministry SDK and starts JTTSendService, which keeps sending; stop ends the note. */
    @Test
    public void jttStartSendsThenStop() {
        // The profile and the order are stored as JSON under the preference names used here. The
        // same order text is also parsed into the StartOrderBean passed to JTTProcess, so both
        // views of the order agree.
        SPUtil.insSP(app, "data", "userdata", "{\"code\":200,\"data\":{\"rname\":\"张三\"}}");
        String order = "{\"code\":200,\"data\":{\"shippingNoteNumber\":\"YD20260002\",\"carNumber\":\"豫A12345\","
                + "\"startCountrySubdivisionCode\":\"410100\",\"endCountrySubdivisionCode\":\"410300\",\"wayChildren\":["
                + "{\"type\":1,\"address\":\"郑州\",\"latitude\":\"34.74\",\"longitude\":\"113.62\"},"
                + "{\"type\":2,\"address\":\"洛阳\",\"latitude\":\"34.62\",\"longitude\":\"112.45\"}]}}";
        SPUtil.insSP(app, "jtt_data", "order_key", order);
        StartOrderBean sob = new Gson().fromJson(order, StartOrderBean.class);
        // This is set before auth and start so the send interval is short enough for a send to
        // appear within the 5 s wait below.
        LocationOpenApi.sendInterval = 200;
        LocationOpenApi.auth(app, app.getPackageName(), "sec", "code", "release", null);

        // start must start JTTSendService and leave a note in STARTED state, keyed by the waybill
        // number plus "#0000".
        JTTProcess.start(app, sob, "");
        Screens.settle(200);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(JTTSendService.class.getName(), started.getComponent().getClassName());
        LocationOpenApi.Note note = LocationOpenApi.NOTES.get("YD20260002#0000");
        assertEquals(LocationOpenApi.State.STARTED, note.state);

        // The service is built from the intent JTTProcess started, so it receives the same extras
        // the app would pass.
        Robolectric.buildService(JTTSendService.class, started).create().startCommand(0, 1);
        // This is a wall-clock poll of at most 5 s that stops at the first send, so exactly one
        // send is expected afterwards.
        long end = System.currentTimeMillis() + 5000;
        while (note.sends.isEmpty() && System.currentTimeMillis() < end) {
            Screens.settle(200);
        }
        assertEquals(1, note.sends.size());

        // stop must move the same note object to STOPPED and stop JTTSendService.
        JTTProcess.stop(app, sob, "");
        Screens.settle(200);
        assertEquals(LocationOpenApi.State.STOPPED, note.state);
        assertEquals(JTTSendService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        SPUtil.insSP(app, "jtt_data", "JTT_order_key", "");
    }

    /** TestService posts the new-order notification; tapping it opens WelcomeActivity. */
    @Test
    public void testServiceNotificationOpensWelcome() {
        // After TestService starts, notification id 1 is polled for up to 3 s of wall time.
        Robolectric.buildService(TestService.class).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        long end = System.currentTimeMillis() + 3000;
        while (shadowOf(nm).getNotification(1) == null && System.currentTimeMillis() < end) {
            Screens.settle(100);
        }
        Notification n = shadowOf(nm).getNotification(1);
        assertNotNull(n);
        assertEquals("您有一条新的订单", shadowOf(n).getContentTitle().toString());
        assertEquals("您有一条新的订单", shadowOf(n).getContentText().toString());
        // When the pending intent holds several intents, the last one is the activity a tap brings
        // to the front, so that one must name WelcomeActivity.
        List<Intent> opens = shadowOf(n.contentIntent).getSavedIntents() == null ? null
                : java.util.Arrays.asList(shadowOf(n.contentIntent).getSavedIntents());
        assertTrue(shadowOf(n.contentIntent).isActivityIntent());
        assertEquals(WelcomeActivity.class.getName(), opens.get(opens.size() - 1).getComponent().getClassName());
    }

    /** The test screens and the driver circle open and their buttons do what they say. */
    @Test
    public void testScreensAndDriverCircle() {
        com.lanvalor.hndahesudintocctmsdriver.ui.test.TestAcivity t =
                Robolectric.buildActivity(com.lanvalor.hndahesudintocctmsdriver.ui.test.TestAcivity.class).setup().get();
        // The real-name button is checked by the next activity that TestAcivity starts.
        Screens.find(t, android.widget.Button.class, "打开实名认证").performClick();
        assertEquals(com.esign.esignsdk.h5.EsignH5Activity.class.getName(),
                shadowOf(t).getNextStartedActivity().getComponent().getClassName());

        com.lanvalor.hndahesudintocctmsdriver.ui.test.TestsActivity ts =
                Robolectric.buildActivity(com.lanvalor.hndahesudintocctmsdriver.ui.test.TestsActivity.class).setup().get();
        // With this server's reply, the delete-unloading-photo button ends in the 删除失败 toast.
        Screens.find(ts, android.widget.Button.class, "删除卸货照片").performClick();
        Screens.settle(100);
        assertEquals("删除失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // Each driver-circle screen is built and set up, and only its visible text is checked for
        // its title or button label.
        assertTrue(Screens.text(Robolectric.buildActivity(
                com.lanvalor.hndahesudintocctmsdriver.ui.home.drivercircle.DriverCircleActivity.class).setup().get()).contains("司机圈"));
        assertTrue(Screens.text(Robolectric.buildActivity(
                com.lanvalor.hndahesudintocctmsdriver.ui.home.drivercircle.HomePageActivity.class).setup().get()).contains("个人主页"));
        // VideoReleaseActivity is given a path extra pointing at v.mp4 in the cache dir.
        Intent video = new Intent(app, com.lanvalor.hndahesudintocctmsdriver.ui.home.drivercircle.VideoReleaseActivity.class)
                .putExtra("path", app.getCacheDir() + "/v.mp4");
        assertTrue(Screens.text(Robolectric.buildActivity(
                com.lanvalor.hndahesudintocctmsdriver.ui.home.drivercircle.VideoReleaseActivity.class, video).setup().get()).contains("发布"));
    }

    /** Timer threads and JTTSendService's send loop alive now. */
    private static long backgroundThreads() {
        // The count covers live threads named "Timer-…", the default name of java.util.Timer
        // threads, plus threads whose class is nested inside JTTSendService.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive()
                && (t.getName().startsWith("Timer-") || t.getClass().getEnclosingClass() == JTTSendService.class)).count();
    }

    /** What a service starts in onCreate ends at onDestroy; RestartService opens MainActivity in a new task. */
    @Test
    public void servicesEndTheirTimersAndLoopsAtDestroy() {
        // A stored JTT order with a 60000 interval is present when JTTSendService is created.
        SPUtil.insSP(app, "jtt_data", "JTT_order_key", "{\"shippingNoteNumber\":\"YD1\",\"interval\":60000}");
        for (Class<? extends android.app.Service> c : java.util.Arrays.asList(
                TrackService.class, LocationService.class, TestService.class, JTTSendService.class)) {
            // For each service, the thread count before create is the baseline. After destroy, the
            // loop waits up to 40 × 50 ms for threads to end, and the count must then be at or
            // below the baseline; the failure message names the service.
            long before = backgroundThreads();
            Robolectric.buildService(c).create().destroy();
            for (int i = 0; i < 40 && backgroundThreads() > before; i++) Screens.settle(50);
            assertTrue(c.getSimpleName(), backgroundThreads() <= before);
        }
        // Creating RestartService alone must start MainActivity with FLAG_ACTIVITY_NEW_TASK, which
        // Android requires when a service context starts an activity.
        Robolectric.buildService(RestartService.class).create();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(com.lanvalor.hndahesudintocctmsdriver.ui.MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** An order whose first way point has no coordinates is not reported, and nothing throws. */
    @Test
    public void jttSkipsOrderWithoutStartCoordinates() {
        // The first way point's coordinates are empty strings, while the second has a point.
        StartOrderBean sob = new Gson().fromJson("{\"code\":200,\"data\":{\"shippingNoteNumber\":\"YD20260003\",\"wayChildren\":["
                + "{\"latitude\":\"\",\"longitude\":\"\"},{\"latitude\":\"34.62\",\"longitude\":\"112.45\"}]}}", StartOrderBean.class);
        // All four lifecycle calls run in turn; the test passes only if none throws and no note
        // exists under the waybill number plus "#0000".
        JTTProcess.start(app, sob, "");
        JTTProcess.pause(app, sob, "");
        JTTProcess.restart(app, sob, "");
        JTTProcess.stop(app, sob, "");
        assertNull(LocationOpenApi.NOTES.get("YD20260003#0000"));
    }
}
