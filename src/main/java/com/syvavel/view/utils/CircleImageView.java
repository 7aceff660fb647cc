/*
 * Draws a white ring over whatever RoundImageView draws, sized to the view's shorter side, with a
 * 2 dp stroke set once in the constructor.
 */
package com.syvavel.view.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A circular ImageView with a thin white ring around it.
 */
public class CircleImageView extends RoundImageView {

    private final Paint mBorder = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorder.setStyle(Paint.Style.STROKE);
        mBorder.setColor(Color.WHITE);
        mBorder.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so the radius is pulled in by half the width. For a 100
        // px view at density 2 the stroke is 4 px and the radius is 50 - 2 = 48, which keeps the
        // ring inside the bounds.
        float half = mBorder.getStrokeWidth() / 2;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f - half, mBorder);
    }
}
