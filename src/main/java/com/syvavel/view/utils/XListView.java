/*
 * Extends ListView with a header that opens as the user drags down from the top and a footer that
 * asks for more rows. Touch moves at the first row grow a box inside the header. A release past
 * the header's 60 dp content height sets mPullRefreshing and calls onRefresh, and stopRefresh
 * closes the header again. A footer tap, or coming to rest on the last row, sets mPullLoading and
 * calls onLoadMore until stopLoadMore. The view listens to its own scroll events and forwards them
 * to any listener set through setOnScrollListener.
 */
package com.syvavel.view.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A ListView with a pull-down refresh header and a load-more footer, both built in code. The
 * header is the list's first header view; the footer is added with the adapter.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** Callbacks for a pull-down refresh and a load-more at the bottom. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Finger travel divided by this gives the header growth: a 90 px drag opens the header 50 px.
     */
    private static final float PULL_RATIO = 1.8f;

    private IXListViewListener mListener;
    private OnScrollListener mScrollListener;
    /**
     * The last raw touch Y, or -1 after a release so that the next event restarts tracking.
     */
    private float mLastY = -1;

    private LinearLayout mHeaderView;
    /** The header's shown part: its height is the pulled height (a list row of height 0 would be measured whole). */
    private LinearLayout mHeaderBox;
    private LinearLayout mHeaderContent;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private ProgressBar mHeaderProgress;
    private int mHeaderHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing;

    private LinearLayout mFooterView;
    private TextView mFooterHint;
    private ProgressBar mFooterProgress;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    /**
     * Guards against adding the footer a second time on later setAdapter calls.
     */
    private boolean mFooterReady;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderHeight = dp(60);
        // Registered through super because the overridden setOnScrollListener only stores a
        // listener for forwarding.
        super.setOnScrollListener(this);

        mHeaderView = new LinearLayout(context);
        mHeaderBox = new LinearLayout(context);
        // With bottom gravity, the box shows the lower part of the content while it is shorter
        // than the content.
        mHeaderBox.setGravity(Gravity.BOTTOM);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderProgress.setVisibility(View.GONE);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        mHeaderHint = new TextView(context);
        mHeaderTime = new TextView(context);
        mHeaderTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        texts.addView(mHeaderHint);
        texts.addView(mHeaderTime);
        mHeaderContent.addView(mHeaderProgress);
        mHeaderContent.addView(texts, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) texts.getLayoutParams()).leftMargin = dp(8);
        mHeaderBox.addView(mHeaderContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
        // The box starts at height 0, so the header takes no space until it is pulled.
        mHeaderView.addView(mHeaderBox, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addHeaderView(mHeaderView, null, false);
        // With a visible height of 0, this hides the progress and shows the pull hint.
        setHeaderState(false);

        mFooterView = new LinearLayout(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setPadding(0, dp(12), 0, dp(12));
        mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mFooterProgress.setVisibility(View.GONE);
        mFooterHint = new TextView(context);
        mFooterView.addView(mFooterProgress);
        mFooterView.addView(mFooterHint);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Load-more starts disabled: the footer collapses to no padding with its hint and progress
        // hidden, and taps on it do nothing.
        setPullLoadEnable(false);
    }

    private int dp(float v) {
        // dp(60) on a screen of density 2 gives 120 px, cut to an int.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, before the adapter, so it is always the last row.
        if (!mFooterReady) {
            mFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // INVISIBLE keeps the content's space. Pulling itself is also turned off, because
        // onTouchEvent checks mEnablePullRefresh.
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            // Enabling clears any running load so that the footer shows its idle hint.
            mPullLoading = false;
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setPadding(0, dp(12), 0, dp(12));
            mFooterHint.setVisibility(View.VISIBLE);
            setFooterState(false);
        } else {
            mFooterView.setPadding(0, 0, 0, 0);
            mFooterHint.setVisibility(View.GONE);
            mFooterProgress.setVisibility(View.GONE);
        }
    }

    /** Sets the header's background to the colour resource colorRes. */
    public void setHeaderViewColor(int colorRes) {
        mHeaderView.setBackgroundColor(getResources().getColor(colorRes));
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderState(false);
        }
        // The header is collapsed even when no refresh was running.
        setVisibleHeight(0);
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            setFooterState(false);
        }
    }

    private void setHeaderState(boolean refreshing) {
        mHeaderProgress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        // While not refreshing, the hint shows the release text once the box is taller than the
        // content's height, and the pull text otherwise.
        mHeaderHint.setText(refreshing ? "正在刷新..." : getVisibleHeight() > mHeaderHeight ? "松开刷新" : "下拉刷新");
    }

    private void setFooterState(boolean loading) {
        mFooterProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        mFooterHint.setText(loading ? "正在加载..." : "查看更多");
    }

    private int getVisibleHeight() {
        return mHeaderBox.getLayoutParams().height;
    }

    private void setVisibleHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderBox.getLayoutParams();
        lp.height = Math.max(0, height);
        mHeaderBox.setLayoutParams(lp);
    }

    private void startLoadMore() {
        // A load is not started while one is running, while a refresh is running, or while loading
        // is off. mPullLoading stays set until stopLoadMore or until loading is re-enabled.
        if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
            return;
        }
        mPullLoading = true;
        setFooterState(true);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers a move that arrives without a down seen here, so its first delta is zero.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (getVisibleHeight() > 0 || deltaY > 0)) {
                    setVisibleHeight(getVisibleHeight() + (int) (deltaY / PULL_RATIO));
                    // The hint is left alone during a refresh so it keeps showing the refreshing
                    // text.
                    if (!mPullRefreshing) {
                        setHeaderState(false);
                    }
                    // Pinning to the first row and consuming the event keeps the list from
                    // scrolling while the header is being sized.
                    setSelection(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (getFirstVisiblePosition() == 0 && getVisibleHeight() > 0) {
                    // A release deeper than the content height starts a refresh. A release during
                    // a running refresh leaves the flag set.
                    if (mEnablePullRefresh && !mPullRefreshing && getVisibleHeight() > mHeaderHeight) {
                        mPullRefreshing = true;
                        setHeaderState(true);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    }
                    // A refresh keeps the header open at its full height until stopRefresh.
                    setVisibleHeight(mPullRefreshing ? mHeaderHeight : 0);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Reaching the last row at rest loads more, like a tap on the footer.
        if (scrollState == SCROLL_STATE_IDLE && getAdapter() != null
                && getLastVisiblePosition() == getAdapter().getCount() - 1) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
