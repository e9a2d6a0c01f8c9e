/*
 * Finds nearby businesses for a keyword and shows them in a list with a detail panel. A search
 * needs a location fix first: search() starts location when none is known, and the
 * location-success message calls search() again, which sends longitude, latitude and keyword
 * through BusinessRequest. Replies arrive as message 200 with their JSON left in
 * CacheGroup.cacheList under BUSINESS_LIST or BUSINESS, and msgMethod removes and parses whichever
 * is present, refilling pois for the adapter or filling the detail panel. The panel's call button
 * dials the phone of whatever record is held in detail.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.business;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.request.BusinessRequest;
import com.lanvalor.hndahesudintocctmsdriver.util.cache.CacheGroup;
import com.lanvalor.hndahesudintocctmsdriver.util.location.LocationGDUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.statusbar.StateStyleUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.string.StringUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机之家：定位后按关键字（调用方用 "type" 传入初始分类，如“餐饮”）搜索附近商家（"business_list"），
 * 点一行查看商家详情（"business"）。定位结果来自 LocationGDUtil：消息 14 成功，16 失败。
 */
public class BusinessActivity extends BaseActivity {
    /**
     * Cache key the list reply is read from; msgMethod removes it after parsing so a later 200
     * message does not show the same result again.
     */
    public static final String BUSINESS_LIST = "business_list";
    /**
     * Cache key for the single-business reply, removed and parsed the same way as BUSINESS_LIST.
     */
    public static final String BUSINESS = "business";

    private Gson gson = new Gson();
    private BusinessRequest br = new BusinessRequest();
    private LocationGDUtil lgdu;
    /**
     * Once a fix arrives this stays true, so later searches skip the location step and read
     * coordinates from lgdu directly; a location failure resets it.
     */
    private boolean located = false;
    /**
     * Default category; onCreate passes it as the fallback for the "type" extra, and the search
     * box or a category tab replaces it later.
     */
    private String keyword = "餐饮";
    /**
     * Backing list for PoiAdapter; it is final and refilled in place, so the adapter keeps reading
     * the same list object.
     */
    private final List<PoiDTO> pois = new ArrayList<>();
    /**
     * Record shown in the detail panel and read by call(); set first from the tapped row, then
     * replaced by the detail reply if that succeeds.
     */
    private PoiDTO detail;

    private EditText bus_keyword;
    private TextView bus_state;
    private ListView bus_list;
    private LinearLayout bus_detail;
    private TextView bus_detail_name, bus_detail_info;
    private PoiAdapter adapter;

    @Override
    public void msgMethod(Message m) {
        super.msgMethod(m);
        switch (m.what) {
            // A failed request only updates the status line; the list and the located flag keep
            // their values.
            case -1:
                bus_state.setText("请求失败，请检查网络状况");
                break;
            case LocationGDUtil.MSG_LOCATION_OK://定位成功
                // A fix resumes the pending search, so a search started before location finished
                // continues without another tap.
                located = true;
                search();
                break;
            case LocationGDUtil.MSG_LOCATION_FAIL://定位失败
                located = false;
                bus_state.setText("定位失败，请开启定位后点击搜索重试");
                break;
            case 200:
                // Both cache keys are checked on every 200 because the message itself does not say
                // which request finished.
                if (CacheGroup.cacheList.get(BUSINESS_LIST) != null) {
                    Log.e("周边商家", CacheGroup.cacheList.get(BUSINESS_LIST));
                    BusinessListBean blb = gson.fromJson(CacheGroup.cacheList.remove(BUSINESS_LIST), BusinessListBean.class);
                    // The list is emptied before the code is checked, so a failed or unreadable
                    // reply leaves no stale results on screen.
                    pois.clear();
                    if (blb != null && blb.getCode() == 200) {
                        if (blb.getData() != null) {
                            pois.addAll(blb.getData());
                        }
                        // Example: with keyword 餐饮 and no results the status reads 附近没有找到“餐饮”,
                        // otherwise 附近的“餐饮”.
                        bus_state.setText(pois.size() == 0 ? "附近没有找到“" + keyword + "”" : "附近的“" + keyword + "”");
                    } else {
                        bus_state.setText(blb == null ? "搜索失败" : StringUtil.isNull(blb.getMsg(), "搜索失败"));
                    }
                    // The adapter reads pois directly, so it must be told that the list changed.
                    adapter.notifyDataSetChanged();
                }
                if (CacheGroup.cacheList.get(BUSINESS) != null) {
                    BusinessBean bb = gson.fromJson(CacheGroup.cacheList.remove(BUSINESS), BusinessBean.class);
                    // Only a 200 code with a data object replaces the panel; otherwise the row
                    // data shown on tap stays and a toast gives the reason.
                    if (bb != null && bb.getCode() == 200 && bb.getData() != null) {
                        showDetail(bb.getData());
                    } else {
                        Toast.makeText(con, bb == null ? "获取商家详情失败" : StringUtil.isNull(bb.getMsg(), "获取商家详情失败"), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateStyleUtil.stateTextColor(this);
        setContentView(R.layout.activity_business);
        con = this;
        act = this;
        // keyword must be set before initView, which copies it into the search box.
        keyword = StringUtil.isNull(getIntent().getStringExtra("type"), keyword);
        bus_keyword = findViewById(R.id.bus_keyword);
        bus_state = findViewById(R.id.bus_state);
        bus_list = findViewById(R.id.bus_list);
        bus_detail = findViewById(R.id.bus_detail);
        bus_detail_name = findViewById(R.id.bus_detail_name);
        bus_detail_info = findViewById(R.id.bus_detail_info);
        setTitle("司机之家");
        // initView must run after the findViewById calls above because its listeners and setText
        // use those views.
        initView(null);

        // lgdu is created after initView, but the listeners that call search() cannot fire until
        // onCreate returns, so they always see it set; its result message drives the first search.
        lgdu = new LocationGDUtil(con, hd);
        lgdu.onCreate();
    }

    @Override
    public void initView(Object object) {
        super.initView(object);
        bus_keyword.setText(keyword);
        adapter = new PoiAdapter();
        bus_list.setAdapter(adapter);
        bus_list.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes pois directly, the same way PoiAdapter's getItemId and getView do.
            PoiDTO p = pois.get(position);
            // 先显示列表里已有的信息，详情回来后补全
            showDetail(p);
            // Rows without an id get no detail request and keep the list data in the panel.
            if (!StringUtil.isNull(p.getId(), "").equals("")) {
                br.GetBusiness(con, hd, p.getId());
            }
        });
        findViewById(R.id.bus_search).setOnClickListener(v -> {
            // The previous keyword is the fallback passed to StringUtil.isNull for the box text.
            keyword = StringUtil.isNull(bus_keyword.getText().toString(), keyword);
            search();
        });
        bus_keyword.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action is consumed; returning false for other actions
            // leaves them to default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyword = StringUtil.isNull(bus_keyword.getText().toString(), keyword);
                search();
                return true;
            }
            return false;
        });
        // Each of the four category tabs uses its own visible text as the keyword and copies it
        // into the search box.
        int[] types = {R.id.bus_type1, R.id.bus_type2, R.id.bus_type3, R.id.bus_type4};
        for (int t : types) {
            TextView tv = findViewById(t);
            tv.setOnClickListener(v -> {
                // tv is captured per loop pass, so each listener reads its own tab's text.
                keyword = tv.getText().toString();
                bus_keyword.setText(keyword);
                search();
            });
        }
        findViewById(R.id.bus_detail_close).setOnClickListener(v -> bus_detail.setVisibility(View.GONE));
        findViewById(R.id.bus_detail_call).setOnClickListener(v -> call());
    }

    /**
     * 没有定位时先定位，定位成功（消息 14）后再搜索
     */
    private void search() {
        // The detail panel is hidden at the start of every search, including one that only starts
        // location.
        bus_detail.setVisibility(View.GONE);
        if (!located) {
            bus_state.setText("正在定位...");
            // Location is requested again through lgdu; the search resumes from msgMethod when the
            // fix message arrives.
            lgdu.onCreate();
            return;
        }
        bus_state.setText("正在搜索“" + keyword + "”...");
        // Coordinates are sent as strings, longitude before latitude.
        br.GetBusinessList(con, hd, String.valueOf(lgdu.getLongitude()), String.valueOf(lgdu.getLatitude()), keyword);
    }

    private void showDetail(PoiDTO p) {
        // detail is set before the views so call() dials the record being shown.
        detail = p;
        bus_detail_name.setText(StringUtil.isNull(p.getName(), ""));
        StringBuilder sb = new StringBuilder();
        sb.append("地址：").append(StringUtil.isNull(p.getAddress(), "暂无"));
        sb.append("\n电话：").append(StringUtil.isNull(p.getPhone(), "暂无"));
        // Hours, average price and distance lines are added only when present, while address and
        // phone always appear with a placeholder.
        if (!StringUtil.isNull(p.getBusinessHours(), "").equals("")) {
            sb.append("\n营业时间：").append(p.getBusinessHours());
        }
        if (!StringUtil.isNull(p.getAvgPrice(), "").equals("")) {
            sb.append("\n人均：￥").append(p.getAvgPrice());
        }
        // A distance of 0, which is also what a missing JSON field leaves in the int, hides this
        // line.
        if (p.getDistance() > 0) {
            sb.append("\n距离：").append(distanceText(p.getDistance()));
        }
        bus_detail_info.setText(sb.toString());
        bus_detail.setVisibility(View.VISIBLE);
    }

    private void call() {
        // With no record shown the phone becomes empty, so the check below covers both cases.
        String phone = detail == null ? "" : StringUtil.isNull(detail.getPhone(), "");
        if (phone.equals("")) {
            Toast.makeText(con, "该商家没有电话", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // ACTION_DIAL opens the dialer with the number filled in rather than placing the call;
            // the catch covers devices with no app for it.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(con, "无法拨打电话", Toast.LENGTH_SHORT).show();
        }
    }

    private static String distanceText(int meters) {
        // 1000 m and above show in kilometres with one decimal, e.g. 1234 becomes 1.2km; below
        // that the metres stay, e.g. 850m.
        return meters >= 1000 ? String.format("%.1fkm", meters / 1000f) : meters + "m";
    }

    /**
     * Adapter over the shared pois list; it keeps no copy, so it shows changes only after
     * notifyDataSetChanged.
     */
    private class PoiAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return pois.size();
        }

        @Override
        public Object getItem(int position) {
            return pois.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row the ListView passes in and inflates a new one only when
            // there is none.
            View v = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.item_business_screens, parent, false);
            PoiDTO p = pois.get(position);
            ((TextView) v.findViewById(R.id.bus_item_name)).setText(StringUtil.isNull(p.getName(), ""));
            String address = StringUtil.isNull(p.getAddress(), "");
            // A positive distance goes before the address, e.g. 1.2km followed by two spaces and
            // the address.
            if (p.getDistance() > 0) {
                address = distanceText(p.getDistance()) + "  " + address;
            }
            ((TextView) v.findViewById(R.id.bus_item_address)).setText(address);
            return v;
        }
    }

    /**
     * 商家搜索的返回：{"code":200,"msg":"","data":[商家...]}
     */
    public static class BusinessListBean {
        private int code;
        private String msg;
        /**
         * data may be absent, so msgMethod checks it for null before copying into pois.
         */
        private List<PoiDTO> data;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public List<PoiDTO> getData() {
            return data;
        }
    }

    /**
     * 商家详情的返回：{"code":200,"msg":"","data":商家}
     */
    public static class BusinessBean {
        private int code;
        private String msg;
        /**
         * data is checked for null in msgMethod before showDetail, which reads its fields.
         */
        private PoiDTO data;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public PoiDTO getData() {
            return data;
        }
    }

    /**
     * 商家：open_shop_uuid 是查询详情用的编号，distance 单位为米
     */
    public static class PoiDTO {
        @SerializedName("open_shop_uuid")
        private String id;
        private String name;
        private String address;
        private String phone;
        /**
         * An int, so a missing distance parses as 0 and the display code treats it as unknown.
         */
        private int distance;
        /**
         * Average price and business hours stay strings and are shown as received.
         */
        @SerializedName("avg_price")
        private String avgPrice;
        @SerializedName("business_hours")
        private String businessHours;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        public int getDistance() {
            return distance;
        }

        public String getAvgPrice() {
            return avgPrice;
        }

        public String getBusinessHours() {
            return businessHours;
        }
    }
}
