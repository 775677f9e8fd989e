/*
 * A ListView that keeps a loading footer hidden behind a negative top padding and reveals it when
 * the user drags upward while the last row is visible. Touch events drive a three-state machine
 * (INITIAL, PULLING, REFRESHING). Releasing with the footer shown calls
 * OnRefreshListener.onRefresh and blocks further pulls until onRefreshComplete is called.
 * onRefreshComplete(true) swaps in the no-data text and makes touches pass straight through until
 * resetHasShowAll restores loading. Pulling works only after setOnRefreshListener has been called.
 */
package com.ralsatix.jiuyuan.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsatix.jiuyuan.R;

/**
 * 上拉到底部时显示“正在加载”底部视图的ListView；
 * 调用resetHasShowAll可重新启用加载。
 */

public class DragRefreshListView extends ListView {
    /**
     * Divisor that damps finger travel into footer padding, and also the minimum upward travel in
     * pixels that counts as a real move.
     */
    private static final int RATIO = 10;

    private int mStartY;

    private static final int INITIAL = 0;
    private static final int PULLING = 1;
    private static final int REFRESHING = 2;

    /**
     * One of INITIAL, PULLING or REFRESHING; REFRESHING is left only through onRefreshComplete.
     */
    private int mState;

    /**
     * Whether mStartY holds the start of the current gesture; it is cleared on ACTION_UP.
     */
    private boolean mIsRecored;

    /**
     * Set when the latest move went more than RATIO pixels upward; a release refreshes only if it
     * is set.
     */
    private boolean mIsMove;

    private boolean mIsRefreshable;

    private LinearLayout mFootView;
    /**
     * Natural footer height; a top padding of minus this value hides the footer.
     */
    private int mFootContentHeight;

    private TextView mLoadingView;

    private TextView mNoDataView;

    private OnRefreshListener mRefreshListener;

    /**
     * True after onRefreshComplete(true); touches then skip the pull logic entirely.
     */
    private boolean mHasShowAll = false;

    public DragRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public DragRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mFootView = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.drag_refresh_listview, null);
        mLoadingView = (TextView) mFootView
                .findViewById(R.id.drag_listview_refresh);
        mNoDataView = (TextView) mFootView.findViewById(R.id.drag_listview_no_data);

        // The footer is not attached yet, so it is measured by hand to learn its height before it
        // is hidden.
        measureView(mFootView);
        mFootContentHeight = mFootView.getMeasuredHeight();
        mFootView.setPadding(0, -1 * mFootContentHeight, 0, 0);
        mFootView.invalidate();

        // Added as a non-selectable footer, so getCount includes it and the last position is the
        // footer itself.
        addFooterView(mFootView, null, false);

        mState = INITIAL;
        // Pulls stay disabled until a listener is set.
        mIsRefreshable = false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mHasShowAll) {
            return super.onTouchEvent(event);
        }
        if (mIsRefreshable) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!mIsRecored) {
                        mIsRecored = true;
                        mStartY = (int) event.getY();
                        if (mState == INITIAL) {
                            setFootViewPadding(-1 * mFootContentHeight);
                        }
                    }
                    mIsMove = false;
                    break;

                case MotionEvent.ACTION_UP:

                    if (mState == PULLING) {
                        // Padding is only ever set to minus the height or to 0, so this asks
                        // whether the footer is fully shown; with height 100, 0 > -100 passes,
                        // while -200 > -100 fails.
                        if (mRefreshListener != null && mIsMove && getFootViewPadding() * 2 > -1 * mFootContentHeight) {
                            mState = REFRESHING;
                            setFootViewPadding(0);
                            mRefreshListener.onRefresh();
                            // Blocks further pulls until onRefreshComplete re-enables them.
                            mIsRefreshable = false;
                        } else {
                            mState = INITIAL;
                            setFootViewPadding(-1 * mFootContentHeight);
                        }
                    }
                    mIsRecored = false;
                    mIsMove = false;

                    break;

                case MotionEvent.ACTION_MOVE:
                    int tempY = (int) event.getY();

                    // If ACTION_DOWN was not seen for this gesture, the first move becomes the
                    // start point.
                    if (!mIsRecored) {
                        mIsRecored = true;
                        mStartY = tempY;
                    }

                    // Total upward travel since the recorded start, positive when the finger moves
                    // up.
                    int scrollY = mStartY - tempY; // 获取移动距离

                    if (mState == INITIAL) {
                        mState = PULLING;
                        // With height 100, scrollY 150 gives -85, which setFootViewPadding snaps
                        // to 0 (shown); scrollY 50 gives -95, which stays hidden.
                        setFootViewPadding(-1 * mFootContentHeight + scrollY / RATIO);
                        mIsMove = scrollY > RATIO ? true : false;
                    } else if (mState == PULLING && scrollY > 0) {
                        // scrollY is cumulative from mStartY, and each move adds a tenth of it;
                        // once padding is 0 the sum is positive and setFootViewPadding ignores it.
                        setFootViewPadding(getFootViewPadding() + scrollY / RATIO);
                        mIsMove = scrollY > RATIO ? true : false;
                    }

                    break;
            }
        }

        return super.onTouchEvent(event);
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        mRefreshListener = refreshListener;
        mIsRefreshable = true;
    }

    public interface OnRefreshListener {
        public void onRefresh();
    }

    /**
     * With nodata true the footer stays visible showing the no-data text; with false it is hidden
     * and pulls are allowed again.
     */
    public void onRefreshComplete(boolean nodata) {
        mState = INITIAL;
        if (nodata) {
            mLoadingView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mHasShowAll = true;
        } else {
            mIsRefreshable = true;
            mFootView.setPadding(0, -1 * mFootContentHeight, 0, 0);
        }

    }


    /**
     * Height is exact when the layout params give a positive value and unspecified otherwise, so
     * the view reports its natural content height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int height;
        int tempHeight = p.height;
        if (tempHeight > 0) {
            height = MeasureSpec.makeMeasureSpec(tempHeight,
                    MeasureSpec.EXACTLY);
        } else {
            height = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(width, height);
    }

    /**
     * Acts only while the footer position is visible and padding is not positive, and snaps to one
     * of two values: below nine tenths of the hidden offset hides the footer, anything else shows
     * it fully. With height 100, -95 hides (-950 < -900) and -90 shows.
     */
    private void setFootViewPadding(int padding) {
        if (getLastVisiblePosition() == getCount() - 1 && padding <= 0) {
            if (padding * 10 < (-9) * mFootContentHeight) {
                mFootView.setPadding(0, -1 * mFootContentHeight, 0, 0);
            } else {
                // 完全显示底部“正在加载”视图
                mFootView.setPadding(0, 0, 0, 0);
            }

        }
    }

    private int getFootViewPadding() {
        return mFootView.getPaddingTop();
    }

    /**
     * Has no effect unless the footer position is currently visible.
     */
    public void showLoading() {
        setFootViewPadding(0);
    }

    public void resetHasShowAll() {
        mHasShowAll = false;
        // Pulls resume only if a listener was set earlier.
        mIsRefreshable = mRefreshListener != null;
        setFootViewPadding(-1 * mFootContentHeight);
        mLoadingView.setVisibility(View.VISIBLE);
        mNoDataView.setVisibility(View.GONE);
    }
}
