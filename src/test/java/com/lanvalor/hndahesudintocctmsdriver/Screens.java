package com.lanvalor.hndahesudintocctmsdriver;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: lets queued work run, saves a screen as PNG into target/screens/ and reads its visible text. */
public class Screens {

    /** Runs what the main looper has queued, waiting a little for replies from background threads. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            // idle() runs only what is due now. The looper clock stays put, so delayed posts keep
            // waiting (Photos.settle moves the clock).
            shadowOf(Looper.getMainLooper()).idle();
            // Real time passes so background threads can post their replies. An interrupt ends the
            // wait early.
            try { Thread.sleep(50); } catch (InterruptedException e) { return; }
        } while (System.currentTimeMillis() < end);
        // Runs what arrived during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible text of the activity's window and of any dialog shown on top of it. */
    public static String text(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        // Dialog text follows the activity's text, in the order the dialogs were shown.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) collect(d.getWindow().getDecorView(), out);
        }
        // Texts are trimmed, blank ones are dropped, and hidden views and their children are left
        // out.
        return String.join(" | ", out);
    }

    /** The first shown view of the given type whose text is the given text, in the activity or a dialog. */
    public static <T extends TextView> T find(Activity a, Class<T> type, String text) {
        List<View> roots = new ArrayList<>();
        roots.add(a.getWindow().getDecorView());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) roots.add(d.getWindow().getDecorView());
        }
        for (View r : roots) {
            T t = find(r, type, text);
            if (t != null) return t;
        }
        return null;
    }

    private static <T extends TextView> T find(View v, Class<T> type, String text) {
        // A view that is not VISIBLE hides its whole subtree from the search.
        if (v.getVisibility() != View.VISIBLE) return null;
        // Exact text only: "同意" does not match a longer label.
        if (type.isInstance(v) && text.contentEquals(((TextView) v).getText())) return type.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), type, text);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Draws the activity's window (and shown dialogs over it) into target/screens/NAME.png. */
    public static File shot(Activity a, String name) throws Exception {
        View v = a.getWindow().getDecorView();
        // A window not yet laid out has size 0, which createBitmap refuses, so at least 1×1 is
        // drawn.
        int w = Math.max(v.getWidth(), 1), h = Math.max(v.getHeight(), 1);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Dialogs are drawn from the canvas origin over the activity, not at their own window
            // position.
            if (d.isShowing() && d.getWindow() != null) d.getWindow().getDecorView().draw(c);
        }
        // The path is relative to the working directory. An existing file of the same name is
        // overwritten.
        File dir = new File("target/screens");
        dir.mkdirs();
        File f = new File(dir, name + ".png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            // PNG is lossless, so the quality argument has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }
}
