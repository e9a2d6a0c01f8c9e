// Stand-in of the freight platform's server (app API + LJ platform API) for running and testing the app
// without the real servers; not the platform's code.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Upload area: uploaded files (/api/app/file/upload, served back at /api/app/file/{id}), the loading,
 * unloading and receipt records of a waybill's stops (kept per stop; the stop and its waybill move on
 * through {@link WaybillPaths#load}/{@link WaybillPaths#unload}/{@link WaybillPaths#receipt}, which also
 * refuse what comes out of order), complaints about a waybill (one per driver, answered by the platform
 * with {@link #replyComplaint}), and the ministry (traffic) reporting config of the driver's waybills.
 */
public class UploadPaths implements Paths {
    private final Store store;

    public UploadPaths(Store store) {
        this.store = store;
    }

    /** An uploaded file. */
    static class FileRec {
        final int id;
        final int userId;
        final String name;
        final byte[] bytes;

        FileRec(int id, int userId, String name, byte[] bytes) {
            this.id = id;
            this.userId = userId;
            this.name = name;
            this.bytes = bytes;
        }
    }

    /** The area's state. */
    static class State {
        final AtomicInteger fileIds = new AtomicInteger(5000);
        final Map<Integer, FileRec> files = new ConcurrentHashMap<>();
        /** stop id -> loading/unloading/receipt records in the order they came. */
        final Map<Integer, List<Map<String, Object>>> records = new ConcurrentHashMap<>();
        /** waybill id -> complaints (ComplaintBean.DataDTO fields). */
        final Map<Integer, List<Map<String, Object>>> complaints = new ConcurrentHashMap<>();
        /** The platform's ministry reporting credentials (app security, sender code). */
        volatile String trafficCode = "hn-traffic-" + Integer.toHexString(System.identityHashCode(this));
        volatile String trafficId = "41010000001";
    }

    static State state(Store store) {
        return store.area("upload", State::new);
    }

    @Override
    public void register(Routes routes) {
        routes.auth("/api/app/file/upload", this::upload)
                .open("/api/app/file/*", this::serveFile)
                .auth("/api/app/waybill/loading", this::loading)
                .auth("/api/app/waybill/unloading", this::unloading)
                .auth("/api/app/waybill/unloading4", this::unloading)
                .auth("/api/app/waybill/receipt", this::receipt)
                .auth("/api/app/complaint/save", this::saveComplaint)
                .auth("/api/app/complaint/get", this::getComplaint)
                .auth("/api/traffic/getTrafficConfigByWaybillId", req -> traffic(req, true))
                .auth("/api/traffic/getTrafficConfigByWaybillNum", req -> traffic(req, false));
    }

    // ---- public API for tests and other areas ----

    /** The bytes of an uploaded file, or null. */
    public static byte[] fileBytes(Store store, int id) {
        FileRec f = state(store).files.get(id);
        return f == null ? null : f.bytes;
    }

    /** The records ("kind" loading/unloading/receipt, with what the app sent) kept for a stop. */
    public static List<Map<String, Object>> records(Store store, int stopId) {
        List<Map<String, Object>> list = state(store).records.get(stopId);
        if (list == null) {
            return new ArrayList<>();
        }
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    /** The platform answers the driver's complaint about a waybill (as its staff would). */
    public static void replyComplaint(Store store, int waybillId, String content) {
        for (Map<String, Object> c : state(store).complaints.getOrDefault(waybillId, new ArrayList<>())) {
            c.put("status", 1);
            c.put("handleContent", content);
        }
    }

    // ---- files ----

    Reply upload(Req req) {
        byte[] bytes = OcrPaths.filePart(req);
        if (bytes == null || bytes.length == 0) {
            return Reply.fail(500, "上传文件不能为空");
        }
        String name = fileName(req);
        State s = state(store);
        FileRec f = new FileRec(s.fileIds.incrementAndGet(), req.user().id, name, bytes);
        s.files.put(f.id, f);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", f.id);
        d.put("url", url(req, f.id));
        return Reply.ok(d);
    }

    Reply serveFile(Req req) {
        String last = req.path.substring(req.path.lastIndexOf('/') + 1);
        int dot = last.indexOf('.');
        FileRec f;
        try {
            f = state(store).files.get(Integer.parseInt(dot < 0 ? last : last.substring(0, dot)));
        } catch (NumberFormatException e) {
            f = null;
        }
        if (f == null) {
            return Reply.status(404, "文件不存在");
        }
        String n = f.name.toLowerCase();
        String type = n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : "application/octet-stream";
        return Reply.file(f.bytes, type);
    }

    static String url(Req req, int id) {
        return "http://" + req.header("Host") + "/api/app/file/" + id;
    }

    private static String fileName(Req req) {
        String text = new String(req.bodyBytes(), java.nio.charset.StandardCharsets.ISO_8859_1);
        int i = text.indexOf("filename=\"");
        if (i < 0) {
            return "file";
        }
        int end = text.indexOf('"', i + 10);
        return end < 0 ? "file" : text.substring(i + 10, end);
    }

    /** The addresses of the given uploaded files of this user; null when one is missing. */
    private List<String> urls(Req req, String ids) {
        List<String> out = new ArrayList<>();
        if (ids == null) {
            return out;
        }
        for (String part : ids.replaceAll("[\\[\\]\\s]", "").split(",")) {
            if (part.isEmpty()) {
                continue;
            }
            FileRec f;
            try {
                f = state(store).files.get((int) Double.parseDouble(part));
            } catch (NumberFormatException e) {
                return null;
            }
            if (f == null || f.userId != req.user().id) {
                return null;
            }
            out.add(url(req, f.id));
        }
        return out;
    }

    // ---- loading / unloading / receipt (the stop and its waybill move on in the waybill area) ----

    Reply loading(Req req) {
        return move(req, "loading", req.str("imageId"), "请先上传装货照片");
    }

    Reply unloading(Req req) {
        return move(req, "unloading", req.str("imageId"), "请先上传卸货照片");
    }

    Reply receipt(Req req) {
        Map<String, Object> stop = WaybillPaths.stop(store, req.integer("waybillId", -1));
        if (stop != null && UploadPaths.num(stop.get("type")) != req.integer("type", 0)) {
            return Reply.fail(500, "回单类型与装卸货地不符");
        }
        return move(req, "receipt", req.str("receiptId"), "请先上传回单照片");
    }

    private Reply move(Req req, String kind, String imageIds, String noImage) {
        int stopId = req.integer("waybillId", -1);
        List<String> urls = urls(req, imageIds);
        if (urls == null || urls.isEmpty()) {
            return Reply.fail(500, noImage);
        }
        String address = req.str("locationAddress");
        String err;
        if ("loading".equals(kind)) {
            err = WaybillPaths.load(store, req.user(), stopId, urls, address, null);
        } else if ("unloading".equals(kind)) {
            err = WaybillPaths.unload(store, req.user(), stopId, urls, address, req.str("realLoadTime"));
        } else {
            err = WaybillPaths.receipt(store, req.user(), stopId, urls, address, null);
        }
        if (err != null) {
            return Reply.fail(500, err);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("kind", kind);
        r.put("userId", req.user().id);
        r.put("type", req.str("type"));
        r.put("latitude", req.str("latitude"));
        r.put("longitude", req.str("longitude"));
        r.put("locationAddress", address);
        r.put("realLoadTime", req.str("realLoadTime"));
        r.put("urls", urls);
        r.put("time", WaybillPaths.fmt(System.currentTimeMillis()));
        List<Map<String, Object>> list = state(store).records.computeIfAbsent(stopId, k -> new ArrayList<>());
        synchronized (list) {
            list.add(r);
        }
        return Reply.ok(null);
    }

    /** The driver's waybill with this id or number, or null. */
    private Map<String, Object> mine(Req req, Integer id, String number) {
        for (Map<String, Object> w : WaybillPaths.waybillsOf(store, req.user())) {
            if (id != null ? num(w.get("waybillId")) == id : String.valueOf(w.get("shippingNoteNumber")).equals(number)) {
                return w;
            }
        }
        return null;
    }

    // ---- complaints ----

    Reply saveComplaint(Req req) {
        int id = req.integer("waybillId", -1);
        String content = req.str("content");
        if (mine(req, id, null) == null) {
            return Reply.fail(500, "运单不存在");
        }
        if (content == null || content.isEmpty()) {
            return Reply.fail(500, "投诉内容不能为空");
        }
        List<Map<String, Object>> list = state(store).complaints.computeIfAbsent(id, k -> new ArrayList<>());
        synchronized (list) {
            for (Map<String, Object> c : list) {
                if (num(c.get("userId")) == req.user().id) {
                    return Reply.fail(500, "您已经提交过投诉了，请勿重复提交");
                }
            }
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("type", 0);
            c.put("status", 0);
            c.put("content", content);
            c.put("handleContent", null);
            c.put("userId", req.user().id);
            c.put("createTime", WaybillPaths.fmt(System.currentTimeMillis()));
            list.add(c);
        }
        return Reply.ok(null);
    }

    Reply getComplaint(Req req) {
        int id = req.integer("waybillId", -1);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : state(store).complaints.getOrDefault(id, new ArrayList<>())) {
            if (num(c.get("userId")) == req.user().id) {
                out.add(c);
            }
        }
        return Reply.ok(out);
    }

    // ---- ministry (traffic) reporting config ----

    Reply traffic(Req req, boolean byId) {
        if (mine(req, byId ? req.integer("waybillId", -1) : null, req.str("waybillNum")) == null) {
            return Reply.fail(500, "运单不存在");
        }
        State s = state(store);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("trafficCode", s.trafficCode);
        d.put("trafficId", s.trafficId);
        return Reply.ok(d);
    }

    // ---- helpers ----

    static int num(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        try {
            return o == null ? 0 : (int) Double.parseDouble(o.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
