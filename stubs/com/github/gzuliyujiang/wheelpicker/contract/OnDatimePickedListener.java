/*
 * Stand-in for the wheel picker's date-time listener: a small working replacement, not the
 * library's code.
 */
package com.github.gzuliyujiang.wheelpicker.contract;

/**
 * Told the chosen date and time when the picker's OK is tapped (second is 0 when the picker
 * shows no seconds).
 */
public interface OnDatimePickedListener {
    void onDatimePicked(int year, int month, int day, int hour, int minute, int second);
}
