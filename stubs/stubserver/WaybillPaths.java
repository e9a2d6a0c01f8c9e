// Stand-in of the freight platform's server (app API + LJ platform API) for running and testing the app
// without the real servers; not the platform's code.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Cargo and waybill area: the goods hall (open cargo offers, paged), offer detail, taking an offer (it
 * becomes the driver's waybill and leaves the hall), the deal list, waybill detail / history / status,
 * evaluations and the contract PDF.
 * <p>
 * A waybill has stops (wayChildren): type 1 loading, type 2 unloading; a stop's status is
 * 0 待装卸, 1 待传出货单, 2 待传收货单, 3 已完成, 4 待确认卸货. Taken: loading 0, unloading 4 (待装货 200002).
 * {@link #load}: loading 0 -> 1 (已装货 200003); {@link #receipt} on it: 1 -> 3; {@link #unload} (needs every
 * loading stop done): unloading 4 -> 2 (已卸货 200004); {@link #receipt} on it: 2 -> 3, and when all stops
 * are 3 the waybill is 已完成 (200005). {@link #settle}: 已结算 (200006).
 * <p>
 * Public API for other areas and tests (all static, taking the Store): {@link #addOffer}, {@link #offers},
 * {@link #waybillsOf}, {@link #current}, {@link #waybill}, {@link #stop}, {@link #load}, {@link #unload},
 * {@link #receipt}, {@link #settle}, {@link #cancel}. A waybill or stop is returned as the map the app reads
 * (StartOrderBean.DataDTO / WayChildrenDTO), a copy.
 */
public class WaybillPaths implements Paths {
    public static final int WAIT_LOAD = 200002, LOADED = 200003, UNLOADED = 200004, DONE = 200005,
            SETTLED = 200006, CANCELLED = 200007;
    public static final int STOP_WAIT = 0, STOP_WAIT_SEND_RECEIPT = 1, STOP_WAIT_RECEIPT = 2, STOP_DONE = 3,
            STOP_WAIT_UNLOAD = 4;

    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    /** A cargo offer in the goods hall. */
    static class Offer {
        int orderId;
        int dispatchType;
        String from, to, loadingAddress, receiverAddress;
        String loadingLng, loadingLat, receiverLng, receiverLat;
        String goodsName, goodsWeight, goodUnit, freight, effectiveTime, unloadDeadline, remark;
        // reported to ALCT (reportAlct) and to the ministry (report); the ALCT NFC tag; division codes
        int reportAlct = 1, report;
        String nfcId = "", startCode, endCode;
        // who took it
        Integer driverId;
        String driverName, driverPhone, carNumber, receiveTime;
    }

    /** A driver's waybill made from an offer. */
    static class Waybill {
        int waybillId, driverId, status = WAIT_LOAD;
        Offer offer;
        String shippingNoteNumber, carId, carNumber, orderTime;
        final List<Map<String, Object>> stops = new ArrayList<>();
        final List<Map<String, Object>> evaluations = new ArrayList<>();
    }

    static class Book {
        final AtomicInteger offerIds = new AtomicInteger(3000);
        final AtomicInteger waybillIds = new AtomicInteger(7000);
        final AtomicInteger stopIds = new AtomicInteger(9000);
        final List<Offer> offers = new ArrayList<>();
        final List<Waybill> waybills = new ArrayList<>();
    }

    private final Store store;

    public WaybillPaths(Store store) {
        this.store = store;
        book(store);
    }

    static Book book(Store store) {
        return store.area("waybills", () -> {
            Book b = new Book();
            seed(b);
            return b;
        });
    }

    /** Division codes (GB/T 2260) of the cities offers name; another city has none. */
    static final String[][] CITY_CODES = {{"郑州", "410100"}, {"开封", "410200"}, {"洛阳", "410300"},
            {"新乡", "410700"}, {"南阳", "411300"}, {"北京", "110100"}, {"上海", "310100"}, {"西安", "610100"},
            {"武汉", "420100"}, {"济南", "370100"}, {"长沙", "430100"}};

    static String cityCode(String city) {
        for (String[] c : CITY_CODES) {
            if (c[0].equals(city)) {
                return c[1];
            }
        }
        return "";
    }

    private static void seed(Book b) {
        Offer o = add(b, 1, "郑州", "北京", "河南省郑州市金水区农业路72号", "113.6654", "34.7579",
                "北京市朝阳区建国路88号", "116.4733", "39.9087", "钢材", "30", "吨", "4800", "卸货后请拍回单");
        o.report = 1;
        o.nfcId = "04A2246A1B5C80";
        add(b, 2, "郑州", "上海", "河南省郑州市中原区建设西路11号", "113.6123", "34.7480",
                "上海市浦东新区张杨路500号", "121.5170", "31.2304", "面粉", "28", "吨", "5200", "");
        add(b, 2, "洛阳", "西安", "河南省洛阳市西工区中州中路288号", "112.4353", "34.6640",
                "陕西省西安市雁塔区长安南路1号", "108.9470", "34.2240", "机械配件", "12", "件", "3100", "轻装轻卸")
                .report = 1;
        add(b, 1, "新乡", "武汉", "河南省新乡市红旗区人民路66号", "113.9268", "35.3030",
                "湖北省武汉市江汉区解放大道690号", "114.2700", "30.5850", "纸箱", "8", "吨", "2600", "")
                .nfcId = "04C9E1F21A3B80";
        add(b, 2, "开封", "济南", "河南省开封市龙亭区中山路北段1号", "114.3480", "34.7970",
                "山东省济南市历下区泉城路180号", "117.0260", "36.6650", "玉米", "32", "吨", "2900", "");
    }

    private static Offer add(Book b, int dispatchType, String from, String to, String loading, String lng, String lat,
                             String receiver, String rlng, String rlat, String goods, String num, String unit,
                             String freight, String remark) {
        Offer o = new Offer();
        o.orderId = b.offerIds.incrementAndGet();
        o.dispatchType = dispatchType;
        o.from = from;
        o.to = to;
        o.loadingAddress = loading;
        o.loadingLng = lng;
        o.loadingLat = lat;
        o.receiverAddress = receiver;
        o.receiverLng = rlng;
        o.receiverLat = rlat;
        o.goodsName = goods;
        o.goodsWeight = num;
        o.goodUnit = unit;
        o.freight = freight;
        o.remark = remark;
        o.startCode = cityCode(from);
        o.endCode = cityCode(to);
        long now = System.currentTimeMillis();
        o.effectiveTime = fmt(now + 3L * 24 * 3600 * 1000);
        o.unloadDeadline = fmt(now + 6L * 24 * 3600 * 1000);
        synchronized (b) {
            b.offers.add(o);
        }
        return o;
    }

    static String fmt(long millis) {
        return new SimpleDateFormat(TIME).format(new Date(millis));
    }

    // ---- public API ----

    /**
     * Publishes a cargo offer in the goods hall (dispatchType 1 派单, 2 抢单) from one city's address to
     * another's; returns its orderId.
     */
    public static int addOffer(Store store, int dispatchType, String from, String to, String goods, String weight,
                               String freight) {
        return add(book(store), dispatchType, from, to, from + "市货运站", "113.6654", "34.7579",
                to + "市物流园", "116.4733", "39.9087", goods, weight, "吨", freight, "").orderId;
    }

    /** The open offers' orderIds, in the goods hall's order. */
    public static List<Integer> offers(Store store) {
        Book b = book(store);
        List<Integer> ids = new ArrayList<>();
        synchronized (b) {
            for (Offer o : b.offers) {
                if (o.driverId == null) {
                    ids.add(o.orderId);
                }
            }
        }
        return ids;
    }

    /** The driver's waybills, newest first (StartOrderBean.DataDTO maps plus "status" code and "orderId"). */
    public static List<Map<String, Object>> waybillsOf(Store store, Store.User driver) {
        Book b = book(store);
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (b) {
            for (Waybill w : mine(b, driver.id)) {
                list.add(detail(w, null));
            }
        }
        return list;
    }

    /** The driver's running waybill (the newest one not finished or cancelled), or null. */
    public static Map<String, Object> current(Store store, Store.User driver) {
        Book b = book(store);
        synchronized (b) {
            Waybill w = running(b, driver.id);
            return w == null ? null : detail(w, null);
        }
    }

    /** A waybill by id, or null. */
    public static Map<String, Object> waybill(Store store, int waybillId) {
        Book b = book(store);
        synchronized (b) {
            Waybill w = find(b, waybillId);
            return w == null ? null : detail(w, null);
        }
    }

    /** A stop (wayChild) by its id, or null; "waybillId" tells its waybill. */
    public static Map<String, Object> stop(Store store, int stopId) {
        Book b = book(store);
        synchronized (b) {
            for (Waybill w : b.waybills) {
                for (Map<String, Object> s : w.stops) {
                    if (((Integer) s.get("id")) == stopId) {
                        Map<String, Object> copy = new LinkedHashMap<>(s);
                        copy.put("waybillId", w.waybillId);
                        return copy;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Loading at a loading stop of the driver's waybill (status 0): photos, place, time.
     * Returns null when done, else the refusal the platform gives.
     */
    public static String load(Store store, Store.User driver, int stopId, List<String> imageUrls,
                              String address, String time) {
        return move(store, driver, stopId, 1, STOP_WAIT, STOP_WAIT_SEND_RECEIPT, imageUrls, address, time);
    }

    /** Unloading at an unloading stop (status 4), allowed once every loading stop is done. */
    public static String unload(Store store, Store.User driver, int stopId, List<String> imageUrls,
                                String address, String time) {
        return move(store, driver, stopId, 2, STOP_WAIT_UNLOAD, STOP_WAIT_RECEIPT, imageUrls, address, time);
    }

    /** The receipt of a stop: a loading stop at 1 or an unloading stop at 2 becomes 3 (done). */
    public static String receipt(Store store, Store.User driver, int stopId, List<String> receiptUrls,
                                 String address, String time) {
        Book b = book(store);
        synchronized (b) {
            Map<String, Object> s = stopOf(b, driver, stopId);
            if (s == null) {
                return "运单不存在";
            }
            int type = (Integer) s.get("type");
            int want = type == 1 ? STOP_WAIT_SEND_RECEIPT : STOP_WAIT_RECEIPT;
            if ((Integer) s.get("status") != want) {
                return type == 1 ? "请先装货" : "请先卸货";
            }
            return move(store, driver, stopId, type, want, STOP_DONE, receiptUrls, address, time);
        }
    }

    /** The platform pays the freight of a finished waybill (已结算). */
    public static boolean settle(Store store, int waybillId) {
        Book b = book(store);
        synchronized (b) {
            Waybill w = find(b, waybillId);
            if (w == null || w.status != DONE) {
                return false;
            }
            w.status = SETTLED;
            return true;
        }
    }

    /** The shipper cancels a waybill not yet finished. */
    public static boolean cancel(Store store, int waybillId) {
        Book b = book(store);
        synchronized (b) {
            Waybill w = find(b, waybillId);
            if (w == null || w.status >= DONE) {
                return false;
            }
            w.status = CANCELLED;
            return true;
        }
    }

    // ---- model ----

    private static List<Waybill> mine(Book b, int driverId) {
        List<Waybill> list = new ArrayList<>();
        for (Waybill w : b.waybills) {
            if (w.driverId == driverId) {
                list.add(w);
            }
        }
        Collections.reverse(list);
        return list;
    }

    private static Waybill running(Book b, int driverId) {
        for (Waybill w : mine(b, driverId)) {
            if (w.status < DONE) {
                return w;
            }
        }
        return null;
    }

    private static Waybill find(Book b, int waybillId) {
        for (Waybill w : b.waybills) {
            if (w.waybillId == waybillId) {
                return w;
            }
        }
        return null;
    }

    private static Offer offer(Book b, int orderId) {
        for (Offer o : b.offers) {
            if (o.orderId == orderId) {
                return o;
            }
        }
        return null;
    }

    /** The driver's stop by id, or null. */
    private static Map<String, Object> stopOf(Book b, Store.User driver, int stopId) {
        for (Waybill w : b.waybills) {
            if (w.driverId != driver.id) {
                continue;
            }
            for (Map<String, Object> s : w.stops) {
                if (((Integer) s.get("id")) == stopId) {
                    return s;
                }
            }
        }
        return null;
    }

    private static Waybill waybillOfStop(Book b, Map<String, Object> stop) {
        for (Waybill w : b.waybills) {
            if (w.stops.contains(stop)) {
                return w;
            }
        }
        return null;
    }

    private static String move(Store store, Store.User driver, int stopId, int type, int from, int to,
                               List<String> urls, String address, String time) {
        Book b = book(store);
        synchronized (b) {
            Map<String, Object> s = stopOf(b, driver, stopId);
            if (s == null || (Integer) s.get("type") != type) {
                return type == 1 ? "装货地不存在" : "卸货地不存在";
            }
            Waybill w = waybillOfStop(b, s);
            if (w.status == CANCELLED) {
                return "运单已取消";
            }
            if ((Integer) s.get("status") != from) {
                return to == STOP_DONE ? "回单已上传" : (type == 1 ? "已装货" : "已卸货");
            }
            if (type == 2 && from == STOP_WAIT_UNLOAD) {
                for (Map<String, Object> o : w.stops) {
                    if ((Integer) o.get("type") == 1 && (Integer) o.get("status") != STOP_DONE) {
                        return "请先上传出货单,再进行卸货操作!";
                    }
                }
            }
            String when = time == null || time.trim().isEmpty() ? fmt(System.currentTimeMillis()) : time;
            List<String> images = urls == null ? new ArrayList<>() : new ArrayList<>(urls);
            if (to == STOP_DONE) {
                s.put("receiptUrl", images);
                s.put("receiptLocationAddress", address == null ? "" : address);
                s.put("receiptTime", when);
            } else {
                s.put("sendPutImagesUrl", images);
                s.put("sendPutLocationAddress", address == null ? "" : address);
                s.put("updateTime", when);
                s.put("imageTakenDate", when);
            }
            s.put("status", to);
            // the waybill's state follows its stops
            boolean allDone = true;
            for (Map<String, Object> o : w.stops) {
                allDone &= (Integer) o.get("status") == STOP_DONE;
            }
            if (allDone) {
                w.status = DONE;
            } else if (type == 2) {
                w.status = UNLOADED;
            } else if (to == STOP_WAIT_SEND_RECEIPT) {
                w.status = LOADED;
            }
            return null;
        }
    }

    static String statusText(int status) {
        switch (status) {
            case WAIT_LOAD:
                return "待装货";
            case LOADED:
                return "已装货";
            case UNLOADED:
                return "已卸货";
            case DONE:
                return "已完成";
            case SETTLED:
                return "已结算";
            default:
                return "已取消";
        }
    }

    /** StartOrderBean.DataDTO of a waybill; host (may be null) makes the contract address. */
    private static Map<String, Object> detail(Waybill w, String host) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("waybillId", w.waybillId);
        d.put("orderId", w.offer.orderId);
        d.put("shippingNoteNumber", w.shippingNoteNumber);
        d.put("waybillStatus", statusText(w.status));
        d.put("status", w.status);
        d.put("carNumber", w.carNumber);
        d.put("reportAlct", w.offer.reportAlct);
        d.put("report", w.offer.report);
        d.put("nfcId", w.offer.nfcId);
        d.put("contractUrl", host == null ? "" : "http://" + host + "/api/app/waybill/contract/" + w.waybillId + ".pdf");
        d.put("startCountrySubdivisionCode", w.offer.startCode);
        d.put("endCountrySubdivisionCode", w.offer.endCode);
        List<Map<String, Object>> stops = new ArrayList<>();
        for (Map<String, Object> s : w.stops) {
            stops.add(new LinkedHashMap<>(s));
        }
        d.put("wayChildren", stops);
        return d;
    }

    private static Map<String, Object> newStop(Book b, int type, int status, String address, String lng, String lat,
                                               String deadline, Offer o) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("id", b.stopIds.incrementAndGet());
        s.put("type", type);
        s.put("status", status);
        s.put("address", address);
        s.put("longitude", lng);
        s.put("latitude", lat);
        s.put("deadline", deadline);
        s.put("sendPutImagesUrl", new ArrayList<>());
        s.put("receiptUrl", new ArrayList<>());
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("id", String.valueOf(o.orderId));
        g.put("goodName", o.goodsName);
        g.put("goodNum", o.goodsWeight);
        g.put("goodUnit", o.goodUnit);
        List<Map<String, Object>> goods = new ArrayList<>();
        goods.add(g);
        s.put("goods", goods);
        return s;
    }

    // ---- paths ----

    @Override
    public void register(Routes routes) {
        routes.open("/api/app/order/goodsHall", this::goodsHall)
                .open("/api/app/order/dealList", this::dealList)
                .auth("/api/app/order/detail", this::offerDetail)
                .auth("/api/app/order/grab", this::grab)
                .auth("/api/app/order/status", this::orderStatus)
                .auth("/api/app/waybill/historyList", this::history)
                .auth("/api/app/waybill/detail", this::waybillDetail)
                .auth("/api/app/waybill/status", this::waybillStatus)
                .auth("/api/app/waybill/asymmetry", this::asymmetry)
                .auth("/api/app/evaluation/get", this::evaluations)
                .auth("/api/app/evaluation/save", this::saveEvaluation)
                .open("/api/app/waybill/contract/*", this::contract);
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> all, Req req) {
        int page = Math.max(1, req.integer("page", 1));
        int limit = Math.max(1, req.integer("limit", 10));
        int from = Math.min(all.size(), (page - 1) * limit);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    private static Map<String, Object> records(String key, List<Map<String, Object>> list) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put(key, list);
        return d;
    }

    /** {page, limit} -> HuoYuanListBean: the open offers. */
    Reply goodsHall(Req req) {
        Book b = book(store);
        List<Map<String, Object>> all = new ArrayList<>();
        synchronized (b) {
            for (Offer o : b.offers) {
                if (o.driverId != null) {
                    continue;
                }
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("orderId", o.orderId);
                r.put("dispatchType", o.dispatchType);
                r.put("sendPutString", o.from + "→" + o.to);
                r.put("effectiveTime", o.effectiveTime);
                all.add(r);
            }
        }
        return Reply.ok(records("records", page(all, req)));
    }

    /** {page, limit} -> HuoYuanListDealBean: offers taken, latest first. */
    Reply dealList(Req req) {
        Book b = book(store);
        List<Map<String, Object>> all = new ArrayList<>();
        synchronized (b) {
            for (Offer o : b.offers) {
                if (o.driverId == null) {
                    continue;
                }
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("sendPutString", o.from + "→" + o.to);
                r.put("receiveTime", o.receiveTime);
                r.put("driverName", o.driverName);
                r.put("driverPhone", o.driverPhone);
                r.put("receiveCarNum", o.carNumber);
                all.add(0, r);
            }
        }
        return Reply.ok(records("records", page(all, req)));
    }

    /** {orderId} -> HuoYunDelActivity.HuoYuanDelBean. */
    Reply offerDetail(Req req) {
        Book b = book(store);
        synchronized (b) {
            Offer o = offer(b, req.integer("orderId", -1));
            if (o == null) {
                return Reply.fail(500, "货源不存在");
            }
            if (o.driverId != null) {
                return Reply.fail(500, "此订单已被抢单，下次努力");
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("orderId", o.orderId);
            d.put("dispatchType", o.dispatchType);
            d.put("sendPutString", o.from + "→" + o.to);
            d.put("loadingAddress", o.loadingAddress);
            d.put("receiverAddress", o.receiverAddress);
            d.put("goodsName", o.goodsName);
            d.put("goodsWeight", o.goodsWeight + o.goodUnit);
            d.put("freight", o.freight);
            d.put("effectiveTime", o.effectiveTime);
            d.put("remark", o.remark);
            return Reply.ok(d);
        }
    }

    /** {carId, orderId}: the offer becomes the driver's waybill (待装货) and leaves the hall. */
    Reply grab(Req req) {
        Store.User u = req.user();
        if (AuthPaths.auditStatus(store, u) != 100003) {
            return Reply.fail(500, "请先完成认证，才能抢单哦！");
        }
        String carId = req.str("carId");
        Map<String, Object> car = null;
        for (Map<String, Object> c : VehiclePaths.carsOf(store, u)) {
            if (String.valueOf(c.get("carId")).equals(carId)) {
                car = c;
            }
        }
        if (car == null) {
            return Reply.fail(500, "车辆不存在");
        }
        Book b = book(store);
        synchronized (b) {
            Offer o = offer(b, req.integer("orderId", -1));
            if (o == null) {
                return Reply.fail(500, "货源不存在");
            }
            if (o.driverId != null) {
                return Reply.fail(500, "此订单已被抢单，下次努力");
            }
            long now = System.currentTimeMillis();
            o.driverId = u.id;
            o.driverName = u.rname == null || u.rname.isEmpty() ? u.uname : u.rname;
            o.driverPhone = u.phone;
            o.carNumber = String.valueOf(car.get("carNumber"));
            o.receiveTime = fmt(now);
            Waybill w = new Waybill();
            w.waybillId = b.waybillIds.incrementAndGet();
            w.driverId = u.id;
            w.offer = o;
            w.carId = carId;
            w.carNumber = o.carNumber;
            w.orderTime = o.receiveTime;
            w.shippingNoteNumber = "YD" + new SimpleDateFormat("yyyyMMdd").format(new Date(now)) + w.waybillId;
            w.stops.add(newStop(b, 1, STOP_WAIT, o.loadingAddress, o.loadingLng, o.loadingLat, o.effectiveTime, o));
            w.stops.add(newStop(b, 2, STOP_WAIT_UNLOAD, o.receiverAddress, o.receiverLng, o.receiverLat,
                    o.unloadDeadline, o));
            b.waybills.add(w);
            u.props.put("waybillNum", mine(b, u.id).size());
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("waybillId", w.waybillId);
            return Reply.ok(o.dispatchType == 1 ? "接单成功" : "抢单成功", d);
        }
    }

    /** ?orderId= -> "1" open, "2" taken. */
    Reply orderStatus(Req req) {
        Book b = book(store);
        synchronized (b) {
            Offer o = offer(b, req.integer("orderId", -1));
            return o == null ? Reply.fail(500, "货源不存在") : Reply.ok(o.driverId == null ? "1" : "2");
        }
    }

    /** {page, limit} -> OrderListBean: the driver's waybills, newest first. */
    Reply history(Req req) {
        Book b = book(store);
        List<Map<String, Object>> all = new ArrayList<>();
        synchronized (b) {
            for (Waybill w : mine(b, req.user().id)) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("orderId", w.waybillId);
                r.put("orderTime", w.orderTime);
                r.put("waybillStatus", w.status);
                r.put("evaluation", w.evaluations.isEmpty() ? 0 : 1);
                r.put("dispatchType", w.offer.dispatchType);
                all.add(r);
            }
        }
        return Reply.ok(records("list", page(all, req)));
    }

    /** {waybillId} -> StartOrderBean; 0 asks for the running waybill (no data when there is none). */
    Reply waybillDetail(Req req) {
        Book b = book(store);
        int id = req.integer("waybillId", 0);
        synchronized (b) {
            Waybill w = id == 0 ? running(b, req.user().id) : find(b, id);
            if (id != 0 && (w == null || w.driverId != req.user().id)) {
                return Reply.fail(500, "运单不存在");
            }
            return Reply.ok(w == null ? null : detail(w, req.header("Host")));
        }
    }

    /** ?waybillId= -> the waybill's status code. */
    Reply waybillStatus(Req req) {
        Book b = book(store);
        synchronized (b) {
            Waybill w = find(b, req.integer("waybillId", -1));
            if (w == null || w.driverId != req.user().id) {
                return Reply.fail(500, "运单不存在");
            }
            return Reply.ok(w.status);
        }
    }

    /** The driver's waybills the platform marked abnormal: none are ever marked here. */
    Reply asymmetry(Req req) {
        return Reply.ok(new ArrayList<>());
    }

    /** {waybillId} -> WNewsBean: type 0 the driver's evaluation, type 1 the shipper's. */
    Reply evaluations(Req req) {
        Book b = book(store);
        synchronized (b) {
            Waybill w = find(b, req.integer("waybillId", -1));
            if (w == null || w.driverId != req.user().id) {
                return Reply.ok(new ArrayList<>());
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> e : w.evaluations) {
                list.add(new LinkedHashMap<>(e));
            }
            return Reply.ok(list);
        }
    }

    /** {attitudeScore, content, fileIds, waybillId}: the driver's one evaluation of a finished waybill. */
    Reply saveEvaluation(Req req) {
        Book b = book(store);
        synchronized (b) {
            Waybill w = find(b, req.integer("waybillId", -1));
            if (w == null || w.driverId != req.user().id) {
                return Reply.fail(500, "运单不存在");
            }
            if (w.status < DONE || w.status == CANCELLED) {
                return Reply.fail(500, "运单尚未结束");
            }
            if (!w.evaluations.isEmpty()) {
                return Reply.fail(500, "该运单已评价");
            }
            int score = Math.max(1, Math.min(5, req.integer("attitudeScore", 5)));
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("type", 0);
            e.put("attitudeScore", score);
            e.put("content", req.str("content") == null ? "" : req.str("content"));
            w.evaluations.add(e);
            return Reply.ok("评价成功", null);
        }
    }

    /** /api/app/waybill/contract/{waybillId}.pdf -> a one-page PDF of the transport contract. */
    Reply contract(Req req) {
        String name = req.path.substring(req.path.lastIndexOf('/') + 1).replace(".pdf", "");
        Book b = book(store);
        String text;
        synchronized (b) {
            Waybill w;
            try {
                w = find(b, Integer.parseInt(name));
            } catch (NumberFormatException e) {
                w = null;
            }
            if (w == null) {
                return Reply.status(404, "合同不存在");
            }
            text = "Transport contract " + w.shippingNoteNumber + ", freight " + w.offer.freight + " CNY";
        }
        return new Reply(200, pdf(text));
    }

    /** A minimal one-page PDF showing one line of (ASCII) text. */
    static String pdf(String text) {
        String stream = "BT /F1 14 Tf 40 760 Td (" + text.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R "
                        + "/Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = sb.toString().getBytes(StandardCharsets.ISO_8859_1).length;
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) {
            sb.append(String.format("%010d 00000 n \n", off));
        }
        sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return sb.toString();
    }
}
