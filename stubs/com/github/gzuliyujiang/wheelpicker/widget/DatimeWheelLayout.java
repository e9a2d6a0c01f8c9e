/*
 * Stand-in for the wheel picker's DatimeWheelLayout: a small working replacement, not the library's code.
 */
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.github.gzuliyujiang.wheelpicker.entity.DatimeEntity;

/**
 * Date wheels followed by time wheels in one row. The range limits the dates; any time of day
 * can be chosen.
 */
public class DatimeWheelLayout extends LinearLayout {
    private final DateWheelLayout dateWheelLayout;
    private final TimeWheelLayout timeWheelLayout;

    public DatimeWheelLayout(Context context) {
        this(context, null);
    }

    public DatimeWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        dateWheelLayout = new DateWheelLayout(context);
        timeWheelLayout = new TimeWheelLayout(context);
        addView(dateWheelLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3f));
        addView(timeWheelLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2f));
    }

    /** Limits the dates to [startValue, endValue] and selects defaultValue (or startValue). */
    public void setRange(DatimeEntity startValue, DatimeEntity endValue, DatimeEntity defaultValue) {
        DatimeEntity selected = defaultValue != null ? defaultValue : startValue;
        dateWheelLayout.setRange(startValue == null ? null : startValue.getDate(),
                endValue == null ? null : endValue.getDate(),
                selected == null ? null : selected.getDate());
        if (selected != null) {
            timeWheelLayout.setDefaultValue(selected.getTime());
        }
    }

    public void setDateMode(int dateMode) {
        dateWheelLayout.setDateMode(dateMode);
    }

    public void setTimeMode(int timeMode) {
        timeWheelLayout.setTimeMode(timeMode);
    }

    public void setDateLabel(CharSequence year, CharSequence month, CharSequence day) {
        dateWheelLayout.setDateLabel(year, month, day);
    }

    public void setTimeLabel(CharSequence hour, CharSequence minute, CharSequence second) {
        timeWheelLayout.setTimeLabel(hour, minute, second);
    }

    public DateWheelLayout getDateWheelLayout() {
        return dateWheelLayout;
    }

    public TimeWheelLayout getTimeWheelLayout() {
        return timeWheelLayout;
    }
}
