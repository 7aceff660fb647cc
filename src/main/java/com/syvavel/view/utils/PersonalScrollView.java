/*
 * Stretches a header image while the scroll view is dragged down from its top, and reports a long
 * enough pull when the finger lifts. onTouchEvent turns the finger's travel into a pull distance.
 * setPull then applies that distance to the image height and the line view's offset. The image and
 * line view must be set before a drag for any stretch to show.
 */
package com.syvavel.view.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * A ScrollView with a header image that stretches when the view is pulled down at its top. A
 * pull past a threshold calls {@link onTurnListener#onTurn()} on release; the image then goes
 * back to its height, and the line view back to its place.
 */
public class PersonalScrollView extends ScrollView {

    public interface onTurnListener {
        void onTurn();
    }

    private ImageView mImageView;
    private View mLineUp;
    private onTurnListener mTurnListener;
    /**
     * -1 until the first pull. After that it holds the image's resting height, read on that first
     * pull.
     */
    private int mImageHeight = -1;
    /**
     * -1 means no pull is being tracked. Otherwise it is the touch y at which the content was at
     * its top.
     */
    private float mStartY = -1;
    private int mPull;
    private final int mTurnDistance;

    public PersonalScrollView(Context context) {
        this(context, null);
    }

    public PersonalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 80 dp in pixels. At density 3 a pull must exceed 240 px, which is 480 px of finger
        // travel, to fire onTurn.
        mTurnDistance = (int) (80 * getResources().getDisplayMetrics().density);
    }

    public void setImageView(ImageView imageView) {
        mImageView = imageView;
    }

    public void setLine_up(View lineUp) {
        mLineUp = lineUp;
    }

    public void setTurnListener(onTurnListener listener) {
        mTurnListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A gesture that starts while scrolled down tracks no pull until the content
                // reaches the top during the move.
                mStartY = getScrollY() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mStartY < 0 && getScrollY() == 0) {
                    mStartY = ev.getY();
                }
                if (mStartY >= 0) {
                    // Halving the travel makes the image stretch at half the finger's speed, so a
                    // 200 px drag gives a pull of 100.
                    int pull = (int) ((ev.getY() - mStartY) / 2);
                    if (pull > 0) {
                        setPull(pull);
                        // Consuming the move keeps the scroll view from scrolling while the header
                        // stretches.
                        return true;
                    }
                    // Moving back above the start point ends the stretch and lets the normal
                    // scrolling below run.
                    setPull(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The threshold is read before setPull(0) clears the pull.
                boolean turn = mPull > mTurnDistance;
                mStartY = -1;
                setPull(0);
                if (turn && mTurnListener != null) {
                    mTurnListener.onTurn();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setPull(int pull) {
        if (pull == mPull) {
            return;
        }
        mPull = pull;
        if (mImageView != null) {
            ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
            if (lp != null) {
                if (mImageHeight < 0) {
                    // Read only once, because later reads would include the stretch already added.
                    mImageHeight = mImageView.getHeight();
                }
                lp.height = mImageHeight + pull;
                mImageView.setLayoutParams(lp);
            }
        }
        if (mLineUp != null) {
            mLineUp.setTranslationY(pull);
        }
    }
}
