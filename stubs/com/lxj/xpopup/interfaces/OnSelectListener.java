/*
 * Stand-in for XPopup's list selection listener: a small working replacement, not the library's code.
 */
package com.lxj.xpopup.interfaces;

/**
 * Called with the index and text of the item picked in a list popup.
 */
public interface OnSelectListener {
    void onSelect(int position, String text);
}
