/*
 * Helper of the wheel picker stand-in (one number wheel with its unit label): a small working
 * replacement, not the library's code.
 */
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * A NumberPicker followed by its unit ("年", "月"...), sharing the row's width equally.
 */
final class WheelColumn extends LinearLayout {
    final NumberPicker wheel;
    final TextView label;

    WheelColumn(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        wheel = new NumberPicker(context);
        wheel.setWrapSelectorWheel(false);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        addView(wheel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        label = new TextView(context);
        label.setTextColor(Color.rgb(51, 51, 51));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    static LinearLayout.LayoutParams weighted() {
        return new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
    }

    /** Sets the range and keeps the current value inside it. */
    void setRange(int min, int max) {
        int value = wheel.getValue();
        // Widen first so the new bounds never cross the old ones.
        wheel.setMinValue(Math.min(min, wheel.getMinValue()));
        wheel.setMaxValue(Math.max(max, wheel.getMaxValue()));
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(Math.max(min, Math.min(max, value)));
    }

    int getValue() {
        return wheel.getValue();
    }

    void setValue(int value) {
        wheel.setValue(Math.max(wheel.getMinValue(), Math.min(wheel.getMaxValue(), value)));
    }

    void setLabel(CharSequence text) {
        label.setText(text);
        label.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }
}
