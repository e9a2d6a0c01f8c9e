/*
 * Robolectric tests that drive the wallet screens against a local stub platform server. Each test
 * starts a fresh server and points the app at it through the app.server system property. Before
 * any activity starts, each test also logs a user in by writing a token and an id into the "user"
 * shared preferences. The store is seeded with one OCR answer for one fixed photo, so picking that
 * photo fills the card form. Tests then check toasts, view text, and the account and card records
 * the store holds. Photos helpers start activities, feed in picked images and wait, and are closed
 * in tearDown before the server stops.
 */
package com.lanvalor.hndahesudintocctmsdriver.wallet;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.Screens;
import com.lanvalor.hndahesudintocctmsdriver.auth.Photos;
import com.lanvalor.hndahesudintocctmsdriver.ui.MainActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.wallet.UpBankActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.wallet.WalletFragment;
import com.lanvalor.hndahesudintocctmsdriver.ui.wallet.WithdrawalActivity;
import com.lanvalor.hndahesudintocctmsdriver.util.cache.CacheGroup;
import com.lanvalor.hndahesudintocctmsdriver.util.sp.SPUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseBannerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.OcrPaths;
import stubserver.PlatformServer;
import stubserver.Store;
import stubserver.WalletPaths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet tab, a bank card added from its photo, and a withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * Created fresh in setUp and stopped in tearDown, so no balance, card or token carries over
     * between tests.
     */
    private PlatformServer server;
    private Store store;
    private Store.User user;
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * These exact bytes are the ones the bank-card OCR answer is registered for in setUp; picking
     * them is what fills the card form.
     */
    private final byte[] cardPhoto = "photo of a bank card".getBytes(StandardCharsets.UTF_8);

    @Before
    public void setUp() {
        server = PlatformServer.start();
        // Set before any screen starts so that every request the app makes goes to this test's
        // server; earlyWithdrawTapAndRebuiltWalletView changes it in the middle of its run.
        System.setProperty("app.server", server.url());
        store = server.store();
        // Writing this user's token and id under the "user" preferences makes the app start
        // already logged in as this user.
        user = store.userByPhone("13600004444");
        SPUtil.insSP(ctx, "user", "token", store.newToken(user));
        SPUtil.insSP(ctx, "user", "id", String.valueOf(user.id));
        Map<String, Object> card = new HashMap<>();
        card.put("bankName", "中国建设银行");
        card.put("cardNumber", "6217000010012345678");
        // Registers the bankCard answer for cardPhoto only; the bank name and card number asserted
        // later come from this map.
        OcrPaths.register(store, "bankCard", cardPhoto, card);
        Photos.grant();
        // cacheList is static and lives as long as the JVM, so it is emptied to keep one test's
        // cached data out of the next.
        CacheGroup.cacheList.clear();
    }

    @After
    public void tearDown() {
        // Releases what Photos opened, then stops the server and removes the property so the next
        // test starts from nothing.
        Photos.closeAll();
        server.stop();
        System.clearProperty("app.server");
    }

    /**
     * Returns "" when the id is not in the current layout, so the polling lambdas can call
     * length() or equals() without a null check.
     */
    private static String text(android.app.Activity a, int id) {
        TextView v = a.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    /**
     * Selects the wallet tab (r2) and waits up to 3000 ms for a balance. If the balance is still
     * blank, it taps r1 and then r2 and waits up to 5000 ms more.
     */
    private static void openWallet(MainActivity main) {
        Photos.settle(800);
        main.findViewById(R.id.r2).performClick();
        Photos.until(() -> text(main, R.id.account).length() > 0, 3000);
        if (text(main, R.id.account).isEmpty()) { // tapping the tab again refreshes the wallet (WalletEvent)
            main.findViewById(R.id.r1).performClick();
            main.findViewById(R.id.r2).performClick();
            Photos.until(() -> text(main, R.id.account).length() > 0, 5000);
        }
    }

    @Test
    public void addCardFromPhotoThenWithdrawPart() throws Exception {
        // Credits the store before MainActivity starts, so the first wallet load already finds
        // 1000.00.
        WalletPaths.credit(store, user, new BigDecimal("1000.00"), "运费");
        ActivityController<MainActivity> mc = Photos.start(MainActivity.class, new Intent(ctx, MainActivity.class));
        MainActivity main = mc.get();
        Photos.settle(800);
        openWallet(main);
        Photos.until(() -> "1000.00".equals(text(main, R.id.account)), 5000); // the stored user's 0 shows first
        assertEquals("1000.00", text(main, R.id.account));
        // With no card bound yet, the card title shows the placeholder text.
        assertEquals("未添加银行卡", text(main, R.id.bank_title_1));

        main.findViewById(R.id.bank_add).performClick();
        // Robolectric records the started intent but does not launch the activity, so the add
        // screen is started by hand from that intent.
        Intent add = shadowOf(main).getNextStartedActivity();
        UpBankActivity up = Photos.start(UpBankActivity.class, add).get();
        Photos.settle(800);
        // Picking cardPhoto uploads it, and the registered OCR answer fills in the card number.
        Photos.pick(up, up.findViewById(R.id.up_bank_img), cardPhoto);
        Photos.until(() -> text(up, R.id.bank_number).length() > 0, 5000);
        assertEquals("6217000010012345678", text(up, R.id.bank_number));
        up.findViewById(R.id.submit).performClick();
        Photos.settle(1500);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(up.isFinishing());

        // Pausing and resuming the main activity is what makes the wallet show the newly bound
        // card here.
        mc.pause().resume();
        Photos.until(() -> text(main, R.id.bank_number).length() > 0, 5000);
        assertEquals("中国建设银行", text(main, R.id.bank_title_1));
        assertEquals("6217000010012345678", text(main, R.id.bank_number));

        main.findViewById(R.id.tixian).performClick();
        Intent wd = shadowOf(main).getNextStartedActivity();
        WithdrawalActivity w = Photos.start(WithdrawalActivity.class, wd).get();
        ((EditText) w.findViewById(R.id.wd_money)).setText("300.5");
        w.findViewById(R.id.wd_submit).performClick();
        // Submit only opens a confirm dialog; the withdrawal is sent when its 确认 view is tapped.
        Screens.find(w, TextView.class, "确认").performClick();
        Photos.until(w::isFinishing, 5000);
        Photos.settle(1000);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(w.isFinishing());
        assertEquals("699.50", WalletPaths.account(store, user));
    }

    @Test
    public void incompleteCardIsRefused() throws Exception {
        // Starts the card screen on its own, with no wallet behind it.
        UpBankActivity up = Photos.start(UpBankActivity.class, new Intent(ctx, UpBankActivity.class)).get();
        Photos.settle(800);
        // Submitting before any photo is picked is refused with a toast.
        up.findViewById(R.id.submit).performClick();
        assertEquals("请先上传图片", ShadowToast.getTextOfLatestToast());
        Photos.pick(up, up.findViewById(R.id.up_bank_img), cardPhoto);
        Photos.until(() -> text(up, R.id.bank_number).length() > 0, 5000);
        ((EditText) up.findViewById(R.id.bank_name)).setText(" ");
        Photos.settle(1100); // the submit button takes one tap a second
        up.findViewById(R.id.submit).performClick();
        Photos.settle(500);
        assertEquals("请先补充完整的银行卡信息", ShadowToast.getTextOfLatestToast());
        // The refusal must also leave the store without any card for this user.
        assertEquals(null, WalletPaths.firstCard(store, user));
    }

    /** Withdraw tapped before the card list has loaded does nothing; the tab's view can be made again. */
    @Test
    public void earlyWithdrawTapAndRebuiltWalletView() {
        WalletPaths.credit(store, user, new BigDecimal("80.00"), "运费");
        AppCompatActivity a = Photos.start(AppCompatActivity.class, new Intent(ctx, AppCompatActivity.class)).get();
        // Nothing listens on port 1 of localhost, so the fragment's first load fails and it has no
        // card list.
        System.setProperty("app.server", "http://127.0.0.1:1"); // nothing answers: no card list
        WalletFragment wallet = new WalletFragment();
        FragmentManager fm = a.getSupportFragmentManager();
        // commitNow runs the add at once, so the fragment's view exists before the settle and the
        // tap.
        fm.beginTransaction().add(android.R.id.content, wallet).commitNow();
        Photos.settle(1000);
        a.findViewById(R.id.tixian).performClick();
        // A withdraw tap with no card list loaded must start no activity.
        assertNull(shadowOf(a).getNextStartedActivity());

        // Once the real url is back, detaching and then attaching the fragment rebuilds its view,
        // and the rebuilt view must load the 80.00 balance.
        System.setProperty("app.server", server.url());
        fm.beginTransaction().detach(wallet).commitNow();
        fm.beginTransaction().attach(wallet).commitNow();
        Photos.until(() -> text(a, R.id.account).equals("80.00"), 5000);
        assertEquals("80.00", text(a, R.id.account));
        Photos.settle(500);
    }

    /** A refused photo upload closes its progress dialog. */
    @Test
    public void refusedUploadClosesItsDialog() throws Exception {
        UpBankActivity up = Photos.start(UpBankActivity.class, new Intent(ctx, UpBankActivity.class)).get();
        // An empty image must be refused with the 上传文件不能为空 toast.
        Photos.pick(up, up.findViewById(R.id.up_bank_img), new byte[0]);
        Photos.until(() -> "上传文件不能为空".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("上传文件不能为空", ShadowToast.getTextOfLatestToast());
        // The upload's progress dialog must be dismissed when the upload is refused.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Each banner page hands its own item to the page listener. */
    @Test
    public void bannerPageHandsOnItsItem() {
        UpBankActivity up = Photos.start(UpBankActivity.class, new Intent(ctx, UpBankActivity.class)).get();
        BaseBannerView banner = new BaseBannerView(up);
        List<Object> got = new ArrayList<>();
        // Two items are bound to the item_wode_bottom layout, and the page listener records each
        // item it is handed.
        banner.init(up, up.getLifecycle(), Arrays.asList("甲", "乙"), R.layout.item_wode_bottom)
                .setOnItemViewListener((p, o, holder, layout) -> got.add(o));
        // The banner is given a 1000×600 size in the activity's content, so it lays out and binds
        // its first page during the settle.
        up.addContentView(banner, new ViewGroup.LayoutParams(1000, 600));
        Photos.settle(200);
        assertEquals("甲", got.get(0));
    }
}
