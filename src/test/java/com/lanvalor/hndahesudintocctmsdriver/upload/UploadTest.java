/*
 * Robolectric tests that drive the waybill upload and complaint screens against a PlatformServer
 * started per test. Results are checked in the server's store, in MDPLocationCollectionManager's
 * static shipment maps and in LocationOpenApi.NOTES. Each test first calls takeWaybill, which
 * certifies the driver, registers a car and grabs the first offer over HTTP, then reads the
 * waybill detail. A screen is then opened with open and given a photo by photo and pick, a
 * position by locate, and a time and address by chooseTimeAndAddress before submit. until polls
 * the main looper while server replies arrive from the server's threads. OCR answers are
 * registered against a photo's exact bytes, so each photo name yields different pixels.
 */
package com.lanvalor.hndahesudintocctmsdriver.upload;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alct.mdp.MDPLocationCollectionManager;
import com.alct.mdp.model.Goods;
import com.alct.mdp.model.ShipmentStatus;
import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.google.gson.Gson;
import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.util.cache.CacheGroup;
import com.lanvalor.hndahesudintocctmsdriver.Screens;
import com.lanvalor.hndahesudintocctmsdriver.bean.StartOrderBean;
import com.hdgq.locationlib.LocationOpenApi;
import com.lanvalor.hndahesudintocctmsdriver.report.JTTProcess;
import com.lanvalor.hndahesudintocctmsdriver.service.MakeUpAlService;
import com.lanvalor.hndahesudintocctmsdriver.ui.home.shangchuan.GetShangChuanActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.home.shangchuan.OrderComplaintActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.home.shangchuan.ShangChuangImgActivity2;
import com.lanvalor.hndahesudintocctmsdriver.ui.home.shangchuan.ShangChuangImgActivityBC;
import com.lanvalor.hndahesudintocctmsdriver.util.sp.SPUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubserver.OcrPaths;
import stubserver.PlatformServer;
import stubserver.Store;
import stubserver.UploadPaths;
import stubserver.WaybillPaths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Loading photo, unloading photo and receipts of a taken waybill (ShangChuangImgActivityBC), their view and complaints. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    /**
     * Started fresh in setUp and stopped in tearDown; WaybillPaths, UploadPaths and OcrPaths read
     * and seed its store.
     */
    private PlatformServer server;
    /**
     * The same token is stored for the app and sent by post as the "token" header, so the screens
     * and the test's own requests both act as this driver.
     */
    private Store.User driver;
    private String token;
    /**
     * Parses detail replies and serialises beans into the screens' "sob" and "sdwStr" extras.
     */
    private final Gson gson = new Gson();

    @Before
    public void setUp() {
        server = PlatformServer.start();
        System.setProperty("app.server", server.url());
        driver = server.store().userByPhone("13800138000");
        token = server.store().newToken(driver);
        SPUtil.insSP(RuntimeEnvironment.getApplication(), "user", "token", token);
        // SHIPMENTS is a static map, so it is emptied before each test to leave only this test's
        // shipments in it.
        MDPLocationCollectionManager.SHIPMENTS.clear();
        // Storage and camera permissions are granted, so the photo box's permission checks pass
        // when pick taps it.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("app.server");
    }

    @Test
    public void loadUnloadAndReceiptsMoveTheWaybillOn() throws Exception {
        // The waybill's first way point is the loading stop and the second is the unloading stop.
        StartOrderBean sob = takeWaybill();
        StartOrderBean.DataDTO.WayChildrenDTO load = sob.getData().getWayChildren().get(0);
        StartOrderBean.DataDTO.WayChildrenDTO unload = sob.getData().getWayChildren().get(1);
        String plate = sob.getData().getCarNumber();
        String note = sob.getData().getShippingNoteNumber();
        // as the home tab does it: the profile kept, the ministry SDK authorised with the waybill's config;
        // the shipper has bound the waybill's NFC tag on the ALCT platform
        SPUtil.insSP(RuntimeEnvironment.getApplication(), "data", "userdata", post("/api/app/user/info", ""));
        SPUtil.insSP(RuntimeEnvironment.getApplication(), "data", "jtt",
                post("/api/traffic/getTrafficConfigByWaybillId", "{\"waybillId\":" + sob.getData().getWaybillId() + "}"));
        JTTProcess.auth(RuntimeEnvironment.getApplication());
        MDPLocationCollectionManager.NFC_TAGS.put(note, sob.getData().getNfcId());

        // loading photo: picked from the album, plate read and matched, uploaded, then reported
        final ShangChuangImgActivityBC loading = open(0, load.getId(), 0, true, sob);
        // loading stays final so the until lambda can read it, while a is reassigned to the
        // unloading screen later.
        ShangChuangImgActivityBC a = loading;
        File loadPhoto = photo(a, "load.jpg", plate);
        pick(a, loadPhoto);
        // res_img becomes visible only once the picked photo is accepted, here after its plate
        // matched the waybill's car.
        assertEquals(View.VISIBLE, a.findViewById(R.id.res_img).getVisibility());
        locate(a);
        chooseTimeAndAddress(a, false);
        a.findViewById(R.id.submit).performClick();
        // Both the screen closing and the stop reaching status 1 are awaited, since either may
        // come true before the other.
        until(() -> loading.isFinishing() && status(load.getId()) == 1);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // The ALCT shipment is now in PICKUP, and the NFC toast shows that the tag bound above
        // matched.
        assertEquals(ShipmentStatus.PICKUP, MDPLocationCollectionManager.SHIPMENTS.get(note).status);
        assertTrue(ShadowToast.showedToast("nfcId匹配成功"));
        // The ministry note is keyed by the shipping note number plus "#0000". Its start and end
        // subdivision codes come from the traffic config stored above.
        LocationOpenApi.Note jtt = LocationOpenApi.NOTES.get(note + "#0000");
        assertEquals(LocationOpenApi.State.STARTED, jtt.state);
        assertEquals("410100", jtt.info.getStartCountrySubdivisionCode());
        assertEquals("110100", jtt.info.getEndCountrySubdivisionCode());
        Map<String, Object> stop = WaybillPaths.stop(server.store(), load.getId());
        assertEquals(1, stop.get("status"));
        Map<String, Object> sent = UploadPaths.records(server.store(), load.getId()).get(0);
        // The address sent is the chosen tip's district and name joined, 河南省郑州市金水区 + 农业路72号. The
        // latitude arrives as the string "34.7579".
        assertEquals("河南省郑州市金水区农业路农业路72号", sent.get("locationAddress"));
        assertEquals("34.7579", sent.get("latitude"));
        // The first URL in the stop's sendPutImagesUrl must serve back the picked photo's exact
        // bytes.
        String url = ((List<?>) stop.get("sendPutImagesUrl")).get(0).toString();
        assertArrayEquals(Files.readAllBytes(loadPhoto.toPath()), get(url));
        assertEquals("已装货", detail(sob).getData().getWaybillStatus());

        // loading receipt (no plate check), then unloading and its receipt
        receipt(load.getId(), 0, detail(sob), false);
        assertEquals(3, WaybillPaths.stop(server.store(), load.getId()).get("status"));
        // The unloading screen gets the fresh detail, in which the waybill is already loaded.
        a = open(1, unload.getId(), 0, true, detail(sob));
        pick(a, photo(a, "unload.jpg", plate));
        locate(a);
        chooseTimeAndAddress(a, true);
        // The date the picker wrote into tvDate is read before submit and must come back as the
        // stop's updateTime.
        String unloadTime = ((TextView) a.findViewById(R.id.tvDate)).getText().toString();
        a.findViewById(R.id.submit).performClick();
        until(() -> status(unload.getId()) == 2);
        assertTrue(a.isFinishing());
        assertEquals(2, WaybillPaths.stop(server.store(), unload.getId()).get("status"));
        assertEquals(unloadTime, WaybillPaths.stop(server.store(), unload.getId()).get("updateTime"));
        // Unloading moves the ALCT shipment to UNLOAD and stops the ministry note that loading
        // started.
        assertEquals(ShipmentStatus.UNLOAD, MDPLocationCollectionManager.SHIPMENTS.get(note).status);
        assertEquals(LocationOpenApi.State.STOPPED, jtt.state);
        assertEquals("已卸货", detail(sob).getData().getWaybillStatus());
        // The unloading receipt (h_type 1, keys on) moves ALCT to POD and the waybill to 已完成.
        receipt(unload.getId(), 1, detail(sob), true);
        assertEquals(ShipmentStatus.POD, MDPLocationCollectionManager.SHIPMENTS.get(sob.getData().getShippingNoteNumber()).status);
        assertEquals("已完成", detail(sob).getData().getWaybillStatus());

        // what was uploaded, as the waybill screen shows it for a finished stop
        StartOrderBean.DataDTO.WayChildrenDTO done = detail(sob).getData().getWayChildren().get(1);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), GetShangChuanActivity.class);
        // The stop goes in as JSON under sdwStr, the extra GetShangChuanActivity reads.
        in.putExtra("sdwStr", gson.toJson(done));
        GetShangChuanActivity view = Robolectric.buildActivity(GetShangChuanActivity.class, in).setup().get();
        String text = Screens.text(view);
        // The screen's whole text serves as the failure message when a label or the receipt time
        // is missing.
        assertTrue(text, text.contains("卸货照片") && text.contains("卸货回单") && text.contains(done.getReceiptTime()));
        assertEquals(1, done.getReceiptUrl().size());
        assertNotNull(get(done.getReceiptUrl().get(0)));
        Screens.shot(view, "upload-view");
        // Tapping the img2 image must open a dialog.
        view.findViewById(R.id.img2).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The shipment as picked up at ALCT, where the driver is now. */
    private static com.alct.mdp.model.Location alctPickup(String note) {
        // These Baidu coordinates are reused for every ALCT call the test makes afterwards.
        com.alct.mdp.model.Location at = new com.alct.mdp.model.Location();
        at.setBaiduLongitude(113.67);
        at.setBaiduLatitude(34.76);
        // Only a pickup is recorded at ALCT, which creates the shipment under the note number that
        // later asserts read.
        MDPLocationCollectionManager.pickup(RuntimeEnvironment.getApplication(), note, at, null);
        return at;
    }

    /** A receipt photo ALCT refuses (the shipment not yet unloaded there) is kept under "make" and sent again later. */
    @Test
    public void refusedAlctPhotoIsRetriedByMakeUpAlService() throws Exception {
        StartOrderBean sob = takeWaybill();
        String note = sob.getData().getShippingNoteNumber();
        // The three calls move the stops through loading, loading receipt and unloading directly
        // in the store, and each must return null. ALCT, however, has only a pickup, so it refuses
        // the receipt photo.
        int load = sob.getData().getWayChildren().get(0).getId(), unload = sob.getData().getWayChildren().get(1).getId();
        assertNull(WaybillPaths.load(server.store(), driver, load, null, "农业路", null));
        assertNull(WaybillPaths.receipt(server.store(), driver, load, null, "农业路", null));
        assertNull(WaybillPaths.unload(server.store(), driver, unload, null, "建国路", null));
        com.alct.mdp.model.Location at = alctPickup(note);

        // The receipt screen (type 2) for the unloading stop uses h_type 1 and the fresh detail.
        ShangChuangImgActivityBC a = open(2, unload, 1, true, detail(sob));
        pick(a, photo(a, "receipt1.jpg", null));
        locate(a);
        chooseTimeAndAddress(a, false);
        a.findViewById(R.id.submit).performClick();
        // The platform side succeeds (status 3) while the refused ALCT photo leaves the note
        // number stored under "make" / "回单".
        until(() -> status(unload) == 3 && !SPUtil.getSP(a, "make", "回单").isEmpty());
        assertEquals(note, SPUtil.getSP(a, "make", "回单"));
        Intent retry; // the screen's AMap location service was started first
        // Started services are taken in order until MakeUpAlService is found or none is left; its
        // intent is what the retry service is built from.
        do retry = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (retry != null && !MakeUpAlService.class.getName().equals(retry.getComponent().getClassName()));
        assertNotNull(retry);
        // Nothing has reached ALCT's POD images yet.
        assertTrue(MDPLocationCollectionManager.SHIPMENTS.get(note).podImages.isEmpty());

        // Unloading and signing at ALCT now, so the retried photo is accepted.
        MDPLocationCollectionManager.unload(RuntimeEnvironment.getApplication(), note, at, null);
        MDPLocationCollectionManager.sign(RuntimeEnvironment.getApplication(), note, at, new ArrayList<>(), null);
        // Only create is called; the retry runs from there after its short delay.
        Robolectric.buildService(MakeUpAlService.class, retry).create();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // its short delay
        until(() -> !MDPLocationCollectionManager.SHIPMENTS.get(note).podImages.isEmpty());
        assertEquals(1, MDPLocationCollectionManager.SHIPMENTS.get(note).podImages.size());
    }

    @Test
    public void unloadBeforeLoadIsRefusedBySdkAndPlatform() throws Exception {
        StartOrderBean sob = takeWaybill();
        int stopId = sob.getData().getWayChildren().get(1).getId();
        // The unloading screen is opened on a freshly taken waybill, before anything was loaded.
        ShangChuangImgActivityBC a = open(1, stopId, 0, true, sob);
        pick(a, photo(a, "unload.jpg", sob.getData().getCarNumber()));
        locate(a);
        chooseTimeAndAddress(a, true);
        a.findViewById(R.id.submit).performClick();
        until(() -> "请先上传出货单,再进行卸货操作!".equals(ShadowToast.getTextOfLatestToast()));
        // No shipment exists at ALCT, so neither a pickup nor an unload was reported.
        assertNull(MDPLocationCollectionManager.SHIPMENTS.get(sob.getData().getShippingNoteNumber()));
        assertEquals("请先上传出货单,再进行卸货操作!", ShadowToast.getTextOfLatestToast());
        // The screen stays open for another try.
        assertFalse(a.isFinishing());
        // The stop's status is 4, not the 2 a successful unloading gives.
        assertEquals(4, WaybillPaths.stop(server.store(), stopId).get("status"));
    }

    @Test
    public void submitWithoutPhotoAndWrongPlateAreRefused() throws Exception {
        StartOrderBean sob = takeWaybill();
        int stopId = sob.getData().getWayChildren().get(0).getId();
        ShangChuangImgActivityBC a = open(0, stopId, 0, true, sob);
        // A submit with no photo is refused at once; the toast is read without waiting.
        a.findViewById(R.id.submit).performClick();
        assertEquals("请先上传一张图片", ShadowToast.getTextOfLatestToast());

        // a photo whose plate is another car's is not uploaded
        pick(a, photo(a, "other.jpg", "豫Z99999"), () -> Screens.text(a).contains("车牌号不匹配!"));
        assertEquals(View.GONE, a.findViewById(R.id.res_img).getVisibility());
        assertTrue(Screens.text(a), Screens.text(a).contains("车牌号不匹配!"));
        // a photo where no plate can be read
        pick(a, photo(a, "blank.jpg", null), () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("装货照片"));
        assertEquals("装货照片包含车牌号、三分之二车身或者装卸货场景。", ShadowToast.getTextOfLatestToast());
        // The loading stop is still at status 0 after both refusals.
        assertEquals(0, WaybillPaths.stop(server.store(), stopId).get("status"));
    }

    @Test
    public void complaintIsSavedOnceAndShowsTheReply() {
        StartOrderBean sob = takeWaybill();
        int id = sob.getData().getWaybillId();
        // An empty body is refused before any request is made.
        OrderComplaintActivity a = complaint(id, false);
        a.findViewById(R.id.tijiao).performClick();
        assertEquals("请先输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.text_body)).setText("装货地等待超过5小时");
        a.findViewById(R.id.tijiao).performClick();
        until(() -> "保存投诉信息成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("保存投诉信息成功", ShadowToast.getTextOfLatestToast());

        // The reply is written straight into the store; reopening the screen with saved set waits
        // until it loads the saved complaint and disables the body.
        UploadPaths.replyComplaint(server.store(), id, "已联系货主核实");
        a = complaint(id, true);
        assertFalse(a.findViewById(R.id.text_body).isEnabled());
        assertEquals("已联系货主核实", ((TextView) a.findViewById(R.id.reply_body)).getText().toString());
        a.findViewById(R.id.tijiao).performClick();
        assertEquals("您已经提交过投诉了，请勿重复提交", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    private OrderComplaintActivity complaint(int id, boolean saved) {
        // The id extra is the waybill's id.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), OrderComplaintActivity.class);
        in.putExtra("id", id);
        OrderComplaintActivity a = Robolectric.buildActivity(OrderComplaintActivity.class, in).setup().get();
        // A saved complaint is awaited until the screen disables the body; a new one gets a fixed
        // 500 ms instead.
        if (saved) {
            until(() -> !a.findViewById(R.id.text_body).isEnabled());
        } else {
            Screens.settle(500);
        }
        return a;
    }

    /** A receipt upload (type 2) for a stop, as the waybill screen opens it; h_type 0 loading, 1 unloading. */
    private void receipt(int stopId, int hType, StartOrderBean sob, boolean keys) throws Exception {
        // A receipt screen is type 2; its photo carries no plate. The helper waits until the
        // screen closes and the stop reaches status 3.
        ShangChuangImgActivityBC a = open(2, stopId, hType, keys, sob);
        pick(a, photo(a, "receipt" + hType + ".jpg", null));
        locate(a);
        chooseTimeAndAddress(a, false);
        a.findViewById(R.id.submit).performClick();
        until(() -> a.isFinishing() && status(stopId) == 3);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    private int status(int stopId) {
        return (Integer) WaybillPaths.stop(server.store(), stopId).get("status");
    }

    private ShangChuangImgActivityBC open(int type, int wid, int hType, boolean keys, StartOrderBean sob) {
        return open(ShangChuangImgActivityBC.class, type, wid, hType, keys, sob);
    }

    /**
     * The extras are type (0 loading, 1 unloading, 2 receipt), the bean's reportAlct, wid, h_type,
     * the bean as JSON under sob, and keys.
     */
    private <T extends Activity> T open(Class<T> screen, int type, int wid, int hType, boolean keys, StartOrderBean sob) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), screen);
        in.putExtra("type", type);
        in.putExtra("reportAlct", sob.getData().getReportAlct());
        // wid goes in as a String ("123" for stop 123), unlike the int extras.
        in.putExtra("wid", wid + "");
        in.putExtra("h_type", hType);
        in.putExtra("sob", gson.toJson(sob));
        in.putExtra("keys", keys);
        // A platform reply that arrives after its screen closed stays in the shared CacheGroup (the
        // app's design) and the next screen would take it as its own: each screen starts clean here.
        CacheGroup.cacheList.clear();
        T a = Robolectric.buildActivity(screen, in).setup().get();
        // The 200 ms settle lets requests and callbacks started during setup run before the caller
        // acts.
        Screens.settle(200);
        return a;
    }

    /** A small real JPEG in the app's cache dir; when plate is given, the platform's OCR reads it off this photo. */
    private File photo(Activity a, String name, String plate) throws Exception {
        // Each pixel is green y*5 (0–235) and blue the low byte of x*4 plus the name's hash; &
        // binds tighter than |, so the blue part is masked first. At x=10, y=2, green is 10 and
        // blue is (40 + hash) & 0xff, so different names give different bytes and their OCR
        // entries differ.
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                img.setRGB(x, y, (x * 4 + name.hashCode()) & 0xff | (y * 5) << 8);
            }
        }
        File f = new File(a.getCacheDir(), name);
        ImageIO.write(img, "jpg", f);
        if (plate != null) {
            // The OCR reply registered for carPlate against this file's bytes holds the plate
            // under data.prism_keyValueInfo[0].value, with forceMatching "1".
            Map<String, Object> value = new LinkedHashMap<>();
            value.put("value", plate);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("forceMatching", "1");
            data.put("data", Collections.singletonMap("prism_keyValueInfo", Collections.singletonList(value)));
            OcrPaths.register(server.store(), "carPlate", Files.readAllBytes(f.toPath()), data);
        }
        return f;
    }

    /**
     * The wall-clock time of the last album open; it is static, so it carries across tests in the
     * same class loader.
     */
    private static long lastAlbum;

    /** Taps the photo box, 相册 in the popup, and returns the file from the album (PictureSelector result). */
    private void pick(Activity a, File f) {
        pick(a, f, () -> a.findViewById(R.id.res_img).getVisibility() == View.VISIBLE);
    }

    private void pick(Activity a, File f, BooleanSupplier done) {
        // PictureSelector ignores an album opened within 800 ms (wall clock) of the last one: wait like a user
        Screens.settle(lastAlbum + 850 - System.currentTimeMillis());
        lastAlbum = System.currentTimeMillis();
        // The photo box shows a popup, and its album button starts PictureSelector for a result.
        a.findViewById(R.id.getImg).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.btn_xiangce).performClick();
        Screens.settle(100);
        ShadowActivity sa = shadowOf(a);
        // The album must have been started with PictureConfig.CHOOSE_REQUEST, and the result is
        // sent back to that same intent.
        ShadowActivity.IntentForResult started = sa.getNextStartedActivityForResult();
        assertEquals(PictureConfig.CHOOSE_REQUEST, started.requestCode);
        LocalMedia m = new LocalMedia();
        m.setPath(f.getPath());
        List<LocalMedia> list = new ArrayList<>();
        list.add(m);
        // The result is built with PictureSelector.putIntentResult around one LocalMedia pointing
        // at the file, as the album would return it.
        sa.receiveResult(started.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(list));
        until(done);
    }

    /** Runs the main looper until the condition holds (replies come from the server's threads), at most 10 s. */
    private static void until(BooleanSupplier condition) {
        // The deadline is 10 s of wall time, checked every 30 ms; on timeout the method simply
        // returns and the caller's asserts report the failure.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Screens.settle(30);
        }
        // One more settle lets work triggered by the last reply finish.
        Screens.settle(30);
    }

    /** The AMap location client's answer reaching the screen's LocationGDUtil. */
    private void locate(Activity a) throws Exception {
        // The screen's private lgdu field and its private onLocation method are reached by
        // reflection, so the fix is handed over as the AMap client would deliver it.
        Field f = a.getClass().getDeclaredField("lgdu");
        f.setAccessible(true);
        Object lgdu = f.get(a);
        AMapLocation loc = new AMapLocation("gps");
        loc.setLatitude(34.7579);
        loc.setLongitude(113.6654);
        loc.setAddress("河南省郑州市金水区");
        // Error code 0 is AMap's success code.
        loc.setErrorCode(0);
        Method m = lgdu.getClass().getDeclaredMethod("onLocation", AMapLocation.class);
        m.setAccessible(true);
        m.invoke(lgdu, loc);
        Screens.settle(100);
        // tv_loaction must read 定位成功 after the fix.
        assertEquals("定位成功", ((TextView) a.findViewById(R.id.tv_loaction)).getText().toString());
    }

    /** 拍摄时间 from the picker (when asked), then an address typed and the input tip the map search answers chosen. */
    private void chooseTimeAndAddress(ShangChuangImgActivityBC a, boolean time) {
        if (time) {
            // The date picker is opened and confirmed, which writes the chosen time into tvDate.
            a.findViewById(R.id.tvDate).performClick();
            Screens.find(a, TextView.class, "确定").performClick();
        }
        ((EditText) a.findViewById(R.id.etAddress)).setText("农业路72号");
        // The tips are answered directly; the row shown joins district and name, 河南省郑州市金水区农业路72号,
        // and tapping it sets both the address and its point.
        Tip tip = new Tip();
        tip.setDistrict("河南省郑州市金水区");
        tip.setName("农业路72号");
        tip.setAddress("农业路");
        tip.setPostion(new LatLonPoint(34.7579, 113.6654));
        a.onGetInputtips(Collections.singletonList(tip), AMapException.CODE_AMAP_SUCCESS);
        Screens.find(a, TextView.class, "河南省郑州市金水区农业路72号").performClick();
        Screens.settle(100);
    }

    /** A waybill the driver took from the goods hall: certified driver, own car, grab. */
    private StartOrderBean takeWaybill() {
        // The order matters: ID card, driving licence, the store's review approving them, then the
        // vehicle licence.
        post("/api/app/driver/auth/idCard", "{\"idcarName\":\"张三\",\"idcard\":\"410102199001011234\","
                + "\"idcardValidity\":\"2035-01-01\",\"idcardPhoto\":1,\"idcardPhotoBack\":2}");
        post("/api/app/driver/auth/driverLicense", "{\"driverLicense\":\"410102199001011234\",\"allowType\":\"A2\","
                + "\"driverLicensePhoto\":3,\"driverLicenseBackPhoto\":4}");
        stubserver.AuthPaths.review(server.store(), driver, true);
        post("/api/app/carDriver/saveVehicleLicense", "{\"carNumber\":\"豫A12345\",\"type\":\"重型半挂牵引车\","
                + "\"owner\":\"张三\",\"vehicleNumber\":\"LZZ1\",\"frontImageUrl\":\"f\",\"backImageUrl\":\"b\"}");
        // The test grabs the first open offer with the driver's first car.
        Object carId = stubserver.VehiclePaths.carsOf(server.store(), driver).get(0).get("carId");
        int orderId = WaybillPaths.offers(server.store()).get(0);
        String r = post("/api/app/order/grab", "{\"carId\":\"" + carId + "\",\"orderId\":" + orderId + "}");
        // The grab must answer code 200, and the reply text is the failure message otherwise.
        assertTrue(r, r.contains("\"code\":200"));
        StartOrderBean sob = new StartOrderBean();
        sob.setData(new StartOrderBean.DataDTO());
        // A bean carrying only the waybill id is enough for detail to fetch the full waybill.
        sob.getData().setWaybillId(((Number) WaybillPaths.current(server.store(), driver).get("waybillId")).intValue());
        sob = detail(sob);
        // the BC screen sends loading and unloading only for waybills reported to ALCT
        assertEquals("waybill detail must carry reportAlct 1", 1, sob.getData().getReportAlct());
        return sob;
    }

    /** The waybill as the app reads it from /api/app/waybill/detail. */
    private StartOrderBean detail(StartOrderBean sob) {
        return gson.fromJson(post("/api/app/waybill/detail", "{\"waybillId\":" + sob.getData().getWaybillId() + "}"),
                StartOrderBean.class);
    }

    private String post(String path, String json) {
        // Every request carries the driver's token header and a JSON body.
        Request r = new Request.Builder().url(server.url() + path).header("token", token)
                .post(RequestBody.create(json, MediaType.parse("application/json"))).build();
        try (Response resp = new OkHttpClient().newCall(r).execute()) {
            return resp.body().string();
        } catch (Exception e) {
            // Any I/O failure becomes an AssertionError, so callers need not declare it and the
            // test fails there.
            throw new AssertionError(e);
        }
    }

    private static byte[] get(String url) throws Exception {
        try (Response resp = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-200 answer fails the test instead of returning an error body.
            assertEquals(200, resp.code());
            return resp.body().bytes();
        }
    }

    /**
     * Loading of a waybill not reported to ALCT (after a tip without a point and a submit without an
     * address), unloading at a stop opened without keys, and the receipt's sign-off with the goods.
     */
    @Test
    public void loadingWithoutAlctAndUnloadingWithoutKeysReachThePlatform() throws Exception {
        StartOrderBean sob = takeWaybill();
        String note = sob.getData().getShippingNoteNumber(), plate = sob.getData().getCarNumber();
        int load = sob.getData().getWayChildren().get(0).getId(), unload = sob.getData().getWayChildren().get(1).getId();
        SPUtil.insSP(RuntimeEnvironment.getApplication(), "data", "userdata", post("/api/app/user/info", ""));
        SPUtil.insSP(RuntimeEnvironment.getApplication(), "data", "jtt",
                post("/api/traffic/getTrafficConfigByWaybillId", "{\"waybillId\":" + sob.getData().getWaybillId() + "}"));
        JTTProcess.auth(RuntimeEnvironment.getApplication());
        // The note is removed, so the STARTED check below can only see a note that this loading
        // started.
        LocationOpenApi.NOTES.remove(note + "#0000");
        // reportAlct is set to 0 on the bean before open, so the screen's extra carries 0.
        sob.getData().setReportAlct(0);
        ShangChuangImgActivityBC a = open(0, load, 0, true, sob);
        pick(a, photo(a, "load.jpg", plate));
        locate(a);
        a.findViewById(R.id.submit).performClick();
        // Submitting after locate but with no address chosen gives the 定位异常 toast.
        assertEquals("定位异常，请重新定位", ShadowToast.getTextOfLatestToast());
        Tip line = new Tip(); // a bus line: no point
        line.setDistrict("郑州市");
        line.setName("1路");
        // The point-less tip, shown as 郑州市1路, is chosen first; the real tip chosen next must
        // replace it before submit goes through.
        a.onGetInputtips(Collections.singletonList(line), AMapException.CODE_AMAP_SUCCESS);
        Screens.find(a, TextView.class, "郑州市1路").performClick();
        chooseTimeAndAddress(a, false);
        a.findViewById(R.id.submit).performClick();
        until(() -> a.isFinishing() && status(load) == 1);
        assertTrue(a.isFinishing());
        assertEquals(1, status(load));
        // With reportAlct 0, nothing reached ALCT, while the ministry note still started.
        assertNull(MDPLocationCollectionManager.SHIPMENTS.get(note));
        assertEquals(LocationOpenApi.State.STARTED, LocationOpenApi.NOTES.get(note + "#0000").state);

        // The loading receipt is done in the store, and the unloading screen is then opened with
        // keys false.
        assertNull(WaybillPaths.receipt(server.store(), driver, load, null, "农业路", null));
        ShangChuangImgActivityBC b = open(1, unload, 0, false, detail(sob));
        pick(b, photo(b, "unload.jpg", plate));
        locate(b);
        chooseTimeAndAddress(b, true);
        b.findViewById(R.id.submit).performClick();
        until(() -> b.isFinishing() && status(unload) == 2);
        assertEquals(2, status(unload));

        // The ALCT pickup and unload are made directly, so the unloading receipt can sign for the
        // goods.
        com.alct.mdp.model.Location at = alctPickup(note);
        MDPLocationCollectionManager.unload(RuntimeEnvironment.getApplication(), note, at, null);
        receipt(unload, 1, detail(sob), true);
        Goods g = MDPLocationCollectionManager.SHIPMENTS.get(note).goods.get(0);
        // The goods' name, quantity, received quantity and damaged quantity are joined with
        // spaces, for example "钢材 30 30 0".
        assertEquals("钢材 30 30 0", g.getGoodsName() + " " + g.getQuantity() + " " + g.getReceivedQuantity() + " " + g.getDamageQuantity());
    }

    /** ShangChuangImgActivity2 sends loading and the receipt to the platform, and signs for the stop's goods. */
    @Test
    public void secondUploadScreenReachesThePlatformAndSignsTheGoods() throws Exception {
        StartOrderBean sob = takeWaybill();
        String note = sob.getData().getShippingNoteNumber();
        int load = sob.getData().getWayChildren().get(0).getId(), unload = sob.getData().getWayChildren().get(1).getId();
        // ShangChuangImgActivity2 is opened through the generic open with keys off. Its photo has
        // no plate registered, and submit follows locate with no time or address step.
        ShangChuangImgActivity2 a = open(ShangChuangImgActivity2.class, 0, load, 0, false, sob);
        pick(a, photo(a, "load.jpg", null));
        locate(a);
        a.findViewById(R.id.submit).performClick();
        until(() -> a.isFinishing() && status(load) == 1);
        assertEquals(1, status(load));

        // Receipt and unloading for the loading and unloading stops are done in the store, then
        // pickup and unload at ALCT, before the receipt screen opens.
        assertNull(WaybillPaths.receipt(server.store(), driver, load, null, "农业路", null));
        assertNull(WaybillPaths.unload(server.store(), driver, unload, null, "建国路", null));
        com.alct.mdp.model.Location at = alctPickup(note);
        MDPLocationCollectionManager.unload(RuntimeEnvironment.getApplication(), note, at, null);
        // The receipt screen is opened at the unloading stop with h_type 1 and keys on.
        ShangChuangImgActivity2 b = open(ShangChuangImgActivity2.class, 2, unload, 1, true, detail(sob));
        pick(b, photo(b, "receipt.jpg", null));
        locate(b);
        b.findViewById(R.id.submit).performClick();
        until(() -> b.isFinishing() && status(unload) == 3);
        assertEquals(3, status(unload));
        Goods g = MDPLocationCollectionManager.SHIPMENTS.get(note).goods.get(0);
        assertEquals("钢材 30 30 0", g.getGoodsName() + " " + g.getQuantity() + " " + g.getReceivedQuantity() + " " + g.getDamageQuantity());
    }

    @Test
    public void complaintTappedTwiceIsSentOnce() {
        OrderComplaintActivity a = complaint(takeWaybill().getData().getWaybillId(), false);
        ((EditText) a.findViewById(R.id.text_body)).setText("装货地等待超过5小时");
        // Two taps back to back: the second is refused with the repeat toast while the first save
        // is still in flight, and the success toast follows once the screen finishes.
        a.findViewById(R.id.tijiao).performClick();
        a.findViewById(R.id.tijiao).performClick();
        assertEquals("您已经提交过投诉了，请勿重复提交", ShadowToast.getTextOfLatestToast());
        until(a::isFinishing);
        assertEquals("保存投诉信息成功", ShadowToast.getTextOfLatestToast());
    }
}
