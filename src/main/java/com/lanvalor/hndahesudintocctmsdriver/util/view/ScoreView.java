/*
 * Builds a horizontal row of five star glyphs in code and colours the first score stars gold and
 * the rest grey. Each star's click listener carries its 1-based value into setScore, which clamps
 * the value and then calls refresh to recolour all stars. setUpKey changes both the flag the
 * listeners check and each star's clickability. score is kept across initView, which only
 * recreates the views and reapplies the current score.
 */
package com.lanvalor.hndahesudintocctmsdriver.util.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 评分星星(5颗)：点亮的星为金色。setUpKey(true) 时点第 n 颗星把分数设为 n，
 * setUpKey(false) 为只读。界面在代码中构建。
 */
public class ScoreView extends LinearLayout {
    public static final int MAX_SCORE = 5;
    private static final int COLOR_ON = Color.parseColor("#FFB400");
    private static final int COLOR_OFF = Color.parseColor("#D8D8D8");

    private final TextView[] stars = new TextView[MAX_SCORE];
    private int score = 0;
    private boolean upKey = true;

    public ScoreView(Context context) {
        this(context, null);
    }

    public ScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        initView();
    }

    /**
     * 生成5颗星(可重复调用，会重建)
     */
    public void initView() {
        removeAllViews();
        for (int i = 0; i < MAX_SCORE; i++) {
            // The lambda needs an effectively final copy, so the star at i = 2 always sets score
            // 3.
            final int value = i + 1;
            TextView star = new TextView(getContext());
            star.setText("★");
            star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            star.setGravity(Gravity.CENTER);
            star.setContentDescription(value + "星");
            // Converts 2 dp to pixels for the current screen density, so the gap between stars
            // looks the same on every display.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                    getResources().getDisplayMetrics());
            star.setPadding(pad, 0, pad, 0);
            star.setOnClickListener(v -> {
                if (upKey) {
                    setScore(value);
                }
            });
            // Reads upKey at build time, so a rebuild after setUpKey(false) still comes out
            // read-only.
            star.setClickable(upKey);
            stars[i] = star;
            addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        refresh();
    }

    /**
     * 设置分数，限制在 0~5
     */
    public void setScore(int score) {
        // Out-of-range input is clamped: 7 becomes 5 and -1 becomes 0.
        this.score = Math.max(0, Math.min(MAX_SCORE, score));
        refresh();
    }

    public int getScore() {
        return score;
    }

    /**
     * 是否允许点击修改分数
     */
    public void setUpKey(boolean upKey) {
        this.upKey = upKey;
        for (TextView star : stars) {
            if (star != null) {
                star.setClickable(upKey);
            }
        }
    }

    private void refresh() {
        for (int i = 0; i < MAX_SCORE; i++) {
            if (stars[i] != null) {
                // With score 3, indexes 0–2 are gold and 3–4 grey; score 0 leaves all five grey.
                stars[i].setTextColor(i < score ? COLOR_ON : COLOR_OFF);
            }
        }
    }
}
