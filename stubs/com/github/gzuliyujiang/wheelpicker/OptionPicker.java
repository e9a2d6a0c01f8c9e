/*
 * Stand-in for the wheel picker's OptionPicker: a small working replacement, not the library's code.
 */
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.widget.NumberPicker;

import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener;
import com.github.gzuliyujiang.wheelview.contract.TextProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Bottom dialog with one wheel of items (shown by TextProvider.provideText() or toString());
 * 确定 reports the chosen index and item to the listener.
 */
public class OptionPicker extends PickerDialog {
    private final NumberPicker wheel;
    private final List<Object> data = new ArrayList<>();
    private int defaultPosition;
    private OnOptionPickedListener onOptionPickedListener;

    public OptionPicker(Activity activity) {
        super(activity);
        wheel = new NumberPicker(activity);
        wheel.setWrapSelectorWheel(false);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        setBodyView(wheel);
    }

    public void setData(List<?> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        String[] texts = new String[data.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = data.get(i);
            texts[i] = item instanceof TextProvider ? ((TextProvider) item).provideText() : String.valueOf(item);
        }
        // Displayed values must never be shorter than the current range.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, texts.length - 1));
        wheel.setDisplayedValues(texts.length == 0 ? new String[]{""} : texts);
        wheel.setValue(Math.max(0, Math.min(defaultPosition, texts.length - 1)));
    }

    public void setData(Object... items) {
        setData(items == null ? null : Arrays.asList(items));
    }

    public void setDefaultPosition(int position) {
        defaultPosition = position;
        if (position >= 0 && position < data.size()) {
            wheel.setValue(position);
        }
    }

    public void setOnOptionPickedListener(OnOptionPickedListener onOptionPickedListener) {
        this.onOptionPickedListener = onOptionPickedListener;
    }

    @Override
    protected void onOk() {
        if (onOptionPickedListener != null && !data.isEmpty()) {
            int position = wheel.getValue();
            onOptionPickedListener.onOptionPicked(position, data.get(position));
        }
    }
}
