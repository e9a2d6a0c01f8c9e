/*
 * Shows the driver's profile screen as one list. A pull-to-refresh sends three requests through
 * UserRequset: user data, driver auth data and the vehicle list. msgMethod acts only once
 * CacheGroup.cacheList holds entries under all three keys. It then parses them, saves the user
 * JSON to shared preferences, clears the keys and calls initView. initView chooses rows from the
 * user's audit status and binds each row type to an init_ method. Those methods wire taps to the
 * settings, personal auth or vehicle auth screens.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.bean.CarListBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.DriverAuthDataBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.UserBean;
import com.lanvalor.hndahesudintocctmsdriver.request.UserRequset;
import com.lanvalor.hndahesudintocctmsdriver.ui.auth.PersonalAuthActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.auth.VehicleAuthActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.wallet.BannerApdate;
import com.lanvalor.hndahesudintocctmsdriver.util.adapter.ManyBean;
import com.lanvalor.hndahesudintocctmsdriver.util.cache.CacheGroup;
import com.lanvalor.hndahesudintocctmsdriver.util.sp.SPUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.string.StringUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseFragment;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseRecyclerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.util.SmartGlideImageLoader;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

public class WoDeFragment extends BaseFragment {
    private UserRequset userRequest;
    private UserBean userBean;
    private DriverAuthDataBean dadb;
    private CarListBean clb;
    private BaseRecyclerView rv;
    /**
     * One Gson instance parses all three cached replies and logs each bound vehicle.
     */
    private Gson gson=new Gson();
    private ImageView dang;
    public static final String AUTH_DATA="auth_data";
    /**
     * Key under which msgMethod looks up the vehicle list JSON in CacheGroup.cacheList.
     */
    public static final String VEHICLE_LIST="cehicle_list";
    public static final String VEHICLE_DEL="cehicle_del";
    /**
     * Set in initView before the list is created, so init_wode_top can read it when the header
     * binds.
     */
    boolean rz_key=false;
    /**
     * Sent as the carId extra by the add-vehicle entries; this class assigns it no value besides
     * its initial empty string.
     */
    private String carId="";

    @Override
    public void msgMethod(Message msg) {
        super.msgMethod(msg);
        switch (msg.what){
            case 200:
                // A message 200 that arrives while any of the three keys is still empty does
                // nothing. A later message does the work, and the refresh spinner keeps running
                // until then.
                if(CacheGroup.cacheList.get("userdata")!=null&&CacheGroup.cacheList.get(AUTH_DATA)!=null&&CacheGroup.cacheList.get(VEHICLE_LIST)!=null){
                    userBean=gson.fromJson(CacheGroup.cacheList.get("userdata"),UserBean.class);
                    dadb=gson.fromJson(CacheGroup.cacheList.get(AUTH_DATA),DriverAuthDataBean.class);
                    clb=gson.fromJson(CacheGroup.cacheList.get(VEHICLE_LIST),CarListBean.class);

                    // Both replies must carry code 200 to rebuild the list. On failure, the toast
                    // text always comes from the auth data reply.
                    if(dadb.getCode()==200&&clb.getCode()==200){
                        initView(null);
                    }else {
                        Toast.makeText(con, dadb.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    // Saves the user JSON under file "data", key "userdata" before the key is
                    // removed, so onCreateView can restore it next time.
                    SPUtil.insSP(con,"data","userdata",CacheGroup.cacheList.get("userdata"));
                    // Clearing all three keys means the next message 200 cannot reuse these
                    // replies; every refresh must bring all three back.
                    CacheGroup.cacheList.remove("userdata");
                    CacheGroup.cacheList.remove(AUTH_DATA);
                    CacheGroup.cacheList.remove(VEHICLE_LIST);
                    refreshLayout.finishRefresh();
                }
                break;
            // Message 502 only stops the spinner and leaves any partial cache entries in place.
            case 502:
                refreshLayout.finishRefresh();
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root=inflater.inflate(R.layout.fragement_wode,container,false);
        con=root.getContext();
        rv=root.findViewById(R.id.rv);

        // UserRequset gets the context and the handler hd inherited from BaseFragment, which its
        // replies are sent to.
        userRequest=new UserRequset(con,hd);
        initRefreshLoad();
        // Restores the last saved user JSON. Nothing is parsed when the stored value is empty.
        String sp = SPUtil.getSP(con, "data", "userdata");
        if (!sp.equals("")){
            userBean = gson.fromJson(sp, UserBean.class);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void initRefreshLoad(){
        refreshLayout=root.findViewById(R.id.srl);
        // All three requests go out together in any order, since msgMethod waits for every reply.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            Log.e("下拉刷新","pps");
                userRequest.User();
                userRequest.driverAuthData();
                userRequest.vehicleList("1");
        });
        // autoRefresh fires the listener above, so the first load starts as soon as the view is
        // created.
        refreshLayout.autoRefresh();
    }

    @Override
    public void initView(Object obj) {
        super.initView(obj);
        List<ManyBean> list=new ArrayList<>();

        // The header is always position 0, so the other rows sit at positions 1 and 2.
        list.add(new ManyBean(userBean.getData(),R.layout.wode_top));
        // Audit status 100003 gives the full layout: the auth summary at 1 and the vehicle banner
        // at 2. Any other status gives two item_rz prompts, which init_item_rz tells apart only by
        // position.
        if (userBean.getData().getAuditStatus()==100003) {
            list.add(new ManyBean(dadb.getData(), R.layout.wode_center));
            list.add(new ManyBean(new model(),R.layout.wode_bottom));
            rz_key=true;
        }else {
            list.add(new ManyBean(new model(),R.layout.item_rz));
            list.add(new ManyBean(new model(),R.layout.item_rz));
        }
        // viewType is the layout id each ManyBean was built with, so each row goes to the matching
        // init_ method.
        rv.creates(con,list).setOnItemViewListener((position, item, itemView, viewType) -> {
            switch (viewType){
                case R.layout.wode_top:
                    init_wode_top(itemView);
                    break;
                case R.layout.wode_center:
                    init_wode_center(itemView);
                    break;
                case R.layout.wode_bottom:

                    init_wode_bottom(itemView);
                    break;
                case R.layout.item_rz:
                    init_item_rz(itemView,position);
                    break;
            }
        });
    }

    private void init_wode_top(View view){
        ImageButton auth_name=view.findViewById(R.id.auth_name);
        // dang keeps pointing at the view from the most recently bound header.
        dang=view.findViewById(R.id.dang);
        ImageView headportraitUrl_no=view.findViewById(R.id.headportraitUrl_no);
        TextView name=view.findViewById(R.id.name);
        TextView phone=view.findViewById(R.id.phone);

        name.setText(StringUtil.isNull(userBean.getData().getRname(),"未实名"));
        phone.setText(userBean.getData().getUname());
        TextView setup=view.findViewById(R.id.setup);

        // Only status 1 makes the view visible; any other value leaves the layout's default
        // visibility.
        if (userBean.getData().getPartyMemberStatus()==1){
            dang.setVisibility(View.VISIBLE);
        }
        setup.setOnClickListener(view1 -> { startActivity(new Intent(con,SetupActivity. class));});
        // With no avatar URL, Glide is not called and the layout's image stays.
        if (userBean.getData()!=null&&userBean.getData().getHeadportraitUrl()!=null&&!userBean.getData().getHeadportraitUrl().equals("")) {
            Glide.with(con).load(userBean.getData().getHeadportraitUrl()).into(headportraitUrl_no);
        }
        // With a URL, a tap opens a full-screen XPopup viewer, using the launcher icon as the
        // loader's placeholder. Without one, it opens PersonalAuthActivity instead.
        headportraitUrl_no.setOnClickListener(view1 -> {
            if (userBean.getData().getHeadportraitUrl()!=null&&!userBean.getData().getHeadportraitUrl().equals("")) {
                new XPopup.Builder(con)
                        .asImageViewer(headportraitUrl_no, userBean.getData().getHeadportraitUrl(), new SmartGlideImageLoader(R.mipmap.ic_launcher_round))
                        .show();
            }else {
                startActivity(new Intent(con,PersonalAuthActivity.class));
            }
        });

        ImageView rz_state=view.findViewById(R.id.rz_state);
        if (rz_key) {
            rz_state.setImageResource(R.mipmap.y_rz);
        }

        // The icon changes only when realAuthentication equals "1"; a null value is passed through
        // StringUtil.isNull with an empty default before the compare.
        if (StringUtil.isNull(userBean.getData().getRealAuthentication(),"").equals("1")){
            auth_name.setImageResource(R.mipmap.icon_name);
        }
        auth_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }
    private void init_wode_center(View view){
        // Both the whole row and jump_personalData open PersonalAuthActivity.
        view.setOnClickListener(view1 -> {startActivity(new Intent(con,PersonalAuthActivity.class ));});

        TextView jump_personalData=view.findViewById(R.id.jump_personalData);
        jump_personalData.setOnClickListener(v -> {startActivity(new Intent(con,PersonalAuthActivity.class ));});
    }
    private void init_wode_bottom(View view){
        // Vehicles plus, while fewer than 3, a trailing "add vehicle" placeholder
        List<Object> list = new ArrayList<>();
        // Banner pages follow the order of clb.getData(), so page index equals the vehicle index.
        for (CarListBean.DataDTO datum : clb.getData()) {
            list.add(datum);
        }
        // With 2 vehicles there are 3 pages and page 2 is the placeholder; with 3 vehicles there
        // is no placeholder.
        if (clb.getData().size()<3) {
            list.add(new model());
        }
        BannerViewPager banner_view=view.findViewById(R.id.banner_view);
        banner_view.setPageStyle(8);

        BannerApdate bannerApdate = new BannerApdate(con,R.layout.item_wode_bottom);
        // The adapter is set and create() called before refreshData, and the lifecycle is
        // registered with the banner.
        banner_view.setLifecycleRegistry(getLifecycle())
                .setPageMargin(getResources().getDimensionPixelOffset(R.dimen.dp_20))
                .setRevealWidth(getResources().getDimensionPixelOffset(R.dimen.dp_20))
                .setAdapter(bannerApdate)
                .create();
        banner_view.refreshData(list);
        banner_view.setIndicatorVisibility(View.GONE);
        // Each page is bound through init_item_wode_bottom with its page index.
        bannerApdate.setOnItemViewListener((position, o, viewHolder, viewType) -> {
            init_item_wode_bottom(viewHolder.itemView,position);
        });

    }
    private void init_item_wode_bottom(View view,int position){
        LinearLayout data_view=view.findViewById(R.id.data_view);
        LinearLayout ins_view=view.findViewById(R.id.ins_view);
        TextView state=view.findViewById(R.id.state);

        // This matches the append rule above. For example, with 1 vehicle, position 1 is the
        // placeholder and position 0 is the vehicle.
        if (position==clb.getData().size()&&clb.getData().size()<3) {
            data_view.setVisibility(View.GONE);
            ins_view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(con, VehicleAuthActivity.class);
                    intent.putExtra("carId",carId);
                    startActivity(intent);
                }
            });
        }else {
            // Audit status 100002 sets the state text to 审核中; other statuses keep the layout's
            // text.
            if (clb.getData().get(position).getAuditStatus()==100002){
                state.setText("审核中");
            }
            data_view.setVisibility(View.VISIBLE);
            ins_view.setVisibility(View.GONE);
            Log.e("--body--",gson.toJson(clb.getData().get(position)));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(con, VehicleAuthActivity.class);
                    // Each vehicle page opens VehicleAuthActivity with that vehicle's own carId.
                    intent.putExtra("carId",clb.getData().get(position).getCarId());
                    startActivity(intent);
                }
            });
        }
    }

    private void init_item_rz(View view,int position){
        ImageView type_icon=view.findViewById(R.id.type_icon);
        TextView state=view.findViewById(R.id.state);
        // Position 2 is the second item_rz row, reused as the vehicle prompt by setting its texts
        // below. Position 1 keeps the layout's own texts.
        if (position==2) {
            // Any vehicle in the list, whatever its status, sets the pending label on this row.
            if (clb.getData().size()>0){
                state.setText("审核中");
            }
            TextView rz_name=view.findViewById(R.id.rz_name);
            TextView rz_body=view.findViewById(R.id.rz_body);

            rz_name.setText("添加车辆信息");
            rz_body.setText("行驶证、车辆照片、道路运输证等");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(con, VehicleAuthActivity.class);
                    intent.putExtra("carId",carId);
                    startActivity(intent);
                }
            });
        }else if (position==1) {
            // Here the user's own audit status of 100002 sets the pending label.
            if (userBean.getData().getAuditStatus()==100002){
                state.setText("审核中");
            }
            view.setOnClickListener(view1 -> {startActivity(new Intent(con,PersonalAuthActivity.class ));});
        }
    }

    /**
     * Empty item for rows that have no data of their own, such as the bottom banner row and the
     * prompt rows.
     */
    private class model{


    }



}
