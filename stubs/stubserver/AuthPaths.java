// Stand-in of the freight platform's server (app API + LJ platform API) for running and testing the app
// without the real servers; not the platform's code.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Driver certification area (/api/app/driver/auth/...): ID card, driver's licence, qualification
 * certificate, face check address, and the driver's certification status. The status lives only here;
 * other areas read it through {@link #auditStatus}, {@link #realAuthentication}, {@link #authData}.
 * <ul>
 * <li>100001 待认证: ID card or driver's licence not yet saved;</li>
 * <li>100002 审核中: both saved, waiting for the platform's review ({@link #review});</li>
 * <li>100003 审核通过 / 100004 审核不通过: reviewed (saving a certificate again sends it back to 100002).</li>
 * </ul>
 * realAuthentication is "1" once the e-sign face check reported success ({@link #faceVerified}), else "0".
 */
public class AuthPaths implements Paths {
    private final Store store;

    public AuthPaths(Store store) {
        this.store = store;
    }

    /** The user's certification record: idCard, license, qualification (maps), face, review. */
    static Map<String, Object> rec(Store store, Store.User user) {
        Map<Integer, Map<String, Object>> all = store.area("auth", ConcurrentHashMap::new);
        return all.computeIfAbsent(user.id, k -> new ConcurrentHashMap<>());
    }

    // ---- public API ----

    public static int auditStatus(Store store, Store.User user) {
        Map<String, Object> r = rec(store, user);
        if (r.get("review") != null) {
            return (Integer) r.get("review");
        }
        return r.containsKey("idCard") && r.containsKey("license") ? 100002 : 100001;
    }

    public static String realAuthentication(Store store, Store.User user) {
        return Boolean.TRUE.equals(rec(store, user).get("face")) ? "1" : "0";
    }

    /** The platform's review of a driver waiting in 100002. */
    public static void review(Store store, Store.User user, boolean pass) {
        if (auditStatus(store, user) != 100001) {
            rec(store, user).put("review", pass ? 100003 : 100004);
        }
    }

    /** The e-sign service's report that the driver passed the face check. */
    public static void faceVerified(Store store, Store.User user) {
        rec(store, user).put("face", true);
    }

    public static boolean hasQualification(Store store, Store.User user) {
        return rec(store, user).containsKey("qualification");
    }

    /** DriverAuthDataBean.DataDTO, or null while no ID card is saved. */
    public static Map<String, Object> authData(Store store, Store.User user) {
        Map<String, Object> r = rec(store, user);
        @SuppressWarnings("unchecked")
        Map<String, Object> id = (Map<String, Object>) r.get("idCard");
        if (id == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> lic = (Map<String, Object>) r.get("license");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("auditStatus", auditStatus(store, user));
        d.put("idcard", id.get("idcard"));
        d.put("driverLicense", lic == null ? "" : lic.get("driverLicense"));
        Map<String, Object> card = WalletPaths.firstCard(store, user);
        d.put("cardNo", card == null ? "" : card.get("cardNo"));
        d.put("bankName", card == null ? "" : card.get("bankName"));
        d.put("bankImgUrl", card == null ? "" : card.get("imageUrl"));
        return d;
    }

    @Override
    public void register(Routes routes) {
        routes.auth("/api/app/driver/auth/info", req -> Reply.ok(authData(store, req.user())))
                .auth("/api/app/driver/auth/isAuthIdCard", req -> Reply.ok(rec(store, req.user()).get("idCard")))
                .auth("/api/app/driver/auth/isAuthDriverLicense", req -> Reply.ok(rec(store, req.user()).get("license")))
                .auth("/api/app/driver/auth/isAuthQualification", req -> Reply.ok(rec(store, req.user()).get("qualification")))
                .auth("/api/app/driver/auth/idCard", this::idCard)
                .auth("/api/app/driver/auth/driverLicense", this::driverLicense)
                .auth("/api/app/driver/auth/qualification", this::qualification)
                .auth("/api/app/driver/auth/faceAuthUrl", this::faceAuthUrl);
    }

    /** IDInputBean -> kept as IsAuthCardBean.DataDTO. */
    Reply idCard(Req req) {
        String name = req.str("idcarName");
        String idcard = req.str("idcard");
        int photo = req.integer("idcardPhoto", 0);
        int back = req.integer("idcardPhotoBack", 0);
        if (blank(name) || blank(idcard) || blank(req.str("idcardValidity")) || photo <= 0 || back <= 0) {
            return Reply.fail(500, "请补充完整的身份证信息");
        }
        if (!idcard.trim().matches("\\d{17}[\\dXx]")) {
            return Reply.fail(500, "身份证号格式不正确");
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("idcardName", name.trim());
        d.put("idcard", idcard.trim());
        d.put("idcardAddress", req.str("idcardAddress"));
        d.put("idcardValidity", req.str("idcardValidity"));
        d.put("idcardPhotoUrl", UploadPaths.url(req, photo));
        d.put("idcardPhotoBackUrl", UploadPaths.url(req, back));
        Map<String, Object> r = rec(store, req.user());
        r.put("idCard", d);
        r.remove("review");
        req.user().rname = name.trim();
        return Reply.ok("保存成功", null);
    }

    /** LicenseInputBean -> kept as IsAuthDriverAuthLicenseBean.DataDTO. */
    Reply driverLicense(Req req) {
        String no = req.str("driverLicense");
        int photo = req.integer("driverLicensePhoto", 0);
        int back = req.integer("driverLicenseBackPhoto", 0);
        if (blank(no) || blank(req.str("allowType")) || photo <= 0 || back <= 0) {
            return Reply.fail(500, "请补充完整的驾驶证信息");
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> id = (Map<String, Object>) rec(store, req.user()).get("idCard");
        if (id == null) {
            return Reply.fail(500, "请先完成身份证认证");
        }
        if (!no.trim().equalsIgnoreCase(String.valueOf(id.get("idcard")))) {
            return Reply.fail(500, "驾驶证号与身份证号不一致");
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("driverLicense", no.trim());
        d.put("archivesName", req.str("archivesName"));
        d.put("driverLicenseName", req.str("driverLicenseName"));
        d.put("driverLicenseFirstTime", req.str("firstTime"));
        d.put("allowType", req.str("allowType"));
        d.put("driverLicenseValidity", req.str("endTime"));
        d.put("driverLicensePhotoUrl", UploadPaths.url(req, photo));
        d.put("driverLicenseBackPhotoUrl", UploadPaths.url(req, back));
        Map<String, Object> r = rec(store, req.user());
        r.put("license", d);
        r.remove("review");
        return Reply.ok("保存成功", null);
    }

    Reply qualification(Req req) {
        String no = req.str("qualificationCertificate");
        int photo = req.integer("qualificationCertificatePhoto", 0);
        if (blank(no) || blank(req.str("qualificationCertificateValidity")) || photo <= 0) {
            return Reply.fail(500, "请补充完整的从业资格证信息");
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("qualificationCertificate", no.trim());
        d.put("qualificationCertificateValidity", req.str("qualificationCertificateValidity"));
        d.put("qualificationCertificatePhotoUrl", UploadPaths.url(req, photo));
        rec(store, req.user()).put("qualification", d);
        return Reply.ok("保存成功", null);
    }

    /** The e-sign real-name page for this driver; needs the ID card first. */
    Reply faceAuthUrl(Req req) {
        if (!rec(store, req.user()).containsKey("idCard")) {
            return Reply.fail(500, "请先完成身份证认证");
        }
        return Reply.ok("http://" + req.header("Host") + "/esign/realName/" + req.user().id);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
