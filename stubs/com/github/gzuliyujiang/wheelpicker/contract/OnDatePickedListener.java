/*
 * Stand-in for the wheel picker's date listener: a small working replacement, not the library's code.
 */
package com.github.gzuliyujiang.wheelpicker.contract;

/**
 * Told the chosen date when the picker's OK is tapped (month and day count from 1).
 */
public interface OnDatePickedListener {
    void onDatePicked(int year, int month, int day);
}
