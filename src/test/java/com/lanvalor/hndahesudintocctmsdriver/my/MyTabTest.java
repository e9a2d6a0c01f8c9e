/*
 * Starts a PlatformServer for each test and seeds shared preferences with a token and profile for
 * one stored user, so MainActivity opens logged in. Tests open the "my" tab through its r4 button
 * and wait on screen text with a bounded poll. To make the tab reload, they change the server's
 * Store or post EventBus events. Further tests cover the settings page (version check, privacy
 * page, logout and restart), the update check against published releases and the two vehicle
 * choice popups fed from parsed CarListBean JSON. The last two cover a refused vehicle list with a
 * rebuilt fragment view, and WoDeFragment fed from CacheGroup entries.
 */
package com.lanvalor.hndahesudintocctmsdriver.my;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.Screens;
import com.lanvalor.hndahesudintocctmsdriver.bean.CarListBean;
import com.lanvalor.hndahesudintocctmsdriver.event.PersonEvent;
import com.lanvalor.hndahesudintocctmsdriver.event.RefreshCarListEvent;
import com.lanvalor.hndahesudintocctmsdriver.ui.MainActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.alert.ChoiceVehicleAlert;
import com.lanvalor.hndahesudintocctmsdriver.ui.alert.CustomAttachPopup;
import com.lanvalor.hndahesudintocctmsdriver.ui.alert.VehicleChoiceActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.auth.VehicleAuthActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.login.LoginActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.my.MyFragment;
import com.lanvalor.hndahesudintocctmsdriver.ui.my.SetupActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.my.WoDeFragment;
import com.lanvalor.hndahesudintocctmsdriver.ui.web.WebOnlyOneActivity;
import com.lanvalor.hndahesudintocctmsdriver.util.cache.CacheGroup;
import com.lanvalor.hndahesudintocctmsdriver.util.sp.SPUtil;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.AuthPaths;
import stubserver.PlatformServer;
import stubserver.Store;
import stubserver.UserPaths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "my" tab shows the stand-in's profile, settings check the version and log out. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    private static final String PHONE = "13700001111";
    private PlatformServer server;
    /**
     * The Store's record for PHONE; tests change its fields and issue new tokens for it.
     */
    private Store.User user;

    @Before
    public void setUp() {
        server = PlatformServer.start();
        System.setProperty("app.server", server.url());
        Context ctx = RuntimeEnvironment.getApplication();
        // Seeds the "data" preference file before any activity is built.
        SPUtil.insSP(ctx, "data", "firstKey", "1");
        user = server.store().userByPhone(PHONE);
        // newToken registers a token in the Store for this user, so the app's requests are
        // answered as this user.
        SPUtil.insSP(ctx, "user", "token", server.store().newToken(user));
        SPUtil.insSP(ctx, "user", "uname", user.uname);
        SPUtil.insSP(ctx, "user", LoginActivity.USER_PHONE, user.phone);
        // The id is stored as a string, as the login test expects it.
        SPUtil.insSP(ctx, "user", "id", "" + user.id);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("app.server");
    }

    /**
     * Polls up to 200 rounds of Screens.settle(50) and returns quietly on timeout; the caller's
     * assertion then reports the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) Screens.settle(50);
    }

    /**
     * Taps the r4 tab, then scans the fragment manager for a MyFragment and returns its view; if
     * several match, the last in the list wins, and if none does, the test fails.
     */
    private static View openMyTab(MainActivity main) {
        // Gives MainActivity time to finish starting before its tab button is tapped.
        Screens.settle(200);
        main.findViewById(R.id.r4).performClick();
        Screens.settle(100);
        MyFragment my = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) my = (MyFragment) f;
        }
        assertNotNull(my);
        return my.getView();
    }

    @Test
    public void myTabShowsProfileThenSettingsLogOut() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = openMyTab(main);
        TextView name = root.findViewById(R.id.name), phone = root.findViewById(R.id.phone);
        // The phone field fills only after the profile reply, so the test waits for it before
        // asserting.
        waitFor(() -> PHONE.contentEquals(phone.getText()));
        assertEquals(PHONE, phone.getText().toString());
        // Before certification the name shows the unverified label and the no_auth banner is
        // visible.
        assertEquals("未实名", name.getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.no_auth).getVisibility());
        // no vehicle yet: the add entry opens vehicle certification for a new car
        waitFor(() -> Screens.text(main).contains("＋ 添加车辆"));
        ((View) Screens.find(main, TextView.class, "＋ 添加车辆").getParent()).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(VehicleAuthActivity.class.getName(), add.getComponent().getClassName());
        // An empty carId extra means a new vehicle rather than an existing one.
        assertEquals("", add.getStringExtra("carId"));

        // the platform passes the driver's certification; the tab reloads on a PersonEvent
        user.rname = "张三";
        // The face check and the review value stored in the "auth" area for this user change what
        // the server reports about certification.
        AuthPaths.faceVerified(server.store(), user);
        Map<Integer, Map<String, Object>> auth = server.store().area("auth", ConcurrentHashMap::new);
        auth.computeIfAbsent(user.id, k -> new ConcurrentHashMap<>()).put("review", 100003);
        // Posting a PersonEvent makes the tab reload the profile, now with the real name set on
        // the Store user.
        EventBus.getDefault().post(new PersonEvent("认证通过"));
        waitFor(() -> "张三".contentEquals(name.getText()));
        assertEquals("张三", name.getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.no_auth).getVisibility());

        root.findViewById(R.id.onSetUp).performClick();
        Intent setup = shadowOf(main).getNextStartedActivity();
        assertEquals(SetupActivity.class.getName(), setup.getComponent().getClassName());

        // The started intent is reused to build SetupActivity as the app would.
        SetupActivity s = Robolectric.buildActivity(SetupActivity.class, setup).setup().get();
        // version check: latest, then a newer release is offered (nothing shown here for it)
        s.findViewById(R.id.r4).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("当前已经是最新版本", ShadowToast.getTextOfLatestToast());

        // r1 opens the privacy policy in WebOnlyOneActivity.
        s.findViewById(R.id.r1).performClick();
        Intent privacy = shadowOf(s).getNextStartedActivity();
        assertEquals(WebOnlyOneActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("隐私政策", privacy.getStringExtra("title"));

        s.findViewById(R.id.btn_login_out).performClick();
        Screens.settle(100);
        // The logout button opens a confirm dialog; its quit button is found by its text.
        Button quit = Screens.find(s, Button.class, "退出");
        assertNotNull(quit);
        quit.performClick();
        Screens.settle(100);
        // Quitting clears the stored token and restarts MainActivity with
        // FLAG_ACTIVITY_CLEAR_TASK, so no earlier screen stays behind.
        assertEquals("", SPUtil.getSP(s, "user", "token"));
        Intent restart = shadowOf(s).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // after logging out the locked tabs ask for login again
        MainActivity again = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        Screens.settle(100);
        // Without a token the r4 tab starts LoginActivity instead of showing the "my" tab.
        again.findViewById(R.id.r4).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** The update entry: no release newer than the installed one says so; a newer one is offered. */
    @Test
    public void updateCheckOffersOnlyANewerRelease() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = openMyTab(main);
        // The installed versionName is published as the server's release, so the check must report
        // no update.
        String installed = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
        UserPaths.publish(server.store(), installed, "当前版本", "http://127.0.0.1/same.apk", "0");
        // Clears earlier toasts so the wait below reacts only to this check.
        ShadowToast.reset();
        root.findViewById(R.id.onUpdate).performClick();
        waitFor(() -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("当前已经是最新版本", ShadowToast.getTextOfLatestToast());

        // Version 99.0.0 is newer than the installed one, so its version and notes must appear on
        // screen.
        UserPaths.publish(server.store(), "99.0.0", "修复若干问题", "http://127.0.0.1/new.apk", "1");
        root.findViewById(R.id.onUpdate).performClick();
        waitFor(() -> Screens.text(main).contains("修复若干问题"));
        assertTrue(Screens.text(main).contains("99.0.0"));
        assertTrue(Screens.text(main).contains("修复若干问题"));
    }

    /** The vehicle choice popup hands back the picked vehicle's index as message 13; none picked is refused. */
    @Test
    public void vehicleChoicePopupReportsThePick() {
        VehicleChoiceActivity a = Robolectric.buildActivity(VehicleChoiceActivity.class).setup().get();
        List<Message> got = new ArrayList<>();
        // Each message is copied with Message.obtain(m) because the looper recycles the original
        // after dispatch.
        Handler hd = new Handler(Looper.getMainLooper(), m -> got.add(Message.obtain(m)));
        CarListBean clb = new Gson().fromJson("{\"code\":200,\"data\":[{\"carId\":\"501\",\"carNumber\":\"豫A12345\"},"
                + "{\"carId\":\"502\",\"carNumber\":\"豫B67890\"}]}", CarListBean.class);
        new XPopup.Builder(a).asCustom(new ChoiceVehicleAlert(a, clb, hd)).show();
        Screens.settle(100);
        assertNotNull(Screens.find(a, TextView.class, "豫A12345"));
        assertNotNull(Screens.find(a, TextView.class, "豫B67890"));

        Screens.find(a, Button.class, "确定").performClick();
        // Confirming with nothing picked only toasts and sends no message.
        assertEquals("请先选择车辆", ShadowToast.getTextOfLatestToast());
        ((View) Screens.find(a, TextView.class, "豫B67890").getParent().getParent()).performClick();
        Screens.find(a, Button.class, "确定").performClick();
        Screens.settle(100);
        assertEquals(1, got.size());
        assertEquals(13, got.get(0).what);
        // obj carries the picked index as a string; the second row is index 1.
        assertEquals("1", got.get(0).obj);
        // After confirming, the popup is gone, so its plates are no longer found.
        assertEquals(null, Screens.find(a, TextView.class, "豫A12345"));
    }

    /** With four vehicles both vehicle choice popups still offer the first three. */
    @Test
    public void vehicleChoicePopupsWithFourVehicles() {
        VehicleChoiceActivity a = Robolectric.buildActivity(VehicleChoiceActivity.class).setup().get();
        // A Handler with no callback; this test checks only which plates are shown.
        Handler hd = new Handler(Looper.getMainLooper());
        CarListBean clb = new Gson().fromJson("{\"code\":200,\"data\":[{\"carNumber\":\"豫A00001\"},{\"carNumber\":\"豫A00002\"},"
                + "{\"carNumber\":\"豫A00003\"},{\"carNumber\":\"豫A00004\"}]}", CarListBean.class);
        new XPopup.Builder(a).asCustom(new ChoiceVehicleAlert(a, clb, hd)).show();
        Screens.settle(100);
        assertNotNull(Screens.find(a, TextView.class, "豫A00001"));
        assertNotNull(Screens.find(a, TextView.class, "豫A00003"));
        // Cancel dismisses the first popup before the attach popup is shown with the same list.
        Screens.find(a, Button.class, "取消").performClick();
        Screens.settle(100);
        assertEquals(null, Screens.find(a, TextView.class, "豫A00001"));
        new XPopup.Builder(a).asCustom(new CustomAttachPopup(a, clb, hd)).show();
        Screens.settle(100);
        assertNotNull(Screens.find(a, TextView.class, "豫A00001"));
        assertNotNull(Screens.find(a, TextView.class, "豫A00003"));
    }

    /** A refused vehicle list (no data) leaves the add entry; the tab's view can be made again. */
    @Test
    public void refusedVehicleListAndRebuiltMyView() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openMyTab(main);
        FragmentManager fm = main.getSupportFragmentManager();
        // The fragment is kept so it can be detached and attached again later.
        MyFragment my = (MyFragment) fm.getFragments().stream().filter(f -> f instanceof MyFragment).findFirst().get();
        waitFor(() -> Screens.text(main).contains("＋ 添加车辆"));
        SPUtil.insSP(main, "user", "token", "expired"); // the platform answers code 401 without data
        // Calls the fragment's event handler directly, so the vehicle list is requested with the
        // expired token.
        my.refreshCarListEvent(new RefreshCarListEvent("刷新"));
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // The refused reply leaves the add entry in place.
        assertTrue(Screens.text(main).contains("＋ 添加车辆"));
        // Detaching and attaching with commitNow destroys and rebuilds the fragment's view at
        // once; a valid token is stored in between so the new view's load succeeds.
        fm.beginTransaction().detach(my).commitNow();
        SPUtil.insSP(main, "user", "token", server.store().newToken(user));
        fm.beginTransaction().attach(my).commitNow();
        waitFor(() -> Screens.text(main).contains("＋ 添加车辆")); // the new view loads again
        assertTrue(Screens.text(main).contains("＋ 添加车辆"));
    }

    /** The older "my" page: a vehicle sent for review shows 审核中 while the driver is not certified yet. */
    @Test
    public void oldMyPageShowsVehicleUnderReview() {
        // A bare AppCompatActivity hosts WoDeFragment in android.R.id.content.
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WoDeFragment wode = new WoDeFragment();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, wode).commitNow();
        waitFor(() -> Screens.text(a).contains("添加车辆信息")); // its own load first, then these replies
        // These cache entries are set after the fragment's own load, so its handler reads them
        // when message 200 arrives.
        CacheGroup.cacheList.put("userdata", "{\"code\":200,\"data\":{\"uname\":\"" + PHONE + "\",\"auditStatus\":100001}}");
        CacheGroup.cacheList.put(WoDeFragment.AUTH_DATA, "{\"code\":200,\"data\":{\"auditStatus\":100001}}");
        CacheGroup.cacheList.put(WoDeFragment.VEHICLE_LIST, "{\"code\":200,\"data\":[{\"carId\":\"501\",\"carNumber\":\"豫A12345\",\"auditStatus\":100002}]}");
        wode.hd.sendEmptyMessage(200);
        Screens.settle(200);
        // The screen text is the failure message, so a mismatch shows what was drawn.
        assertTrue(Screens.text(a), Screens.text(a).contains("添加车辆信息 | 行驶证、车辆照片、道路运输证等 | 审核中"));
    }
}
