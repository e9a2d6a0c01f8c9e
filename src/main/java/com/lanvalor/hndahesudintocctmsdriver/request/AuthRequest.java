/*
 * Sends the driver's identity, licence, qualification and vehicle details to the backend and
 * queries verification status and lookup lists. Every method follows one pattern. It picks an
 * endpoint, mostly from RequestConstant, and builds a JSON body from Gson, MapUtil.mapJson, a
 * hand-built string or caller-supplied text. It wraps the URL and body in an OkDate, has
 * OkHttpUtil build a Request carrying the token that getToken reads from the "user" preferences,
 * and passes it to RequestUtil.start with the caller's Context and Handler plus a string tag. No
 * method writes any field, so the calls can be made in any order.
 */
package com.lanvalor.hndahesudintocctmsdriver.request;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.lanvalor.hndahesudintocctmsdriver.request.bean.IDInputBean;
import com.lanvalor.hndahesudintocctmsdriver.request.bean.LicenseInputBean;
import com.lanvalor.hndahesudintocctmsdriver.util.http.OkDate;
import com.lanvalor.hndahesudintocctmsdriver.util.http.OkHttpUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.http.RequestUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.map.MapUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.sp.SPUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class AuthRequest {
    /**
     * Shared Gson instance that serialises the IDInputBean and LicenseInputBean bodies.
     */
    private Gson gson = new Gson();
    private String token;

    /**
     * Reads the "token" entry of the "user" preferences on every call rather than caching it, so
     * each request carries whatever token is stored at the moment it is built.
     */
    public String getToken(Context con) {
        return SPUtil.getSP(con, "user", "token");
    }

    /**
     * Status query with an empty body; it passes the same "isauth" tag as getDriverAuthLicense,
     * and only the endpoint differs between the two.
     */
    public void getCard(Context con, Handler hd) {
        String url=RequestConstant.getIsauthIdcard();
        String param="";
        OkDate date=new OkDate(url,param);
        Request request= OkHttpUtil.posts(date,getToken(con),con);
        RequestUtil.start(1,"isauth",request,con,hd);
    }

    /**
     * Same empty-body query as getCard, sent to the driving-licence endpoint.
     */
    public void getDriverAuthLicense(Context con, Handler hd) {
        String url=RequestConstant.getIsauthDriverauthLicense();
        String param="";
        OkDate date=new OkDate(url,param);
        Request request= OkHttpUtil.posts(date,getToken(con),con);
        RequestUtil.start(1,"isauth",request,con,hd);
    }

    /**
     * The OkDate body is empty and the File goes to OkHttpUtil.postFile together with the token;
     * RequestUtil.start gets mode 12 here rather than the 1 used by the other methods in this
     * class.
     */
    public void upload(Context con, Handler hd, File file) {
        String url=RequestConstant.getUPLOAD();
        String param="";
        OkDate date=new OkDate(url,param);
        Request request= OkHttpUtil.postFile(date,getToken(con),file);
        RequestUtil.start(12,"upload",request,con,hd);

    }

    /**
     * The body is the Gson serialisation of the IDInputBean, so the bean's field names become the
     * JSON keys.
     */
    public void driverAuthIdCard(Context con, Handler hd, IDInputBean idInputBean) {
        String url=RequestConstant.getDRIVERAUTHIDCARD();
        String param=gson.toJson(idInputBean);
        OkDate date=new OkDate(url,param);
        Request request= OkHttpUtil.posts(date,getToken(con),con);
        RequestUtil.start(1,"driverAuthIdCard",request,con,hd);

    }

    /**
     * The bean is serialised twice, once for the log line and once for the body, so both show the
     * same JSON.
     */
    public void driverAuthLicense(Context con, Handler hd, LicenseInputBean licenseInputBean) {
        Log.e("--认证信息--", gson.toJson(licenseInputBean));
        String url=RequestConstant.getDRIVERAUTHLICENSE();
        String param=gson.toJson(licenseInputBean);
        OkDate date=new OkDate(url,param);
        Request request= OkHttpUtil.posts(date,getToken(con),con);
        RequestUtil.start(1,"driverAuthLicense",request,con,hd);

    }

    /**
     * data is sent unchanged as the body, so the caller must supply complete JSON text.
     */
    public void saveVehicleLicense(Context con, Handler hd, String data) {
        String url=RequestConstant.getSAVEVEHICLELICENSE();
        String param=data;
        OkDate date=new OkDate(url,param);
        Request request= OkHttpUtil.posts(date,getToken(con),con);
        RequestUtil.start(1,"saveVehicleLicense",request,con,hd);
    }

    /**
     * Wraps carNum in a one-entry map that MapUtil.mapJson turns into the body; the endpoint is
     * written inline here instead of coming from RequestConstant.
     */
    public void getCarInfo(Context con, Handler hd, String carNum) {
        Map<String, Object> map = new HashMap<>();
        map.put("carNum", carNum);

        String url="https://app.logistics.example/api/app/carDriver/onlyGetVehicleLicense";
        String param=MapUtil.mapJson(map);
        OkDate date=new OkDate(url,param);
        Request request= OkHttpUtil.posts(date,getToken(con),con);
        RequestUtil.start(1,"getCarInfo",request,con,hd);


    }

    /**
     * Same one-entry map pattern as getCarInfo, keyed "carId"; the reply tag is "bindCarInfo", not
     * the method name.
     */
    public void bindCar(Context con, Handler hd, String carId) {
        Map<String, Object> map = new HashMap<>();
        map.put("carId", carId);
        String url="https://app.logistics.example/api/app/carDriver/bindCar";
        String param=MapUtil.mapJson(map);
        OkDate date=new OkDate(url,param);
        Request request= OkHttpUtil.posts(date,getToken(con),con);
        RequestUtil.start(1,"bindCarInfo",request,con,hd);

    }

    public void upHeadImg(Context con, Handler hd, String imgUrl) {
        // imgUrl is placed verbatim between quotes, so it must not contain a double quote or
        // backslash if the body is to stay valid JSON; for example "a.jpg" gives {"headportrait":
        // "a.jpg"}.
        String data = "{\"headportrait\": \"" + imgUrl + "\"}";
        String url=RequestConstant.getUploadHead();
        String param=data;
        OkDate date=new OkDate(url,param);
        Request request= OkHttpUtil.posts(date,getToken(con),con);
        RequestUtil.start(1,"upHeadImg",request,con,hd);
    }

    public void saveCarImg(Context con, Handler hd, String carId, int imgId, int type) {
        // carId is inserted without quotes, so it must be numeric text: carId "42", imgId 7 and
        // type 2 yield {"carId": 42, "imgId": 7, "type": 2}, laid out with tabs and newlines. The
        // car methods below quote carId instead.
        String data = "{\n" +
                "\t\"carId\": " + carId + ",\n" +
                "\t\"imgId\": " + imgId + ",\n" +
                "\t\"type\": " + type + "\n" +
                "}";
        String url=RequestConstant.getSAVECARIMG();
        String param=data;
        OkDate date=new OkDate(url,param);
        Request request= OkHttpUtil.posts(date,getToken(con),con);
        RequestUtil.start(1,"saveCarImg",request,con,hd);
    }

    public void driverAuthQualification(Context con, Handler hd, String certificateNo,int imgid,String validity){
        // certificateNo and validity go in as quoted strings and imgid as a bare number, so "A1",
        // 5 and "V" give qualificationCertificate "A1", qualificationCertificatePhoto 5 and
        // qualificationCertificateValidity "V".
        String data = "{\n" +
                "\t\"qualificationCertificate\": \"" + certificateNo + "\",\n" +
                "\t\"qualificationCertificatePhoto\": " +imgid+ ",\n" +
                "\t\"qualificationCertificateValidity\":"+" \""+validity+"\"\n"+
                "}";
        String url=RequestConstant.getDriverAuthQualification();
        String param=data;
        OkDate date=new OkDate(url,param);
        Request request= OkHttpUtil.posts(date,getToken(con),con);
        RequestUtil.start(1,"driverAuthQualification",request,con,hd);
    }

    public void saveCarRegisterNo(Context con, Handler hd, String carId,String registerNo){
        // carId and registerNo are both inserted verbatim between quotes, so neither may contain a
        // double quote or backslash.
        String data = "{\n" +
                "\t\"carId\": \"" + carId + "\",\n" +
                "\t\"registerNo\": \"" +registerNo+ "\"\n"+
                "}";
        String url=RequestConstant.getDriverSaveCarRegisterNo();
        String param=data;
        OkDate date=new OkDate(url,param);
        Request request= OkHttpUtil.posts(date,getToken(con),con);
        RequestUtil.start(1,"saveCarRegisterNo",request,con,hd);
    }

    public void saveCarRoadLicenseNo(Context con, Handler hd, String carId,String roadLicense){
        // Same hand-built two-field body as saveCarRegisterNo, with roadLicense in place of
        // registerNo.
        String data = "{\n" +
                "\t\"carId\": \"" + carId + "\",\n" +
                "\t\"roadLicense\": \"" +roadLicense+ "\"\n"+
                "}";
        String url=RequestConstant.getDriverSaveCarRoadLicenseNo();
        String param=data;
        OkDate date=new OkDate(url,param);
        Request request= OkHttpUtil.posts(date,getToken(con),con);
        RequestUtil.start(1,"saveCarRoadLicenseNo",request,con,hd);
    }

    public void saveTrafficInsurance(Context con, Handler hd, String carId,String insuranceEndDay,String insuranceCompany){
        // All three values are quoted strings, and insuranceEndDay is passed through as text in
        // whatever format the caller chose.
        String data = "{\n" +
                "\t\"carId\": \"" + carId + "\",\n" +
                "\t\"insuranceEndDay\": \"" +insuranceEndDay+"\",\n"+
                "\t\"insuranceCompany\": \"" +insuranceCompany+"\"\n"+
                "}";
        String url=RequestConstant.getTrafficInsurance();
        String param=data;
        OkDate date=new OkDate(url,param);
        Request request= OkHttpUtil.posts(date,getToken(con),con);
        RequestUtil.start(1,"saveTrafficInsurance",request,con,hd);
    }

    /**
     * Qualification status query with an empty body, tagged "isAuthDriverAuthQualification".
     */
    public void isDriverAuthQualification(Context con, Handler hd){
        String url=RequestConstant.getIsAuthDriverAuthQualification();
        String param="";
        OkDate date=new OkDate(url,param);
        Request request= OkHttpUtil.posts(date,getToken(con),con);
        RequestUtil.start(1,"isAuthDriverAuthQualification",request,con,hd);
    }


    /**
     * As with saveVehicleLicense, the caller supplies the whole JSON body.
     */
    public void saveDrawCar(Context con, Handler hd,String data){
        String url=RequestConstant.getSaveDrawCar();
        String param=data;
        OkDate date=new OkDate(url,param);
        Request request= OkHttpUtil.posts(date,getToken(con),con);
        RequestUtil.start(1,"saveDrawCar",request,con,hd);

    }

    /**
     * Empty-body request tagged "authUrl".
     */
    public void getAuthUrl(Context con, Handler hd){
        String url=RequestConstant.getAuthUrl();
        String param="";
        OkDate date=new OkDate(url,param);
        Request request= OkHttpUtil.posts(date,getToken(con),con);
        RequestUtil.start(1,"authUrl",request,con,hd);


    }

    /**
     * Empty-body list query; its tag is the upper-case "CAR_COLOR", and getCarEnergyType below
     * uses "CAR_ENERGY_TYPE" the same way.
     */
    public void getCarColor(Context con, Handler hd){
        String url=RequestConstant.getCarColor();
        String param="";
        OkDate date=new OkDate(url,param);
        Request request= OkHttpUtil.posts(date,getToken(con),con);
        RequestUtil.start(1,"CAR_COLOR",request,con,hd);
    }

    public void getCarEnergyType(Context con, Handler hd){
        String url=RequestConstant.getCarEnergyType();
        String param="";
        OkDate date=new OkDate(url,param);
        Request request= OkHttpUtil.posts(date,getToken(con),con);
        RequestUtil.start(1,"CAR_ENERGY_TYPE",request,con,hd);
    }
}
