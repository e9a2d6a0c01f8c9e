/*
 * Builds and dispatches the driver's wallet requests: withdrawal, bank cards, electronic
 * contracts, balance-change records, top-up and trading configuration. Each method packs its
 * parameters into a JSON body, attaches the token read from the user preferences through posts or
 * get, and hands the request with a name string, the Context and the Handler to RequestUtil.start.
 * The fields and token lookup match those of UserRequset.
 */
package com.lanvalor.hndahesudintocctmsdriver.request;

import android.content.Context;
import android.os.Handler;

import com.lanvalor.hndahesudintocctmsdriver.request.bean.InsBankInputBean;
import com.lanvalor.hndahesudintocctmsdriver.ui.wallet.WalletFragment;
import com.lanvalor.hndahesudintocctmsdriver.util.http.OkDate;
import com.lanvalor.hndahesudintocctmsdriver.util.http.OkHttpUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.http.RequestUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.map.MapUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.sp.SPUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class WalletRequest {
    private Context con;
    private Handler hd;
    private Gson gson=new Gson();
    public WalletRequest(Context con, Handler hd) {
        this.con = con;
        this.hd = hd;
    }

    /**
     * Reads key token from the user preferences; every request in this class sends it.
     */
    public String getToken(Context con) {
        return SPUtil.getSP(con,"user","token");
    }

    //提现
    public void takeMoney(String bankCardId ,String money) {
        Map<String,Object> map=new HashMap<>();
        map.put("bankCardId",bankCardId);
        map.put("tradeMoney",money);
        // money is sent as the caller's string without parsing, and tradeTitle is always an empty
        // string.
        map.put("tradeTitle","");
        RequestUtil.start(
                1,
                "tixian",
                OkHttpUtil.posts(new OkDate(RequestConstant.getTIXIAN(),  MapUtil.mapJson(map)),getToken(con),con),
                con,
                hd
        );
    }


    /**
     * 获取银行卡列表
     */
    public void getBankCardList(){
        Map<String,Object> map=new HashMap<>();
        map.put("cardType",1);
        // cardType is fixed at 1 and createUser is the id stored in the user preferences; the name
        // comes from WalletFragment.dataName2, so it matches whatever that constant holds.
        map.put("createUser",SPUtil.getSP(con,"user","id"));
        Request request = OkHttpUtil.posts(new OkDate(RequestConstant.getBankCardListUrl(),  MapUtil.mapJson(map)),getToken(con),con);
        RequestUtil.start(1, WalletFragment.dataName2,request,con,hd);
    }

    /**
     * 删除银行卡
     */
    public void deleteBankCard(int id){
        Map<String,Object> map=new HashMap<>();
        // id travels as a number in the body.
        map.put("id",id);
        RequestUtil.start(
                1,
                "bankdelete",
                OkHttpUtil.posts(new OkDate(RequestConstant.getDeleteBankcard(),  MapUtil.mapJson(map)),getToken(con),con),
                con,
                hd
        );
    }

    /**
     * 添加银行卡
     * @param ibib
     */
    public void insBankCard(InsBankInputBean ibib){
        // The whole InsBankInputBean is serialized by Gson as the body.
        RequestUtil.start(
                1,
                "insBank",
                OkHttpUtil.posts(new OkDate(RequestConstant.getInsBankcard(), gson.toJson(ibib)),getToken(con),con),
                con,
                hd
        );
    }

    //电子合同
    public void addContracts(){
        // addContracts and getContracts both send an empty body with the token and differ only in
        // URL and name.
        RequestUtil.start(
                1,
                "addContracts",
                OkHttpUtil.posts(new OkDate(RequestConstant.getAddContracts(), ""),getToken(con),con),
                con,
                hd
        );
    }
    //获取合同
    public void getContracts(){
        RequestUtil.start(
                1,
                "getContracts",
                OkHttpUtil.posts(new OkDate(RequestConstant.getGetContracts(), ""),getToken(con),con),
                con,
                hd
        );
    }

    //变动记录，第一页30条
    public void changeRecord() {
        Map<String,Object> map=new HashMap<>();
        // Always asks for page 1 with 30 entries; there is no parameter for later pages.
        map.put("pageNum",1);
        map.put("pageSize",30);
        RequestUtil.start(
                1,
                "change",
                OkHttpUtil.posts(new OkDate(RequestConstant.getChangeRecord(), MapUtil.mapJson(map)),getToken(con),con),
                con,
                hd
        );
    }

    /*
             充值
              */
    public void charge(String amount) {
        Map<String, Object> map = new HashMap<>();
        map.put("amount",amount);
        // amount is appended to the URL as given and also placed in the body; for example
        // charge("100") requests the charge URL followed by ?amount=100.
        RequestUtil.start(1, "charge",
                OkHttpUtil.get(new OkDate(RequestConstant.getChangeCharge()+"?amount="+amount, "get",
                        MapUtil.mapJson(map)), getToken(con)), con, hd);
    }
    /*
        交易配置
         */
    public void config() {
        HashMap<String, Object> map = new HashMap<>();
        // The map holds no entries, so this GET carries no parameters beyond the URL and the
        // token.
        RequestUtil.start(1, "config",
            OkHttpUtil.get(new OkDate(RequestConstant.getChangeConfig(), "get",
                    MapUtil.mapJson(map)), getToken(con)), con, hd);
    }
}
