/*
 * Grows a header row as the list is pulled down from its top. On a release past a threshold it
 * holds the header open and calls onReflash, and coming to rest on the last row calls
 * onReflashMore. Touch handling sizes the header and sets the static reflash flag. The scroll
 * callbacks record the last visible position and the row count, and reflashComplete resets both
 * the flag and the header.
 */
package com.syvavel.view.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that asks for a refresh when pulled down at its top and for more rows when it is
 * scrolled to its end. Callers register it as its own scroll listener and set an
 * {@link IReflashListener} through {@link #setInterface}.
 */
public class ScrollListView extends ListView implements AbsListView.OnScrollListener {

    public interface IReflashListener {
        void onReflash();

        void onReflashMore();
    }

    /** True while a pull-down refresh runs, until {@link #reflashComplete()}. */
    public static boolean reflash;

    private IReflashListener mListener;
    private TextView mHeader;
    private int mHeaderHeight;
    /**
     * The touch's Y where the pull started, or -1 while no pull is tracked because the first row
     * was not showing.
     */
    private float mStartY = -1;
    private int mLastVisible;
    private int mTotal;

    public ScrollListView(Context context) {
        this(context, null);
    }

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The release threshold, 50 dp: pulls deeper than this start a refresh, and a running
        // refresh holds the header at this height.
        mHeaderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setText("下拉刷新");
        mHeader.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mHeader.setHeight(0);
        // The header starts at height 0 and is added as a non-selectable row, so it counts in
        // totalItemCount.
        addHeaderView(mHeader, null, false);
    }

    public void setInterface(IReflashListener listener) {
        mListener = listener;
    }

    /** Closes the header and allows the next refresh or load. */
    public void reflashComplete() {
        // reflash is static, so clearing it here also unblocks every other ScrollListView.
        reflash = false;
        mHeader.setText("下拉刷新");
        setHeaderHeight(0);
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeader.getLayoutParams();
        lp.height = Math.max(0, height);
        mHeader.setHeight(lp.height);
        mHeader.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mStartY < 0 && getFirstVisiblePosition() == 0) {
                    mStartY = ev.getY();
                }
                if (mStartY >= 0 && !reflash) {
                    // Halving damps the pull: a 160 px drag from mStartY opens the header 80 px,
                    // which does not pass a 100 px threshold on a density-2 screen.
                    int pull = (int) ((ev.getY() - mStartY) / 2);
                    if (pull > 0) {
                        setHeaderHeight(pull);
                        mHeader.setText(pull > mHeaderHeight ? "松开刷新" : "下拉刷新");
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mStartY = -1;
                // Releasing deeper than the threshold starts a refresh, and a shallower release
                // collapses the header. While a refresh runs, the header is left as it is.
                if (!reflash && mHeader.getLayoutParams().height > mHeaderHeight) {
                    reflash = true;
                    mHeader.setText("正在刷新...");
                    setHeaderHeight(mHeaderHeight);
                    if (mListener != null) {
                        mListener.onReflash();
                    }
                } else if (!reflash) {
                    setHeaderHeight(0);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // mLastVisible equals mTotal only when the last row is on screen, with the header included
        // in the count. No load-more is asked for while a refresh runs.
        if (scrollState == SCROLL_STATE_IDLE && mTotal > 0 && mLastVisible == mTotal
                && !reflash) {
            if (mListener != null) {
                mListener.onReflashMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mLastVisible = firstVisibleItem + visibleItemCount;
        mTotal = totalItemCount;
    }
}
