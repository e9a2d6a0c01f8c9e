/*
 * Stand-in for XPopup's PositionPopupView: a small working replacement, not the library's code.
 */
package com.lxj.xpopup.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.enums.DragOrientation;

/**
 * Popup placed at the top of the screen, moved by the builder's offsetX/offsetY (or centred
 * horizontally). Dragging it in getDragOrientation()'s direction past a third of its size
 * closes it.
 */
public class PositionPopupView extends BasePopupView {
    private final int touchSlop;
    private float downX, downY;
    private boolean dragging;

    public PositionPopupView(@NonNull Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Direction in which the popup can be dragged away. */
    protected DragOrientation getDragOrientation() {
        return DragOrientation.DragToUp;
    }

    @Override
    protected FrameLayout.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP | (popupInfo.isCenterHorizontal ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        lp.leftMargin = popupInfo.offsetX;
        lp.topMargin = popupInfo.offsetY;
        return lp;
    }

    @Override
    protected int getTouchThroughGravity() {
        return Gravity.TOP | (popupInfo.isCenterHorizontal ? Gravity.CENTER_HORIZONTAL : Gravity.START);
    }

    /** How far the finger moved in the dismiss direction (negative when moving back). */
    private float dragDistance(MotionEvent ev) {
        switch (getDragOrientation()) {
            case DragToLeft:
                return downX - ev.getRawX();
            case DragToRight:
                return ev.getRawX() - downX;
            case DragToBottom:
                return ev.getRawY() - downY;
            case DragToUp:
            default:
                return downY - ev.getRawY();
        }
    }

    private void applyDrag(float distance) {
        float d = Math.max(0, distance);
        switch (getDragOrientation()) {
            case DragToLeft:
                setTranslationX(-d);
                break;
            case DragToRight:
                setTranslationX(d);
                break;
            case DragToBottom:
                setTranslationY(d);
                break;
            case DragToUp:
            default:
                setTranslationY(-d);
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && dragDistance(ev) > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && dragDistance(ev) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    applyDrag(dragDistance(ev));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean horizontal = getDragOrientation() == DragOrientation.DragToLeft
                        || getDragOrientation() == DragOrientation.DragToRight;
                int size = horizontal ? getWidth() : getHeight();
                boolean away = dragging && dragDistance(ev) > size / 3f;
                dragging = false;
                setTranslationX(0);
                setTranslationY(0);
                if (away) {
                    dismiss();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
