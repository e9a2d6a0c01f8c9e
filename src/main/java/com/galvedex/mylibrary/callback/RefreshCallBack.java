package com.galvedex.mylibrary.callback;

/**
 * Asks for a page of data: type is 1 for a pull-to-refresh and 2 for a load-more, followed by the
 * page number and the page size.
 */
public interface RefreshCallBack {
    void getRefreshDate(int type, int page, int pageSize);

}
