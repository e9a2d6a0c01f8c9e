/*
 * Stand-in for SlantedTextView (corner ribbon label): a small working replacement, not the
 * library's code.
 */
package com.haozhang.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Draws a diagonal ribbon across the view's top-right corner, with its text written along the
 * ribbon.
 */
public class SlantedTextView extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private String text = "";
    private final float ribbonWidth;

    public SlantedTextView(Context context) {
        this(context, null);
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlantedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ribbonWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics());
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.rgb(255, 96, 64));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public SlantedTextView setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
        return this;
    }

    public String getText() {
        return text;
    }

    public SlantedTextView setSlantedBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float side = Math.min(w, h);
        if (side <= 0) {
            return;
        }
        float band = Math.min(ribbonWidth, side / 2f);
        // Band between two diagonals of the top-right corner.
        path.reset();
        path.moveTo(w - side, 0);
        path.lineTo(w - side + band, 0);
        path.lineTo(w, side - band);
        path.lineTo(w, side);
        path.close();
        canvas.drawPath(path, backgroundPaint);

        // Text centred on the band's middle line, rotated 45 degrees.
        float cx = w - side / 2f + band / 4f;
        float cy = side / 2f - band / 4f;
        canvas.save();
        canvas.rotate(45, cx, cy);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2f, textPaint);
        canvas.restore();
    }
}
