package com.lanvalor.hndahesudintocctmsdriver.auth;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import org.robolectric.RuntimeEnvironment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanvalor.hndahesudintocctmsdriver.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: a document photo chosen through the screens' own photo popup (相册 -> PictureSelector). */
public class Photos {

    /** Like Screens.settle, but the looper's clock moves on too (pull-to-refresh animations, click limits). */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            // idleFor moves the looper clock 50 ms per round, so delayed posts, animations and
            // click limits come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(50); } catch (InterruptedException e) { return; }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settles until the condition holds (at most millis). */
    public static void until(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // The condition is checked before each round. On timeout this returns silently, and
            // the caller asserts.
            settle(100);
        }
    }

    /**
     * Static, so it spans tests until closeAll clears it.
     */
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    /** Starts an activity (created, started, resumed); {@link #closeAll} destroys it after the test. */
    public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        STARTED.add(c);
        return c;
    }

    /** Destroys the started activities, so their EventBus subscriptions end with the test. */
    public static void closeAll() {
        for (ActivityController<?> c : STARTED) {
            if (c.get() instanceof FragmentActivity) {
                // the tabs' fragments live as long as the app and never leave the EventBus
                for (Fragment f : ((FragmentActivity) c.get()).getSupportFragmentManager().getFragments()) {
                    if (EventBus.getDefault().isRegistered(f)) EventBus.getDefault().unregister(f);
                }
            }
            try {
                // An already destroyed activity makes this throw. It is skipped so the rest still
                // close.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        STARTED.clear();
    }

    public static void grant() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted ahead of time so picking a photo doesn't stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Taps opener (which shows GetImageAlert), picks 相册 and answers the gallery with a file holding bytes. */
    public static void pick(Activity a, View opener, byte[] bytes) throws Exception {
        settle(700); // PictureSelector ignores a second open within a short time
        opener.performClick();
        Application app = RuntimeEnvironment.getApplication();
        // The popup the opener just showed is the latest one.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_xiangce).performClick();
        settle(100);
        // Reading the gallery intent removes it. Without the intent there is nothing to answer.
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull("gallery not opened", gallery);
        // A real file in the activity's cache dir holding exactly the given bytes, which OCR
        // registration matches.
        File f = File.createTempFile("photo", ".jpg", a.getCacheDir());
        Files.write(f.toPath(), bytes);
        LocalMedia media = new LocalMedia();
        media.setPath(f.getPath());
        // The result goes back to the activity in PictureSelector's own result format.
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
    }
}
