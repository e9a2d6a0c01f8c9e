// Stand-in of the freight platform's server (app API + LJ platform API) for running and testing the app
// without the real servers; not the platform's code.
package stubserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The path table. A path ending in "/*" matches everything below it (e.g. "/api/app/file/*");
 * otherwise it matches exactly. Exact paths win, then the longest prefix.
 * <ul>
 * <li>{@link #open} — anyone may call it (the app's post/put calls, and calls made with or without a token);</li>
 * <li>{@link #auth} — needs the app login token in the "token" header, else {@link Reply#unauthorized()};</li>
 * <li>{@link #lj} — an LJ platform call that needs a valid LJ token in the "token" header.</li>
 * </ul>
 */
public class Routes {
    private final Map<String, Route> exact = new ConcurrentHashMap<>();
    private final Map<String, Route> prefixes = new ConcurrentHashMap<>();

    public Routes open(String path, Route route) {
        if (path.endsWith("/*")) {
            String prefix = path.substring(0, path.length() - 1);
            if (prefixes.putIfAbsent(prefix, route) != null) {
                throw new IllegalStateException("path registered twice: " + path);
            }
        } else if (exact.putIfAbsent(path, route) != null) {
            throw new IllegalStateException("path registered twice: " + path);
        }
        return this;
    }

    public Routes auth(String path, Route route) {
        return open(path, req -> req.user() == null ? Reply.unauthorized() : route.handle(req));
    }

    public Routes lj(String path, Route route) {
        return open(path, req -> req.store.ljTokenValid(req.token())
                ? route.handle(req)
                : Reply.ljFail("401", "令牌无效或已过期"));
    }

    /** The route for a path, or null. */
    public Route find(String path) {
        Route r = exact.get(path);
        if (r != null) {
            return r;
        }
        String best = null;
        for (String p : prefixes.keySet()) {
            if (path.startsWith(p) && (best == null || p.length() > best.length())) {
                best = p;
            }
        }
        return best == null ? null : prefixes.get(best);
    }
}
