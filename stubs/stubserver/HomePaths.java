// Stand-in of the freight platform's server (app API + LJ platform API) for running and testing the app
// without the real servers; not the platform's code.
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Home tab area: the banner pictures the platform configures (ImageConfig, /api/app/config/image, the
 * pictures as data: addresses), the platform config (ConfigBean, /api/app/config/platform), the
 * certificate expiry notice (DriverExpireBean, from the validity dates the driver saved in
 * {@link AuthPaths}), and the nearby-business search of 司机之家 (the outside POI service's
 * /router/poiinfo/commonsearch and /router/poiinfo/detailinfo, same answers as BusinessActivity reads).
 */
public class HomePaths implements Paths {
    private final Store store;

    public HomePaths(Store store) {
        this.store = store;
    }

    /** The banners the platform shows (title, jumpUrl; the picture is the n-th banner image). */
    static List<Map<String, Object>> banners(Store store) {
        return store.area("banners", () -> {
            List<Map<String, Object>> list = new ArrayList<>();
            list.add(banner("安全驾驶，平安回家", "https://www.example.com/safety"));
            list.add(banner("咨询建议", "https://www.example.com/advice"));
            return list;
        });
    }

    private static Map<String, Object> banner(String title, String jumpUrl) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("title", title);
        b.put("jumpUrl", jumpUrl);
        return b;
    }

    /** The platform config (ConfigBean.DataDTO): the customer service phone and the safety pledge's address. */
    static Map<String, Object> config(Store store) {
        return store.area("config", () -> {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("serviceMobile", "400-860-1234");
            c.put("securityUrl", "https://agreement.freight-app.example/security/#/");
            return c;
        });
    }

    /** Nearby businesses (open_shop_uuid, name, address, phone, lng, lat, avg_price, business_hours, type). */
    static final String[][] SHOPS = {
            {"s1", "老郑州烩面馆", "郑州市金水区农业路70号", "0371-60000001", "113.6660", "34.7585", "25", "06:00-22:00", "餐饮"},
            {"s2", "司机之家快餐", "郑州市金水区农业路90号", "0371-60000002", "113.6700", "34.7600", "18", "00:00-24:00", "餐饮"},
            {"s3", "路畅汽修", "郑州市金水区经三路12号", "0371-60000003", "113.6690", "34.7620", "", "08:00-20:00", "维修"},
            {"s4", "中原加油站", "郑州市金水区花园路8号", "0371-60000004", "113.6720", "34.7650", "", "00:00-24:00", "加油"},
            {"s5", "安途宾馆", "郑州市金水区纬五路3号", "0371-60000005", "113.6640", "34.7700", "120", "00:00-24:00", "住宿"},
    };

    @Override
    public void register(Routes routes) {
        routes.open("/api/app/config/image", this::image)
                .open("/api/app/config/platform", req -> Reply.ok(new LinkedHashMap<>(config(store))))
                .auth("/api/app/driver/certificateExpired", this::expired)
                .open("/router/poiinfo/commonsearch", this::poiSearch)
                .open("/router/poiinfo/detailinfo", this::poiDetail);
    }

    /** {type} -> ImageConfig: the banners with their pictures. */
    Reply image(Req req) {
        List<Map<String, Object>> list = new ArrayList<>();
        List<Map<String, Object>> all = banners(store);
        synchronized (all) {
            for (int i = 0; i < all.size(); i++) {
                Map<String, Object> b = new LinkedHashMap<>(all.get(i));
                b.put("url", picture(i + 1));
                list.add(b);
            }
        }
        return Reply.ok(list);
    }

    /** A plain coloured picture for banner n, as a data: address (PNG). */
    static String picture(int n) {
        try {
            BufferedImage img = new BufferedImage(64, 24, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(n % 2 == 1 ? new Color(0x2F80ED) : new Color(0x2FD0A5));
            g.fillRect(0, 0, 64, 24);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return "data:image/png;base64," + Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * DriverExpireBean: for each certificate whose validity (the last date in it, e.g. "2015.01.01-2025.01.01")
     * lies before today, the address of the page where the driver uploads it again; "" otherwise.
     */
    Reply expired(Req req) {
        Store.User u = req.user();
        Map<String, Object> r = AuthPaths.rec(store, u);
        String base = "http://" + req.header("Host") + "/h5/certificate/update?driver=" + u.id + "&type=";
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("driverLicenseUpdateUrl", expiredUrl(r.get("license"), "driverLicenseValidity", base + "driverLicense"));
        d.put("idCardUpdateUrl", expiredUrl(r.get("idCard"), "idcardValidity", base + "idCard"));
        d.put("qualificationUpdateUrl", expiredUrl(r.get("qualification"), "qualificationCertificateValidity",
                base + "qualification"));
        d.put("roadLicenseUpdateUrl", "");
        d.put("insuranceUpdateUrl", "");
        return Reply.ok(d);
    }

    private static final Pattern DATE = Pattern.compile("(\\d{4})[-./年](\\d{1,2})[-./月](\\d{1,2})");

    private static String expiredUrl(Object cert, String field, String url) {
        if (!(cert instanceof Map)) {
            return "";
        }
        Object v = ((Map<?, ?>) cert).get(field);
        Matcher m = DATE.matcher(v == null ? "" : v.toString());
        LocalDate end = null;
        while (m.find()) {
            end = LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
        }
        return end != null && end.isBefore(LocalDate.now()) ? url : "";
    }

    /** ?lng&lat&keyword&radius -> the businesses of that kind (or with the keyword in their name) in the radius. */
    Reply poiSearch(Req req) {
        double lng = num(req.str("lng")), lat = num(req.str("lat"));
        String keyword = req.str("keyword") == null ? "" : req.str("keyword").trim();
        int radius = req.integer("radius", 5000);
        List<Map<String, Object>> list = new ArrayList<>();
        // Unlike the outside POI service, which searches its own data, this only filters the five
        // fixed SHOPS rows, so any other place or keyword gives an empty list.
        for (String[] s : SHOPS) {
            if (!keyword.isEmpty() && !s[8].contains(keyword) && !s[1].contains(keyword)) {
                continue;
            }
            int distance = (int) meters(lng, lat, num(s[4]), num(s[5]));
            if (distance <= radius) {
                Map<String, Object> p = shop(s);
                p.put("distance", distance);
                list.add(p);
            }
        }
        list.sort((a, b) -> Integer.compare((Integer) a.get("distance"), (Integer) b.get("distance")));
        return Reply.ok(list);
    }

    /** ?open_shop_uuid -> the business. */
    Reply poiDetail(Req req) {
        String id = req.str("open_shop_uuid");
        return Arrays.stream(SHOPS).filter(s -> s[0].equals(id)).findFirst()
                .map(s -> Reply.ok(shop(s)))
                .orElse(Reply.fail(404, "商家不存在"));
    }

    private static Map<String, Object> shop(String[] s) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("open_shop_uuid", s[0]);
        p.put("name", s[1]);
        p.put("address", s[2]);
        p.put("phone", s[3]);
        p.put("avg_price", s[6]);
        p.put("business_hours", s[7]);
        return p;
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Great-circle distance in metres. */
    static double meters(double lng1, double lat1, double lng2, double lat2) {
        double r = 6371000, p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
