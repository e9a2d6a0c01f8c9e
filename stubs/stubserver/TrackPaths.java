// Stand-in of the freight platform's server (app API + LJ platform API) for running and testing the app
// without the real servers; not the platform's code.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Track area: the running waybill's positions sent by TrackService (TrackInputBean
 * {"shippingNoteNumber","latitude","longitude"} to /api/app/waybill/track), kept per waybill number
 * in the order they came.
 */
public class TrackPaths implements Paths {
    private final Map<String, List<Map<String, Object>>> points;

    public TrackPaths(Store store) {
        this.points = store.area("track", ConcurrentHashMap::new);
    }

    @Override
    public void register(Routes routes) {
        routes.auth("/api/app/waybill/track", this::track);
    }

    /** The points kept for a waybill number (a copy; empty when none came). */
    public static List<Map<String, Object>> points(Store store, String shippingNoteNumber) {
        Map<String, List<Map<String, Object>>> all = store.area("track", ConcurrentHashMap::new);
        List<Map<String, Object>> list = all.get(shippingNoteNumber);
        if (list == null) {
            return new ArrayList<>();
        }
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    Reply track(Req req) {
        String number = req.str("shippingNoteNumber");
        if (number == null || number.trim().isEmpty()) {
            return Reply.fail(500, "运单号不能为空");
        }
        double lat;
        double lon;
        try {
            lat = Double.parseDouble(req.str("latitude"));
            lon = Double.parseDouble(req.str("longitude"));
        } catch (NullPointerException | NumberFormatException e) {
            return Reply.fail(500, "经纬度不正确");
        }
        if (lat < -90 || lat > 90 || lon < -180 || lon > 180 || (lat == 0 && lon == 0)) {
            return Reply.fail(500, "经纬度不正确");
        }
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("latitude", lat);
        p.put("longitude", lon);
        p.put("userId", req.user().id);
        p.put("time", System.currentTimeMillis());
        List<Map<String, Object>> list = points.computeIfAbsent(number.trim(), k -> new ArrayList<>());
        synchronized (list) {
            list.add(p);
        }
        return Reply.ok(null);
    }
}
