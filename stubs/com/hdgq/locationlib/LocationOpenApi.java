package com.hdgq.locationlib;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.hdgq.locationlib.listener.OnSendResultListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the transport-ministry location SDK (network freight position reporting): a small
 * working replacement, not the library's code. Nothing leaves the process: the state of every
 * shipping note is kept in {@link #NOTES} and each call is checked against it; answers come
 * through the listener on the main thread (the change itself is applied at once).
 * <p>
 * auth must come first (appId = the app's package name, environment "release" or "debug"); it
 * answers the notes still running. A note (shippingNoteNumber + serialNumber) goes
 * start -> (pause -> restart)* -> stop; send is accepted only while it runs. Every call with a
 * note that is not in the right state fails as a whole and changes nothing.
 */
public class LocationOpenApi {

    public static final String ERR_NOT_AUTH = "100001";
    public static final String ERR_PARAM = "100002";
    public static final String ERR_STATE = "100003";

    /** Position sending interval (ms) handed back with the notes. */
    public static volatile long sendInterval = 60 * 1000L;

    public enum State { STARTED, PAUSED, STOPPED }

    /** What the platform knows about one shipping note. */
    public static class Note {
        public final ShippingNoteInfo info;
        public State state;
        public String vehicleNumber;
        public String driverName;
        /** "start"/"pause"/"restart"/"stop" with the remark sent, in order. */
        public final List<String> events = new ArrayList<>();
        /** Times (ms) of accepted position sends. */
        public final List<Long> sends = new ArrayList<>();

        Note(ShippingNoteInfo info) {
            this.info = info;
        }
    }

    /** Notes by shippingNoteNumber + "#" + serialNumber. */
    public static final Map<String, Note> NOTES = Collections.synchronizedMap(new LinkedHashMap<>());

    private static Application application;
    private static volatile boolean authorized = false;

    public static void init(Application app) {
        application = app;
    }

    public static void auth(Context context, String appId, String appSecurity, String enterpriseSenderCode,
                            String environment, OnResultListener listener) {
        String err = null;
        if (context == null || blank(appId) || blank(appSecurity) || blank(enterpriseSenderCode)) {
            err = ERR_PARAM + "|appId、appSecurity、enterpriseSenderCode不能为空";
        } else if (!"release".equals(environment) && !"debug".equals(environment)) {
            err = ERR_PARAM + "|environment只能是release或debug";
        } else if (!appId.equals(context.getPackageName())) {
            err = ERR_NOT_AUTH + "|appId与应用包名不一致";
        }
        if (err != null) {
            answer(listener, null, err);
            return;
        }
        List<ShippingNoteInfo> running = new ArrayList<>();
        synchronized (LocationOpenApi.class) {
            authorized = true;
            for (Note n : NOTES.values()) {
                if (n.state != State.STOPPED) running.add(out(n));
            }
        }
        answer(listener, running, null);
    }

    public static void start(Context context, String vehicleNumber, String driverName, String remark,
                             ShippingNoteInfo[] notes, OnResultListener listener) {
        List<ShippingNoteInfo> result = new ArrayList<>();
        String err;
        synchronized (LocationOpenApi.class) {
            err = checkCall(context, vehicleNumber, driverName, notes);
            if (err == null) {
                for (ShippingNoteInfo i : notes) {
                    String e = checkRoute(i);
                    if (e == null) {
                        Note n = NOTES.get(key(i));
                        if (n != null) {
                            e = ERR_STATE + "|运单" + i.getShippingNoteNumber()
                                    + (n.state == State.STOPPED ? "已结束" : "已开始");
                        }
                    }
                    if (e != null) {
                        err = e;
                        break;
                    }
                }
            }
            if (err == null) {
                for (ShippingNoteInfo i : notes) {
                    Note n = new Note(i.copy());
                    n.state = State.STARTED;
                    n.vehicleNumber = vehicleNumber;
                    n.driverName = driverName;
                    n.events.add("start:" + remark);
                    NOTES.put(key(i), n);
                    result.add(out(n));
                }
            }
        }
        answer(listener, result, err);
    }

    public static void send(Context context, String vehicleNumber, String driverName, String remark,
                            ShippingNoteInfo[] notes, OnSendResultListener listener) {
        List<ShippingNoteInfo> ok = new ArrayList<>();
        List<ShippingNoteInfo> failed = new ArrayList<>();
        String err;
        synchronized (LocationOpenApi.class) {
            err = checkCall(context, vehicleNumber, driverName, notes);
            if (err == null) {
                for (ShippingNoteInfo i : notes) {
                    Note n = NOTES.get(key(i));
                    if (n == null || n.state != State.STARTED) {
                        failed.add(i);
                        if (err == null) {
                            err = ERR_STATE + "|运单" + i.getShippingNoteNumber()
                                    + (n == null ? "未开始" : n.state == State.PAUSED ? "已暂停" : "已结束");
                        }
                    }
                }
            } else if (notes != null) {
                for (ShippingNoteInfo i : notes) if (i != null) failed.add(i);
            }
            if (err == null) {
                long now = System.currentTimeMillis();
                for (ShippingNoteInfo i : notes) {
                    Note n = NOTES.get(key(i));
                    n.sends.add(now);
                    ok.add(out(n));
                }
            }
        }
        if (listener == null) return;
        String e = err;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (e == null) {
                listener.onSuccess(ok);
            } else {
                int bar = e.indexOf('|');
                listener.onFailure(e.substring(0, bar), e.substring(bar + 1), failed);
            }
        });
    }

    public static void pause(Context context, String vehicleNumber, String driverName, String remark,
                             ShippingNoteInfo[] notes, OnResultListener listener) {
        move(context, vehicleNumber, driverName, remark, notes, listener, "pause", State.STARTED, State.PAUSED);
    }

    public static void restart(Context context, String vehicleNumber, String driverName, String remark,
                               ShippingNoteInfo[] notes, OnResultListener listener) {
        move(context, vehicleNumber, driverName, remark, notes, listener, "restart", State.PAUSED, State.STARTED);
    }

    public static void stop(Context context, String vehicleNumber, String driverName, String remark,
                            ShippingNoteInfo[] notes, OnResultListener listener) {
        move(context, vehicleNumber, driverName, remark, notes, listener, "stop", null, State.STOPPED);
    }

    /** from == null: any state but STOPPED. */
    private static void move(Context context, String vehicleNumber, String driverName, String remark,
                             ShippingNoteInfo[] notes, OnResultListener listener, String event,
                             State from, State to) {
        List<ShippingNoteInfo> result = new ArrayList<>();
        String err;
        synchronized (LocationOpenApi.class) {
            err = checkCall(context, vehicleNumber, driverName, notes);
            if (err == null) {
                for (ShippingNoteInfo i : notes) {
                    Note n = NOTES.get(key(i));
                    boolean allowed = n != null && (from == null ? n.state != State.STOPPED : n.state == from);
                    if (!allowed) {
                        err = ERR_STATE + "|运单" + i.getShippingNoteNumber() + (n == null ? "未开始"
                                : n.state == State.STOPPED ? "已结束" : n.state == State.PAUSED ? "已暂停" : "正在运行");
                        break;
                    }
                }
            }
            if (err == null) {
                for (ShippingNoteInfo i : notes) {
                    Note n = NOTES.get(key(i));
                    n.state = to;
                    n.vehicleNumber = vehicleNumber;
                    n.driverName = driverName;
                    n.events.add(event + ":" + remark);
                    result.add(out(n));
                }
            }
        }
        answer(listener, result, err);
    }

    private static String checkCall(Context context, String vehicleNumber, String driverName, ShippingNoteInfo[] notes) {
        if (!authorized) return ERR_NOT_AUTH + "|SDK未授权，请先调用auth";
        if (context == null) return ERR_PARAM + "|Context不能为空";
        if (blank(vehicleNumber)) return ERR_PARAM + "|车牌号不能为空";
        if (blank(driverName)) return ERR_PARAM + "|司机姓名不能为空";
        if (notes == null || notes.length == 0) return ERR_PARAM + "|运单信息不能为空";
        for (ShippingNoteInfo i : notes) {
            if (i == null || blank(i.getShippingNoteNumber()) || blank(i.getSerialNumber())) {
                return ERR_PARAM + "|运单号和分单序号不能为空";
            }
        }
        return null;
    }

    private static String checkRoute(ShippingNoteInfo i) {
        if (i.getStartLatitude() == null || i.getStartLongitude() == null
                || i.getEndLatitude() == null || i.getEndLongitude() == null) {
            return ERR_PARAM + "|起点和终点经纬度不能为空";
        }
        if (blank(i.getStartCountrySubdivisionCode()) || blank(i.getEndCountrySubdivisionCode())) {
            return ERR_PARAM + "|起点和终点行政区划代码不能为空";
        }
        return null;
    }

    private static String key(ShippingNoteInfo i) {
        return i.getShippingNoteNumber() + "#" + i.getSerialNumber();
    }

    private static ShippingNoteInfo out(Note n) {
        ShippingNoteInfo c = n.info.copy();
        c.setInterval(sendInterval);
        return c;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** err is "CODE|message" or null for success. */
    private static void answer(OnResultListener listener, List<ShippingNoteInfo> list, String err) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (err == null) {
                listener.onSuccess(list);
            } else {
                int bar = err.indexOf('|');
                listener.onFailure(err.substring(0, bar), err.substring(bar + 1));
            }
        });
    }
}
