/*
 * Issues the goods and waybill requests: goods hall and deal lists, order details and acceptance,
 * starting a waybill, loading, unloading, receipt, tracking and file uploads, evaluations,
 * complaints and status checks. Unlike the sibling request classes, it fixes the Context and
 * Handler once in the constructor and reuses them on every call. Each method builds a JSON body
 * from Gson for input beans or MapUtil.mapJson for small maps, or puts the id in a query string
 * with an empty body. OkHttpUtil builds the Request with the stored token, and RequestUtil.start
 * runs it under a string tag. Only the two list methods fall back to a request without a token
 * when none is stored.
 */
package com.lanvalor.hndahesudintocctmsdriver.request;

import android.content.Context;
import android.os.Handler;

import com.lanvalor.hndahesudintocctmsdriver.request.bean.LUInputBean;
import com.lanvalor.hndahesudintocctmsdriver.request.bean.TrackInputBean;
import com.lanvalor.hndahesudintocctmsdriver.request.bean.UploadReceiptInputBean;
import com.lanvalor.hndahesudintocctmsdriver.ui.home.shangchuan.ShangChuangImgActivityBC;
import com.lanvalor.hndahesudintocctmsdriver.util.http.OkDate;
import com.lanvalor.hndahesudintocctmsdriver.util.http.OkHttpUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.http.RequestUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.map.MapUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.sp.SPUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class HuoYuanRequset {
    private Gson gson = new Gson();
    private Context con;
    private Handler hd;
    /**
     * Public constant holding the tag that getAsymmetryWaybill passes to RequestUtil.start.
     */
    public static final String ASYMMETRYWAYBILL = "waybill_getAsymmetryWaybill";
    /**
     * The Context and Handler stay in place for the object's lifetime and go to every request this
     * instance starts.
     */
    public HuoYuanRequset(Context con, Handler hd) {
        this.con = con;
        this.hd = hd;
    }

    public String getToken(Context con) {
        return SPUtil.getSP(con, "user", "token");
    }

    /**
     * page and pageSize are sent under the keys "page" and "limit".
     */
    public void getHuoYuan(int page, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("limit", pageSize);
        Request request;
        // Without a stored token the goods hall is requested anonymously
        if(getToken(con).equals("")){
            request=OkHttpUtil.post(new OkDate(RequestConstant.getGoodsHallUrl(),MapUtil.mapJson(params)),con);
        }else{
            request= OkHttpUtil.posts(new OkDate(RequestConstant.getGoodsHallUrl(), MapUtil.mapJson(params)),getToken(con),con);
        }

        RequestUtil.start(1,"hl",request,con,hd);
    }


    /**
     * orderId is sent as a one-entry JSON map, and the reply is tagged "huoyuandel".
     */
    public void getHuoYuanDel(int orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        String url=RequestConstant.getGoodsDelUrl();
        String param=MapUtil.mapJson(params);
        OkDate date=new OkDate(url,param);
        Request request= OkHttpUtil.posts(date,getToken(con),con);
        RequestUtil.start(1,"huoyuandel",request,con,hd);

    }

    /**
     * Sends carId and orderId together in one body; the reply tag is "end".
     */
    public void confirm(String carId, int orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("carId", carId);
        params.put("orderId", orderId);
        String url=RequestConstant.getAgreeOrder();
        String param=MapUtil.mapJson(params);
        OkDate date=new OkDate(url,param);
        Request request= OkHttpUtil.posts(date,getToken(con),con);
        RequestUtil.start(1,"end",request,con,hd);

    }

    /**
     * startOrder and startOrder2 call the same endpoint with the same body; only the tag differs,
     * "start_order" here and "refreshorderDetail" there.
     */
    public void startOrder(int waybillId) {
        Map<String, Object> params = new HashMap<>();
        params.put("waybillId", waybillId);
        String url=RequestConstant.getGetStartOrder();
        String param=MapUtil.mapJson(params);
        OkDate date=new OkDate(url,param);
        Request request= OkHttpUtil.posts(date,getToken(con),con);
        RequestUtil.start(1,"start_order",request,con,hd);

    }

    public void startOrder2(int waybillId) {
        Map<String, Object> params = new HashMap<>();
        params.put("waybillId", waybillId);
        String url=RequestConstant.getGetStartOrder();
        String param=MapUtil.mapJson(params);
        OkDate date=new OkDate(url,param);
        Request request= OkHttpUtil.posts(date,getToken(con),con);
        RequestUtil.start(1,"refreshorderDetail",request,con,hd);
    }


    /**
     * The loading, unloading and receipt calls take their tags from
     * ShangChuangImgActivityBC.TYPE_NAME at indexes 0, 1 and 2, so that array must hold at least
     * three entries.
     */
    public void loading(LUInputBean lub) {
        Request request=OkHttpUtil.posts(new OkDate(RequestConstant.getLOADING(), gson.toJson(lub)),getToken(con),con);
        RequestUtil.start(1,ShangChuangImgActivityBC.TYPE_NAME[0],request,con,hd);
    }

    public void dischargeCargo(LUInputBean lub) {
        Request request=OkHttpUtil.posts(new OkDate(RequestConstant.getUNLOADING(), gson.toJson(lub)),getToken(con),con);
        RequestUtil.start(1,ShangChuangImgActivityBC.TYPE_NAME[1],request,con,hd);
    }

    /**
     * Same body and tag as dischargeCargo, but sent to the getUNLOADING4 endpoint.
     */
    public void dischargeCargo4(LUInputBean lub) {
        Request request=OkHttpUtil.posts(new OkDate(RequestConstant.getUNLOADING4(), gson.toJson(lub)),getToken(con),con);
        RequestUtil.start(1,ShangChuangImgActivityBC.TYPE_NAME[1],request,con,hd);
    }

    public void receipt(UploadReceiptInputBean urib) {
        Request request=OkHttpUtil.posts(new OkDate(RequestConstant.getUploadReceipt(),gson.toJson(urib)),getToken(con),con);
        RequestUtil.start(1, ShangChuangImgActivityBC.TYPE_NAME[2],request,con,hd);
    }

    /**
     * The TrackInputBean is serialised by Gson, and the reply is tagged "genzong".
     */
    public void trackTracking(TrackInputBean tib) {
        Request request=OkHttpUtil.posts(new OkDate(RequestConstant.getTrackTracking(),gson.toJson(tib)),getToken(con),con);
        RequestUtil.start(1,"genzong",request,con,hd);
    }

    /**
     * Mirrors AuthRequest.upload: empty OkDate body, the File handed to postFile with the token,
     * mode 12 and tag "upload".
     */
    public void uploadFile(File file) {
        Request request=OkHttpUtil.postFile(new OkDate(RequestConstant.getUPLOAD(), ""),getToken(con),file);
        RequestUtil.start(12,"upload",request,con,hd);
    }

    public void getEvaluate(int id) {
        Map<String, Object> params = new HashMap<>();
        params.put("waybillId", id);
        Request request=OkHttpUtil.posts(new OkDate(RequestConstant.getGetEvaluate(), MapUtil.mapJson(params)),getToken(con),con);
        RequestUtil.start(1,"getEvalute",request,con,hd);

    }

    /**
     * fileIds is always sent as an empty list, so no attachment ids go with the complaint.
     */
    public void Complaint(String content, int id) {
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        params.put("fileIds", new ArrayList<>());
        params.put("waybillId", id);
        Request request=OkHttpUtil.posts(new OkDate(RequestConstant.getCOMPLAINT(), MapUtil.mapJson(params)),getToken(con),con);
        RequestUtil.start(1,"complaint",request,con,hd);
    }

    public void getComplaint(int id) {
        Map<String, Object> params = new HashMap<>();
        params.put("waybillId", id);
        Request request=OkHttpUtil.posts(new OkDate(RequestConstant.getGetComplaint(), MapUtil.mapJson(params)),getToken(con),con);
        RequestUtil.start(1,"get_complaint",request,con,hd);
    }

    /**
     * attitudeScore is sent as given with no range check, and fileIds is an empty list as in
     * Complaint; the tag is "keepEvalte".
     */
    public void keepEvaluate(int attitudeScore, String content, int id) {
        Map<String, Object> params = new HashMap<>();
        params.put("attitudeScore", attitudeScore);
        params.put("content", content);
        params.put("fileIds", new ArrayList<>());
        params.put("waybillId", id);
        Request request=OkHttpUtil.posts(new OkDate(RequestConstant.getEvaluationV2(), MapUtil.mapJson(params)),getToken(con),con);
        RequestUtil.start(1,"keepEvalte",request,con,hd);
    }

    /**
     * The id travels in the query string and the body is empty; for example, id 15 appends
     * "?waybillId=15" to the status endpoint.
     */
    public void getWaybillStatus(int id){
        Request request=OkHttpUtil.posts(new OkDate(RequestConstant.getGetWaybillStatus()+"?waybillId="+id,""),getToken(con),con);
        RequestUtil.start(1,"waybillStatus",request,con,hd);
    }

    /**
     * Same pattern as getWaybillStatus, with "?orderId=" and the id appended.
     */
    public void getOrderStatus(int id) {
        Request request = OkHttpUtil.posts(new OkDate(RequestConstant.getGetOrderStatus() + "?orderId=" + id, ""),getToken(con),con);
        RequestUtil.start(1,"orderStatus",request,con,hd);
    }

    public void getAsymmetryWaybill() {
        Request request=OkHttpUtil.posts(new OkDate(RequestConstant.getGetErrorOrder(), ""),getToken(con),con);
        RequestUtil.start(1,ASYMMETRYWAYBILL,request,con,hd);
    }

    /**
     * Always asks for page 1 with limit 100 and, like getHuoYuan, drops the token when none is
     * stored.
     */
    public void getHuoYuanDealList() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", 1);
        params.put("limit", 100);
        Request request;
        if (getToken(con).equals("")){
            request=OkHttpUtil.post(new OkDate(RequestConstant.getGetExampleList(),MapUtil.mapJson(params)),con);
        }else{
            request= OkHttpUtil.posts(new OkDate(RequestConstant.getGetExampleList(), MapUtil.mapJson(params)),getToken(con),con);
        }

        RequestUtil.start(1,"dealList",request,con,hd);
    }

}
