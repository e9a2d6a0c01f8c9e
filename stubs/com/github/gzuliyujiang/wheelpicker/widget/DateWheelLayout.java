/*
 * Stand-in for the wheel picker's DateWheelLayout: a small working replacement, not the library's code.
 */
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;

import java.util.Calendar;

/**
 * Year / month / day wheels. Months and days are limited to the range (and to the real length of
 * each month). Date modes: 0 year-month-day, 1 year-month, 2 month-day, -1 none.
 */
public class DateWheelLayout extends LinearLayout {
    private final WheelColumn yearColumn;
    private final WheelColumn monthColumn;
    private final WheelColumn dayColumn;
    private DateEntity start;
    private DateEntity end;

    public DateWheelLayout(Context context) {
        this(context, null);
    }

    public DateWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        yearColumn = new WheelColumn(context);
        monthColumn = new WheelColumn(context);
        dayColumn = new WheelColumn(context);
        addView(yearColumn, WheelColumn.weighted());
        addView(monthColumn, WheelColumn.weighted());
        addView(dayColumn, WheelColumn.weighted());
        yearColumn.wheel.setOnValueChangedListener((picker, oldVal, newVal) -> limitMonthAndDay());
        monthColumn.wheel.setOnValueChangedListener((picker, oldVal, newVal) -> limitMonthAndDay());
        setRange(DateEntity.yearOnFuture(-10), DateEntity.yearOnFuture(30), DateEntity.today());
    }

    public void setRange(DateEntity startValue, DateEntity endValue) {
        setRange(startValue, endValue, null);
    }

    /** Limits the wheels to [startValue, endValue] and selects defaultValue (or startValue). */
    public void setRange(DateEntity startValue, DateEntity endValue, DateEntity defaultValue) {
        start = startValue != null ? startValue : DateEntity.yearOnFuture(-10);
        end = endValue != null ? endValue : DateEntity.yearOnFuture(30);
        DateEntity selected = defaultValue != null ? defaultValue : start;
        yearColumn.setRange(start.getYear(), end.getYear());
        yearColumn.setValue(selected.getYear());
        limitMonthAndDay();
        monthColumn.setValue(selected.getMonth());
        limitMonthAndDay();
        dayColumn.setValue(selected.getDay());
    }

    private void limitMonthAndDay() {
        int year = yearColumn.getValue();
        int minMonth = year == start.getYear() ? start.getMonth() : 1;
        int maxMonth = year == end.getYear() ? end.getMonth() : 12;
        monthColumn.setRange(minMonth, maxMonth);
        int month = monthColumn.getValue();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int minDay = (year == start.getYear() && month == start.getMonth()) ? start.getDay() : 1;
        int maxDay = (year == end.getYear() && month == end.getMonth())
                ? end.getDay() : c.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayColumn.setRange(minDay, maxDay);
    }

    public void setDateMode(int dateMode) {
        yearColumn.setVisibility(dateMode == 0 || dateMode == 1 ? VISIBLE : GONE);
        monthColumn.setVisibility(dateMode == -1 ? GONE : VISIBLE);
        dayColumn.setVisibility(dateMode == 0 || dateMode == 2 ? VISIBLE : GONE);
    }

    public void setDateLabel(CharSequence year, CharSequence month, CharSequence day) {
        yearColumn.setLabel(year);
        monthColumn.setLabel(month);
        dayColumn.setLabel(day);
    }

    public int getSelectedYear() {
        return yearColumn.getValue();
    }

    public int getSelectedMonth() {
        return monthColumn.getValue();
    }

    public int getSelectedDay() {
        return dayColumn.getValue();
    }
}
