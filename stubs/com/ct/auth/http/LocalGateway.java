package com.ct.auth.http;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ct.auth.onekey.CryptoUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the carrier's number-taking gateway used by the one-key login SDK: a small working
 * replacement, not the library's code. A loopback-only HTTP server (127.0.0.1, free port) started
 * on first use. POST /oneKey/accessCode?sid=... answers once per session with
 * {"result":..,"data":CryptoUtils.encrypt(json, sessionKey)} where json holds "accessCode" and the
 * masked "number" of the device's SIM (TelephonyManager line number); without a SIM number both are
 * empty. Issued codes are kept in {@link #ISSUED} (accessCode -> full number).
 */
public class LocalGateway {

    private static final String TAG = "LocalGateway";
    private static LocalGateway instance;

    /** accessCode -> the full phone number it was issued for. */
    public static final Map<String, String> ISSUED = new ConcurrentHashMap<>();

    private final Map<String, String[]> sessions = new ConcurrentHashMap<>();
    private final ServerSocket server;

    public static synchronized LocalGateway get() throws IOException {
        if (instance == null) {
            instance = new LocalGateway();
        }
        return instance;
    }

    private LocalGateway() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::loop, "ct-auth-gateway");
        t.setDaemon(true);
        t.start();
    }

    /** Registers a session and returns the URL the accessCode is fetched from. */
    String openSession(String sessionKey, String accessToken) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, new String[]{sessionKey, accessToken});
        return "http://127.0.0.1:" + server.getLocalPort() + "/oneKey/accessCode?sid=" + sid;
    }

    private void loop() {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                s.setSoTimeout(5000);
                handle(s);
            } catch (Exception e) {
                Log.w(TAG, "gateway: " + e);
            }
        }
    }

    private void handle(Socket s) throws Exception {
        InputStream in = s.getInputStream();
        String head = readHead(in);
        String[] lines = head.split("\r\n");
        String[] requestLine = lines[0].split(" ");
        int contentLength = 0;
        for (String l : lines) {
            int i = l.indexOf(':');
            if (i > 0 && l.substring(0, i).trim().equalsIgnoreCase("Content-Length")) {
                contentLength = Integer.parseInt(l.substring(i + 1).trim());
            }
        }
        for (int i = 0; i < contentLength; i++) {
            if (in.read() < 0) break;
        }
        String path = requestLine.length > 1 ? requestLine[1] : "";
        String sid = null;
        int q = path.indexOf("sid=");
        if (q >= 0) {
            sid = path.substring(q + 4);
            int amp = sid.indexOf('&');
            if (amp >= 0) sid = sid.substring(0, amp);
        }
        boolean valid = "POST".equals(requestLine[0]) && path.startsWith("/oneKey/accessCode") && sid != null;
        String[] session = valid ? sessions.remove(sid) : null;
        if (session == null) {
            write(s.getOutputStream(), 404, "{\"result\":404,\"msg\":\"会话不存在或已使用\"}");
            return;
        }
        String number = simNumber();
        JSONObject plain = new JSONObject();
        int result;
        if (number.isEmpty()) {
            result = -1;
            plain.put("accessCode", "").put("number", "").put("msg", "未获取到本机号码");
        } else {
            result = 0;
            String accessCode = UUID.randomUUID().toString().replace("-", "");
            ISSUED.put(accessCode, number);
            plain.put("accessCode", accessCode).put("number", mask(number));
        }
        String data = CryptoUtils.encrypt(plain.toString(), session[0]);
        write(s.getOutputStream(), 200, new JSONObject().put("result", result).put("data", data).toString());
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int c, matched = 0;
        byte[] end = {'\r', '\n', '\r', '\n'};
        while (matched < 4 && (c = in.read()) != -1) {
            bos.write(c);
            matched = (c == end[matched]) ? matched + 1 : (c == '\r' ? 1 : 0);
        }
        return bos.toString("ISO-8859-1");
    }

    private static void write(OutputStream out, int code, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        String head = "HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\n"
                + "Content-Type: application/json;charset=UTF-8\r\n"
                + "Content-Length: " + b.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(b);
        out.flush();
    }

    private static String mask(String n) {
        if (n.length() >= 11) {
            return n.substring(0, 3) + "****" + n.substring(n.length() - 4);
        }
        return n;
    }

    /** The line number of the running app's SIM, or "" when unknown. */
    private static String simNumber() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app == null) return "";
            TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            String n = tm == null ? null : tm.getLine1Number();
            return n == null ? "" : n.trim();
        } catch (Throwable e) {
            Log.w(TAG, "no sim number: " + e);
            return "";
        }
    }
}
