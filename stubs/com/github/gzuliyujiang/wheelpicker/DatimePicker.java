/*
 * Stand-in for the wheel picker's DatimePicker: a small working replacement, not the library's code.
 */
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;

import com.github.gzuliyujiang.wheelpicker.contract.OnDatimePickedListener;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;
import com.github.gzuliyujiang.wheelpicker.widget.DatimeWheelLayout;
import com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout;

/**
 * Bottom dialog with date and time wheels; 确定 reports the date and time to the listener.
 */
public class DatimePicker extends PickerDialog {
    private final DatimeWheelLayout wheelLayout;
    private OnDatimePickedListener onDatimePickedListener;

    public DatimePicker(Activity activity) {
        super(activity);
        wheelLayout = new DatimeWheelLayout(activity);
        setBodyView(wheelLayout);
    }

    public DatimeWheelLayout getWheelLayout() {
        return wheelLayout;
    }

    public void setOnDatimePickedListener(OnDatimePickedListener onDatimePickedListener) {
        this.onDatimePickedListener = onDatimePickedListener;
    }

    @Override
    protected void onOk() {
        if (onDatimePickedListener != null) {
            DateWheelLayout date = wheelLayout.getDateWheelLayout();
            TimeWheelLayout time = wheelLayout.getTimeWheelLayout();
            onDatimePickedListener.onDatimePicked(date.getSelectedYear(), date.getSelectedMonth(),
                    date.getSelectedDay(), time.getSelectedHour(), time.getSelectedMinute(),
                    time.getSelectedSecond());
        }
    }
}
