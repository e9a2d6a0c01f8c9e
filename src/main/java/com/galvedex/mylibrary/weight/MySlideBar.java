/*
 * Draws a four-step progress indicator from an inflated layout: each step has a title and a
 * content label, with two connector views between steps. The current step is an int from 0 to 3.
 * init applies the step from the proress XML attribute; later changes come from setProress or,
 * when the canSelect attribute is true, from taps on the step rows. Every path goes through
 * changeProress, which may notify the OnChangeListener and then restyles the views.
 */
package com.galvedex.mylibrary.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvedex.mylibrary.R;

public class MySlideBar extends RelativeLayout implements View.OnClickListener {

    private TextView tvT1;
    private TextView tvT2;
    private TextView tvT3;
    private TextView tvT4;
    private TextView tvC1;
    private TextView tvC2;
    private TextView tvC3;
    private TextView tvC4;
    private View view1;
    private View view2;
    /**
     * Read once from the canSelect attribute, default false. It gates both tap handling and
     * listener callbacks from setProress.
     */
    private boolean canSelect;

    public MySlideBar(Context context) {
        this(context,null);
    }

    public MySlideBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MySlideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, 0,0);
    }

    /**
     * Every shorter constructor ends here, so init runs once per instance.
     */
    public MySlideBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with this as root adds the layout as children, and the findViewById calls
        // below depend on that, so they must come after it.
        View.inflate(context, R.layout.view_slide_bar,this);
        tvT1 = findViewById(R.id.tv_title1);
        tvT2 = findViewById(R.id.tv_title2);
        tvT3 = findViewById(R.id.tv_title3);
        tvT4 = findViewById(R.id.tv_title4);
        tvC1 = findViewById(R.id.tv_conten1);
        tvC2 = findViewById(R.id.tv_content2);
        tvC3 = findViewById(R.id.tv_content3);
        tvC4 = findViewById(R.id.tv_content4);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        LinearLayout ll1 = findViewById(R.id.ll1);
        LinearLayout ll2 = findViewById(R.id.ll2);
        LinearLayout ll3 = findViewById(R.id.ll3);
        LinearLayout ll4 = findViewById(R.id.ll4);

        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
        ll4.setOnClickListener(this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MySlideBar);
        // The default of -1 matches no branch in changeProress, so the inflated layout's own look
        // stays until a step is set.
        int proress=typedArray.getInteger(R.styleable.MySlideBar_proress, -1);
        canSelect = typedArray.getBoolean(R.styleable.MySlideBar_canSelect, false);
        // true would allow a callback, but listener is still null during construction, so no
        // onChange fires here and a listener added later never hears the initial value.
        changeProress(proress,true);
        typedArray.recycle();

    }

    @Override
    public void onClick(View v) {
        // Taps are ignored when canSelect is false. Otherwise the row ids map to steps 0 to 3,
        // e.g. tapping ll3 shows step 2.
        if (canSelect){
            int id = v.getId();
            if (id == R.id.ll1) {
                changeProress(0,canSelect);
            } else if (id == R.id.ll2) {
                changeProress(1,canSelect);
            } else if (id == R.id.ll3) {
                changeProress(2,canSelect);
            } else if (id == R.id.ll4) {
                changeProress(3,canSelect);
            }
        }

    }

    /**
     * Forwards the canSelect field, so external changes reach the listener only when the bar is
     * tappable. Values outside 0 to 3 change nothing on screen but are still reported.
     */
    public void setProress(int progress){
        changeProress(progress,canSelect);

    }

    /**
     * The parameter shadows the field so init can pass its own value. The listener fires before
     * the restyle and for any int, including values outside 0 to 3.
     */
    private void changeProress(int progress, boolean canSelect){
        if (null!=listener &&canSelect){
            listener.onChange(progress);
        }
        // Each branch repaints the steps. Earlier titles get the ok drawable with empty text and
        // black content, the current title is selected with mine_top_bg content, and later titles
        // keep their number with color_9 content. For progress 2, titles 1 and 2 show ok, title 3
        // is selected showing "3", and both connectors turn mine_top_bg.
        if (progress==0){
            tvT1.setBackgroundResource(R.drawable.select_slide_title);
            tvT2.setBackgroundResource(R.drawable.select_slide_title);
            tvT3.setBackgroundResource(R.drawable.select_slide_title);
            tvT4.setBackgroundResource(R.drawable.select_slide_title);
            tvT1.setText("1");
            tvT2.setText("2");
            tvT3.setText("3");
            tvT4.setText("4");
            tvT1.setSelected(true);
            tvT2.setSelected(false);
            tvT3.setSelected(false);
            tvT4.setSelected(false);

            // Connector view1 turns mine_top_bg from step 1 on and view2 from step 2 on, so at
            // step 0 both stay color_d5.
            view1.setBackgroundResource(R.color.color_d5);
            view2.setBackgroundResource(R.color.color_d5);

            tvC1.setTextColor(getResources().getColor(R.color.mine_top_bg));
            tvC2.setTextColor(getResources().getColor(R.color.color_9));
            tvC3.setTextColor(getResources().getColor(R.color.color_9));
            tvC4.setTextColor(getResources().getColor(R.color.color_9));
        }else if (1==progress){
            tvT1.setBackgroundResource(R.drawable.ok);
            tvT2.setBackgroundResource(R.drawable.select_slide_title);
            tvT3.setBackgroundResource(R.drawable.select_slide_title);
            tvT4.setBackgroundResource(R.drawable.select_slide_title);
            tvT1.setText("");
            tvT2.setText("2");
            tvT3.setText("3");
            tvT4.setText("4");
            tvT2.setSelected(true);
            tvT3.setSelected(false);
            tvT4.setSelected(false);

            view1.setBackgroundResource(R.color.mine_top_bg);
            view2.setBackgroundResource(R.color.color_d5);

            tvC1.setTextColor(getResources().getColor(R.color.black));
            tvC2.setTextColor(getResources().getColor(R.color.mine_top_bg));
            tvC3.setTextColor(getResources().getColor(R.color.color_9));
            tvC4.setTextColor(getResources().getColor(R.color.color_9));
        }else if (2==progress){
            tvT1.setBackgroundResource(R.drawable.ok);
            tvT2.setBackgroundResource(R.drawable.ok);
            tvT3.setBackgroundResource(R.drawable.select_slide_title);
            tvT4.setBackgroundResource(R.drawable.select_slide_title);
            tvT1.setText("");
            tvT2.setText("");
            tvT3.setText("3");
            tvT4.setText("4");
            tvT3.setSelected(true);
            tvT4.setSelected(false);

            view1.setBackgroundResource(R.color.mine_top_bg);
            view2.setBackgroundResource(R.color.mine_top_bg);

            tvC1.setTextColor(getResources().getColor(R.color.black));
            tvC2.setTextColor(getResources().getColor(R.color.black));
            tvC3.setTextColor(getResources().getColor(R.color.mine_top_bg));
            tvC4.setTextColor(getResources().getColor(R.color.color_9));

        }else if (3==progress){
            tvT1.setBackgroundResource(R.drawable.ok);
            tvT2.setBackgroundResource(R.drawable.ok);
            tvT3.setBackgroundResource(R.drawable.ok);
            tvT4.setBackgroundResource(R.drawable.select_slide_title);
            tvT1.setText("");
            tvT2.setText("");
            tvT3.setText("");
            tvT4.setText("4");
            tvT4.setSelected(true);

            view1.setBackgroundResource(R.color.mine_top_bg);
            view2.setBackgroundResource(R.color.mine_top_bg);

            tvC1.setTextColor(getResources().getColor(R.color.black));
            tvC2.setTextColor(getResources().getColor(R.color.black));
            tvC3.setTextColor(getResources().getColor(R.color.black));
            tvC4.setTextColor(getResources().getColor(R.color.mine_top_bg));
        }

    }

    /**
     * Only one listener is kept: a new call replaces the previous one, and null stops callbacks.
     */
    public void setOnChangeListener(OnChangeListener listener){
        this.listener=listener;
    }

    private OnChangeListener listener;
    public interface OnChangeListener{
        /**
         * Receives the value passed to changeProress: 0 to 3 for taps, but any int from
         * setProress.
         */
        void onChange(int progress);
    }
}
