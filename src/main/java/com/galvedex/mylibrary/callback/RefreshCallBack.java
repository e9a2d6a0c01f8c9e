package com.galvedex.mylibrary.callback;

/**
 * Callback carrying a picked date as three separate ints.
 */
public interface RefreshCallBack {
    void getRefreshDate(int year, int month, int day);

}
