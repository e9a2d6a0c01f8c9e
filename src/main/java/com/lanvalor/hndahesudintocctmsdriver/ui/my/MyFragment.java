/*
 * Builds the driver's profile screen. It shows the name, phone, avatar and authentication badge, a
 * list of registered vehicles, and shortcut buttons that open other screens, dial the service line
 * or check for an app update. Requests go out through a UserRequset built with the context and the
 * handler hd. On message 200, msgMethod parses whichever JSON replies sit in CacheGroup.cacheList
 * under "cehicle_list", "userdata" or "up_app", acts on each one and removes it. Pull-to-refresh,
 * onStart and the EventBus handlers all send the requests again.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.my;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.bean.CarListBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.ConfigBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.StartOrderBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.UpAppBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.UserBean;
import com.lanvalor.hndahesudintocctmsdriver.event.PersonEvent;
import com.lanvalor.hndahesudintocctmsdriver.event.RefreshCarListEvent;
import com.lanvalor.hndahesudintocctmsdriver.event.VehicleEvent;
import com.lanvalor.hndahesudintocctmsdriver.parts.ConfigParts;
import com.lanvalor.hndahesudintocctmsdriver.parts.StartOrderParts;
import com.lanvalor.hndahesudintocctmsdriver.parts.UserParts;
import com.lanvalor.hndahesudintocctmsdriver.request.UserRequset;
import com.lanvalor.hndahesudintocctmsdriver.ui.alert.UpAppAlert;
import com.lanvalor.hndahesudintocctmsdriver.ui.auth.PersonalAuthActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.auth.VehicleAuthActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.business.BusinessActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.home.OrderAllActivity;
import com.lanvalor.hndahesudintocctmsdriver.ui.web.WebActivity;
import com.lanvalor.hndahesudintocctmsdriver.util.adapter.ManyBean;
import com.lanvalor.hndahesudintocctmsdriver.util.cache.CacheGroup;
import com.lanvalor.hndahesudintocctmsdriver.util.sp.SPUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.string.StringUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseFragment;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseRecyclerView;
import com.galvedex.mylibrary.utils.ImageLoader;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.permissionx.guolindev.PermissionX;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends BaseFragment {

    /**
     * no_auth opens personal authentication when tapped; initAuth shows it or swaps its background
     * according to the user reply's authentication fields.
     */
    private ImageView name_auth, no_auth, dang_auth;
    private TextView name, phone;
    private LinearLayout auth_box;

    private LinearLayout onGetUser, onAllOrder, onAuth, onDriverHome;
    private ImageView onContact, onOpinion, onUpdate, onSetUp, img_head;
    private BaseRecyclerView brv, brv_vehicle;

    private Gson gson = new Gson();
    /**
     * Holds the latest parsed vehicle-list reply. initVehicleList and the item listener it
     * installs both read it, so it must be set before initVehicleList runs.
     */
    private CarListBean clb;
    /**
     * Starts as UserParts.getUser and is replaced by every parsed "userdata" reply, failed or not;
     * initAuth reads it when filling the header.
     */
    private UserBean userBean;
    private StartOrderBean sob;
    private UserRequset ur;

    @Override
    public void msgMethod(Message msg) {
        super.msgMethod(msg);
        // Only message 200 is handled here. Each cache key is checked separately, so one message
        // can process a vehicle list, a user reply and an update reply together, and a key that is
        // absent is skipped.
        if (msg.what == 200) {
            // Ends the pull-to-refresh spinner on any message 200, whether or not a reply was
            // cached.
            refreshLayout.finishRefresh();
            if (CacheGroup.cacheList.get("cehicle_list") != null) {
                clb = gson.fromJson(CacheGroup.cacheList.get("cehicle_list"), CarListBean.class);
                // A reply code of 200 draws the list. Any other code first shows the reply's
                // message and then still calls initVehicleList with whatever data the reply
                // carries.
                if (clb.getCode() == 200) {
                    initVehicleList(true);
                } else {
                    Toast.makeText(con, clb.getMsg(), Toast.LENGTH_LONG).show();
                    initVehicleList(false);
                }
                // Removing the entry after use keeps a later message 200 from drawing the same
                // reply again.
                CacheGroup.cacheList.remove("cehicle_list");
            }
            if (CacheGroup.cacheList.get("userdata") != null) {
                userBean = gson.fromJson(CacheGroup.cacheList.get("userdata"), UserBean.class);
                if (userBean.getCode() == 200) {
                    // Only a code-200 reply is saved to shared preferences under "data"/"userdata"
                    // and drawn into the header. A failed reply has already replaced userBean but
                    // leaves the views unchanged.
                    SPUtil.insSP(con, "data", "userdata", CacheGroup.cacheList.get("userdata"));
                    initAuth();
                } else {
                    Toast.makeText(con, userBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
                CacheGroup.cacheList.remove("userdata");
            }

            if (CacheGroup.cacheList.get("up_app") != null) {
                Log.e("up_app", CacheGroup.cacheList.get("up_app"));
                UpAppBean ub = new Gson().fromJson(CacheGroup.cacheList.get("up_app"), UpAppBean.class);
                if (ub.getCode() == 200) {
                    // With code 200, non-null data is taken as an available update. The popup
                    // can't be closed by back or by an outside tap, and the data's force value is
                    // passed on to UpAppAlert. Null data gives the already-latest toast.
                    if (ub.getData() != null) {
                        new XPopup.Builder(con)
                                .dismissOnBackPressed(false)
                                .dismissOnTouchOutside(false)
                                .asCustom(new UpAppAlert(con, ub.getData().getDownloadUrl(),
                                        ub.getData().getContent(), ub.getData().getVersion(), ub.getData().getForce())).show();
                    } else {
                        Toast.makeText(con, "当前已经是最新版本", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(con, ub.getMsg(), Toast.LENGTH_LONG).show();
                }
                CacheGroup.cacheList.remove("up_app");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // root and con must be set first, because initId, initRefreshLoad and initView all find
        // their views through root.
        root = inflater.inflate(R.layout.fragment_my, container, false);
        con = root.getContext();
        brv = root.findViewById(R.id.rv);
        // Registered here for the VehicleEvent, RefreshCarListEvent and PersonEvent handlers
        // below; unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        userBean = UserParts.getUser(con);
        // ur is shared by getRequest, the click handlers and the event handlers; the handlers
        // check it for null before use.
        ur = new UserRequset(con, hd);
        getRequest();
        initId();
        initRefreshLoad();
        initView(null);
        return root;
    }

    public void initRefreshLoad() {
        refreshLayout = root.findViewById(R.id.srl);
        // Each pull runs getRequest again; msgMethod stops the spinner when message 200 arrives.
        refreshLayout.setOnRefreshListener(refreshLayout1 -> getRequest());
    }

    @Override
    public void initView(Object content) {
        super.initView(content);
        brv_vehicle = root.findViewById(R.id.brv_vehicle);
        // Sends the vehicle-list request with argument "1", the same argument every vehicle-list
        // call in this class uses.
        ur.vehicleList("1");
    }

    /**
     * Builds one row per vehicle in clb, or a single placeholder row when there are none, and then
     * binds clicks according to each row's layout.
     */
    public void initVehicleList(boolean status) {
        List<ManyBean> beanModelList = new ArrayList<>();
        // A failed reply may carry no data list; it then shows like an empty one.
        if (clb.getData() != null) {
            for (CarListBean.DataDTO car : clb.getData()) {
                beanModelList.add(new ManyBean(car, R.layout.my_item_vehicle));
            }
        }
        // Example: when data is null or empty, one my_item_vehicle_null row is shown. Tapping it
        // opens VehicleAuthActivity with an empty carId, the same extra the add box uses for a new
        // vehicle.
        if (beanModelList.size() == 0) {
            beanModelList.add(new ManyBean(new Model(), R.layout.my_item_vehicle_null));
        }

        brv_vehicle.creates(con, beanModelList).setOnItemViewListener((position, bean, itemView, viewType) -> {
            switch (viewType) {
                case R.layout.my_item_vehicle_null:
                    itemView.setOnClickListener(v -> {
                        Intent intent = new Intent(con, VehicleAuthActivity.class);
                        intent.putExtra("carId", "");
                        startActivity(intent);
                    });
                    break;
                case R.layout.my_item_vehicle:
                    CarListBean.DataDTO dataDTO = (CarListBean.DataDTO) bean;
                    View br = itemView.findViewById(R.id.br);
                    // The add box appears only on the last vehicle row, and not when that row is
                    // at index 2. With two vehicles (last index 1) it shows on the second row,
                    // with three (last index 2) on no row, and with four on the fourth. The br
                    // divider is hidden wherever the box shows.
                    if ((position == clb.getData().size() - 1) && position != 2) {
                        LinearLayout add_box = itemView.findViewById(R.id.add_box);
                        TextView add_no = itemView.findViewById(R.id.add_no);
                        add_no.setVisibility(View.GONE);
                        add_box.setVisibility(View.VISIBLE);
                        br.setVisibility(View.GONE);
                        add_box.setOnClickListener(v -> {
                            Intent intent = new Intent(con, VehicleAuthActivity.class);
                            intent.putExtra("carId", "");
                            startActivity(intent);
                        });
                    }
                    // The row itself opens VehicleAuthActivity with that car's id. The add box
                    // keeps its own listener with an empty id.
                    itemView.setOnClickListener(v -> {
                        Intent intent = new Intent(con, VehicleAuthActivity.class);
                        intent.putExtra("carId", dataDTO.getCarId());
                        startActivity(intent);
                    });
                    break;
            }
        });

    }

    /**
     * Reloads the cached start-order record and requests both the user data and the vehicle list.
     * It runs on first creation and on every pull-to-refresh.
     */
    public void getRequest() {
        sob = StartOrderParts.getStartOrder(con);
        ur.User();
        ur.vehicleList("1");
    }

    public void initId() {
        name = root.findViewById(R.id.name);
        phone = root.findViewById(R.id.phone);
        dang_auth = root.findViewById(R.id.dang_auth);
        no_auth = root.findViewById(R.id.no_auth);
        name_auth = root.findViewById(R.id.name_auth);
        auth_box = root.findViewById(R.id.auth_box);
        onGetUser = root.findViewById(R.id.onGetUser);
        onAllOrder = root.findViewById(R.id.onAllOrder);
        onAuth = root.findViewById(R.id.onAuth);
        onDriverHome = root.findViewById(R.id.onDriverHome);
        onContact = root.findViewById(R.id.onContact);
        onOpinion = root.findViewById(R.id.onOpinion);
        onUpdate = root.findViewById(R.id.onUpdate);
        onSetUp = root.findViewById(R.id.onSetUp);
        img_head = root.findViewById(R.id.img_head);
        // no_auth, onGetUser and onAuth all lead to PersonalAuthActivity.
        no_auth.setOnClickListener(v -> {
            startActivity(new Intent(con, PersonalAuthActivity.class));
        });
        onGetUser.setOnClickListener(v -> {
            startActivity(new Intent(con, PersonalAuthActivity.class));
        });
        onAllOrder.setOnClickListener(v -> {
            startActivity(new Intent(con, OrderAllActivity.class));
        });
        onAuth.setOnClickListener(v -> {
            startActivity(new Intent(con, PersonalAuthActivity.class));
        });
        onDriverHome.setOnClickListener(v -> {
            // BusinessActivity opens only when PermissionX reports every requested permission
            // (background location) granted; otherwise a toast asks the user to turn location on.
            PermissionX.init(getActivity()).permissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION).request((allGranted, grantedList, deniedList) -> {
                if (allGranted) {
                    Intent intent = new Intent(con, BusinessActivity.class);
                    intent.putExtra("type", "餐饮");
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(), "请先开启定位权限", Toast.LENGTH_LONG).show();
                }
            });
        });
        onContact.setOnClickListener(v -> {
            ConfigBean configBean = ConfigParts.getConfigParts(con);
            // Without a cached config the number stays empty, yet the list still shows its single
            // entry.
            String phone = "";
            if (configBean != null) {
                phone = StringUtil.isNull(ConfigParts.getConfigParts(con).getData().getServiceMobile(), "");
            }
            String[] strArr = {"平台客服:" + phone};
            // phones runs parallel to strArr, so the tapped position picks the matching number.
            // ACTION_DIAL only fills in the dialer and does not place the call.
            String[] phones = {phone};

            new XPopup.Builder(con)
                    .isDarkTheme(false)
                    .isDestroyOnDismiss(true)
                    .asCenterList("请选择", strArr, (position, text) -> {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + phones[position]));
                        startActivity(intent);
                    })
                    .show();
        });
        onOpinion.setOnClickListener(v -> {
            Intent intent = new Intent(con, WebActivity.class);
            intent.putExtra("title", "咨询建议");
            intent.putExtra("url", "");
            startActivity(intent);
        });
        onUpdate.setOnClickListener(v -> {
            // msgMethod shows the update popup or the already-latest toast from the "up_app"
            // entry.
            ur.upApp();
        });
        onSetUp.setOnClickListener(v -> {
            startActivity(new Intent(con, SetupActivity.class));
        });
    }

    /**
     * Fills the header from userBean: the real name or the 未实名 placeholder, the user name in the
     * phone field, the avatar when its URL is not empty, and the no_auth badge.
     */
    public void initAuth() {
        if (userBean.getData() != null) {
            name.setText(StringUtil.isNull(userBean.getData().getRname(), "未实名"));
            phone.setText(StringUtil.isNull(userBean.getData().getUname(), ""));
            userBean.getData().getPartyMemberStatus();
            "1".equals(userBean.getData().getRealAuthentication());
            if (!"".equals(userBean.getData().getHeadportraitUrl())) {
                ImageLoader.getInstance().loadImage(con, userBean.getData().getHeadportraitUrl(), img_head);
            }
            if (userBean != null) {
                // Badge rules: realAuthentication "0" shows no_auth. Otherwise, audit status
                // 100003 hides it, and any other status only swaps its background to icon_auth_wsh
                // without touching visibility.
                if ("0".equals(userBean.getData().getRealAuthentication())) {
                    no_auth.setVisibility(View.VISIBLE);
                } else {
                    if (100003 == userBean.getData().getAuditStatus()) {
                        no_auth.setVisibility(View.GONE);
                    } else {
                        no_auth.setBackgroundResource(R.mipmap.icon_auth_wsh);
                    }
                }
            }
        }
    }

    /**
     * Empty bean for the no-vehicle placeholder row; only its layout matters.
     */
    class Model {
    }

    @Subscribe
    public void processResult(VehicleEvent msg) {
        Log.e("-msg-", msg.getMessage());
        // Any vehicle event reloads the list, except one whose message is exactly "挂".
        if (!"挂".equals(msg.getMessage())) {
            ur.vehicleList("1");
        }
    }

    @Subscribe
    public void refreshCarListEvent(RefreshCarListEvent msg) {
        Log.e("-msg-", msg.getMessage());
        ur.vehicleList("1");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void personResult(PersonEvent msg) {
        Log.e("-res-", msg.getMessage());
        // The fragment registers with EventBus just before ur is built, so ur can still be null
        // when an event arrives.
        if (ur != null) {
            ur.User();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads user data each time the fragment starts, so changes made on other screens show
        // on return.
        if (ur != null) {
            ur.User();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, EventBus would keep a reference to the fragment and go on calling handlers
        // whose views are gone.
        EventBus.getDefault().unregister(this);
    }

}
