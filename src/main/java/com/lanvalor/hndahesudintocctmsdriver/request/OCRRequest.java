/*
 * Sends OCR recognition requests with the stored login token. Most methods post a JSON body
 * holding one image address to a per-document endpoint, while the plate method posts a file
 * instead. Every call passes the built request to RequestUtil.start with a tag, and that tag is
 * how a result is matched to its document. The methods keep no state of their own beyond reading
 * the token.
 */
package com.lanvalor.hndahesudintocctmsdriver.request;

import android.content.Context;
import android.os.Handler;

import com.lanvalor.hndahesudintocctmsdriver.ui.auth.CertificatesActivity;
import com.lanvalor.hndahesudintocctmsdriver.util.http.OkDate;
import com.lanvalor.hndahesudintocctmsdriver.util.http.OkHttpUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.http.RequestUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.map.MapUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.sp.SPUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 证件、银行卡、车牌的 OCR 识别请求。图片先通过上传接口得到地址，再把地址（{"url": ...}）交给识别接口；
 * 车牌识别直接上传图片文件。结果按各页面约定的 tag 放进 CacheGroup：
 * 证件用 CertificatesActivity.TYPE_NAME（正面）/ TYPE_NAME_BANK（反面），从业资格证 "ORCQualificaZj"，
 * 银行卡 "OCR_BANK"，车牌 "carNum"。
 */
public class OCRRequest {

    /**
     * Reads the token again on every call instead of caching it, so the next request uses whatever
     * token is stored at that moment.
     */
    public String getToken(Context con) {
        return SPUtil.getSP(con, "user", "token");
    }

    private void ocrByUrl(Context con, Handler hd, String api, String imgUrl, String tag) {
        // Builds the single-entry map {"url": imgUrl}, which becomes the JSON request body.
        Map<String, Object> map = new HashMap<>();
        map.put("url", imgUrl);
        RequestUtil.start(1, tag,
                OkHttpUtil.posts(new OkDate(api, MapUtil.mapJson(map)), getToken(con), con), con, hd);
    }

    /** 身份证人像页 */
    public void OCRZjCard(Context con, Handler hd, String imgUrl) {
        // The indexes pair up across the two tag arrays: 0 is the ID card, 1 the driving licence
        // and 2 the vehicle licence, with TYPE_NAME for the front side and TYPE_NAME_BANK for the
        // back. Changing an index changes the tag the result arrives under.
        ocrByUrl(con, hd, RequestConstant.getOCRIdCard(), imgUrl, CertificatesActivity.TYPE_NAME[0]);
    }

    /** 身份证国徽页 */
    public void OCRZjCardBack(Context con, Handler hd, String imgUrl) {
        ocrByUrl(con, hd, RequestConstant.getOCRIdCardBack(), imgUrl, CertificatesActivity.TYPE_NAME_BANK[0]);
    }

    /** 驾驶证正页 */
    public void OCRDrivingLicenseZj(Context con, Handler hd, String imgUrl) {
        ocrByUrl(con, hd, RequestConstant.getOCRDriverLicense(), imgUrl, CertificatesActivity.TYPE_NAME[1]);
    }

    /** 驾驶证副页 */
    public void OCRDrivingLicenseBackZj(Context con, Handler hd, String imgUrl) {
        ocrByUrl(con, hd, RequestConstant.getOCRDriverLicenseBack(), imgUrl, CertificatesActivity.TYPE_NAME_BANK[1]);
    }

    /** 行驶证主页（车辆与挂车共用） */
    public void OCRVehicleLicenseZj(Context con, Handler hd, String imgUrl) {
        ocrByUrl(con, hd, RequestConstant.getOCRVehicleLicense(), imgUrl, CertificatesActivity.TYPE_NAME[2]);
    }

    /** 行驶证副页（车辆与挂车共用） */
    public void OCRVehicleLicenseBackZj(Context con, Handler hd, String imgUrl) {
        ocrByUrl(con, hd, RequestConstant.getOCRVehicleLicenseBack(), imgUrl, CertificatesActivity.TYPE_NAME_BANK[2]);
    }

    /** 从业资格证 */
    public void ORCQualificaZj(Context con, Handler hd, String imgUrl) {
        ocrByUrl(con, hd, RequestConstant.getOCRQualification(), imgUrl, "ORCQualificaZj");
    }

    /** 银行卡 */
    public void ORCBankZj(Context con, Handler hd, String imgUrl) {
        ocrByUrl(con, hd, RequestConstant.getOCRBankCard(), imgUrl, "OCR_BANK");
    }

    /** 装卸货照片中的车牌（直接上传图片文件） */
    public void OCRCarPlateLicense(Context con, Handler hd, File file) {
        // Unlike the address-based calls, this passes an empty body string and sends the file
        // itself, with a different first argument to RequestUtil.start and the fixed tag "carNum".
        RequestUtil.start(12, "carNum",
                OkHttpUtil.postFile(new OkDate(RequestConstant.getOCRCarPlate(), ""), getToken(con), file), con, hd);
    }
}
