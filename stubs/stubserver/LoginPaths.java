// Stand-in of the freight platform's server (app API + LJ platform API) for running and testing the app
// without the real servers; not the platform's code.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Login area: SMS code, code login, login report (app API under /api/app/...), and the LJ platform's
 * token paths (under /openapi/...).
 */
public class LoginPaths implements Paths {
    private final Store store;

    public LoginPaths(Store store) {
        this.store = store;
    }

    @Override
    public void register(Routes routes) {
        routes.open("/api/app/user/sendSmsCode", this::sendSmsCode)
                .open("/api/app/user/login", this::login)
                .open("/api/app/appInfo", this::appInfo)
                .open("/openapi/token", this::ljToken)
                .open("/openapi/token/refresh", this::ljRefreshToken);
    }

    static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** {"phone":..,"sendType":1} -> issues a code, printed to stdout. */
    Reply sendSmsCode(Req req) {
        String phone = req.str("phone");
        if (phone == null || phone.trim().isEmpty()) {
            return Reply.fail(500, "请输入手机号");
        }
        phone = phone.trim();
        if (!isPhone(phone)) {
            return Reply.fail(500, "手机号格式不正确");
        }
        // The platform sends this code to the phone by SMS; this stub only prints it to stdout, so
        // a run or a test reads it from there.
        String code = store.issueSmsCode(phone);
        System.out.println("[PlatformServer] 短信验证码 " + phone + " : " + code);
        return Reply.ok("验证码已发送", null);
    }

    /**
     * {"uname":phone,"smscode":code,"roleId":4,"registerType":1} -> with the right code a fresh token and
     * the user (LoginBean.DataDTO); a new phone is registered on its first login.
     */
    Reply login(Req req) {
        String phone = req.str("uname", "phone");
        String code = req.str("smscode", "smsCode", "code");
        if (!isPhone(phone == null ? null : phone.trim())) {
            return Reply.fail(500, "手机号格式不正确");
        }
        phone = phone.trim();
        if (code == null || code.trim().isEmpty()) {
            return Reply.fail(500, "请输入验证码");
        }
        if (Store.smsCode(phone) == null) {
            return Reply.fail(500, "验证码已失效，请重新获取");
        }
        if (!store.useSmsCode(phone, code)) {
            return Reply.fail(500, "验证码错误");
        }
        Store.User user = store.userByPhone(phone);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", user.id);
        data.put("token", store.newToken(user));
        data.put("uname", user.uname);
        data.put("rname", user.rname);
        data.put("registerPhone", user.phone);
        return Reply.ok("登录成功", data);
    }

    /** AppInfoBean {"status":"0"|"1","userPhone":..} by POST (new) or PUT (update): kept in the store. */
    Reply appInfo(Req req) {
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("method", req.method);
        report.put("status", req.str("status"));
        report.put("userPhone", req.str("userPhone"));
        report.put("body", req.body());
        report.put("time", System.currentTimeMillis());
        store.addAppInfoReport(report);
        return Reply.ok(null);
    }

    /** LjTokenBean {"enterpriseCode","enterpriseIdentity","enterpriseKey"} -> {"code":"200","token":..}. */
    Reply ljToken(Req req) {
        String code = req.str("enterpriseCode");
        String identity = req.str("enterpriseIdentity");
        String key = req.str("enterpriseKey");
        if (blank(code) || blank(identity) || blank(key)) {
            return Reply.ljFail("400", "企业认证信息不完整");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("token", store.newLjToken());
        return Reply.lj(m);
    }

    /** {"token": old} -> a new token in place of a valid old one. */
    Reply ljRefreshToken(Req req) {
        String old = req.str("token");
        if (!store.ljTokenValid(old)) {
            return Reply.ljFail("401", "令牌无效或已过期");
        }
        store.dropLjToken(old);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("token", store.newLjToken());
        return Reply.lj(m);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
