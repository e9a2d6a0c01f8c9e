// Stand-in of the freight platform's server (app API + LJ platform API) for running and testing the app
// without the real servers; not the platform's code.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Messages area: each driver's messages in three categories (vcode 1 系统消息, 2 运单消息, 3 账户消息).
 * summary gives the unread count per category (XiaoXiListBean), list gives one category's messages
 * newest first, page by page (XiaoXiBean), deleteBatch marks the given ids read (the count drops).
 * Messages come in through {@link #post} (what the platform sends a driver).
 */
public class NewsPaths implements Paths {
    static final String[] CATEGORIES = {"系统消息", "运单消息", "账户消息"};

    private final Store store;

    public NewsPaths(Store store) {
        this.store = store;
    }

    /** userId -> that driver's messages, oldest first. */
    static class State {
        final AtomicInteger ids = new AtomicInteger(0);
        final Map<Integer, List<Map<String, Object>>> byUser = new ConcurrentHashMap<>();
    }

    private static State state(Store store) {
        return store.area("news", State::new);
    }

    /** Sends the driver a message in category cate (1..3); returns its id. */
    public static int post(Store store, Store.User user, int cate, String title, String content) {
        State st = state(store);
        Map<String, Object> m = new LinkedHashMap<>();
        int id = st.ids.incrementAndGet();
        m.put("id", id);
        m.put("cate", cate);
        m.put("title", title);
        m.put("content", content);
        m.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        m.put("isRead", 0);
        List<Map<String, Object>> list = st.byUser.computeIfAbsent(user.id, k -> new ArrayList<>());
        synchronized (list) {
            list.add(m);
        }
        return id;
    }

    private List<Map<String, Object>> messages(Store.User user) {
        return state(store).byUser.computeIfAbsent(user.id, k -> new ArrayList<>());
    }

    @Override
    public void register(Routes routes) {
        routes.auth("/api/app/message/summary", this::summary)
                .auth("/api/app/message/list", this::list)
                .auth("/api/app/message/deleteBatch", this::markRead);
    }

    /** [{vcode, messageTypeName, count(unread)}] for the three categories, in that order. */
    Reply summary(Req req) {
        List<Map<String, Object>> msgs = messages(req.user());
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = 0; i < CATEGORIES.length; i++) {
            int cate = i + 1;
            int count = 0;
            synchronized (msgs) {
                for (Map<String, Object> m : msgs) {
                    if ((int) m.get("cate") == cate && (int) m.get("isRead") == 0) {
                        count++;
                    }
                }
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("vcode", cate);
            d.put("messageTypeName", CATEGORIES[i]);
            d.put("count", count);
            data.add(d);
        }
        return Reply.ok(data);
    }

    /** {"cate":..,"page":..,"limit":..} -> {"records":[...],"total":..,"current":..,"size":..}, newest first. */
    Reply list(Req req) {
        int cate = req.integer("cate", 0);
        int page = Math.max(1, req.integer("page", 1));
        int limit = Math.max(1, req.integer("limit", 10));
        List<Map<String, Object>> msgs = messages(req.user());
        List<Map<String, Object>> all = new ArrayList<>();
        synchronized (msgs) {
            for (int i = msgs.size() - 1; i >= 0; i--) {
                if ((int) msgs.get(i).get("cate") == cate) {
                    all.add(new LinkedHashMap<>(msgs.get(i)));
                }
            }
        }
        int from = Math.min(all.size(), (page - 1) * limit);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("records", all.subList(from, Math.min(all.size(), from + limit)));
        data.put("total", all.size());
        data.put("current", page);
        data.put("size", limit);
        return Reply.ok(data);
    }

    /** {"id":0,"ids":[..]} -> the driver's messages with those ids are read. */
    Reply markRead(Req req) {
        JsonElement e = req.json().get("ids");
        if (e == null || !e.isJsonArray() || e.getAsJsonArray().size() == 0) {
            return Reply.fail(500, "请选择消息");
        }
        List<Integer> ids = new ArrayList<>();
        for (JsonElement id : (JsonArray) e) {
            ids.add(id.getAsInt());
        }
        List<Map<String, Object>> msgs = messages(req.user());
        synchronized (msgs) {
            for (Map<String, Object> m : msgs) {
                if (ids.contains((Integer) m.get("id"))) {
                    m.put("isRead", 1);
                }
            }
        }
        return Reply.ok(null);
    }
}
