/*
 * A SlidingDrawer that sizes itself from its handle, its content and a top offset, rather than
 * taking the full sizes its parent offers. The framework class keeps its orientation and offset
 * private, so both constructors read those two attributes again into fields. onMeasure measures
 * the handle first and gives the content what remains along the sliding axis. It reports the sum
 * along that axis and the larger child size across it.
 */
package com.lanvalor.hndahesudintocctmsdriver.util.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

public class BaseSlidingDrawer extends SlidingDrawer {
    private boolean mVertical;
    private int mTopOffset;

    public BaseSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Array indices follow the requested attribute order: 0 is orientation, defaulting to
        // vertical, and 1 is topOffset, defaulting to 0.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.orientation, android.R.attr.topOffset}, defStyle, 0);
        int orientation = a.getInt(0, ORIENTATION_VERTICAL);
        // getDimension returns pixels as a float; the cast drops the fraction, so 10.7 becomes 10.
        mTopOffset = (int) a.getDimension(1, 0);
        a.recycle();
        //如果向下拉则是竖直方向(默认为竖直)
        mVertical = (orientation == ORIENTATION_VERTICAL);
    }

    public BaseSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.orientation, android.R.attr.topOffset});
        int orientation = a.getInt(0, ORIENTATION_VERTICAL);
        mTopOffset = (int) a.getDimension(1, 0);
        a.recycle();
        //如果向下拉则是竖直方向(默认为竖直)
        mVertical = (orientation == ORIENTATION_VERTICAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0;
        int height = 0;
        View handle = getHandle();
        View content = getContent();
        //测量手柄的大小
        measureChild(handle, widthMeasureSpec, heightMeasureSpec);
        // Example: with 800px offered, a 60px handle and a 40px offset, the content may use 700px;
        // if it measures 500px under an AT_MOST spec, the drawer reports 60 + 40 + 500 = 600px
        // high and is as wide as the wider child.
        if (mVertical) {
            int contentWidthMeasureSpec = widthMeasureSpec;
            //内容部分的高度由抽屉的高度、手柄的高度和偏移量决定
            int contentHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSpecSize - handle.getMeasuredHeight()
                    - mTopOffset, heightSpecMode);
            content.measure(contentWidthMeasureSpec, contentHeightMeasureSpec);
            //此时高度最小值为两部分内容与偏移之和
            height = handle.getMeasuredHeight() + mTopOffset + content.getMeasuredHeight();
            width = content.getMeasuredWidth();
            if (handle.getMeasuredWidth() > width) {
                //宽度为二者宽度的最大值
                width = handle.getMeasuredWidth();
            }

        } else {
            //同上
            int contentWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSpecSize - handle.getMeasuredWidth()
                    - mTopOffset, widthSpecMode);

            // The horizontal case mirrors this along the width: the offset and handle width come
            // off the offered width, and the height is the taller of content and handle.
            getContent().measure(contentWidthMeasureSpec, heightMeasureSpec);
            width = mTopOffset + handle.getMeasuredWidth() + content.getMeasuredWidth();
            height = content.getMeasuredHeight();
            if (handle.getMeasuredHeight() > height) {
                height = handle.getMeasuredHeight();
            }
        }
        // The computed totals are used as they are, without being reconciled with the parent's
        // specs.
        setMeasuredDimension(width, height);
    }

}
