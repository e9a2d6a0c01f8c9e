/*
 * Stand-in for XToast (floating window toast): a small working replacement, not the library's code.
 */
package com.hjq.xtoast;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * A small floating window over an activity, holding a caller's layout. It is placed next to an
 * anchor view by showAsDropDown(), can be dragged around (setDraggable), closes itself after the
 * duration (ms) and when the activity is destroyed. Touches outside it reach the activity.
 */
@SuppressWarnings("unchecked")
public class XToast<X extends XToast<?>> {
    private final Activity activity;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private final DragLayout decor;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable cancelTask = this::cancel;
    private boolean showing;
    private boolean draggable;
    private int duration;

    public XToast(Activity activity) {
        this.activity = activity;
        this.windowManager = activity.getWindowManager();
        this.decor = new DragLayout(activity);
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.gravity = Gravity.CENTER;
        params.windowAnimations = android.R.style.Animation_Toast;
        params.packageName = activity.getPackageName();
        // Only a LifecycleOwner activity gets closed-on-destroy here. XToast itself follows any
        // activity through the application's activity lifecycle callbacks.
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        cancel();
                        source.getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }

    /** Replaces the window's content with the given layout. */
    public X setContentView(int layoutId) {
        decor.removeAllViews();
        View content = LayoutInflater.from(activity).inflate(layoutId, decor, false);
        decor.addView(content);
        if (showing) {
            windowManager.updateViewLayout(decor, params);
        }
        return (X) this;
    }

    /** Lets the user move the window by dragging it. */
    public X setDraggable() {
        draggable = true;
        return (X) this;
    }

    /** Closes the window this many ms after it shows (0: stays until cancel()). */
    public X setDuration(int duration) {
        this.duration = duration;
        if (showing) {
            scheduleCancel();
        }
        return (X) this;
    }

    /** Calls listener when the content view with this id is tapped. */
    public X setOnClickListener(int viewId, OnClickListener<? extends View> listener) {
        View view = decor.findViewById(viewId);
        if (view != null) {
            final OnClickListener<View> l = (OnClickListener<View>) listener;
            view.setOnClickListener(v -> l.onClick(XToast.this, v));
        }
        return (X) this;
    }

    /**
     * Shows the window beside anchor: showGravity (Gravity.BOTTOM/TOP/LEFT/RIGHT) says on which
     * side, xOff/yOff move it further (px).
     */
    public void showAsDropDown(View anchor, int showGravity, int xOff, int yOff) {
        decor.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        int x = loc[0];
        int y = loc[1];
        int vertical = showGravity & Gravity.VERTICAL_GRAVITY_MASK;
        int horizontal = Gravity.getAbsoluteGravity(showGravity, anchor.getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (vertical == Gravity.BOTTOM) {
            y += anchor.getHeight();
        } else if (vertical == Gravity.TOP) {
            y -= decor.getMeasuredHeight();
        }
        if (horizontal == Gravity.RIGHT) {
            x += anchor.getWidth();
        } else if (horizontal == Gravity.LEFT) {
            x -= decor.getMeasuredWidth();
        }
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = x + xOff;
        params.y = y + yOff;
        show();
    }

    /** Puts the window on screen (or moves it if already shown). */
    public void show() {
        if (showing) {
            windowManager.updateViewLayout(decor, params);
        } else {
            windowManager.addView(decor, params);
            showing = true;
        }
        scheduleCancel();
    }

    private void scheduleCancel() {
        handler.removeCallbacks(cancelTask);
        if (duration > 0) {
            handler.postDelayed(cancelTask, duration);
        }
    }

    public boolean isShow() {
        return showing;
    }

    /** Removes the window from the screen. */
    public void cancel() {
        handler.removeCallbacks(cancelTask);
        if (!showing) {
            return;
        }
        showing = false;
        try {
            windowManager.removeViewImmediate(decor);
        } catch (IllegalArgumentException ignored) {
            // Already removed together with its activity.
        }
    }

    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    /** Told which content view of which XToast was tapped. */
    public interface OnClickListener<V extends View> {
        void onClick(XToast<?> toast, V view);
    }

    /** Window root that turns a drag (past the touch slop) into a move of the window. */
    private class DragLayout extends FrameLayout {
        private final int touchSlop;
        private float downX, downY;
        private int startX, startY;
        private boolean dragging;

        DragLayout(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        private void start(MotionEvent ev) {
            downX = ev.getRawX();
            downY = ev.getRawY();
            startX = params.x;
            startY = params.y;
            dragging = false;
        }

        private boolean beyondSlop(MotionEvent ev) {
            return Math.abs(ev.getRawX() - downX) > touchSlop || Math.abs(ev.getRawY() - downY) > touchSlop;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!draggable) {
                return false;
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                start(ev);
            } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && beyondSlop(ev)) {
                dragging = true;
            }
            return dragging;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!draggable) {
                return super.onTouchEvent(ev);
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    start(ev);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (dragging || beyondSlop(ev)) {
                        dragging = true;
                        params.x = startX + Math.round(ev.getRawX() - downX);
                        params.y = startY + Math.round(ev.getRawY() - downY);
                        if (showing) {
                            windowManager.updateViewLayout(this, params);
                        }
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    return true;
                default:
                    return super.onTouchEvent(ev);
            }
        }
    }
}
