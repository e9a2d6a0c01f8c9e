// Stand-in of the freight platform's server (app API + LJ platform API) for running and testing the app
// without the real servers; not the platform's code.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Vehicles area (/api/app/carDriver/..., car dictionaries): the platform's one list of vehicles, each
 * bound to the drivers who added it. A vehicle licence saved by a driver makes a car (审核中 until
 * {@link #review}); a plate already on the platform is bound instead (onlyGetVehicleLicense + bindCar).
 * Other areas read vehicles through {@link #carsOf} / {@link #findByNumber}.
 */
public class VehiclePaths implements Paths {
    static final String[][] CAR_COLORS = {{"302001", "白色"}, {"302002", "蓝色"}, {"302003", "黄色"},
            {"302004", "黄绿色"}, {"302005", "渐变绿色"}};
    static final String[][] ENERGY_TYPES = {{"303001", "汽油"}, {"303002", "柴油"}, {"303003", "电"},
            {"303004", "混合油"}, {"303005", "天然气"}};

    /** All cars by id, and which cars each driver (user id) has bound. */
    static class Cars {
        final AtomicInteger ids = new AtomicInteger(500);
        final Map<Integer, Map<String, Object>> byId = new ConcurrentHashMap<>();
        final Map<Integer, Set<Integer>> byUser = new ConcurrentHashMap<>();

        Set<Integer> of(int userId) {
            return byUser.computeIfAbsent(userId, k -> new CopyOnWriteArraySet<>());
        }
    }

    private final Store store;

    public VehiclePaths(Store store) {
        this.store = store;
    }

    static Cars cars(Store store) {
        return store.area("vehicles", Cars::new);
    }

    // ---- public API for other areas and tests ----

    /** The cars the driver has bound (each a map with carId, carNumber, type, auditStatus, ...). */
    public static List<Map<String, Object>> carsOf(Store store, Store.User user) {
        Cars c = cars(store);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int id : c.of(user.id)) {
            Map<String, Object> car = c.byId.get(id);
            if (car != null) {
                list.add(car);
            }
        }
        return list;
    }

    /** The car with this plate number, or null. */
    public static Map<String, Object> findByNumber(Store store, String carNumber) {
        for (Map<String, Object> car : cars(store).byId.values()) {
            if (car.get("carNumber").equals(carNumber)) {
                return car;
            }
        }
        return null;
    }

    /** The platform's review of a car: 100003 passed or 100004 refused. */
    public static void review(Store store, int carId, boolean pass) {
        Map<String, Object> car = cars(store).byId.get(carId);
        if (car != null) {
            car.put("auditStatus", pass ? 100003 : 100004);
        }
    }

    /** A car as CarDelBean.DataDTO reads it. */
    static Map<String, Object> detail(Store store, Map<String, Object> car) {
        Map<String, Object> d = new LinkedHashMap<>();
        for (String k : new String[]{"carId", "carNumber", "type", "owner", "vehicleNumber", "frontImage",
                "backImage", "threeImage", "carImage", "auditStatus"}) {
            d.put(k, car.get(k));
        }
        d.put("carPlateColorValue", label(CAR_COLORS, (String) car.get("carPlateColor")));
        d.put("carEnergyTypValue", label(ENERGY_TYPES, (String) car.get("carEnergyTyp")));
        d.put("isTrailer", isTractor(car) ? 1 : 0);
        d.put("trailerResVo", car.get("trailer"));
        return d;
    }

    @Override
    public void register(Routes routes) {
        routes.auth("/api/app/carDriver/list", this::list)
                .auth("/api/app/carDriver/detail", this::detail)
                .auth("/api/app/carDriver/delete", this::delete)
                .auth("/api/app/carDriver/auditStatus", this::auditStatus)
                .auth("/api/app/carDriver/saveVehicleLicense", this::saveVehicleLicense)
                .auth("/api/app/carDriver/saveTrailer", this::saveTrailer)
                .auth("/api/app/carDriver/saveCarImg", this::saveCarImg)
                .auth("/api/app/carDriver/onlyGetVehicleLicense", this::onlyGetVehicleLicense)
                .auth("/api/app/carDriver/bindCar", this::bindCar)
                .auth("/api/app/carDriver/saveRegisterNo", req -> saveFields(req, "registerNo"))
                .auth("/api/app/carDriver/saveRoadLicense", req -> saveFields(req, "roadLicense"))
                .auth("/api/app/carDriver/saveTrafficInsurance", req -> saveFields(req, "insuranceEndDay", "insuranceCompany"))
                .auth("/api/app/dict/carColor", req -> Reply.ok(dict(CAR_COLORS)))
                .auth("/api/app/dict/carEnergyType", req -> Reply.ok(dict(ENERGY_TYPES)));
    }

    Reply list(Req req) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> car : carsOf(store, req.user())) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("carId", String.valueOf(car.get("carId")));
            m.put("carNumber", car.get("carNumber"));
            m.put("auditStatus", car.get("auditStatus"));
            list.add(m);
        }
        return Reply.ok(list);
    }

    /** The driver's own car named by "carId", or null. */
    private Map<String, Object> own(Req req) {
        int id = req.integer("carId", -1);
        return cars(store).of(req.user().id).contains(id) ? cars(store).byId.get(id) : null;
    }

    Reply detail(Req req) {
        Map<String, Object> car = own(req);
        return car == null ? Reply.fail(500, "车辆不存在") : Reply.ok(detail(store, car));
    }

    Reply delete(Req req) {
        Map<String, Object> car = own(req);
        if (car == null) {
            return Reply.fail(500, "车辆不存在");
        }
        cars(store).of(req.user().id).remove((Integer) car.get("carId"));
        return Reply.ok("删除成功", null);
    }

    Reply auditStatus(Req req) {
        Map<String, Object> car = own(req);
        return car == null ? Reply.fail(500, "车辆不存在") : Reply.ok(car.get("auditStatus"));
    }

    Reply saveVehicleLicense(Req req) {
        String number = req.str("carNumber");
        if (blank(number) || blank(req.str("type")) || blank(req.str("owner")) || blank(req.str("vehicleNumber"))
                || blank(req.str("frontImageUrl")) || blank(req.str("backImageUrl"))) {
            return Reply.fail(500, "请补充完整的行驶证信息");
        }
        if (findByNumber(store, number.trim()) != null) {
            return Reply.fail(500, "该车辆已存在");
        }
        Cars c = cars(store);
        Map<String, Object> car = new ConcurrentHashMap<>();
        int id = c.ids.incrementAndGet();
        car.put("carId", id);
        car.put("carNumber", number.trim());
        car.put("type", req.str("type"));
        car.put("owner", req.str("owner"));
        car.put("vehicleNumber", req.str("vehicleNumber"));
        car.put("frontImage", req.str("frontImageUrl"));
        car.put("backImage", req.str("backImageUrl"));
        car.put("carPlateColor", valueOr(req.str("carPlateColor"), "302003"));
        car.put("carEnergyTyp", valueOr(req.str("carEnergyTyp"), "303002"));
        car.put("carLong", valueOr(req.str("carLong"), ""));
        car.put("auditStatus", 100002);
        c.byId.put(id, car);
        c.of(req.user().id).add(id);
        return Reply.ok(saveAnswer(req.user(), car, isTractor(car)));
    }

    Reply saveTrailer(Req req) {
        Map<String, Object> car = own(req);
        if (car == null) {
            return Reply.fail(500, "请先添加牵引车");
        }
        if (blank(req.str("carNumber")) || blank(req.str("frontImageUrl")) || blank(req.str("backImageUrl"))) {
            return Reply.fail(500, "请补充完整的挂车行驶证信息");
        }
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("trailerLicenseId", cars(store).ids.incrementAndGet());
        t.put("carNumber", req.str("carNumber"));
        t.put("type", req.str("type"));
        t.put("owner", req.str("owner"));
        t.put("vehicleNumber", req.str("vehicleNumber"));
        t.put("frontImage", req.str("frontImageUrl"));
        t.put("backImage", req.str("backImageUrl"));
        car.put("trailer", t);
        return Reply.ok(saveAnswer(req.user(), car, false));
    }

    /** CarZhengBean.DataDTO: what the driver still has to add for this car. */
    private Map<String, Object> saveAnswer(Store.User user, Map<String, Object> car, boolean needsTrailer) {
        // 黄牌（大型）车辆要求从业资格证和道路运输证
        boolean large = "302003".equals(car.get("carPlateColor"));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("carId", car.get("carId"));
        d.put("isTrailer", needsTrailer && car.get("trailer") == null ? "1" : "0");
        d.put("needUpQCPhoto", large && !AuthPaths.hasQualification(store, user) ? "1" : "0");
        // the add-car flow answers this step with PhotoCarActivity's NFC卡照片 (type 4)
        d.put("needUpRLPhoto", large && car.get("roadLicenseImage") == null && car.get("nfcImage") == null ? "1" : "0");
        return d;
    }

    /** {carId, imgId, type}: 1 车辆照片, 2 道路运输证, 3 挂车照片, 4 NFC 卡照片, 5 登记证书. */
    Reply saveCarImg(Req req) {
        Map<String, Object> car = own(req);
        if (car == null) {
            return Reply.fail(500, "车辆不存在");
        }
        int imgId = req.integer("imgId", 0);
        if (imgId <= 0) {
            return Reply.fail(500, "请先上传图片");
        }
        String[] keys = {null, "carImage", "roadLicenseImage", "trailerImage", "nfcImage", "threeImage"};
        int type = req.integer("type", 0);
        if (type < 1 || type >= keys.length || keys[type] == null) {
            return Reply.fail(500, "图片类型不正确");
        }
        car.put(keys[type], UploadPaths.url(req, imgId));
        return Reply.ok(null);
    }

    /** {carNum}: the car already on the platform with that plate (CarInfoBean2), or no data. */
    Reply onlyGetVehicleLicense(Req req) {
        Map<String, Object> car = findByNumber(store, valueOr(req.str("carNum"), "").trim());
        if (car == null) {
            return Reply.ok("未找到车辆", null);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("carId", String.valueOf(car.get("carId")));
        @SuppressWarnings("unchecked")
        Map<String, Object> t = (Map<String, Object>) car.get("trailer");
        d.put("trailerId", t == null ? "0" : String.valueOf(t.get("trailerLicenseId")));
        d.put("backImage", car.get("backImage"));
        return Reply.ok(d);
    }

    Reply bindCar(Req req) {
        int id = req.integer("carId", -1);
        if (!cars(store).byId.containsKey(id)) {
            return Reply.fail(500, "车辆不存在");
        }
        if (!cars(store).of(req.user().id).add(id)) {
            return Reply.fail(500, "您已绑定该车辆");
        }
        return Reply.ok("绑定成功", null);
    }

    /** {carId, field...}: keeps the named fields of the body on the driver's own car. */
    Reply saveFields(Req req, String... names) {
        Map<String, Object> car = own(req);
        if (car == null) {
            return Reply.fail(500, "车辆不存在");
        }
        for (String n : names) {
            if (blank(req.str(n))) {
                return Reply.fail(500, "请补充完整的信息");
            }
        }
        for (String n : names) {
            car.put(n, req.str(n));
        }
        return Reply.ok("保存成功", null);
    }

    static boolean isTractor(Map<String, Object> car) {
        return String.valueOf(car.get("type")).contains("牵");
    }

    private static List<Map<String, Object>> dict(String[][] rows) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] r : rows) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("dictValue", r[0]);
            m.put("dictLabel", r[1]);
            list.add(m);
        }
        return list;
    }

    private static String label(String[][] rows, String value) {
        for (String[] r : rows) {
            if (r[0].equals(value)) {
                return r[1];
            }
        }
        return "";
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String valueOr(String s, String def) {
        return blank(s) ? def : s;
    }
}
