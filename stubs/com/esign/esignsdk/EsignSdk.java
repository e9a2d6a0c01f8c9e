package com.esign.esignsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.esign.esignsdk.data.AuthEvent;
import com.esign.esignsdk.h5.EsignH5Activity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the e-sign SDK (real-name / face check in an H5 page): a small working replacement,
 * not the library's code. startH5Activity opens {@link EsignH5Activity} for the given URL; the
 * stand-in cannot perform a face check, so it never reports success by itself: leaving the page
 * posts an AuthEvent with "res":"fail" on the default EventBus, and an empty URL is answered with
 * a failure at once. finishH5Activity closes the page without posting anything.
 */
public class EsignSdk {

    private static final EsignSdk INSTANCE = new EsignSdk();

    private WeakReference<Activity> h5Page = new WeakReference<>(null);

    private EsignSdk() {
    }

    public static EsignSdk getInstance() {
        return INSTANCE;
    }

    public void startH5Activity(Activity activity, String url) {
        if (url == null || url.trim().isEmpty() || activity == null) {
            postResult(false, keyOf(url), "认证地址为空");
            return;
        }
        Intent intent = new Intent(activity, EsignH5Activity.class);
        intent.putExtra(EsignH5Activity.EXTRA_URL, url);
        activity.startActivity(intent);
    }

    public void finishH5Activity() {
        Activity page = h5Page.get();
        h5Page = new WeakReference<>(null);
        if (page != null && !page.isFinishing()) {
            page.finish();
        }
    }

    /** Called by the H5 page when it is shown / closed. */
    public void attach(Activity page) {
        h5Page = new WeakReference<>(page);
    }

    public void detach(Activity page) {
        if (h5Page.get() == page) {
            h5Page = new WeakReference<>(null);
        }
    }

    /** The scene of an auth URL: realName, sign, or willingness for anything else. */
    public static String keyOf(String url) {
        String u = url == null ? "" : url.toLowerCase();
        if (u.contains("realname")) {
            return "realName";
        }
        if (u.contains("sign")) {
            return "sign";
        }
        return "willingness";
    }

    /** Posts the result as an AuthEvent on the main thread. */
    public void postResult(boolean success, String key, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("res", success ? "success" : "fail");
            json.put("key", key);
            json.put("msg", msg);
        } catch (JSONException ignored) {
        }
        AuthEvent event = new AuthEvent(json.toString());
        new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(event));
    }
}
