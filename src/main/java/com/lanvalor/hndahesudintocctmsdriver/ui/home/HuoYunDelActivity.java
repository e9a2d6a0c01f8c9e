/*
 * Shows one freight listing and lets the driver take it with a chosen vehicle. onCreate asks for
 * the listing detail and the vehicle list at once; each reply arrives as message 200 with its JSON
 * in CacheGroup.cacheList, and msgMethod removes and handles whichever keys are present. The take
 * button needs the vehicle list: if it has not arrived, waitCar makes its arrival continue into
 * chooseCar, which confirms directly for one vehicle or opens the picker. Confirming sends the car
 * id with the order id, and taking blocks repeat taps until the result or a -1 failure clears it.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.home;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.bean.BaseBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.CarListBean;
import com.lanvalor.hndahesudintocctmsdriver.request.HuoYuanRequset;
import com.lanvalor.hndahesudintocctmsdriver.request.UserRequset;
import com.lanvalor.hndahesudintocctmsdriver.ui.UiAuxiliary;
import com.lanvalor.hndahesudintocctmsdriver.ui.alert.ChoiceVehicleAlert;
import com.lanvalor.hndahesudintocctmsdriver.util.cache.CacheGroup;
import com.lanvalor.hndahesudintocctmsdriver.util.statusbar.StateStyleUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.string.StringUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseActivity;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;

/**
 * 货源详情：调用方用 "id" 传入货源的 orderId。显示货源信息（"huoyuandel"），抢单/接单时先选车辆
 * （"cehicle_list"，多辆车时用 ChoiceVehicleAlert，它以消息 13 交回序号），确认弹窗后发出接单请求（"end"）。
 */
public class HuoYunDelActivity extends BaseActivity {
    /**
     * Cache keys for the three replies; each is removed as it is read so a later 200 message does
     * not handle it twice.
     */
    public static final String HUOYUAN_DEL = "huoyuandel";
    public static final String VEHICLE_LIST = "cehicle_list";
    public static final String TAKE_ORDER = "end";

    private Gson gson = new Gson();
    private HuoYuanRequset hyr;
    private UserRequset ur;
    /**
     * Order id from the "id" extra, used for both the detail request and the take request.
     */
    private int id;
    private HuoYuanDelBean hdb;
    /**
     * Vehicle list, null until a 200 reply arrives and reset to null on a failed reply so the next
     * tap fetches it again.
     */
    private CarListBean clb;
    //点了抢单但车辆列表还没回来时，等列表回来后继续
    private boolean waitCar = false;
    //接单请求发出后到结果回来前不再重复发送
    private boolean taking = false;

    private TextView del_route, del_freight, del_goods, del_weight, del_loading, del_receiver, del_time, del_remark;
    private Button del_take;

    @Override
    public void msgMethod(Message m) {
        super.msgMethod(m);
        switch (m.what) {
            case -1:
                // A failed request clears both flags so the take button works again.
                taking = false;
                waitCar = false;
                break;
            case 13://选定车辆的序号
                // The picker sends the index as a String in m.obj; confirmTake checks its range.
                int index = Integer.parseInt((String) m.obj);
                confirmTake(index);
                break;
            case 200:
                // All three keys are checked on every 200 since the message does not name the
                // request.
                if (CacheGroup.cacheList.get(HUOYUAN_DEL) != null) {
                    Log.e("货源详情", CacheGroup.cacheList.get(HUOYUAN_DEL));
                    hdb = gson.fromJson(CacheGroup.cacheList.remove(HUOYUAN_DEL), HuoYuanDelBean.class);
                    if (hdb.getCode() == 200 && hdb.getData() != null) {
                        initDel();
                    } else {
                        Toast.makeText(con, StringUtil.isNull(hdb.getMsg(), "获取货源详情失败"), Toast.LENGTH_SHORT).show();
                    }
                }
                if (CacheGroup.cacheList.get(VEHICLE_LIST) != null) {
                    clb = gson.fromJson(CacheGroup.cacheList.remove(VEHICLE_LIST), CarListBean.class);
                    // A non-200 code drops the list and any pending wait, so the next tap requests
                    // it again.
                    if (clb.getCode() != 200) {
                        Toast.makeText(con, StringUtil.isNull(clb.getMsg(), "获取车辆失败"), Toast.LENGTH_SHORT).show();
                        clb = null;
                        waitCar = false;
                    } else if (waitCar) {
                        waitCar = false;
                        chooseCar();
                    }
                }
                if (CacheGroup.cacheList.get(TAKE_ORDER) != null) {
                    // taking is cleared before the code check, so a failed take can be retried.
                    taking = false;
                    BaseBean bb = gson.fromJson(CacheGroup.cacheList.remove(TAKE_ORDER), BaseBean.class);
                    if (bb.getCode() == 200) {
                        Toast.makeText(con, "接单成功", Toast.LENGTH_SHORT).show();
                        //首页重新加载当前运单
                        UiAuxiliary.homeRequest("接单成功");
                        // The page closes only after a successful take; on failure it stays open
                        // for another try.
                        finish();
                    } else {
                        Toast.makeText(con, StringUtil.isNull(bb.getMsg(), "接单失败"), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateStyleUtil.stateTextColor(this);
        setContentView(R.layout.activity_huoyun_del);
        con = this;
        act = this;
        // getIntExtra gives 0 when no id is passed.
        id = getIntent().getIntExtra("id", 0);
        del_route = findViewById(R.id.del_route);
        del_freight = findViewById(R.id.del_freight);
        del_goods = findViewById(R.id.del_goods);
        del_weight = findViewById(R.id.del_weight);
        del_loading = findViewById(R.id.del_loading);
        del_receiver = findViewById(R.id.del_receiver);
        del_time = findViewById(R.id.del_time);
        del_remark = findViewById(R.id.del_remark);
        del_take = findViewById(R.id.del_take);
        setTitle("货源详情");
        // initView must follow the findViewById calls because it sets the listener on del_take.
        initView(null);

        hyr = new HuoYuanRequset(con, hd);
        ur = new UserRequset(con, hd);
        // Both requests start together; whichever returns first is handled on its own in
        // msgMethod.
        hyr.getHuoYuanDel(id);
        ur.vehicleList("1");
    }

    @Override
    public void initView(Object object) {
        super.initView(object);
        del_take.setOnClickListener(v -> {
            // Taps are ignored while a take request is in flight.
            if (taking) {
                return;
            }
            if (clb == null) {
                // 车辆列表还没拿到：再取一次，回来后接着选车
                waitCar = true;
                ur.vehicleList("1");
                Toast.makeText(con, "正在获取车辆信息", Toast.LENGTH_SHORT).show();
            } else {
                chooseCar();
            }
        });
    }

    /**
     * Called only after msgMethod has checked that data is not null.
     */
    private void initDel() {
        HuoYuanDelBean.DataDTO d = hdb.getData();
        del_route.setText(StringUtil.isNull(d.getSendPutString(), ""));
        del_freight.setText(StringUtil.isNull(d.getFreight(), "面议"));
        del_goods.setText(StringUtil.isNull(d.getGoodsName(), "-"));
        del_weight.setText(StringUtil.isNull(d.getGoodsWeight(), "-"));
        del_loading.setText(StringUtil.isNull(d.getLoadingAddress(), "-"));
        del_receiver.setText(StringUtil.isNull(d.getReceiverAddress(), "-"));
        del_time.setText(StringUtil.isNull(d.getEffectiveTime(), "-"));
        del_remark.setText(StringUtil.isNull(d.getRemark(), "无"));
        // 派单显示“接单”，其他为“抢单”，与货源列表一致
        del_take.setText(d.getDispatchType() == 1 ? "接单" : "抢单");
    }

    /**
     * 一辆车直接确认，多辆车先选车
     */
    private void chooseCar() {
        // A missing or empty list ends here with a toast instead of a picker.
        if (clb == null || clb.getData() == null || clb.getData().size() == 0) {
            Toast.makeText(con, "请先添加车辆", Toast.LENGTH_SHORT).show();
            return;
        }
        if (clb.getData().size() == 1) {
            // With exactly one vehicle, index 0 goes straight to the confirmation dialog.
            confirmTake(0);
        } else {
            // ChoiceVehicleAlert gets hd so the chosen index comes back as message 13.
            new XPopup.Builder(con)
                    .isDestroyOnDismiss(true)
                    .asCustom(new ChoiceVehicleAlert(con, clb, hd))
                    .show();
        }
    }

    private void confirmTake(int index) {
        // An index out of range or a dropped list makes this a no-op.
        if (clb == null || index < 0 || index >= clb.getData().size()) {
            return;
        }
        CarListBean.DataDTO car = clb.getData().get(index);
        // The button's current text, 接单 or 抢单, is reused so the question names the same action,
        // e.g. 确定使用车辆 + plate + 抢单吗？
        String text = del_take.getText().toString();
        new XPopup.Builder(con)
                .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                .asConfirm("请确认", "确定使用车辆" + StringUtil.isNull(car.getCarNumber(), "") + text + "吗？",
                        "取消", "确认",
                        () -> {
                            // taking is set only on confirm, so cancelling leaves the button
                            // usable.
                            taking = true;
                            // Sends the chosen car's id together with the order id from the
                            // intent.
                            hyr.confirm(car.getCarId(), id);
                        }, null, false, R.layout.alert_ok_cancel)
                .show();
    }

    /**
     * 货源详情接口的返回：{"code":200,"msg":"","data":{"orderId":1,"dispatchType":1,"sendPutString":"",
     * "loadingAddress":"","receiverAddress":"","goodsName":"","goodsWeight":"","freight":"",
     * "effectiveTime":"yyyy-MM-dd HH:mm:ss","remark":""}}
     */
    public static class HuoYuanDelBean {
        private int code;
        private String msg;
        private DataDTO data;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public DataDTO getData() {
            return data;
        }

        public static class DataDTO {
            private int orderId;
            /** 1 派单（接单），其它为抢单 */
            private int dispatchType;
            /** 装卸地简述 */
            private String sendPutString;
            private String loadingAddress;
            private String receiverAddress;
            private String goodsName;
            private String goodsWeight;
            /** 运费（元） */
            private String freight;
            /** 截止时间 yyyy-MM-dd HH:mm:ss */
            private String effectiveTime;
            private String remark;

            public int getOrderId() {
                return orderId;
            }

            public int getDispatchType() {
                return dispatchType;
            }

            public String getSendPutString() {
                return sendPutString;
            }

            public String getLoadingAddress() {
                return loadingAddress;
            }

            public String getReceiverAddress() {
                return receiverAddress;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getGoodsWeight() {
                return goodsWeight;
            }

            public String getFreight() {
                return freight;
            }

            public String getEffectiveTime() {
                return effectiveTime;
            }

            public String getRemark() {
                return remark;
            }
        }
    }
}
