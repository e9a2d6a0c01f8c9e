/*
 * Lists and deletes the user's messages. Each call reads the token from the "user" preferences and
 * builds a JSON body, which is empty, a filter map, an id map or a serialised Model. It starts the
 * request through RequestUtil.start with the caller's Context and Handler. Both delete calls use
 * the same tag, "news_del".
 */
package com.lanvalor.hndahesudintocctmsdriver.request;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.lanvalor.hndahesudintocctmsdriver.util.http.OkDate;
import com.lanvalor.hndahesudintocctmsdriver.util.http.OkHttpUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.http.RequestUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.map.MapUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.sp.SPUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class NewsRequest {

    private Gson gson = new Gson();

    /**
     * Written by getXiaoXiLists and delNewsAll, but only getXiaoXiLists sends the token taken from
     * this field.
     */
    String token;
    public String getToken(Context con){
        return SPUtil.getSP(con, "user", "token");
    }

    /**
     * Empty-body list request that uses the token just stored in the field.
     */
    public void getXiaoXiLists(Context con, Handler hd) {
        token = SPUtil.getSP(con, "user", "token");
        String url=RequestConstant.getXiaoXiListUrl();
        String param="";
        OkDate date=new OkDate(url,param);
        Request request= OkHttpUtil.posts(date,token,con);
        RequestUtil.start(1,"xiaoxilist",request,con,hd);

    }

    /**
     * type goes out as "cate" and page as "page" with a fixed limit of 10; every other filter is
     * sent as an empty string or 0.
     */
    public void getXiaoXiList(Context con, Handler hd, int type, int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("cate", type);
        params.put("content", "");
        params.put("createTimeEnd", "");
        params.put("createTimeStart", "");
        params.put("createUserName", "");
        params.put("limit", 10);
        params.put("messageTypes", "");
        params.put("page", page);
        params.put("receiverId", 0);
        params.put("receiverName", "");
        params.put("roleId", 0);
        String url=RequestConstant.getXiaoxiAll();
        String param=MapUtil.mapJson(params);
        OkDate date=new OkDate(url,param);
        Request request= OkHttpUtil.posts(date,getToken(con),con);
        RequestUtil.start(1,"xiaoxilist_type",request,con,hd);
    }

    public void DelNews(Context con, Handler hd, int id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        String url=RequestConstant.getXiaoxiDel();
        String param=MapUtil.mapJson(params);
        OkDate date=new OkDate(url,param);
        Request request= OkHttpUtil.posts(date,getToken(con),con);
        RequestUtil.start(1,"news_del",request,con,hd);

    }


    /**
     * Bulk-delete body whose id and ids fields are written by Gson, which by default leaves out
     * ids when it is null.
     */
    public static class Model {
        private int id = 0;
        private List<Integer> ids;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public List<?> getIds() {
            return ids;
        }

        public void setIds(List<Integer> ids) {
            this.ids = ids;
        }
    }


    /**
     * Whatever id the caller set is overwritten with 0 before sending, so ids [3, 4] serialise as
     * {"id":0,"ids":[3,4]}.
     */
    public void delNewsAll(Context con, Handler hd, Model m) {
        m.setId(0);
        token = SPUtil.getSP(con, "user", "token");
        Log.e("-xm-", gson.toJson(m));
        String url=RequestConstant.getXiaoxiDelAll();
        String param=gson.toJson(m);
        OkDate date=new OkDate(url,param);
        Request request= OkHttpUtil.posts(date,getToken(con),con);
        RequestUtil.start(1,"news_del",request,con,hd);

    }
}
