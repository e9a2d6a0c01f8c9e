// Stand-in of the freight platform's server (app API + LJ platform API) for running and testing the app
// without the real servers; not the platform's code.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * "My" area: the driver's profile (UserBean, /api/app/user/info) put together from the login record,
 * the certification area ({@link AuthPaths}) and the wallet ({@link WalletPaths}); and the app version
 * check (UpAppBean, /api/app/version/check) against the release the platform has published
 * ({@link #publish}). Other areas may keep "headportraitUrl", "partyMemberStatus", "partyMemberUrl" and
 * "waybillNum" in Store.User.props; the profile shows them.
 */
public class UserPaths implements Paths {
    private final Store store;

    public UserPaths(Store store) {
        this.store = store;
    }

    /** The release published on the platform (UpAppBean.DataDTO fields), none at first. */
    static Map<String, Object> release(Store store) {
        return store.area("release", LinkedHashMap::new);
    }

    /** Publishes a release of the app; force "1" makes the update compulsory. */
    public static void publish(Store store, String version, String content, String downloadUrl, String force) {
        Map<String, Object> r = release(store);
        synchronized (r) {
            r.put("version", version);
            r.put("content", content);
            r.put("downloadUrl", downloadUrl);
            r.put("force", force);
        }
    }

    @Override
    public void register(Routes routes) {
        routes.auth("/api/app/user/info", this::info)
                .open("/api/app/version/check", this::versionCheck);
    }

    /** UserBean.DataDTO of the token's driver. */
    Reply info(Req req) {
        Store.User u = req.user();
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("uname", u.uname);
        d.put("rname", u.rname);
        d.put("headportraitUrl", u.props.getOrDefault("headportraitUrl", ""));
        d.put("account", WalletPaths.account(store, u));
        d.put("auditStatus", AuthPaths.auditStatus(store, u));
        d.put("realAuthentication", AuthPaths.realAuthentication(store, u));
        d.put("partyMemberStatus", u.props.getOrDefault("partyMemberStatus", 0));
        d.put("partyMemberUrl", u.props.getOrDefault("partyMemberUrl", ""));
        d.put("waybillNum", u.props.getOrDefault("waybillNum", 0));
        return Reply.ok(d);
    }

    /** {"source":0,"version":installed} -> the published release when it is newer, else no data. */
    Reply versionCheck(Req req) {
        String installed = req.str("version");
        Map<String, Object> r = release(store);
        synchronized (r) {
            if (r.isEmpty() || compare((String) r.get("version"), installed) <= 0) {
                return Reply.ok("当前已经是最新版本", null);
            }
            return Reply.ok(new LinkedHashMap<>(r));
        }
    }

    /** Compares dotted versions ("1.2.10" > "1.2.9"); a missing one counts as 0. */
    static int compare(String a, String b) {
        String[] x = a == null ? new String[0] : a.trim().split("\\.");
        String[] y = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0;
            int q = i < y.length ? num(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int num(String s) {
        String digits = s.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits.length() > 9 ? digits.substring(0, 9) : digits);
    }
}
