/*
 * Stand-in for the wheel picker's TimeWheelLayout: a small working replacement, not the library's code.
 */
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity;

/**
 * Hour (0-23) / minute / second wheels. Time modes: -1 none, 0 hour and minute, 1 with seconds
 * (other modes show like 0 and 1, on a 24-hour clock).
 */
public class TimeWheelLayout extends LinearLayout {
    private final WheelColumn hourColumn;
    private final WheelColumn minuteColumn;
    private final WheelColumn secondColumn;
    private boolean hasSecond;

    public TimeWheelLayout(Context context) {
        this(context, null);
    }

    public TimeWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        hourColumn = new WheelColumn(context);
        minuteColumn = new WheelColumn(context);
        secondColumn = new WheelColumn(context);
        addView(hourColumn, WheelColumn.weighted());
        addView(minuteColumn, WheelColumn.weighted());
        addView(secondColumn, WheelColumn.weighted());
        hourColumn.setRange(0, 23);
        minuteColumn.setRange(0, 59);
        secondColumn.setRange(0, 59);
        setTimeMode(0);
        setDefaultValue(TimeEntity.now());
    }

    public void setDefaultValue(TimeEntity time) {
        if (time == null) {
            return;
        }
        hourColumn.setValue(time.getHour());
        minuteColumn.setValue(time.getMinute());
        secondColumn.setValue(time.getSecond());
    }

    public void setTimeMode(int timeMode) {
        setVisibility(timeMode == -1 ? GONE : VISIBLE);
        hasSecond = timeMode == 1 || timeMode == 3;
        secondColumn.setVisibility(hasSecond ? VISIBLE : GONE);
    }

    public void setTimeLabel(CharSequence hour, CharSequence minute, CharSequence second) {
        hourColumn.setLabel(hour);
        minuteColumn.setLabel(minute);
        secondColumn.setLabel(second);
    }

    public int getSelectedHour() {
        return getVisibility() == GONE ? 0 : hourColumn.getValue();
    }

    public int getSelectedMinute() {
        return getVisibility() == GONE ? 0 : minuteColumn.getValue();
    }

    /** 0 when seconds are not shown. */
    public int getSelectedSecond() {
        return getVisibility() == GONE || !hasSecond ? 0 : secondColumn.getValue();
    }
}
