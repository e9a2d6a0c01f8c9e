package com.lanvalor.hndahesudintocctmsdriver;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.lanvalor.hndahesudintocctmsdriver.ui.login.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.PlatformServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): `mvn -B test -Dtest=AppStart`. Starts the platform's stand-in server,
 * then the launcher activity under Robolectric, and follows the screens the app opens by itself,
 * agreeing to the first-launch agreement as a user would; each screen is saved as
 * target/screens/NN-Name.png and its visible text printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        PlatformServer server = PlatformServer.start();
        // Set before any activity is built, so the first screen's requests already see it.
        System.setProperty("app.server", server.url());
        System.out.println("stand-in server: " + server.url());
        try {
            Activity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            // Stops after 8 screens, or when a screen starts no other activity.
            for (int n = 1; a != null && n <= 8; n++) {
                Screens.settle(1500);
                System.out.println("screen " + n + ": " + a.getClass().getSimpleName());
                System.out.println("  text: " + Screens.text(a));
                System.out.println("  png:  " + Screens.shot(a, String.format("%02d-%s", n, a.getClass().getSimpleName())));
                // Absent on screens without the agreement dialog, and then nothing is clicked.
                Button agree = Screens.find(a, Button.class, "同意");
                if (agree != null) {
                    agree.performClick();
                    Screens.settle(300);
                }
                // Taking the intent removes it, so each started activity is followed once.
                Intent next = shadowOf(a).getNextStartedActivity();
                // The started intent is passed on, so its extras reach the next screen.
                a = next == null ? null : Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        } finally {
            // The server is stopped even when a screen throws.
            server.stop();
        }
    }
}
