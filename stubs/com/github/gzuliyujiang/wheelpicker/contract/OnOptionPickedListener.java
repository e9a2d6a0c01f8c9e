/*
 * Stand-in for the wheel picker's option listener: a small working replacement, not the library's code.
 */
package com.github.gzuliyujiang.wheelpicker.contract;

/**
 * Told the index and the item chosen in an OptionPicker when its OK is tapped.
 */
public interface OnOptionPickedListener {
    void onOptionPicked(int position, Object item);
}
