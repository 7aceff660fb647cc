/*
 * Draws a window of strings around the selected index and moves the selection as the finger drags.
 * mOffset holds drag distance not yet turned into whole rows. Each time it passes half a row
 * height, the index steps by one and the offset steps back by a row. Each row is drawn smaller and
 * fainter the farther it sits from the centre. Lifting the finger snaps the offset to zero and
 * reports the selected string.
 */
package com.syvavel.view.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical scroll picker of strings. The chosen string sits in the middle, larger and darker;
 * dragging moves through the list, and on release the listener gets the chosen string.
 */
public class PickerView extends View {

    public interface onSelectListener {
        void onSelect(String text);
    }

    /**
     * Rows drawn above and below the selected one. At the default height of five rows, the rows
     * three away lie beyond the edges until a drag shifts them in.
     */
    private static final int SHOWN_EACH_SIDE = 3;

    private final List<String> mData = new ArrayList<String>();
    private int mSelected;
    /**
     * Pixel shift of every row from its resting place. While a neighbour row exists, onTouchEvent
     * keeps it within half a row of zero.
     */
    private float mOffset;
    private float mLastY;
    private onSelectListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mMaxText;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The largest text size, 20 sp, is used for the centre row. The row height is derived from
        // it.
        mMaxText = 20 * getResources().getDisplayMetrics().scaledDensity;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
    }

    public void setOnSelectListener(onSelectListener listener) {
        mListener = listener;
    }

    /** Shows data with the entry at selected in the middle. */
    public void setData(List<String> data, int selected) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // With empty data this clamps to 0, and onDraw and the release check then treat it as no
        // row.
        mSelected = Math.max(0, Math.min(selected, mData.size() - 1));
        mOffset = 0;
        invalidate();
    }

    private float itemHeight() {
        // At density 3 with a font scale of 1, the text is 60 px and a row is 108 px.
        return mMaxText * 1.8f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // (3 * 2 - 1) gives 5 rows, which is 540 px in the example above, unless the parent's spec
        // limits it.
        int h = (int) (itemHeight() * (SHOWN_EACH_SIDE * 2 - 1));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getHeight() / 2f;
        for (int i = -SHOWN_EACH_SIDE; i <= SHOWN_EACH_SIDE; i++) {
            int index = mSelected + i;
            if (index < 0 || index >= mData.size()) {
                continue;
            }
            // Every row moves by the same offset, so the whole column slides together with the
            // finger.
            float y = center + i * itemHeight() + mOffset;
            // distance runs from 0 at the centre to 1 at the edge and beyond. A row half the view
            // away gets 0.55 times the largest size and an alpha of 76.
            float distance = Math.min(1f, Math.abs(y - center) / (getHeight() / 2f));
            mPaint.setTextSize(mMaxText * (1 - 0.45f * distance));
            mPaint.setAlpha((int) (255 * (1 - 0.7f * distance)));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Shifting the baseline by half of ascent plus descent centres the glyphs vertically
            // on y.
            canvas.drawText(mData.get(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking the drag away.
                getParent().requestDisallowInterceptTouchEvent(true);
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                float half = itemHeight() / 2;
                // A drag down past half a row moves the selection up by one and shifts the offset
                // back a full row, so the rows stay under the finger. With 108 px rows, an offset
                // of 60 becomes the index minus one with an offset of -48.
                while (mOffset > half && mSelected > 0) {
                    mSelected--;
                    mOffset -= itemHeight();
                }
                // This is the mirror case for an upward drag. Both loops stop at the list's ends.
                while (mOffset < -half && mSelected < mData.size() - 1) {
                    mSelected++;
                    mOffset += itemHeight();
                }
                // No further movement past either end.
                if ((mSelected == 0 && mOffset > 0) || (mSelected == mData.size() - 1 && mOffset < 0)) {
                    mOffset = 0;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Dropping the partial offset leaves the selected row, the one nearest the centre,
                // in the middle.
                mOffset = 0;
                invalidate();
                // The size check skips reporting when there is no data.
                if (mListener != null && mSelected < mData.size()) {
                    mListener.onSelect(mData.get(mSelected));
                }
                break;
            default:
                break;
        }
        return true;
    }
}
