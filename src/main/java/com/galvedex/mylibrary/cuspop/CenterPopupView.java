/*
 * Drops a shadowed panel showing state options in a four-column grid, with one option marked as
 * selected. When an option is tapped, the panel reports it, moves the highlight to it and closes.
 * The first selection comes from the constructor; after that the selection is kept by the adapter.
 */
package com.galvedex.mylibrary.cuspop;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galvedex.mylibrary.R;
import com.galvedex.mylibrary.adapter.CenterSimAdapter;
import com.galvedex.mylibrary.bean.StateBean;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.List;

public class CenterPopupView extends PartShadowPopupView {
    private List<StateBean> wordList;
    private RecyclerView recyclerView;
    private CenterSimAdapter adapter;
    private Context ctx;
    private StateBean selected;
    private OnSelectChangeListener listener;

    /**
     * selected is the item highlighted as selected when the popup first opens.
     */
    public CenterPopupView(@NonNull Activity context, List<StateBean> wordList, StateBean selected) {
        super(context);
        this.wordList = wordList;
        this.selected = selected;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_part_shadow_popup;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        recyclerView = findViewById(R.id.recyclerView);
        GridLayoutManager manager = new GridLayoutManager(ctx, 4);
        // Four columns match the layout manager's span count; 20 is the gap between cells, and
        // false leaves the outer edges without spacing.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, 20, false));
        recyclerView.setLayoutManager(manager);
        adapter = new CenterSimAdapter(-1, wordList, selected);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (listener != null) {
                    // The listener hears about the choice before the adapter's highlight moves. It
                    // receives the item itself and its index in wordList.
                    listener.selectChange(wordList.get(position), position);
                }
                ((CenterSimAdapter) adapter).setSelect(wordList.get(position));
                adapter.notifyDataSetChanged();
                // The panel closes on every tap, including a tap on the item already selected, so
                // each opening yields exactly one choice.
                dismiss();
            }
        });
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Only logs; showing and dismissing change no state in this class.
        Log.e("tag", "CustomPartShadowPopupView onShow");
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        Log.e("tag", "CustomPartShadowPopupView onDismiss");
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public CenterPopupView setOnSelectChangeListener(CenterPopupView.OnSelectChangeListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnSelectChangeListener {
        void selectChange(StateBean item, int position);
    }

}
