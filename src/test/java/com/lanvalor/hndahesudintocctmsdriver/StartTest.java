/*
 * Robolectric tests of the launch path from WelcomeActivity. On the first launch the agreement
 * must block all navigation until 同意 is tapped. Agreeing stores firstKey "1" under the data
 * preferences, starts MainActivity and finishes the launcher. A firstKey already stored sends the
 * launcher on at once.
 */
package com.lanvalor.hndahesudintocctmsdriver;

import android.content.Intent;
import android.widget.Button;

import com.lanvalor.hndahesudintocctmsdriver.ui.MainActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.login.WelcomeActivity;
import com.lanvalor.hndahesudintocctmsdriver.util.sp.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** First launch: the agreement holds the launcher until it is agreed to, then MainActivity opens. */
    @Test
    public void firstLaunchAgreesThenOpensMain() {
        ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity a = c.get();
        // Runs the launcher's queued main-looper work so the agreement is on screen before its
        // text is read.
        Screens.settle(100);
        assertTrue(Screens.text(a).contains("用户服务协议和隐私政策"));
        // Nothing may be started before agreeing, so the next started activity must be null.
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        Button agree = Screens.find(a, Button.class, "同意");
        assertNotNull(agree);
        agree.performClick();
        Screens.settle(100);
        // This is the flag the second test seeds directly.
        assertEquals("1", SPUtil.getSP(a, "data", "firstKey"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /** Later launches go straight on to MainActivity. */
    @Test
    public void laterLaunchOpensMain() {
        // Seeded before the activity is built, so its onCreate already sees a later launch.
        SPUtil.insSP(org.robolectric.RuntimeEnvironment.getApplication(), "data", "firstKey", "1");
        WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
