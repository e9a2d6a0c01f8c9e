/*
 * Builds every platform endpoint as a root address plus a fixed path. getServer reads and
 * normalises the app.server property, getBaseUrl falls back to DEFAULT_SERVER and appends "/api",
 * and each endpoint getter appends its own path to a fresh getBaseUrl result. Only BASE_URL is
 * computed once, so a URL string that a caller already holds keeps the server that was current
 * when it was built.
 */
package com.lanvalor.hndahesudintocctmsdriver.request;

/**
 * 平台接口地址。接口根地址为 服务器地址 + "/api"；服务器地址取系统属性 app.server（设置时），
 * 否则为默认域名 DEFAULT_SERVER。每个 getter 每次调用时都重新读取，app.server 可以随时改变。
 */
public class RequestConstant {
    /** 平台默认服务器（协议 + 主机） */
    public static final String DEFAULT_SERVER = "https://app.freight.example";
    /** 系统属性名：设置后所有请求都发往该地址（如 http://127.0.0.1:8080） */
    public static final String SERVER_PROPERTY = "app.server";

    /**
     * 接口根地址（类加载时的值）。之后 app.server 若有变化，OkHttpUtil 会把请求改发到新地址。
     */
    public static final String BASE_URL = getBaseUrl();

    /**
     * 系统属性 app.server 的值（去掉末尾的 "/"），未设置时为 null。
     */
    public static String getServer() {
        // Read on every call with no caching, so a property set at runtime affects the next URL
        // built.
        String server = System.getProperty(SERVER_PROPERTY);
        // A missing or whitespace-only property counts as unset; for example, "  " returns null,
        // and getBaseUrl then uses DEFAULT_SERVER.
        if (server == null || server.trim().isEmpty()) {
            return null;
        }
        // Trimming must come first: a value ending in "/ " ends in a space, so the slash check
        // below would not see the slash.
        server = server.trim();
        // The loop removes every trailing slash, not just one, so a value ending in "//" loses
        // both and "/api" is never joined with a double slash.
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        // For example, a value with a leading space and two trailing slashes comes back with
        // neither.
        return server;
    }

    /** 当前接口根地址 */
    public static String getBaseUrl() {
        // With app.server unset the result is DEFAULT_SERVER + "/api"; with it set to a value
        // ending in "/", the slash is already gone, so the join has exactly one slash.
        String server = getServer();
        // The fallback is decided on each call, so clearing the property switches back to
        // DEFAULT_SERVER on the next call.
        return (server == null ? DEFAULT_SERVER : server) + "/api";
    }

    // ---- 登录注册 ----
    /** 发送短信验证码 */
    public static String getSendCodeUrl() {
        // Each getter is a fresh concatenation; with no property set, this one gives
        // DEFAULT_SERVER + "/api/app/user/sendSmsCode".
        return getBaseUrl() + "/app/user/sendSmsCode";
    }

    /** 注册 */
    public static String getREGUrl() {
        return getBaseUrl() + "/app/user/register";
    }

    /** 验证码登录 */
    public static String getLoginUrl() {
        return getBaseUrl() + "/app/user/login";
    }

    /** 用户信息 */
    public static String getUserUrl() {
        return getBaseUrl() + "/app/user/info";
    }

    /** 登录情况上报（POST 新增 / PUT 更新） */
    public static String postAppInfo() {
        // One address serves both verbs, and the caller chooses POST or PUT.
        return getBaseUrl() + "/app/appInfo";
    }

    /** 版本更新 */
    public static String getVERSION() {
        return getBaseUrl() + "/app/version/check";
    }

    /** 轮播等图片配置 */
    public static String getGetImage() {
        return getBaseUrl() + "/app/config/image";
    }

    /** 平台配置（客服电话、运输安全责任书） */
    public static String getConfigUrl() {
        return getBaseUrl() + "/app/config/platform";
    }

    /** 保存头像 */
    public static String getUploadHead() {
        return getBaseUrl() + "/app/user/uploadHead";
    }

    /** 党员证明 */
    public static String getPartyMember() {
        return getBaseUrl() + "/app/driver/partyMember";
    }
    // ---- 司机认证 ----
    /** 司机认证信息 */
    public static String getDriverAuthInfoUrl() {
        // The driver-auth paths share the /app/driver/auth prefix; the certificate-expiry path
        // further down sits directly under /app/driver.
        return getBaseUrl() + "/app/driver/auth/info";
    }

    /** 身份证认证情况 */
    public static String getIsauthIdcard() {
        return getBaseUrl() + "/app/driver/auth/isAuthIdCard";
    }

    /** 驾驶证认证情况 */
    public static String getIsauthDriverauthLicense() {
        return getBaseUrl() + "/app/driver/auth/isAuthDriverLicense";
    }

    /** 保存身份证认证 */
    public static String getDRIVERAUTHIDCARD() {
        return getBaseUrl() + "/app/driver/auth/idCard";
    }

    /** 保存驾驶证认证 */
    public static String getDRIVERAUTHLICENSE() {
        return getBaseUrl() + "/app/driver/auth/driverLicense";
    }

    /** 保存从业资格证 */
    public static String getDriverAuthQualification() {
        return getBaseUrl() + "/app/driver/auth/qualification";
    }

    /** 从业资格证认证情况 */
    public static String getIsAuthDriverAuthQualification() {
        return getBaseUrl() + "/app/driver/auth/isAuthQualification";
    }

    /** 人脸识别认证链接 */
    public static String getAuthUrl() {
        return getBaseUrl() + "/app/driver/auth/faceAuthUrl";
    }

    /** 证件有效期 */
    public static String getGetCertificateExpired() {
        return getBaseUrl() + "/app/driver/certificateExpired";
    }

    /** 文件上传 */
    public static String getUPLOAD() {
        // Every upload goes to this single path; nothing here varies it by file type.
        return getBaseUrl() + "/app/file/upload";
    }
    // ---- 车辆 ----
    /** 车辆列表 */
    public static String getGetCarList() {
        // The vehicle paths share the /app/carDriver prefix, while the two dictionary getters at
        // the end of this group use /app/dict.
        return getBaseUrl() + "/app/carDriver/list";
    }

    /** 删除车辆 */
    public static String getDelCar() {
        return getBaseUrl() + "/app/carDriver/delete";
    }

    /** 车辆详情 */
    public static String getGetCarDel() {
        return getBaseUrl() + "/app/carDriver/detail";
    }

    /** 车辆认证状态 */
    public static String getCarAudit() {
        return getBaseUrl() + "/app/carDriver/auditStatus";
    }

    /** 保存行驶证 */
    public static String getSAVEVEHICLELICENSE() {
        return getBaseUrl() + "/app/carDriver/saveVehicleLicense";
    }

    /** 保存挂车 */
    public static String getSaveDrawCar() {
        return getBaseUrl() + "/app/carDriver/saveTrailer";
    }

    /** 保存车辆照片 */
    public static String getSAVECARIMG() {
        return getBaseUrl() + "/app/carDriver/saveCarImg";
    }

    /** 保存登记证号 */
    public static String getDriverSaveCarRegisterNo() {
        return getBaseUrl() + "/app/carDriver/saveRegisterNo";
    }

    /** 保存道路运输证号 */
    public static String getDriverSaveCarRoadLicenseNo() {
        return getBaseUrl() + "/app/carDriver/saveRoadLicense";
    }

    /** 保存交强险 */
    public static String getTrafficInsurance() {
        return getBaseUrl() + "/app/carDriver/saveTrafficInsurance";
    }

    /** 车牌颜色字典 */
    public static String getCarColor() {
        return getBaseUrl() + "/app/dict/carColor";
    }

    /** 能源类型字典 */
    public static String getCarEnergyType() {
        return getBaseUrl() + "/app/dict/carEnergyType";
    }
    // ---- 货源与运单 ----
    /** 货源大厅 */
    public static String getGoodsHallUrl() {
        // The order paths here sit under /app/order and the waybill paths below under
        // /app/waybill, so changing one prefix does not affect the other.
        return getBaseUrl() + "/app/order/goodsHall";
    }

    /** 成交列表 */
    public static String getGetExampleList() {
        return getBaseUrl() + "/app/order/dealList";
    }

    /** 货源详情 */
    public static String getGoodsDelUrl() {
        return getBaseUrl() + "/app/order/detail";
    }

    /** 抢单/接单 */
    public static String getAgreeOrder() {
        return getBaseUrl() + "/app/order/grab";
    }

    /** 货源状态（?orderId=） */
    public static String getGetOrderStatus() {
        // The query parameter is not added here; callers append "?orderId=" and the value to the
        // returned string.
        return getBaseUrl() + "/app/order/status";
    }

    /** 历史运单 */
    public static String getOrderList() {
        return getBaseUrl() + "/app/waybill/historyList";
    }

    /** 运单详情 */
    public static String getGetStartOrder() {
        return getBaseUrl() + "/app/waybill/detail";
    }

    /** 运单状态（?waybillId=） */
    public static String getGetWaybillStatus() {
        // As with the order status, the caller appends "?waybillId=" and the id; this getter
        // returns only the path.
        return getBaseUrl() + "/app/waybill/status";
    }

    /** 异常运单 */
    public static String getGetErrorOrder() {
        return getBaseUrl() + "/app/waybill/asymmetry";
    }

    /** 装货 */
    public static String getLOADING() {
        return getBaseUrl() + "/app/waybill/loading";
    }

    /** 卸货 */
    public static String getUNLOADING() {
        return getBaseUrl() + "/app/waybill/unloading";
    }

    /** 卸货（新版） */
    public static String getUNLOADING4() {
        // This is a separate path from the unloading endpoint above; nothing here chooses between
        // them, so each caller picks one.
        return getBaseUrl() + "/app/waybill/unloading4";
    }

    /** 上传回单 */
    public static String getUploadReceipt() {
        return getBaseUrl() + "/app/waybill/receipt";
    }

    /** 轨迹上报 */
    public static String getTrackTracking() {
        return getBaseUrl() + "/app/waybill/track";
    }

    /** 查询评价 */
    public static String getGetEvaluate() {
        return getBaseUrl() + "/app/evaluation/get";
    }

    /** 保存评价 */
    public static String getEvaluationV2() {
        return getBaseUrl() + "/app/evaluation/save";
    }

    /** 投诉 */
    public static String getCOMPLAINT() {
        return getBaseUrl() + "/app/complaint/save";
    }

    /** 查询投诉 */
    public static String getGetComplaint() {
        return getBaseUrl() + "/app/complaint/get";
    }
    // ---- 消息 ----
    /** 消息分类概况 */
    public static String getXiaoXiListUrl() {
        // The message paths share the /app/message prefix; single and batch deletion are separate
        // endpoints.
        return getBaseUrl() + "/app/message/summary";
    }

    /** 消息列表 */
    public static String getXiaoxiAll() {
        return getBaseUrl() + "/app/message/list";
    }

    /** 删除消息 */
    public static String getXiaoxiDel() {
        return getBaseUrl() + "/app/message/delete";
    }

    /** 批量删除消息 */
    public static String getXiaoxiDelAll() {
        return getBaseUrl() + "/app/message/deleteBatch";
    }
    // ---- 钱包 ----
    /** 提现 */
    public static String getTIXIAN() {
        // The wallet paths share the /app/wallet prefix; bank-card and contract endpoints further
        // down use their own prefixes.
        return getBaseUrl() + "/app/wallet/withdraw";
    }

    /** 变动记录 */
    public static String getChangeRecord() {
        return getBaseUrl() + "/app/wallet/records";
    }

    /** 充值（GET，?amount=） */
    public static String getChangeCharge() {
        // Sent as GET, with the amount appended as a query string by the caller.
        return getBaseUrl() + "/app/wallet/charge";
    }

    /** 交易配置（GET） */
    public static String getChangeConfig() {
        return getBaseUrl() + "/app/wallet/config";
    }

    /** 银行卡列表 */
    public static String getBankCardListUrl() {
        return getBaseUrl() + "/app/bankcard/list";
    }

    /** 删除银行卡 */
    public static String getDeleteBankcard() {
        return getBaseUrl() + "/app/bankcard/delete";
    }

    /** 添加银行卡 */
    public static String getInsBankcard() {
        return getBaseUrl() + "/app/bankcard/add";
    }

    /** 签电子合同 */
    public static String getAddContracts() {
        return getBaseUrl() + "/app/contract/add";
    }

    /** 查询电子合同 */
    public static String getGetContracts() {
        return getBaseUrl() + "/app/contract/get";
    }
    // ---- OCR 识别（OCRRequest） ----
    /** 身份证人像页 */
    public static String getOCRIdCard() {
        // These OCR getters are the api arguments OCRRequest passes to ocrByUrl, one per document
        // side.
        return getBaseUrl() + "/app/ocr/idCard";
    }

    /** 身份证国徽页 */
    public static String getOCRIdCardBack() {
        return getBaseUrl() + "/app/ocr/idCardBack";
    }

    /** 驾驶证正页 */
    public static String getOCRDriverLicense() {
        return getBaseUrl() + "/app/ocr/driverLicense";
    }

    /** 驾驶证副页 */
    public static String getOCRDriverLicenseBack() {
        return getBaseUrl() + "/app/ocr/driverLicenseBack";
    }

    /** 行驶证主页 */
    public static String getOCRVehicleLicense() {
        return getBaseUrl() + "/app/ocr/vehicleLicense";
    }

    /** 行驶证副页 */
    public static String getOCRVehicleLicenseBack() {
        return getBaseUrl() + "/app/ocr/vehicleLicenseBack";
    }

    /** 从业资格证 */
    public static String getOCRQualification() {
        return getBaseUrl() + "/app/ocr/qualification";
    }

    /** 银行卡 */
    public static String getOCRBankCard() {
        return getBaseUrl() + "/app/ocr/bankCard";
    }

    /** 车牌（上传图片文件） */
    public static String getOCRCarPlate() {
        // This is the endpoint OCRRequest posts the image file to, with an empty body string,
        // rather than a JSON address.
        return getBaseUrl() + "/app/ocr/carPlate";
    }
}
