/*
 * Builds and dispatches the driver app's account, vehicle, order, version and configuration HTTP
 * requests. Each public method assembles a JSON body (from a Map via MapUtil.mapJson, from a bean
 * via Gson, or an empty string) and wraps it with an endpoint URL in an OkDate. OkHttpUtil turns
 * that into a request, which is handed with a name string, the stored Context and the Handler to
 * RequestUtil.start. Methods that need the signed-in user call posts or get with the token read
 * from shared preferences; the others use the token-free post or put. The class keeps no
 * per-request state beyond its three fields.
 */
package com.lanvalor.hndahesudintocctmsdriver.request;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import com.lanvalor.hndahesudintocctmsdriver.bean.AppInfoBean;
import com.lanvalor.hndahesudintocctmsdriver.request.bean.LoginRegInputBean;
import com.lanvalor.hndahesudintocctmsdriver.ui.business.Md5Util;
import com.lanvalor.hndahesudintocctmsdriver.util.http.OkDate;
import com.lanvalor.hndahesudintocctmsdriver.util.http.OkHttpUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.http.RequestUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.map.MapUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.sp.SPUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class UserRequset {
    /**
     * Context supplied by the caller; it is used to read the token, build most requests and be
     * passed on to RequestUtil.start, and in startInstallPermissionSettingActivity it launches the
     * settings screen.
     */
    private Context con;
    /**
     * Handler given to every RequestUtil.start call made by this class.
     */
    private Handler hd;
    /**
     * One Gson instance reused to serialize the login and app-info beans into request bodies.
     */
    private Gson gson=new Gson();
    public UserRequset(Context con, Handler hd) {
        this.con = con;
        this.hd = hd;
    }

    /**
     * Reads the value stored under key token in the user preferences; the con parameter shadows
     * the field, and every caller here passes the field.
     */
    public String getToken(Context con) {
        return SPUtil.getSP(con,"user","token");
    }

    /**
     * 获取验证码的网络请求
     */
    public void getCodeData(){
        // Posts an empty body to the send-code URL without a token, under the name 未知;
        // getPhoneCode hits the same URL with a phone and sendType.
        RequestUtil.start(
                1,
                "未知",
                OkHttpUtil.post(new OkDate(RequestConstant.getSendCodeUrl(),  ""),con),
                con,
                hd);
    }

    /**
     * 平台配置（ConfigBean），结果键为 "configdata"
     */
    public void config(){
        RequestUtil.start(
                1,
                "configdata",
                OkHttpUtil.post(new OkDate(RequestConstant.getConfigUrl(),  ""),con),
                con,
                hd);
    }

    /**
     * 用户绑定发送验证码
     * @param phone
     */
    public void getPhoneCode(String phone){
        Map<String,Object> map=new HashMap<>();
        map.put("phone",phone);
        // sendType goes out as the number 1, because the map holds an Integer rather than a
        // string.
        map.put("sendType",1);
        RequestUtil.start(
                1,
                "code_result",
                OkHttpUtil.post(new OkDate(RequestConstant.getSendCodeUrl(),  MapUtil.mapJson(map)),con),
                con,
                hd);
    }

    /**
     * 用户注册的网络请求
     */
    public void UserReg(){
        RequestUtil.start(
                1,
                "",
                OkHttpUtil.post(new OkDate(RequestConstant.getREGUrl(),  ""),con),
                con,
                hd
        );
    }

    /**
     *
     * @param lrib 用户的登陆信息
     */
    public void UserLogin(LoginRegInputBean lrib){
        // The whole LoginRegInputBean is serialized by Gson as the body, and no token is attached.
        RequestUtil.start(
                1,
                "login_result",
                OkHttpUtil.post(new OkDate(RequestConstant.getLoginUrl(),  gson.toJson(lrib)),con),
                con,
                hd
        );
    }

    /**
     * 用户个人信息
     */
    public void User(){
        // Authenticated post with an empty body; User2 sends the identical request and differs
        // only in the name userdata2.
        RequestUtil.start(
                1,
                "userdata",
                OkHttpUtil.posts(new OkDate(RequestConstant.getUserUrl(),  ""),getToken(con),con),
                con,
                hd
        );
    }
    public void User2(){
        RequestUtil.start(
                1,
                "userdata2",
                OkHttpUtil.posts(new OkDate(RequestConstant.getUserUrl(),  ""),getToken(con),con),
                con,
                hd
        );
    }

    /**
     * 获取司机认证信息
     */
    public void driverAuthData(){
        // Unlike the other bodyless calls here, the body is the empty JSON object {} rather than
        // an empty string.
        RequestUtil.start(
                1,
                "auth_data",
                OkHttpUtil.posts(new OkDate(RequestConstant.getDriverAuthInfoUrl(),  "{}"),getToken(con),con),
                con,
                hd
        );
    }

    /**
     * 查询车辆列表
     * @param type
     */
    public void  vehicleList(String type){
        // type is forwarded as given, and the request goes out under the name cehicle_list.
        Map<String,Object> map=new HashMap<>();
        map.put("type",type);
        RequestUtil.start(
                1,
                "cehicle_list",
                OkHttpUtil.posts(new OkDate(RequestConstant.getGetCarList(),  MapUtil.mapJson(map)),getToken(con),con),
                con,
                hd
        );
    }

    /**
     * 删除车辆
     */
    public void  delVehicle(String id){
        // Deletes through getDelCar, a different URL from the getGetCarDel used by the three
        // methods below.
        Map<String,Object> map=new HashMap<>();
        map.put("carId",id);
        RequestUtil.start(
                1,
                "delete_che",
                OkHttpUtil.posts(new OkDate(RequestConstant.getDelCar(),  MapUtil.mapJson(map)),getToken(con),con),
                con,
                hd
        );
    }

    /**
     * relieveVehicle and vehicleDel build the same carId body for the same getGetCarDel URL under
     * the same name cehicle_del; vehicleDelTwo differs only in the name onlyGetDetail.
     */
    public void  relieveVehicle(String id){
        Map<String,Object> map=new HashMap<>();
        map.put("carId",id);
        RequestUtil.start(
                1,
                "cehicle_del",
                OkHttpUtil.posts(new OkDate(RequestConstant.getGetCarDel(),  MapUtil.mapJson(map)),getToken(con),con),
                con,
                hd
        );
    }
    public void  vehicleDel(String id){
        Map<String,Object> map=new HashMap<>();
        map.put("carId",id);
        RequestUtil.start(
                1,
                "cehicle_del",
                OkHttpUtil.posts(new OkDate(RequestConstant.getGetCarDel(),  MapUtil.mapJson(map)),getToken(con),con),
                con,
                hd
        );
    }
    public void  vehicleDelTwo(String id){
        Map<String,Object> map=new HashMap<>();
        map.put("carId",id);
        RequestUtil.start(
                1,
                "onlyGetDetail",
                OkHttpUtil.posts(new OkDate(RequestConstant.getGetCarDel(),  MapUtil.mapJson(map)),getToken(con),con),
                con,
                hd
        );
    }

    /**
     * 司机身份认证信息
     */
    public void driverIDAuth(){
        // The URL is joined from RequestConstant.BASE_URL and a fixed path instead of a
        // RequestConstant getter, and the name is empty, as in UserReg.
        String url=RequestConstant.BASE_URL+"/app/driver/auth/authInfo";
        RequestUtil.start(
                1,
                "",
                OkHttpUtil.posts(new OkDate(url,  ""),getToken(con),con),
                con,
                hd
        );
    }

    /**
     * 订单列表的网络请求
     * @param page
     * @param limit
     */
    public void getListV2(int page, int limit) {
        // page and limit go into the body unchanged; for example getListV2(1, 10) sends page 1
        // with limit 10.
        Map<String,Object> map=new HashMap<>();
        map.put("page", page);
        map.put("limit", limit);
        RequestUtil.start(
                1,
                "user_order_list",
                OkHttpUtil.posts(new OkDate(RequestConstant.getOrderList(),  MapUtil.mapJson(map)),getToken(con),con),
                con,
                hd
        );
    }


    /*
    版本更新
     */
    public void upApp(){
        String versionName;
        try {
            PackageManager packageManager = con.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(con.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the package cannot be found, the version falls back to 1.0.0 so the request is
            // still sent.
            versionName ="1.0.0";
        }
        Map<String, Object> map = new HashMap<>();
        // source is sent as 0 alongside the installed versionName, and this call carries no token.
        map.put("source", 0);
        map.put("version", versionName);
        RequestUtil.start(
                1,
                "up_app",
                OkHttpUtil.post(new OkDate(RequestConstant.getVERSION(), MapUtil.mapJson(map)),con),
                con,
                hd
        );
    }
    /**
     * Only on API 26 (Android O) and above is the install-unknown-apps permission checked; older
     * versions skip the check entirely.
     */
    private void isOpenAppNoRe(){
        //检测用户是否有安装未知来源应用的权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //先获取是否有安装未知来源应用的权限
            boolean haveInstallPermission = con.getPackageManager().canRequestPackageInstalls();
            // When the permission is missing it opens the system settings page; nothing here waits
            // for or re-checks the outcome.
            if (!haveInstallPermission) {//没有权限
                // 去设置页面授权
                startInstallPermissionSettingActivity();
            }
        }
    }

    private void startInstallPermissionSettingActivity() {
        //注意这个是8.0新API
        Uri packageURI = Uri.parse("package:" + con.getPackageName());
        // ACTION_MANAGE_UNKNOWN_APP_SOURCES with a package: URI opens that setting for this app
        // only.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        // NEW_TASK is required because con may be a non-Activity Context, which cannot start an
        // activity without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        con.startActivity(intent);
    }  //跳转到允许安装应用的授权界面


    public void partyMember(String url) {
        Map<String, Object> map = new HashMap<>();
        map.put("partyMemberUrl",url);
        // Sends the given url in the partyMemberUrl field, with the token.
        RequestUtil.start(1, "partyMember",
                OkHttpUtil.posts(new OkDate(RequestConstant.getPartyMember(), MapUtil.mapJson(map)),
                getToken(con),con), con, hd);
    }

    /*
       获取图片接口，未登录时不带token
      */
    public void getImage(int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type",type);
        // An empty token selects the token-free post; any other value sends the same body with the
        // token through posts, and getToken is read a second time for it.
        RequestUtil.start(1, "getImage",
                getToken(con).equals("") ?
                OkHttpUtil.post(new OkDate(RequestConstant.getGetImage(), MapUtil.mapJson(params)),con) :
                OkHttpUtil.posts(new OkDate(RequestConstant.getGetImage(), MapUtil.mapJson(params)),getToken(con),con), con, hd);
    }

    /*
       司机证件有效期
      */
    public void getDriverExpire() {
        // Authenticated post with an empty body, under the name driverExpire.
        RequestUtil.start(1, "driverExpire",
                OkHttpUtil.posts(new OkDate(RequestConstant.getGetCertificateExpired(), ""),getToken(con),con), con, hd);
    }

    /*
     获取交通配置
     */
    public void getJtt(int id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("waybillId", id);
        // Uses a hard-coded full URL rather than RequestConstant, and shares the name jttRes with
        // getJtts, which looks the config up by waybill number instead of id.
        RequestUtil.start(1, "jttRes", OkHttpUtil.posts(new OkDate(
                        "https://app.freight.example/api/traffic/getTrafficConfigByWaybillId",
                        MapUtil.mapJson(map)),
                getToken(con), con), con, hd);
    }
    public void getJtts(String waybillNum) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("waybillNum", waybillNum);
        RequestUtil.start(1, "jttRes", OkHttpUtil.posts(new OkDate(
                        "https://app.freight.example/api/traffic/getTrafficConfigByWaybillNum",
                        MapUtil.mapJson(map)),
                getToken(con), con), con, hd);
    }

    /*
     车辆认证状态
     */
    public void carAudit(String carId) {
        Map<String, Object> map = new HashMap<>();
        map.put("carId", carId);
        // A GET request: the map is converted by Md5Util.resNoUrl before being placed in the
        // OkDate with method get, and this get overload takes the token but no Context.
        RequestUtil.start(1, "CAR_AUDIO", OkHttpUtil.get(new OkDate(RequestConstant.getCarAudit(), "get", Md5Util.resNoUrl(map)),
                getToken(con)), con, hd);
    }
    /*
    上报应用信息，type为"put"时用PUT请求，否则用POST
     */
    public void postAppInfo(AppInfoBean appInfoBean,String type) {
        // equals is called on the literal, so a null type falls through to POST; both branches
        // send the same Gson body and pass type into OkDate, and neither attaches a token.
        RequestUtil.start(1, "APP_INFO",
                "put".equals(type)?
                OkHttpUtil.put(new OkDate(RequestConstant.postAppInfo(),type,gson.toJson(appInfoBean)),con):
                OkHttpUtil.post(new OkDate(RequestConstant.postAppInfo(),type,gson.toJson(appInfoBean)),con)
                , con, hd);
    }

}
