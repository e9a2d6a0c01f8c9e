/*
 * Robolectric tests of the driver certification screens against a local PlatformServer, whose
 * Store records users and cars and answers OCR for registered photo bytes. setUp starts the
 * server, points the app at it through the app.server property, logs a stored user in through the
 * user preferences, grants photo permissions and empties CacheGroup. tearDown destroys the
 * activities Photos started before it stops the server. Tests open CertificatesActivity by its
 * index extra (0 ID card, 1 driver's licence, 2 vehicle licence, 3 trailer), pick photos through
 * the screen's own popup, and check toasts, the next started intent and the Store.
 */
package com.lanvalor.hndahesudintocctmsdriver.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import androidx.fragment.app.Fragment;

import com.esign.esignsdk.EsignSdk;
import com.esign.esignsdk.h5.EsignH5Activity;
import com.lanvalor.hndahesudintocctmsdriver.H5Activity;
import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.request.AuthRequest;
import com.lanvalor.hndahesudintocctmsdriver.Screens;
import com.lanvalor.hndahesudintocctmsdriver.ui.MainActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.auth.AuthQualificationActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.auth.CertificatesActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.auth.FaceSuccActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.auth.VehicleAuthActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.my.MyFragment;
import com.lanvalor.hndahesudintocctmsdriver.ui.wallet.UpBankActivity;
import com.lanvalor.hndahesudintocctmsdriver.util.cache.CacheGroup;
import com.lanvalor.hndahesudintocctmsdriver.util.sp.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import stubserver.AuthPaths;
import stubserver.OcrPaths;
import stubserver.PlatformServer;
import stubserver.Store;
import stubserver.VehiclePaths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ID card, driver's licence (+ face check) and vehicle licence certification through their screens. */
@RunWith(RobolectricTestRunner.class)
public class AuthTest {
    private PlatformServer server;
    private Store store;
    private Store.User user;
    /**
     * Application context shared by SPUtil, the intents and the direct AuthRequest calls.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = PlatformServer.start();
        // Set before any screen starts, so every request in the test reaches this server. tearDown
        // clears it again.
        System.setProperty("app.server", server.url());
        store = server.store();
        // The seeded user whose fields and audit status the tests assert on. The vehicle test also
        // uses a second seeded user to bind the same car.
        user = store.userByPhone("13700002222");
        login(user);
        Photos.grant();
        // Emptied so that replies cached by an earlier test cannot satisfy this test's waits, such
        // as the one on saveVehicleLicense.
        CacheGroup.cacheList.clear();
    }

    @After
    public void tearDown() {
        // Activities are destroyed first, which also unregisters their fragments from EventBus,
        // before the server stops answering.
        Photos.closeAll();
        server.stop();
        System.clearProperty("app.server");
    }

    private void login(Store.User u) {
        // A fresh token the Store accepts for this user, plus the user's id. Switching users later
        // is just another call to login.
        SPUtil.insSP(ctx, "user", "token", store.newToken(u));
        SPUtil.insSP(ctx, "user", "id", String.valueOf(u.id));
    }

    /**
     * Builds a map from alternating key/value arguments: map("a", 1, "b", 2) gives {a=1, b=2}. The
     * count must be even, and every key must be a String.
     */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /**
     * Distinct names give distinct bytes, and OCR registrations are matched on those bytes.
     */
    static byte[] image(String name) {
        return ("photo of " + name).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Registers the OCR fields the server returns for this image under the given kind, such as
     * idCard or vehicleLicenseBack, and returns the bytes for Photos.pick.
     */
    private byte[] ocr(String kind, String name, Object... fields) {
        byte[] img = image(name);
        OcrPaths.register(store, kind, img, map(fields));
        return img;
    }

    /**
     * carId is added only when it is given. The 800 ms settle lets the screen's startup work
     * finish before the first pick.
     */
    private CertificatesActivity certificates(int index, String carId) {
        Intent i = new Intent(ctx, CertificatesActivity.class).putExtra("index", index);
        if (carId != null) i.putExtra("carId", carId);
        CertificatesActivity a = Photos.start(CertificatesActivity.class, i).get();
        Photos.settle(800);
        return a;
    }

    /** The screen after its third photo is picked: the upload's progress dialog has closed. */
    private CertificatesActivity thirdPhotoKept(int index, String text) throws Exception {
        CertificatesActivity a = certificates(index, null);
        // The third page gets plain bytes with no OCR registration. Only the end of its upload
        // matters here.
        Photos.pick(a, a.findViewById(R.id.upload_img3), image(text));
        Photos.settle(500);
        // The latest dialog is the upload's progress dialog. The test waits up to 5 s for it to
        // close, and the assert fails the test if it is still open.
        Photos.until(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    private static String value(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Walks the whole driver path. ID card front and back move the user to audit status 100001 and
     * on to UpBankActivity. The licence front and back raise the status to 100002 and open the
     * face-check page with isGoCar set. After the face check, the tab screen shows the user's
     * name, and no_auth hides once the review passes.
     */
    @Test
    public void idCardLicenceAndFaceCheckReachTheMyTab() throws Exception {
        CertificatesActivity id = certificates(0, null);
        Photos.pick(id, id.findViewById(R.id.upload_img), ocr("idCard", "id front",
                "name", "张三", "idcard", "410105199001011234", "address", "河南省郑州市金水区", "sex", "男"));
        Photos.settle(1500);
        assertEquals("张三", value(id, R.id.value1));
        assertEquals("410105199001011234", value(id, R.id.value2));
        Photos.pick(id, id.findViewById(R.id.upload_img2), ocr("idCardBack", "id back",
                "validFrom", "2015-01-01", "validTo", "长期"));
        Photos.settle(1500);
        // The back page is the last field needed, so picking it saves without a submit tap.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(id.isFinishing());
        Intent next = shadowOf(id).getNextStartedActivity();
        assertEquals(UpBankActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("张三", user.rname);
        assertEquals(100001, AuthPaths.auditStatus(store, user));

        CertificatesActivity lic = certificates(1, null);
        Photos.pick(lic, lic.findViewById(R.id.upload_img), ocr("driverLicense", "licence front",
                "name", "张三", "idcard", "410105199001011234", "sex", "男", "birthday", "1990-01-01",
                "nationality", "中国", "address", "河南省郑州市金水区", "firstGetDocDate", "2012-03-04",
                "quasiDriveType", "A2", "beginDate", "2018-03-04", "endDate", "2028-03-04", "issuingAuthority", "郑州市公安局交警支队"));
        Photos.settle(1500);
        assertEquals("A2", value(lic, R.id.value3));
        Photos.pick(lic, lic.findViewById(R.id.upload_img2), ocr("driverLicenseBack", "licence back", "fileNumber", "410100123456"));
        Photos.settle(2000);
        assertEquals(100002, AuthPaths.auditStatus(store, user));
        Intent face = shadowOf(lic).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), face.getComponent().getClassName());
        assertTrue(face.getBooleanExtra("isGoCar", false));

        // The e-sign page opens; the e-sign service tells the platform and the SDK tells the app.
        H5Activity h5 = Photos.start(H5Activity.class, face).get();
        // H5Activity hands straight off to the e-sign SDK's page. The test then plays both outside
        // parties: faceVerified updates the Store, and postResult delivers the SDK's success to
        // the app.
        assertEquals(EsignH5Activity.class.getName(), shadowOf(h5).getNextStartedActivity().getComponent().getClassName());
        AuthPaths.faceVerified(store, user);
        EsignSdk.getInstance().postResult(true, "realName", "认证成功");
        Photos.settle(300);
        Intent succ = shadowOf(h5).getNextStartedActivity();
        assertEquals(FaceSuccActivity.class.getName(), succ.getComponent().getClassName());
        assertTrue(h5.isFinishing());

        MainActivity main = Photos.start(MainActivity.class, new Intent(ctx, MainActivity.class)).get();
        Photos.settle(800);
        main.findViewById(R.id.r4).performClick();
        Photos.settle(1500);
        // The message argument prints the whole screen text if the name is missing.
        assertTrue(Screens.text(main), Screens.text(main).contains("张三"));
        // no_auth is still shown because the Store has not approved the review yet.
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_auth).getVisibility());
        AuthPaths.review(store, user, true);
        // The approval appears only after a new request, so getRequest is called on every
        // MyFragment found instead of reopening the screen.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) ((MyFragment) f).getRequest();
        }
        Photos.settle(1500);
        assertEquals(View.GONE, main.findViewById(R.id.no_auth).getVisibility());
    }

    @Test
    public void missingFieldsUnreadablePhotoAndLicenceBeforeIdCard() throws Exception {
        CertificatesActivity id = certificates(0, null);
        id.findViewById(R.id.submit).performClick();
        assertEquals("请补充完整的信息", ShadowToast.getTextOfLatestToast());
        // These bytes have no OCR registration, so recognition fails and value1 stays empty.
        Photos.pick(id, id.findViewById(R.id.upload_img), image("nobody registered this"));
        Photos.settle(1500);
        assertEquals("识别失败请重新上传", ShadowToast.getTextOfLatestToast());
        assertEquals("", value(id, R.id.value1));

        CertificatesActivity lic = certificates(1, null);
        Photos.pick(lic, lic.findViewById(R.id.upload_img), ocr("driverLicense", "licence front",
                "name", "李四", "idcard", "410105199202021234", "firstGetDocDate", "2012-03-04",
                "quasiDriveType", "C1", "beginDate", "2018-03-04", "endDate", "2028-03-04"));
        // Both licence pages are picked back to back. The save is refused because this user has no
        // ID card yet, and the audit status stays at 100001.
        Photos.pick(lic, lic.findViewById(R.id.upload_img2), ocr("driverLicenseBack", "licence back", "fileNumber", "4101"));
        Photos.settle(2000);
        assertEquals("请先完成身份证认证", ShadowToast.getTextOfLatestToast());
        assertEquals(100001, AuthPaths.auditStatus(store, user));
    }

    /**
     * Front-page OCR for a vehicle licence with fixed owner, VIN, usage and registration date.
     * Only the plate and the vehicle type change between calls.
     */
    private byte[] vehicleFront(String name, String plate, String type) {
        return ocr("vehicleLicense", name, "vclN", plate, "vcltype", type, "ownerName", "郑州顺达物流有限公司",
                "vin", "LZZ1CLVB6JD123456", "natureOfUsage", "货运", "regTime", "2019-05-06");
    }

    @Test
    public void vehicleLicenceAddsCarOthersBindItAndDeleteUnbinds() throws Exception {
        CertificatesActivity car = certificates(2, null);
        Photos.pick(car, car.findViewById(R.id.upload_img), vehicleFront("car front", "豫A12345", "重型厢式货车"));
        Photos.settle(1500);
        assertEquals("豫A12345", value(car, R.id.value1));
        Photos.pick(car, car.findViewById(R.id.upload_img2), ocr("vehicleLicenseBack", "car back",
                "overallDimen", "9000×2550×3800mm", "note", "检验有效期至：2027年05月", "approveTon", "18000kg"));
        Photos.settle(2000);
        assertEquals("车辆行驶证保存成功", ShadowToast.getTextOfLatestToast());
        // The user's first stored car is the one just created. Its id travels in the next intent
        // and is used for the follow-up saves.
        String carId = String.valueOf(VehiclePaths.carsOf(store, user).get(0).get("carId"));
        // 黄牌车辆且司机还没有从业资格证：下一步是从业资格证
        Intent next = shadowOf(car).getNextStartedActivity();
        assertEquals(AuthQualificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(carId, next.getStringExtra("carId"));
        // registration number, road licence number and traffic insurance are saved on the car
        Handler hd = new Handler(Looper.getMainLooper());
        // These AuthRequest saves run asynchronously and report through the Handler. The until
        // below re-checks the stored car for all three keys for up to 3 s.
        new AuthRequest().saveCarRegisterNo(ctx, hd, carId, "豫A12345-01");
        new AuthRequest().saveCarRoadLicenseNo(ctx, hd, carId, "410100123456");
        new AuthRequest().saveTrafficInsurance(ctx, hd, carId, "2027-05-06", "中国人民财产保险");
        Map<String, Object> saved = VehiclePaths.carsOf(store, user).get(0);
        Photos.until(() -> saved.containsKey("registerNo") && saved.containsKey("roadLicense") && saved.containsKey("insuranceCompany"), 3000);
        assertEquals("豫A12345-01", saved.get("registerNo"));
        assertEquals("410100123456", saved.get("roadLicense"));
        assertEquals("中国人民财产保险", saved.get("insuranceCompany"));

        Store.User other = store.userByPhone("13700003333");
        login(other);
        CertificatesActivity bind = certificates(2, null);
        Photos.pick(bind, bind.findViewById(R.id.upload_img), vehicleFront("same car", "豫A12345", "重型厢式货车"));
        Photos.settle(2000);
        // A plate that is already stored is reported at recognition time. Submit then binds the
        // existing car instead of creating a second one.
        assertEquals("该车辆已存在,请仔细核对相关信息", ShadowToast.getTextOfLatestToast());
        bind.findViewById(R.id.submit).performClick();
        Photos.settle(1500);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, VehiclePaths.carsOf(store, other).size());

        // Switching back to the owner, so the delete below acts on the first user's binding.
        login(user);
        VehicleAuthActivity v = Photos.start(VehicleAuthActivity.class,
                new Intent(ctx, VehicleAuthActivity.class).putExtra("carId", carId)).get();
        Photos.settle(1500);
        assertTrue(Screens.text(v), Screens.text(v).contains("审核中"));
        // the bind left a sticky VehicleEvent; its replay on opening must not fail
        assertTrue(ShadowLog.getLogsForTag("EventBus").stream().noneMatch(l -> l.msg.contains("Could not dispatch")));
        v.findViewById(R.id.del).performClick();
        Screens.find(v, TextView.class, "确认").performClick();
        Photos.settle(1500);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, VehiclePaths.carsOf(store, user).size());
        // The other user keeps the car, so deleting unbinds the caller instead of removing the car
        // for everyone.
        assertEquals(1, VehiclePaths.carsOf(store, other).size());
    }

    @Test
    public void vehicleScreenThirdPhotoUnreadableAndWrongFrontPage() throws Exception {
        CertificatesActivity car = thirdPhotoKept(2, "car third page");
        // unreadable front page, fields typed in by hand
        byte[] back = ocr("vehicleLicenseBack", "car back", "overallDimen", "9000×2550×3800mm", "note", "检验有效期至：2027年05月");
        Photos.pick(car, car.findViewById(R.id.upload_img), image("blurred front"));
        Photos.settle(1500);
        // Typing all four fields does not replace the unreadable front photo. The back-page pick
        // still reports the front-page failure.
        for (int id : new int[]{R.id.value1, R.id.value2, R.id.value3, R.id.value4}) ((TextView) car.findViewById(id)).setText("豫A12345");
        Photos.pick(car, car.findViewById(R.id.upload_img2), back);
        Photos.settle(1500);
        assertEquals("主页照片识别失败,请重新上传", ShadowToast.getTextOfLatestToast());
        // a trailer's licence as front page is refused, the back page is still read, the front must be replaced
        Photos.pick(car, car.findViewById(R.id.upload_img), vehicleFront("trailer front", "豫A6789挂", "重型平板半挂车"));
        Photos.settle(1500);
        assertEquals("该证件为挂车,请上传行驶证证件", ShadowToast.getTextOfLatestToast());
        // The back page is read again, but saving is refused until the refused trailer front is
        // replaced.
        Photos.pick(car, car.findViewById(R.id.upload_img2), back);
        Photos.settle(1500);
        assertEquals("请先上传资料", ShadowToast.getTextOfLatestToast());
        Photos.pick(car, car.findViewById(R.id.upload_img), vehicleFront("car front", "豫A12345", "重型厢式货车"));
        Photos.settle(1500);
        // With both pages read, the explicit submit saves the car.
        car.findViewById(R.id.submit).performClick();
        Photos.settle(1500);
        assertEquals("车辆行驶证保存成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Index 3 opens the trailer form for the given tractor. cheData is the tractor's record as
     * JSON, with or without a trailerResVo.
     */
    private CertificatesActivity trailer(String carId, String cheData) {
        Intent i = new Intent(ctx, CertificatesActivity.class).putExtra("index", 3).putExtra("carId", carId).putExtra("cheData", cheData);
        CertificatesActivity a = Photos.start(CertificatesActivity.class, i).get();
        Photos.settle(800);
        return a;
    }

    @Test
    public void trailerScreenThirdPhotoAndExistingTractor() throws Exception {
        thirdPhotoKept(3, "trailer third page");

        // Creates the tractor directly through AuthRequest instead of through the screens, so the
        // trailer form gets a real carId.
        new AuthRequest().saveVehicleLicense(ctx, new Handler(Looper.getMainLooper()), "{\"carNumber\":\"豫A22222\",\"type\":\"重型半挂牵引车\","
                + "\"owner\":\"张三\",\"vehicleNumber\":\"LZZ1\",\"frontImageUrl\":\"f\",\"backImageUrl\":\"b\"}");
        Photos.until(() -> CacheGroup.cacheList.get("saveVehicleLicense") != null, 3000); // the reply, not only the stored car
        // Dropped once seen, which leaves CacheGroup as empty as setUp left it.
        CacheGroup.cacheList.remove("saveVehicleLicense");
        String carId = String.valueOf(VehiclePaths.carsOf(store, user).get(0).get("carId"));
        // an existing tractor without a trailer record: the form opens empty
        assertEquals("", value(trailer(carId, "{\"res\":1,\"data\":{\"carNumber\":\"豫A22222\"}}"), R.id.value1));
        // with one (res 1): pre-filled, saved without a new front page
        String img = server.url() + "/api/app/file/";
        CertificatesActivity t = trailer(carId, "{\"res\":1,\"data\":{\"carNumber\":\"豫A22222\",\"trailerResVo\":{\"carNumber\":\"豫A6789挂\","
                + "\"type\":\"重型平板半挂车\",\"owner\":\"张三\",\"vehicleNumber\":\"LA9\",\"frontImage\":\"" + img + "1\",\"backImage\":\"" + img + "2\"}}}");
        assertEquals("豫A6789挂", value(t, R.id.value1));
        t.findViewById(R.id.submit).performClick();
        // A pre-filled trailer is still refused until its back page is read.
        assertEquals("副页照片识别失败,请重新上传", ShadowToast.getTextOfLatestToast());
        Photos.pick(t, t.findViewById(R.id.upload_img2), ocr("vehicleLicenseBack", "trailer back", "overallDimen", "13000×2550×1600mm"));
        Photos.settle(2000);
        assertEquals("挂车信息保存成功", ShadowToast.getTextOfLatestToast());
        // The trailer is stored as a nested map on the tractor's car record.
        assertEquals("豫A6789挂", ((Map<?, ?>) VehiclePaths.carsOf(store, user).get(0).get("trailer")).get("carNumber"));
    }

    @Test
    public void partyMemberScreenOffersNoSkip() {
        // Written before the screen starts, so it is already stored when the screen is created.
        SPUtil.insSP(ctx, "data", "userdata", "{\"code\":200,\"data\":{\"partyMemberStatus\":1}}");
        AuthQualificationActivity p = Photos.start(AuthQualificationActivity.class,
                new Intent(ctx, AuthQualificationActivity.class).putExtra("type", "1")).get();
        assertEquals(View.GONE, p.findViewById(R.id.tvSkip).getVisibility());
    }
}
