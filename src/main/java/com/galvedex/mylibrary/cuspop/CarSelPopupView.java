/*
 * Shows a centered popup that lists vehicles parsed from a JSON string and lets the user toggle
 * any number of them. When OK is pressed it hands the whole list back as JSON. The constructor
 * parses the JSON once, and onCreate builds the list and wires the buttons. setOnOkListener must
 * be called before OK is tapped, or nothing is returned.
 */
package com.galvedex.mylibrary.cuspop;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galvedex.mylibrary.R;
import com.galvedex.mylibrary.adapter.CarAdapter;
import com.galvedex.mylibrary.bean.CarBean;
import com.galvedex.mylibrary.net.JsonUtils;

import java.util.List;

public class CarSelPopupView extends com.lxj.xpopup.core.CenterPopupView {

    private Context context;
    private List<CarBean> data;
    private CarSelPopupView.OnOkListener listener;

    public CarSelPopupView(@NonNull Context context, String json) {
        super(context);
        this.context = context;
        // The JSON is parsed only here, so every later toggle edits these same bean objects.
        data = JsonUtils.getInstance().jsonToList(json, CarBean.class);

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.view_node;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvTitle = findViewById(R.id.tvTitle);
        ImageView ivCha = findViewById(R.id.ivCha);
        LinearLayout llCha = findViewById(R.id.llCha);
        Button btnOK = findViewById(R.id.btnOK);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        final CarAdapter carAdapter = new CarAdapter(-1, data);
        recyclerView.setAdapter(carAdapter);
        btnOK.setOnClickListener(v -> {
            if (listener != null) {
                // This sends the adapter's full list, not a filtered one, so the chosen cars are
                // known only by each bean's select flag. With no listener set, OK neither reports
                // nor closes the popup.
                listener.okClick(JsonUtils.getInstance().toJson(carAdapter.getData()));
                dismiss();
            }
        });
        llCha.setOnClickListener(v -> {
            dismiss();
        });
        carAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The tap inverts the flag instead of setting it, so tapping a row twice deselects
                // it and several rows can stay selected. The position indexes data directly, which
                // assumes the rows follow data's order. notifyItemChanged redraws only that one
                // row.
                CarBean carBean = data.get(position);
                carBean.setSelect(!carBean.isSelect());
                carAdapter.notifyItemChanged(position);
            }
        });
        tvTitle.setText("关联司机");

    }

    /**
     * Returns this so the call can be chained straight after the constructor.
     */
    public CarSelPopupView setOnOkListener(CarSelPopupView.OnOkListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnOkListener {
        void okClick(String data);
    }
}
