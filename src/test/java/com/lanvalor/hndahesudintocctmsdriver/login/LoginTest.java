/*
 * Drives LoginActivity under Robolectric against a PlatformServer started for each test, whose URL
 * reaches the app through the "app.server" system property. Helpers type into fields and let the
 * main looper run before each click. One helper requests an SMS code and polls until the server
 * has issued a fresh one; another submits a login and polls until a toast appears or the activity
 * finishes. Tests then check shared preferences, what the server's Store recorded, the toasts
 * shown and the activities started.
 */
package com.lanvalor.hndahesudintocctmsdriver.login;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.Screens;
import com.lanvalor.hndahesudintocctmsdriver.parts.ConfigParts;
import com.lanvalor.hndahesudintocctmsdriver.ui.login.LoginActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.login.WelcomeActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.web.WebOnlyOneActivity;
import com.lanvalor.hndahesudintocctmsdriver.util.SPUtils;
import com.lanvalor.hndahesudintocctmsdriver.util.sp.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubserver.PlatformServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SMS code login against the stand-in server, and LoginActivity's phone/code rules. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String PHONE = "13912345678";
    private PlatformServer server;
    /**
     * Built fresh in setUp for each test; the agreement test replaces it once the platform config
     * has been fetched.
     */
    private LoginActivity a;

    @Before
    public void setUp() {
        server = PlatformServer.start();
        // Set before the activity is built, so its requests go to this server instance.
        System.setProperty("app.server", server.url());
        a = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Both steps undo setUp, so the next test starts its own server and sets the property
        // again.
        server.stop();
        System.clearProperty("app.server");
    }

    private void type(int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private void click(int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past OnLimitClickHelper's 1 s
        a.findViewById(id).performClick();
    }

    /**
     * Returns the code the server issued for PHONE, or whatever smsCode holds after 200 settle
     * rounds if no new one arrived.
     */
    private String requestCode() {
        String old = PlatformServer.smsCode(PHONE); // codes are kept across servers
        type(R.id.input_phone, PHONE);
        click(R.id.getCode);
        // Loops until a code exists and differs from the one read before the click; a code left
        // over from an earlier test would otherwise pass as the new one.
        for (int i = 0; i < 200 && (PlatformServer.smsCode(PHONE) == null
                || PlatformServer.smsCode(PHONE).equals(old)); i++) Screens.settle(50);
        return PlatformServer.smsCode(PHONE);
    }

    /**
     * Ticks the agreement box before tapping, since the activity refuses a login without it.
     */
    private void login(String code) {
        type(R.id.input_code, code);
        ((CheckBox) a.findViewById(R.id.cb)).setChecked(true);
        click(R.id.btn_login);
        // Stops on whichever comes first: a toast, which means a refusal, or the activity
        // finishing, which means success; bounded to 200 rounds.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null && !a.isFinishing(); i++) Screens.settle(50);
    }

    @Test
    public void codeLoginKeepsTokenReportsAndFinishes() {
        String code = requestCode();
        assertNotNull(code);
        // After 1.2 s the countdown label must be 5, one digit and s, for example 58s.
        Screens.settle(1200);
        assertTrue(((Button) a.findViewById(R.id.getCode)).getText().toString().matches("5\\ds"));

        login(code);
        assertTrue(a.isFinishing());
        // The token saved under "user" is checked by asking the server which user owns it, which
        // ties the stored value to this login.
        String token = SPUtil.getSP(a, "user", "token");
        Store.User u = server.store().userForToken(token);
        assertNotNull(u);
        assertEquals(PHONE, u.phone);
        assertEquals(PHONE, SPUtil.getSP(a, "user", LoginActivity.USER_PHONE));
        assertEquals(PHONE, SPUtil.getSP(a, "user", "uname"));
        assertEquals(String.valueOf(u.id), SPUtil.getSP(a, "user", "id"));

        // The app info report and the NEW_LJ_TOKEN preference arrive separately after login, so
        // both are awaited before either is read.
        for (int i = 0; i < 200 && (server.store().appInfoReports().isEmpty()
                || "".equals(SPUtils.get(a, "NEW_LJ_TOKEN", ""))); i++) Screens.settle(50);
        List<Map<String, Object>> reports = server.store().appInfoReports();
        // A successful login reports status "0"; the wrong-code test expects "1".
        assertEquals("0", reports.get(0).get("status"));
        assertEquals(PHONE, reports.get(0).get("userPhone"));
        assertTrue(server.store().ljTokenValid((String) SPUtils.get(a, "NEW_LJ_TOKEN", "")));
    }

    @Test
    public void wrongCodeIsRefusedWithTheServersMessage() {
        String code = requestCode();
        // Chooses between two fixed codes so the submitted one always differs from the issued
        // code.
        login(code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // An empty string here means no token was stored.
        assertEquals("", SPUtil.getSP(a, "user", "token"));
        // The login button must be usable again after a refused attempt.
        assertTrue(a.findViewById(R.id.btn_login).isEnabled());
        for (int i = 0; i < 200 && server.store().appInfoReports().isEmpty(); i++) Screens.settle(50);
        assertEquals("1", server.store().appInfoReports().get(0).get("status"));
    }

    @Test
    public void phoneAndCodeRules() {
        // With no phone typed, the tap only toasts and requests nothing.
        click(R.id.getCode);
        assertEquals("请先输入手机号", ShadowToast.getTextOfLatestToast());
        type(R.id.input_phone, "23912345678");
        click(R.id.getCode);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        // Ten digits is too short and gets the same format toast as the wrong leading digit.
        type(R.id.input_phone, "1391234567");
        click(R.id.getCode);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        // No code exists for the short number, so nothing was requested for it.
        assertNull(PlatformServer.smsCode("1391234567"));

        click(R.id.btn_login);
        assertEquals("手机号和验证码不得为空", ShadowToast.getTextOfLatestToast());

        // a second tap during the countdown sends no new code
        String code = requestCode();
        // A repeat tap during the countdown; the code the server holds must stay the same.
        click(R.id.getCode);
        Screens.settle(300);
        assertEquals(code, PlatformServer.smsCode(PHONE));

        // without the agreement ticked nothing is sent
        type(R.id.input_code, code);
        click(R.id.btn_login);
        assertEquals("请先同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        Screens.settle(300);
        assertEquals(code, PlatformServer.smsCode(PHONE));
        assertEquals("", SPUtil.getSP(a, "user", "token"));
    }

    @Test
    public void agreementLinksOpenWebPageAndOneKeyLoginFallsBack() {
        // a fresh install: the launcher fetches the platform config, which the links' addresses wait for
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Waits until the config fetched by WelcomeActivity is stored where ConfigParts reads it.
        for (int i = 0; i < 200 && ConfigParts.getConfigParts(a) == null; i++) Screens.settle(50);
        assertEquals("400-860-1234", ConfigParts.getConfigParts(a).getData().getServiceMobile());
        // A new LoginActivity is built so its agreement text is made with the config present.
        a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView tv = a.findViewById(R.id.tv_content);
        Spanned s = (Spanned) tv.getText();
        ClickableSpan[] spans = s.getSpans(0, s.length(), ClickableSpan.class);
        // Exactly two clickable spans, in text order: the service agreement, then the privacy
        // policy.
        assertEquals(2, spans.length);
        assertEquals("《用户服务协议》", s.subSequence(s.getSpanStart(spans[0]), s.getSpanEnd(spans[0])).toString());
        assertEquals("《隐私政策》", s.subSequence(s.getSpanStart(spans[1]), s.getSpanEnd(spans[1])).toString());
        spans[0].onClick(tv);
        assertEquals("https://agreement.example/#/user", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        spans[1].onClick(tv);
        // The second span opens WebOnlyOneActivity with title and url extras.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebOnlyOneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("隐私政策", next.getStringExtra("title"));
        assertEquals("https://agreement.example/currency/#/", next.getStringExtra("url"));

        // Here one-key login does not succeed: no token is saved and the activity stays open.
        click(R.id.auto_login);
        Screens.settle(200);
        assertEquals("", SPUtil.getSP(a, "user", "token"));
        assertFalse(a.isFinishing());
    }
}
