// Stand-in of the freight platform's server (app API + LJ platform API) for running and testing the app
// without the real servers; not the platform's code.
package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

/**
 * The stand-in server's data, in memory: users, login tokens, SMS codes, login reports, LJ tokens,
 * and a bag where each area keeps its own state ({@link #area}).
 */
public class Store {
    /** SMS codes issued, phone -> code. Static so tests can read them with PlatformServer.smsCode(phone). */
    static final Map<String, SmsCode> SMS_CODES = new ConcurrentHashMap<>();
    /** How long an SMS code stays valid. */
    public static final long SMS_CODE_MILLIS = 5 * 60 * 1000L;

    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger userIds = new AtomicInteger(1000);
    private final Map<String, User> usersByPhone = new ConcurrentHashMap<>();
    private final Map<Integer, User> usersById = new ConcurrentHashMap<>();
    private final Map<String, User> tokens = new ConcurrentHashMap<>();
    private final Map<String, Long> ljTokens = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> appInfoReports = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Object> areas = new ConcurrentHashMap<>();

    /** A driver account. props is free for areas to keep per-user values. */
    public static class User {
        public final int id;
        public final String phone;
        public volatile String uname;
        public volatile String rname = "";
        public final Map<String, Object> props = new ConcurrentHashMap<>();

        User(int id, String phone) {
            this.id = id;
            this.phone = phone;
            this.uname = phone;
        }
    }

    static class SmsCode {
        final String code;
        final long issuedAt;

        SmsCode(String code, long issuedAt) {
            this.code = code;
            this.issuedAt = issuedAt;
        }
    }

    // ---- SMS codes ----

    /** Issues a fresh 6-digit code for the phone, replacing an earlier one. */
    public String issueSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        SMS_CODES.put(phone, new SmsCode(code, System.currentTimeMillis()));
        return code;
    }

    /** The code last issued for the phone (while valid), or null. */
    public static String smsCode(String phone) {
        SmsCode c = phone == null ? null : SMS_CODES.get(phone);
        if (c == null || System.currentTimeMillis() - c.issuedAt > SMS_CODE_MILLIS) {
            return null;
        }
        return c.code;
    }

    /** Uses up the phone's code if it matches; true when it did. */
    public boolean useSmsCode(String phone, String code) {
        String expected = smsCode(phone);
        if (expected == null || code == null || !expected.equals(code.trim())) {
            return false;
        }
        SMS_CODES.remove(phone);
        return true;
    }

    // ---- users and login tokens ----

    /** The user with this phone, registered on first use. */
    public User userByPhone(String phone) {
        return usersByPhone.computeIfAbsent(phone, p -> {
            User u = new User(userIds.incrementAndGet(), p);
            usersById.put(u.id, u);
            return u;
        });
    }

    public User findUserByPhone(String phone) {
        return phone == null ? null : usersByPhone.get(phone);
    }

    public User userById(int id) {
        return usersById.get(id);
    }

    /** A fresh login token for the user (earlier tokens stay valid, like logins on several devices). */
    public String newToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    /** The user a token stands for, or null. */
    public User userForToken(String token) {
        return token == null || token.isEmpty() ? null : tokens.get(token);
    }

    public void dropToken(String token) {
        if (token != null) {
            tokens.remove(token);
        }
    }

    // ---- login reports ----

    public void addAppInfoReport(Map<String, Object> report) {
        appInfoReports.add(report);
    }

    public List<Map<String, Object>> appInfoReports() {
        synchronized (appInfoReports) {
            return new ArrayList<>(appInfoReports);
        }
    }

    // ---- LJ platform tokens ----

    public String newLjToken() {
        String token = "lj" + UUID.randomUUID().toString().replace("-", "");
        ljTokens.put(token, System.currentTimeMillis());
        return token;
    }

    public boolean ljTokenValid(String token) {
        return token != null && ljTokens.containsKey(token);
    }

    public void dropLjToken(String token) {
        if (token != null) {
            ljTokens.remove(token);
        }
    }

    // ---- areas' own state ----

    /** The state object an area keeps under its key, made by init on first use. */
    @SuppressWarnings("unchecked")
    public <T> T area(String key, Supplier<T> init) {
        return (T) areas.computeIfAbsent(key, k -> init.get());
    }
}
