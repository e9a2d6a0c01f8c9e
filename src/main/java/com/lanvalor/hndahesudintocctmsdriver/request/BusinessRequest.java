/*
 * Queries an external place-search service for businesses near a coordinate and for one business's
 * details, attaching no user token.
 */
package com.lanvalor.hndahesudintocctmsdriver.request;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.lanvalor.hndahesudintocctmsdriver.ui.business.Md5Util;
import com.lanvalor.hndahesudintocctmsdriver.util.http.OkDate;
import com.lanvalor.hndahesudintocctmsdriver.util.http.OkHttpUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.http.RequestUtil;

import okhttp3.Request;

public class BusinessRequest {

    /**
     * The query string appended to the endpoint comes entirely from Md5Util.resUrl(lng, lat,
     * keywords). The full URL is logged, then built again for the request, which starts with mode
     * 12.
     */
    public void GetBusinessList(Context con, Handler hd,String lng,String lat,String keywords) {
        Log.e("url","https://openapi.dianping.com/router/poiinfo/commonsearch"+Md5Util.resUrl(lng,lat,keywords));
        String url="https://openapi.dianping.com/router/poiinfo/commonsearch"+Md5Util.resUrl(lng,lat,keywords);
        String param="";
        OkDate date=new OkDate(url,"post",param);
        Request request= OkHttpUtil.get(date);
        RequestUtil.start(12,"business_list",request,con,hd);
    }

    /**
     * Detail lookup whose query string comes from Md5Util.resDelUrl(id); it starts with mode 1 and
     * the tag "business".
     */
    public void GetBusiness(Context con, Handler hd,String id) {
        String url="https://openapi.dianping.com/router/poiinfo/detailinfo" + Md5Util.resDelUrl(id);
        String param="";
        OkDate date=new OkDate(url,"post",param);
        Request request= OkHttpUtil.get(date);
        RequestUtil.start(1,"business",request,con,hd);
    }
}
