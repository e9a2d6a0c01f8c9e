/*
 * Stand-in for XPopup's drag orientation enum: a small working replacement, not the library's code.
 */
package com.lxj.xpopup.enums;

/**
 * Direction in which a PositionPopupView can be dragged away to close it.
 */
public enum DragOrientation {
    DragToLeft, DragToRight, DragToUp, DragToBottom
}
