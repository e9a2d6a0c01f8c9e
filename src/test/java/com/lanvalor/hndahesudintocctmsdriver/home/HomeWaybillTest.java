/*
 * Robolectric tests that run the driver app's home tab, cargo list, offer detail, waybill list and
 * waybill screens against a local stub platform server. setUp starts a fresh server per test and
 * resets shared app state, and tearDown stops it. Each test seeds the server's store, either
 * directly through WaybillPaths and AuthPaths or over HTTP through post and grab. It then builds
 * activities and pumps the main looper until the expected text or row count appears. driver() must
 * run before post or grab, because it sets the token that both send.
 */
package com.lanvalor.hndahesudintocctmsdriver.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.Screens;
import com.lanvalor.hndahesudintocctmsdriver.ui.MainActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.UiAuxiliary;
import com.lanvalor.hndahesudintocctmsdriver.ui.home.HuoYuanFragmengt;
import com.lanvalor.hndahesudintocctmsdriver.ui.home.HuoYunDelActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.home.OrderAllActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.home.OrderListActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.home.StartYunDanActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.home.drivercircle.VideoReleaseActivity;
import com.lanvalor.hndahesudintocctmsdriver.util.view.ScoreView;
import com.lanvalor.hndahesudintocctmsdriver.ui.home.shangchuan.ShangChuangImgActivityBC;
import com.lanvalor.hndahesudintocctmsdriver.ui.home.shangchuan.WebPDFActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.login.LoginActivity;
import com.lanvalor.hndahesudintocctmsdriver.util.SPUtils;
import com.lanvalor.hndahesudintocctmsdriver.util.cache.CacheGroup;
import com.lanvalor.hndahesudintocctmsdriver.util.sp.SPUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubserver.AuthPaths;
import stubserver.PlatformServer;
import stubserver.Store;
import stubserver.WaybillPaths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab for guests and drivers, the cargo list, taking an offer, and the taken
 * offer as the running waybill in 我的运单 and on the home card.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeWaybillTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so no offers or users carry over between
     * tests.
     */
    private PlatformServer server;
    private Store store;
    private Context ctx;
    /**
     * Set by driver() and sent by post(); also written to the app's prefs so the app's own
     * requests use the same session.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        // home fragments of earlier tests stay registered on the default bus (they never unregister)
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        server = PlatformServer.start();
        // Points the app at this test's server and port before any activity is built.
        System.setProperty("app.server", server.url());
        store = server.store();
        ctx = RuntimeEnvironment.getApplication();
        // Written before any screen opens, so every test starts with data/firstKey already set to
        // "1".
        SPUtil.insSP(ctx, "data", "firstKey", "1");
        // Cleared so cached entries from an earlier test cannot appear on this test's screens.
        CacheGroup.cacheList.clear();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("app.server");
    }

    @Test
    public void guestHomeRendersAndLockedTabsOpenLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The route text of a recommended offer appears only once the home's request has come back
        // and the list is bound.
        waitFor(main, "郑州→北京");
        String text = Screens.text(main);
        assertTrue(text, text.contains("您还没有登录，请先登录") && text.contains("推荐货源"));
        // five offers are open, the home recommends three
        assertEquals(5, WaybillPaths.offers(store).size());
        assertEquals(3, recycler(main, R.id.brv_order_recommend).getAdapter().getItemCount());
        Screens.shot(main, "home-guest");

        // Each tab click is checked against its own intent, because next() takes the started
        // intent off the queue.
        for (int tab : new int[]{R.id.r2, R.id.r3, R.id.r4}) {
            main.findViewById(tab).performClick();
            assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        }
        // a guest's tap on a recommended offer asks to log in first
        row(recycler(main, R.id.brv_order_recommend), 0).performClick();
        Screens.settle(100);
        assertTrue(Screens.text(main).contains("请先完成登录，才能抢单哦！"));
        Screens.find(main, Button.class, "去登录").performClick();
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());

        // A single back press only warns with a toast; it does not finish the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void driverTakesOfferAndFindsItAsRunningWaybill() throws Exception {
        Store.User driver = driver("13800002222");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(main, "郑州→北京");
        // driver() writes only the token and id, so non-empty userdata proves the home fetched the
        // user and stored it.
        assertFalse(SPUtil.getSP(ctx, "data", "userdata").isEmpty());
        // No offer has been taken yet, so the running-waybill card stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.llCurWay).getVisibility());

        // 货源大厅 -> the first offer -> its detail
        main.findViewById(R.id.huoyuan_all).performClick();
        OrderListActivity list = start(next(main), OrderListActivity.class);
        RecyclerView offers = rows(list, R.id.brv_order_list, 5);
        // The store's first open offer must be the list's first row; the detail intent's "id"
        // extra is compared with it below.
        int orderId = WaybillPaths.offers(store).get(0);
        row(offers, 0).performClick();
        Intent toDetail = next(list);
        assertEquals(orderId, toDetail.getIntExtra("id", 0));
        HuoYunDelActivity del = start(toDetail, HuoYunDelActivity.class);
        waitFor(del, "河南省郑州市金水区农业路72号");
        assertEquals("接单", ((TextView) del.findViewById(R.id.del_take)).getText().toString());

        // take it: confirm popup with the driver's car, then the request
        del.findViewById(R.id.del_take).performClick();
        Screens.settle(200);
        assertTrue(Screens.text(del), Screens.text(del).contains("确定使用车辆豫A12345接单吗？"));
        Screens.find(del, Button.class, "确认").performClick();
        // Polls for up to 60 × 50 ms = 3 s until the detail screen finishes itself after a
        // successful take.
        for (int i = 0; i < 60 && !del.isFinishing(); i++) Screens.settle(50);
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
        // Once taken, the offer leaves the open list and becomes the driver's current waybill; its
        // shipping note number is the text the home card is awaited on.
        assertFalse(WaybillPaths.offers(store).contains(orderId));
        Map<String, Object> running = WaybillPaths.current(store, driver);
        assertEquals(orderId, running.get("orderId"));
        String note = (String) running.get("shippingNoteNumber");

        // the home card shows it (the take refreshed the home) and its button opens the loading upload
        waitFor(main, note);
        assertEquals("去装货", ((TextView) main.findViewById(R.id.tvGo)).getText().toString());
        assertEquals("河南省郑州市金水区农业路72号", ((TextView) main.findViewById(R.id.loadingAddress)).getText().toString());
        Screens.shot(main, "home-driver-waybill");
        main.findViewById(R.id.tvGo).performClick();
        Intent upload = next(main);
        assertEquals(ShangChuangImgActivityBC.class.getName(), upload.getComponent().getClassName());
        // The loading upload is opened with type 0 and, as "wid", the id of the waybill's first
        // stop as a string.
        assertEquals(0, upload.getIntExtra("type", -1));
        List<?> stops = (List<?>) running.get("wayChildren");
        assertEquals(String.valueOf(((Map<?, ?>) stops.get(0)).get("id")), upload.getStringExtra("wid"));

        // 全部运单: the waybill, and from there the running waybill's screen with its contract
        main.findViewById(R.id.order_all).performClick();
        OrderAllActivity all = start(next(main), OrderAllActivity.class);
        waitFor(all, "运单量1单");
        RecyclerView rows = recycler(all, R.id.rv);
        // The last row is clicked because the list starts with non-waybill rows, so with one
        // waybill the waybill is the final item.
        row(rows, rows.getAdapter().getItemCount() - 1).performClick();
        Intent toWaybill = next(all);
        assertEquals(running.get("waybillId"), toWaybill.getIntExtra("id", 0));
        StartYunDanActivity yd = start(toWaybill, StartYunDanActivity.class);
        waitFor(yd, "立即装货");
        assertTrue(Screens.text(yd).contains("钢材"));
        yd.findViewById(R.id.get_contract).performClick();
        Intent pdf = next(yd);
        assertEquals(WebPDFActivity.class.getName(), pdf.getComponent().getClassName());
        // The contract URL is fetched for real; a body starting with the PDF magic "%PDF-" shows
        // the link serves a document.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(pdf.getStringExtra("url")).build()).execute()) {
            assertTrue(r.body().string().startsWith("%PDF-"));
        }
    }

    @Test
    public void cargoListPagesAndHomeCardFollowsWaybillState() throws Exception {
        // With the 5 seeded offers this makes 13: the first page shows 10, one pull-up adds the
        // remaining 3, a second pull-up keeps 13, and a third shows the no-more toast.
        for (int i = 0; i < 8; i++) WaybillPaths.addOffer(store, 2, "南阳", "长沙", "水泥", "30", "3000");
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        RecyclerView rv = rows(list, R.id.brv_order_list, 10);
        assertEquals(10, rv.getAdapter().getItemCount());
        loadMore(list);
        assertEquals(13, rv.getAdapter().getItemCount());
        loadMore(list);
        assertEquals(13, rv.getAdapter().getItemCount());
        loadMore(list);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());

        // a driver's two waybills: the running one is on the home card until its receipt is in
        Store.User driver = driver("13800003333");
        List<Integer> open = WaybillPaths.offers(store);
        // Two offers are taken; the assertion at the end shows the second waybill is still current
        // after the first is finished.
        grab(open.get(0));
        grab(open.get(1));
        Map<String, Object> waybill = WaybillPaths.current(store, driver);
        List<?> stops = (List<?>) waybill.get("wayChildren");
        int load = (Integer) ((Map<?, ?>) stops.get(0)).get("id"), unload = (Integer) ((Map<?, ?>) stops.get(1)).get("id");
        // The store refuses an unload before the loading step, returning the message; a null
        // return means accepted.
        assertEquals("请先上传出货单,再进行卸货操作!", WaybillPaths.unload(store, driver, unload, null, "", null));
        // Loading plus its receipt moves the card's button from 去装货 to 去卸货.
        assertEquals(null, WaybillPaths.load(store, driver, load, null, "农业路", null));
        assertEquals(null, WaybillPaths.receipt(store, driver, load, null, "农业路", null));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(main, (String) waybill.get("shippingNoteNumber"));
        assertEquals("去卸货", ((TextView) main.findViewById(R.id.tvGo)).getText().toString());
        // The home keeps the shown waybill's id under curWaybillId, with -1 meaning none.
        assertEquals(waybill.get("waybillId"), SPUtils.get(ctx, "curWaybillId", -1));

        assertEquals(null, WaybillPaths.unload(store, driver, unload, null, "建国路", null));
        assertEquals(null, WaybillPaths.receipt(store, driver, unload, null, "建国路", null));
        main.findViewById(R.id.btn_update).performClick();
        // The refresh is asynchronous, so the card's visibility is polled for up to 3 s after
        // unload and receipt finish the waybill.
        for (int i = 0; i < 60 && main.findViewById(R.id.llCurWay).getVisibility() == View.VISIBLE; i++) Screens.settle(50);
        assertEquals(View.GONE, main.findViewById(R.id.llCurWay).getVisibility());
        // Hiding the card also resets curWaybillId to the -1 default.
        assertEquals(-1, SPUtils.get(ctx, "curWaybillId", -1));

        // 评价 the finished waybill: its screen reloads and shows the saved score, locked
        StartYunDanActivity yd = Robolectric.buildActivity(StartYunDanActivity.class,
                new Intent(ctx, StartYunDanActivity.class).putExtra("id", (Integer) waybill.get("waybillId"))).setup().get();
        // The rating form is inflated after the waybill reply, so the screen is polled for up to 5
        // s until pl_submit exists.
        for (int i = 0; i < 100 && yd.findViewById(R.id.pl_submit) == null; i++) Screens.settle(50);
        ((TextView) yd.findViewById(R.id.m_pl_value)).setText("装卸顺利，结算及时");
        ((ScoreView) yd.findViewById(R.id.score1)).getChildAt(2).performClick();
        yd.findViewById(R.id.pl_submit).performClick();
        for (int i = 0; i < 100 && yd.findViewById(R.id.pl_submit).getVisibility() == View.VISIBLE; i++) Screens.settle(50);
        assertEquals(View.GONE, yd.findViewById(R.id.pl_submit).getVisibility());
        assertEquals(3, ((ScoreView) yd.findViewById(R.id.score1)).getScore());

        // 全部运单 lists both, newest first; only the finished one is marked unloaded
        OrderAllActivity all = Robolectric.buildActivity(OrderAllActivity.class).setup().get();
        waitFor(all, "运单量2单");
        String text = Screens.text(all);
        // count() finds exactly one 已卸货, so the still-running second waybill is not shown as
        // unloaded.
        assertEquals(1, count(text, "已卸货"));
        // The second grabbed waybill is still running after the first one finished.
        assertNotNull(WaybillPaths.current(store, driver));
    }

    // ---- helpers ----

    /** A logged-in driver whose certification passed, with a bank card and one car (豫A12345). */
    private Store.User driver(String phone) {
        // The phone number selects the seeded user; its new token is written both here and into
        // the app's "user" prefs.
        Store.User u = store.userByPhone(phone);
        token = store.newToken(u);
        SPUtil.insSP(ctx, "user", "token", token);
        SPUtil.insSP(ctx, "user", "id", "" + u.id);
        post("/api/app/driver/auth/idCard", "{\"idcarName\":\"张三\",\"idcard\":\"410102199001011234\","
                + "\"idcardValidity\":\"2035-01-01\",\"idcardPhoto\":1,\"idcardPhotoBack\":2}");
        post("/api/app/driver/auth/driverLicense", "{\"driverLicense\":\"410102199001011234\",\"allowType\":\"A2\","
                + "\"driverLicensePhoto\":3,\"driverLicenseBackPhoto\":4,\"endTime\":\"2036-01-01\"}");
        // The review is passed only after the ID card and driving licence have been submitted.
        AuthPaths.review(store, u, true);
        post("/api/app/bankcard/add", "{\"cardNo\":\"6222020200112233445\",\"bankName\":\"工商银行\"}");
        // The single car this registers is the one grab() later finds in the car list and the take
        // popup names.
        post("/api/app/carDriver/saveVehicleLicense", "{\"carNumber\":\"豫A12345\",\"type\":\"重型半挂牵引车\","
                + "\"owner\":\"张三\",\"vehicleNumber\":\"LZZ1\",\"frontImageUrl\":\"f\",\"backImageUrl\":\"b\"}");
        return u;
    }

    /**
     * The car list is fetched afresh on each call, so grab works for whichever driver() ran last.
     */
    private void grab(int orderId) {
        String list = post("/api/app/carDriver/list", "{\"type\":\"1\"}");
        // The pattern must match the whole body, and "." does not cross line breaks, so the reply
        // has to be one line; with no match replaceAll returns the body unchanged and the grab
        // below fails its assertion.
        String carId = list.replaceAll(".*\"carId\":\"(\\d+)\".*", "$1");
        String r = post("/api/app/order/grab", "{\"carId\":\"" + carId + "\",\"orderId\":" + orderId + "}");
        // The reply body is the failure message, so a refused grab shows the server's reason.
        assertTrue(r, r.contains("\"code\":200"));
    }

    private String post(String path, String json) {
        Request r = new Request.Builder().url(server.url() + path).header("token", token)
                .post(RequestBody.create(json, MediaType.parse("application/json"))).build();
        // Each call builds its own client; any I/O failure becomes an AssertionError so the test
        // fails with the cause attached.
        try (Response resp = new OkHttpClient().newCall(r).execute()) {
            return resp.body().string();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Pull-up on the list: the refresh layout's load-more. */
    private static void loadMore(Activity a) {
        // A pull-up is ignored while the layout is still refreshing or closing, so this first
        // waits up to 40 × 50 ms for RefreshState.None.
        SmartRefreshLayout srl = a.findViewById(R.id.srl);
        // while a refresh or an earlier page is still closing, the pull-up would do nothing
        for (int i = 0; i < 40 && srl.getState() != RefreshState.None; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        srl.autoLoadMore();
        // After triggering, it always lets about 20 × (100 + 50) ms pass so the page reply is
        // bound and the footer closes before the next pull-up.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Screens.settle(50);
        }
    }

    private static void waitFor(Activity a, String text) {
        // Up to 120 rounds of 50 ms of looper time plus 50 ms of settling, about 6 to 12 s; the
        // failure message carries the whole screen text.
        for (int i = 0; i < 120 && !Screens.text(a).contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Screens.settle(50);
        }
        assertTrue(a.getClass().getSimpleName() + ": " + Screens.text(a), Screens.text(a).contains(text));
    }

    /** The list once its adapter holds n rows. */
    private static RecyclerView rows(Activity a, int id, int n) {
        RecyclerView rv = a.findViewById(id);
        // Waits until an adapter is set and holds at least n items; afterwards only the adapter's
        // presence is asserted, and callers check counts themselves.
        for (int i = 0; i < 120 && (rv.getAdapter() == null || rv.getAdapter().getItemCount() < n); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Screens.settle(50);
        }
        assertNotNull("list not loaded", rv.getAdapter());
        return rv;
    }

    /** The row at a position, laid out. */
    private static View row(RecyclerView rv, int position) {
        // A list that was never laid out has no view holders; a fixed 1080 × 4000 layout binds the
        // visible rows, and a position that does not fit gets no holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView recycler(Activity a, int id) {
        return a.findViewById(id);
    }

    private static Intent next(Activity a) {
        // Each call takes the next started intent off the shadow's queue, so the intents are
        // checked in the order they were started.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("no activity started", i);
        return i;
    }

    private static <T extends Activity> T start(Intent i, Class<T> type) {
        // Checks the intent's target before building it, so a wrong navigation fails here instead
        // of inside the new activity.
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    private static int count(String s, String part) {
        // With limit -1, trailing empty parts are kept, so "a已卸货" splits into ["a", ""] and gives
        // 1; the part is used as a regex.
        return s.split(part, -1).length - 1;
    }

    @Test
    public void cargoTabTurnsGuestAfterLogoutElsewhere() throws Exception {
        driver("13800004444");
        // The grab gives the driver a running waybill, so the tab first shows 我的运单 and stores its
        // shipping note number.
        grab(WaybillPaths.offers(store).get(0));
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The fragment is hosted in a plain FragmentActivity so the tab runs without
        // MainActivity's other tabs.
        HuoYuanFragmengt tab = new HuoYuanFragmengt();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        waitFor(c.get(), "我的运单");
        assertFalse(SPUtil.getSP(ctx, "order", "ShippingNoteNumber").isEmpty());
        // logged out elsewhere: back on the tab it refreshes as a guest, without the old session's order
        UiAuxiliary.delLogin(ctx);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the first refresh closes
        // Pause then resume is what makes the tab refresh and read the now logged-out state.
        c.pause().resume();
        waitFor(c.get(), "去登录");
        assertEquals("", SPUtil.getSP(ctx, "order", "ShippingNoteNumber"));
    }

    @Test
    public void myWaybillsWithoutStoredUserKeepOwnRowStatesAndRetryAFailedPage() throws Exception {
        Store.User driver = driver("13800006666");
        // Eleven new offers are each taken straight away, giving 11 waybills; the current one is
        // driven to settled and then rated.
        for (int i = 0; i < 11; i++) grab(WaybillPaths.addOffer(store, 2, "南阳", "长沙", "水泥", "30", "3000"));
        Map<String, Object> waybill = WaybillPaths.current(store, driver);
        List<?> stops = (List<?>) waybill.get("wayChildren");
        int load = (Integer) ((Map<?, ?>) stops.get(0)).get("id"), unload = (Integer) ((Map<?, ?>) stops.get(1)).get("id");
        WaybillPaths.load(store, driver, load, null, "农业路", null);
        WaybillPaths.receipt(store, driver, load, null, "农业路", null);
        WaybillPaths.unload(store, driver, unload, null, "建国路", null);
        WaybillPaths.receipt(store, driver, unload, null, "建国路", null);
        assertTrue(WaybillPaths.settle(store, (Integer) waybill.get("waybillId")));
        post("/api/app/evaluation/save", "{\"attitudeScore\":3,\"content\":\"好\",\"waybillId\":" + waybill.get("waybillId") + "}");

        // no user stored yet: the list still opens (header, month, 10 rows; the newest is the settled one)
        OrderAllActivity all = Robolectric.buildActivity(OrderAllActivity.class).setup().get();
        // 12 items are one header, one month row and the first page of 10 waybills.
        RecyclerView rv = rows(all, R.id.rv, 12);
        // A holder is created and bound by hand, so row states can be read without laying the list
        // out.
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(2));
        rv.getAdapter().bindViewHolder(h, 2);
        // Position 2 is the newest waybill, the settled and rated one; position 3 is one still
        // waiting to load and to be rated.
        assertEquals(" 已评价", ((TextView) h.itemView.findViewById(R.id.state4)).getText().toString());
        rv.getAdapter().bindViewHolder(h, 3);
        assertEquals("待装货", ((TextView) h.itemView.findViewById(R.id.state1)).getText().toString());
        assertEquals(" 待评价", ((TextView) h.itemView.findViewById(R.id.state4)).getText().toString());

        // page 2 fails once (session ran out), then the next pull-up asks for it again
        SPUtil.insSP(ctx, "user", "token", "expired");
        loadMore(all);
        until(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        SPUtil.insSP(ctx, "user", "token", token);
        loadMore(all);
        // Page 2 holds the one remaining waybill, so 12 + 1 = 13 items.
        until(() -> rv.getAdapter().getItemCount() == 13);
        assertEquals(13, rv.getAdapter().getItemCount());
    }

    @Test
    public void cargoListRetriesAFailedPageAndTapReadsTheUserStoredMeanwhile() throws Exception {
        driver("13800007777");
        // With the 5 seeded offers there are 13: 10 on page 1 and 3 on page 2.
        for (int i = 0; i < 8; i++) WaybillPaths.addOffer(store, 2, "南阳", "长沙", "水泥", "30", "3000");
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        RecyclerView offers = rows(list, R.id.brv_order_list, 10);
        // page 2 fails once (session ran out), then the next pull-up asks for it again
        SPUtil.insSP(ctx, "user", "token", "expired");
        loadMore(list);
        // Here a failed page shows the session-expired toast; the token is then restored so the
        // retry succeeds.
        until(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        SPUtil.insSP(ctx, "user", "token", token);
        loadMore(list);
        until(() -> offers.getAdapter().getItemCount() == 13);
        assertEquals(13, offers.getAdapter().getItemCount());

        row(offers, 0).performClick();
        Screens.settle(100);
        // Opening the list alone did not store the user, so a tap asks for certification.
        assertTrue(Screens.text(list).contains("请先完成认证，才能抢单哦！"));
        // the verified user is stored meanwhile (as the auth screen and the home tab do)
        SPUtil.insSP(ctx, "data", "userdata", "{\"code\":200,\"data\":{\"auditStatus\":100003}}");
        row(offers, 0).performClick();
        assertEquals(HuoYunDelActivity.class.getName(), next(list).getComponent().getClassName());
    }

    @Test
    public void homeKeepsVerifiedDriverWhenUserReplyFails() throws Exception {
        driver("13800005555");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(main, "郑州→北京");
        // With an invalid token the user refresh fails; the verified user stored by the first load
        // must still allow opening an offer.
        SPUtil.insSP(ctx, "user", "token", "expired");
        main.findViewById(R.id.btn_update).performClick();
        Screens.settle(1500);
        row(recycler(main, R.id.brv_order_recommend), 0).performClick();
        assertEquals(HuoYunDelActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void videoReleaseOpensWithoutARecordedVideo() {
        // Opened with no extras at all, the screen stays open instead of finishing.
        assertFalse(Robolectric.buildActivity(VideoReleaseActivity.class).setup().get().isFinishing());
    }

    /** Lets replies come in until the condition holds (or about six seconds pass). */
    private static void until(java.util.function.BooleanSupplier done) {
        // Up to 120 × 50 ms of settling; it does not assert, so callers assert the condition
        // afterwards.
        for (int i = 0; i < 120 && !done.getAsBoolean(); i++) Screens.settle(50);
    }
}
