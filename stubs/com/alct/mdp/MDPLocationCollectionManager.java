package com.alct.mdp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.alct.mdp.callback.OnDownloadResultListener;
import com.alct.mdp.callback.OnResultListener;
import com.alct.mdp.model.Goods;
import com.alct.mdp.model.Image;
import com.alct.mdp.model.Invoice;
import com.alct.mdp.model.InvoiceList;
import com.alct.mdp.model.Location;
import com.alct.mdp.model.ShipmentStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ALCT MDP SDK (shipment event reporting to the freight supervision platform): a
 * small working replacement, not the library's code. Nothing leaves the process: every report is
 * kept in the static maps below and checked against what was reported before, and the answer
 * comes through the listener on the main thread (the report itself is applied at once).
 * <p>
 * A shipment becomes known with its pickup and then goes PICKUP -> UNLOAD -> SIGN -> POD, each
 * step only from the one before (so an unload before the pickup is refused). Pickup photos need a
 * picked-up shipment, unload photos an unloaded one, receipt photos a signed one. When the receipt
 * (POD) is in, a driver invoice is raised for the shipment; getInvoices lists the unconfirmed ones
 * and confirmInvoice confirms one. The NFC check compares with the tag bound to the shipment in
 * {@link #NFC_TAGS} (bound by the shipper on the platform side).
 */
public class MDPLocationCollectionManager {

    public static final String ERR_PARAM = "MDP1001";
    public static final String ERR_NO_SHIPMENT = "MDP2001";
    public static final String ERR_STATUS = "MDP2002";
    public static final String ERR_IMAGE = "MDP3001";
    public static final String ERR_NFC = "MDP4001";
    public static final String ERR_INVOICE = "MDP5001";

    /** What the platform knows about one shipment. */
    public static class Shipment {
        public final String shipmentCode;
        public ShipmentStatus status;
        public final Map<ShipmentStatus, Location> locations = new LinkedHashMap<>();
        public final List<Goods> goods = new ArrayList<>();
        public final List<Image> pickupImages = new ArrayList<>();
        public final List<Image> unloadImages = new ArrayList<>();
        public final List<Image> podImages = new ArrayList<>();

        Shipment(String shipmentCode) {
            this.shipmentCode = shipmentCode;
        }
    }

    /** Shipments by shipment code. */
    public static final Map<String, Shipment> SHIPMENTS = Collections.synchronizedMap(new LinkedHashMap<>());
    /** NFC tag id bound to a shipment code. */
    public static final Map<String, String> NFC_TAGS = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Driver invoices by invoice code, in the order they were raised. */
    public static final Map<String, Invoice> INVOICES = Collections.synchronizedMap(new LinkedHashMap<>());

    private static int invoiceSeq = 0;

    // ---------------------------------------------------------------- shipment events

    public static void pickup(Context context, String shipmentCode, Location location, OnResultListener listener) {
        String err;
        synchronized (MDPLocationCollectionManager.class) {
            err = checkArgs(context, shipmentCode);
            if (err == null) err = checkLocation(location);
            if (err == null && SHIPMENTS.containsKey(shipmentCode)) {
                err = ERR_STATUS + "|运单已提货，不能重复提货";
            }
            if (err == null) {
                Shipment s = new Shipment(shipmentCode);
                s.status = ShipmentStatus.PICKUP;
                s.locations.put(ShipmentStatus.PICKUP, location);
                SHIPMENTS.put(shipmentCode, s);
            }
        }
        answer(listener, err);
    }

    public static void unload(Context context, String shipmentCode, Location location, OnResultListener listener) {
        answer(listener, advance(context, shipmentCode, location, ShipmentStatus.PICKUP, ShipmentStatus.UNLOAD, null));
    }

    public static void sign(Context context, String shipmentCode, Location location, List<Goods> goods,
                            OnResultListener listener) {
        String err = null;
        if (goods == null) {
            err = ERR_PARAM + "|货物信息不能为空";
        } else {
            for (Goods g : goods) {
                if (g == null || g.getGoodsName() == null || g.getGoodsName().trim().isEmpty()) {
                    err = ERR_PARAM + "|货物名称不能为空";
                    break;
                }
                if (g.getQuantity() < 0 || g.getReceivedQuantity() < 0 || g.getDamageQuantity() < 0) {
                    err = ERR_PARAM + "|货物数量不能为负数";
                    break;
                }
            }
        }
        if (err == null) {
            err = advance(context, shipmentCode, location, ShipmentStatus.UNLOAD, ShipmentStatus.SIGN, goods);
        }
        answer(listener, err);
    }

    public static void pod(Context context, String shipmentCode, Location location, OnResultListener listener) {
        String err = advance(context, shipmentCode, location, ShipmentStatus.SIGN, ShipmentStatus.POD, null);
        if (err == null) {
            synchronized (MDPLocationCollectionManager.class) {
                invoiceSeq++;
                String code = String.format("DI%s%04d", shipmentCode, invoiceSeq);
                INVOICES.put(code, new Invoice(code, shipmentCode));
            }
        }
        answer(listener, err);
    }

    private static synchronized String advance(Context context, String shipmentCode, Location location,
                                               ShipmentStatus from, ShipmentStatus to, List<Goods> goods) {
        String err = checkArgs(context, shipmentCode);
        if (err == null) err = checkLocation(location);
        if (err != null) return err;
        Shipment s = SHIPMENTS.get(shipmentCode);
        if (s == null) {
            return ERR_NO_SHIPMENT + "|运单不存在或未提货";
        }
        if (s.status != from) {
            return ERR_STATUS + "|运单当前状态为已" + name(s.status) + "，不能" + name(to);
        }
        s.status = to;
        s.locations.put(to, location);
        if (goods != null) {
            s.goods.clear();
            s.goods.addAll(goods);
        }
        return null;
    }

    // ---------------------------------------------------------------- photos

    public static void uploadPickupImage(Context context, String shipmentCode, Image image, OnResultListener listener) {
        answer(listener, addImage(context, shipmentCode, image, ShipmentStatus.PICKUP));
    }

    public static void uploadUnloadImage(Context context, String shipmentCode, Image image, OnResultListener listener) {
        answer(listener, addImage(context, shipmentCode, image, ShipmentStatus.UNLOAD));
    }

    public static void uploadPODImage(Context context, String shipmentCode, Image image, OnResultListener listener) {
        answer(listener, addImage(context, shipmentCode, image, ShipmentStatus.SIGN));
    }

    private static synchronized String addImage(Context context, String shipmentCode, Image image, ShipmentStatus needs) {
        String err = checkArgs(context, shipmentCode);
        if (err == null) err = checkImage(image);
        if (err != null) return err;
        Shipment s = SHIPMENTS.get(shipmentCode);
        if (s == null) {
            return ERR_NO_SHIPMENT + "|运单不存在或未提货";
        }
        if (s.status.ordinal() < needs.ordinal()) {
            return ERR_STATUS + "|运单当前状态为已" + name(s.status) + "，需先" + name(needs) + "后再上传照片";
        }
        List<Image> list = needs == ShipmentStatus.PICKUP ? s.pickupImages
                : needs == ShipmentStatus.UNLOAD ? s.unloadImages : s.podImages;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getFileName().equals(image.getFileName())) {
                list.set(i, image);
                return null;
            }
        }
        list.add(image);
        return null;
    }

    public static void deleteUnloadImage(Context context, String shipmentCode, String enterpriseCode, String fileName,
                                         String fileExt, OnResultListener listener) {
        String err;
        synchronized (MDPLocationCollectionManager.class) {
            err = checkArgs(context, shipmentCode);
            if (err == null && isBlank(enterpriseCode)) err = ERR_PARAM + "|企业编码不能为空";
            if (err == null && isBlank(fileName)) err = ERR_PARAM + "|文件名不能为空";
            Shipment s = err == null ? SHIPMENTS.get(shipmentCode) : null;
            if (err == null && s == null) err = ERR_NO_SHIPMENT + "|运单不存在或未提货";
            if (err == null && s.status != ShipmentStatus.UNLOAD) {
                err = ERR_STATUS + "|运单当前状态为已" + name(s.status) + "，不能删除卸货照片";
            }
            if (err == null) {
                String withExt = isBlank(fileExt) ? fileName : fileName + "." + fileExt;
                Image found = null;
                for (Image i : s.unloadImages) {
                    if (fileName.equals(i.getFileName()) || withExt.equals(i.getFileName())) {
                        found = i;
                        break;
                    }
                }
                if (found == null) {
                    err = ERR_IMAGE + "|照片不存在";
                } else {
                    s.unloadImages.remove(found);
                }
            }
        }
        answer(listener, err);
    }

    // ---------------------------------------------------------------- NFC

    public static void checkNfc(Context context, String shipmentCode, String nfcId, OnResultListener listener) {
        String err = checkArgs(context, shipmentCode);
        if (err == null) err = matchNfc(shipmentCode, nfcId);
        answer(listener, err);
    }

    public static void checkNfc(Context context, String shipmentCode, String enterpriseCode, String nfcId,
                                OnResultListener listener) {
        String err = checkArgs(context, shipmentCode);
        if (err == null && isBlank(enterpriseCode)) err = ERR_PARAM + "|企业编码不能为空";
        if (err == null) err = matchNfc(shipmentCode, nfcId);
        answer(listener, err);
    }

    private static String matchNfc(String shipmentCode, String nfcId) {
        if (isBlank(nfcId)) {
            return ERR_PARAM + "|NFC标签不能为空";
        }
        String bound = NFC_TAGS.get(shipmentCode);
        if (bound == null) {
            return ERR_NFC + "|运单未绑定NFC标签";
        }
        if (!bound.trim().equalsIgnoreCase(nfcId.trim())) {
            return ERR_NFC + "|NFC标签与运单不匹配";
        }
        return null;
    }

    // ---------------------------------------------------------------- invoices

    public static void getInvoices(Context context, int pageSize, int pageIndex, OnDownloadResultListener listener) {
        if (context == null || pageSize < 1 || pageIndex < 1) {
            answer(listener, null, ERR_PARAM + "|分页参数不合法");
            return;
        }
        List<Invoice> open = new ArrayList<>();
        synchronized (INVOICES) {
            for (Invoice i : INVOICES.values()) {
                if ("待确认".equals(i.getStatus())) open.add(i);
            }
        }
        int from = Math.min((pageIndex - 1) * pageSize, open.size());
        int to = Math.min(from + pageSize, open.size());
        answer(listener, new InvoiceList(open.size(), pageSize, pageIndex, new ArrayList<>(open.subList(from, to))), null);
    }

    public static void confirmInvoice(Context context, String enterpriseCode, String driverInvoiceCode,
                                      OnResultListener listener) {
        String err = null;
        synchronized (MDPLocationCollectionManager.class) {
            if (context == null || isBlank(enterpriseCode) || isBlank(driverInvoiceCode)) {
                err = ERR_PARAM + "|企业编码和发票编码不能为空";
            } else {
                Invoice i = INVOICES.get(driverInvoiceCode);
                if (i == null) {
                    err = ERR_INVOICE + "|发票不存在";
                } else if (!"待确认".equals(i.getStatus())) {
                    err = ERR_INVOICE + "|发票已确认";
                } else {
                    i.setStatus("已确认");
                    i.setEnterpriseCode(enterpriseCode);
                }
            }
        }
        answer(listener, err);
    }

    // ---------------------------------------------------------------- helpers

    private static String checkArgs(Context context, String shipmentCode) {
        if (context == null) return ERR_PARAM + "|Context不能为空";
        if (isBlank(shipmentCode)) return ERR_PARAM + "|运单号不能为空";
        return null;
    }

    private static String checkLocation(Location l) {
        if (l == null) return ERR_PARAM + "|位置信息不能为空";
        return checkCoordinates(l.getBaiduLongitude(), l.getBaiduLatitude());
    }

    private static String checkCoordinates(double lon, double lat) {
        if (Double.isNaN(lon) || Double.isNaN(lat) || lon < -180 || lon > 180 || lat < -90 || lat > 90) {
            return ERR_PARAM + "|经纬度不合法";
        }
        if (lon == 0 && lat == 0) {
            return ERR_PARAM + "|未获取到定位";
        }
        return null;
    }

    private static String checkImage(Image image) {
        if (image == null) return ERR_IMAGE + "|照片不能为空";
        if (isBlank(image.getFileName())) return ERR_IMAGE + "|照片文件名不能为空";
        String data = image.getFileData();
        int comma = data == null ? -1 : data.indexOf(";base64,");
        if (data == null || !data.startsWith("data:image/") || comma < 0) {
            return ERR_IMAGE + "|照片数据格式不正确";
        }
        String payload = data.substring(comma + 8).trim();
        try {
            if (payload.isEmpty() || "null".equals(payload) || Base64.decode(payload, Base64.DEFAULT).length == 0) {
                return ERR_IMAGE + "|照片数据为空";
            }
        } catch (IllegalArgumentException e) {
            return ERR_IMAGE + "|照片数据不是有效的Base64";
        }
        return checkCoordinates(image.getBaiduLongitude(), image.getBaiduLatitude());
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String name(ShipmentStatus s) {
        switch (s) {
            case PICKUP: return "提货";
            case UNLOAD: return "卸货";
            case SIGN: return "签收";
            default: return "回单";
        }
    }

    /** err is "CODE|message" or null for success. */
    private static void answer(OnResultListener listener, String err) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (err == null) {
                listener.onSuccess();
            } else {
                int bar = err.indexOf('|');
                listener.onFailure(err.substring(0, bar), err.substring(bar + 1));
            }
        });
    }

    private static void answer(OnDownloadResultListener listener, Object data, String err) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (err == null) {
                listener.onSuccess(data);
            } else {
                int bar = err.indexOf('|');
                listener.onFailure(err.substring(0, bar), err.substring(bar + 1));
            }
        });
    }
}
