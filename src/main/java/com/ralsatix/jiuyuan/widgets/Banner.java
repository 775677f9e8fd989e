/*
 * A FrameLayout carousel that stacks a ViewPager with a CirclePageIndicator and builds its pages
 * from a URL list, a caller-supplied view list or drawable resource ids. A SafeHandler message
 * fires after each scroll interval and calls refreshBanner, which moves one page forward (wrapping
 * to the start) and posts the next message. The loop keeps going until stopScroll removes the
 * pending message. Touches pause the loop on press and resume it on release or cancel, and
 * attaching or detaching the view starts or stops it. CustomPagerAdapter reads mViewList live and
 * reports every page as changed, so each list replacement rebuilds all pages. Page scroll states
 * switch the home fragment's swipe container on only while the pager is idle.
 */
package com.ralsatix.jiuyuan.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.net.YjjImageLoader;
import com.ralsatix.jiuyuan.ui.home.HomeFragment;
import com.ralsatix.jiuyuan.ui.home.moduleview.HomeUtils;
import com.ralsatix.jiuyuan.utils.ScreenUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {

    // 指示器垂直位置
    public static final int TOP = 1;
    /**
     * The vertical and horizontal constants reuse the values 1 and 2, so a value only has meaning
     * on its own axis; the position setters check them against these bounds.
     */
    public static final int BOTTOM = 2;
    // 指示器水平位置
    public static final int LEFT = 1;
    public static final int MIDDLE = 2;
    public static final int RIGHT = 3;
    // 轮播刷新消息
    private static final int MSG_REFRESH_BANNER = 88;
    /**
     * Used as the delay of sendEmptyMessageDelayed, so it is in milliseconds: by default the pager
     * advances every 5 seconds.
     */
    private static final int DEFAULT_SCROLL_INTERVAL = 5000;
    //对齐方式
    private static final int DEFAULT_VERTICAL_POSITION = TOP;
    private static final int DEFAULT_HORIZONTAL_POSITION = MIDDLE;
    private static final boolean DEFAULT_AUTO_SCROLL = true;
    private static final boolean DEFAULT_DISPLAY_INDICATOR = true;

    /**
     * mScrollState holds one of these two values; only setScrollInterval reads it, to restart the
     * timer only while auto scrolling is running.
     */
    private static final int SCROLL_STATE_HAND = 0x1; // 停止自动滚动时为 SCROLL_STATE_HAND
    private static final int SCROLL_STATE_AUTO = 0x2; // 自动滚动状态下为 SCROLL_STATE_AUTO

    /**
     * Posts the refresh message whose `what` is MSG_REFRESH_BANNER; startScroll and stopScroll
     * remove pending copies by that value.
     */
    private SafeHandler mHandler;
    /**
     * Recorded on ACTION_DOWN; each MOVE is compared with this down point, not with the previous
     * move.
     */
    private float mLastMotionX;
    private float mLastMotionY;

    private int mIndicatorVerticalPosition; // 指示器垂直位置
    private int mIndicatorHorizontalPosition; // 指示器水平位置
    private int mScrollInterval; // 滚动间隔
    private int mIndicatorHorizontalMargin; // 指示器水平边距

    /**
     * Written by page callbacks, URL-page clicks and refreshBanner, and passed to
     * OnBannerItemClickListener as the clicked position.
     */
    private int mCurrentItem;

    ///////////////////////////////// Flag /////////////////////////////////////////
    private boolean mSpecifiedHeight; // 是否指定了Banner高度
    private boolean mAutoScroll; // 自动滚动
    /**
     * True only after setUrlList; setViewList and setResList clear it so the adapter stops reading
     * mUrlList.
     */
    private boolean mNeedLoadPictures; // 是否需要加载图片
    private boolean mDisplayIndicator; // 显示指示器
    /**
     * Read only when initializeImageView creates image views, so it must be set before setUrlList
     * to take effect.
     */
    private boolean mCenterCorp;
    ////////////////////////////////////////////////////////////////////////////////

    private int mScrollState; // 当前滚动状态
    private int mIndicatorVerticalMargin; // 指示器垂直边距

    private ViewPager mViewPager;
    /**
     * The adapter's page source; clearViewList swaps in a new list instead of emptying it, and
     * setViewList adopts the caller's list object itself.
     */
    private List<View> mViewList;
    private CustomPagerAdapter mAdapter;
    private CirclePageIndicator mPageIndicator;
    private Resources mResources;
    private OnBannerItemClickListener mOnBannerItemClickListener;
    private List<String> mUrlList;
    private List<Integer> mResList;
    /**
     * Parallel to the pages by index: instantiateItem reads mTypeList at each position mLinkList
     * covers, so mTypeList must be at least as long as mLinkList.
     */
    private List<Integer> mTypeList;
    private List<String> mLinkList;

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context) {
        this(context, null);
    }

    /**
     * Restarts the timer on re-attach, which pairs with the detach removing the pending message so
     * a detached banner is not advanced.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoScroll) {
            startScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAutoScroll) {
            stopScroll();
        }
    }

    /**
     * Runs before any child sees the event: a press pauses auto scrolling, and release or cancel
     * restarts it with a full interval.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_CANCEL:
                if (mAutoScroll) {
                    startScroll();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (mAutoScroll) {
                    stopScroll();
                }
                mLastMotionX = ev.getX();
                mLastMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (mAutoScroll) {
                    startScroll();
                }
                break;
            // Example: down at (100,200), move to (160,210): diffX 60 exceeds diffY 10, so the
            // parent is told not to intercept and the ViewPager keeps the swipe; a mostly vertical
            // move lets the parent take it.
            case MotionEvent.ACTION_MOVE:
                // 拦截用户在ViewPager中的左右滑动事件
                final float currentMotionX = ev.getX();
                final float currentMotionY = ev.getY();
                final float diffX = currentMotionX - mLastMotionX;
                final float diffY = currentMotionY - mLastMotionY;
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }

        // The event always continues to the children, whichever case ran.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Order matters: the margins and position attributes must be read before addPageIndicator
     * builds its layout params. The pager is added as child 0 and the indicator as the last child,
     * which the position setters rely on.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        // 初始化Handler，用作轮播请求
        mHandler = new SafeHandler(this);
        // 初始化资源，便于获取尺寸信息
        mResources = getResources();
        // 初始化轮播图片列表
        mViewList = new ArrayList<>();
        mUrlList = new ArrayList<>();
        mResList = new ArrayList<>();

        mIndicatorHorizontalMargin = mResources.getDimensionPixelSize(R.dimen
                .indicator_horizontal_margin);
        mIndicatorVerticalMargin = mResources.getDimensionPixelSize(R.dimen.indicator_vertical_margin);

        // 获取属性集合，并初始化
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Banner, defStyle, 0);
        // 滚动间隔
        mScrollInterval = a.getInt(R.styleable.Banner_scrollInterval, DEFAULT_SCROLL_INTERVAL);
        // 指示器对齐方式
        mIndicatorVerticalPosition = a.getInt(R.styleable.Banner_indicatorVerticalPosition,
                DEFAULT_VERTICAL_POSITION);
        mIndicatorHorizontalPosition = a.getInt(R.styleable.Banner_indicatorHorizontalPosition,
                DEFAULT_HORIZONTAL_POSITION);
        // 是否自动滚动
        mAutoScroll = a.getBoolean(R.styleable.Banner_autoScroll, DEFAULT_AUTO_SCROLL);
        // 是否显示指示器
        mDisplayIndicator = a.getBoolean(R.styleable.Banner_displayIndicator, DEFAULT_DISPLAY_INDICATOR);

        // Every attribute above falls back to its DEFAULT_* value when it is not set in XML or the
        // default style.
        a.recycle();
        // 先移除所有View
        removeAllViews();

        // 创建ViewPager
        mViewPager = new ViewPager(context, attrs);
        // A fixed id lets the framework save and restore the pager's state. The pager is built
        // from the same attrs as the banner.
        mViewPager.setId(R.id.banner_view_pager);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                .MATCH_PARENT);
        addView(mViewPager, lp);

        // 创建指示器
        mPageIndicator = (CirclePageIndicator) LayoutInflater.from(context).inflate(R.layout.loop_circle_page_indicator,
                this, false);
        // It is inflated without attaching so that addPageIndicator's gravity and margins become
        // its layout params.
        mPageIndicator.setId(R.id.banner_pager_indicator);
        addPageIndicator();
        if (mDisplayIndicator) {
            mPageIndicator.setVisibility(VISIBLE);
        } else {
            mPageIndicator.setVisibility(GONE);
        }
        // 设置适配器
        mAdapter = new CustomPagerAdapter();
        mViewPager.setAdapter(mAdapter);

        // 设置ViewPage页面改变监听
        mViewPager.setOnPageChangeListener(this);

        // The indicator is linked to the pager only when it is displayed at construction; a later
        // setDisplayIndicator(true) only changes its visibility.
        if (mDisplayIndicator) {
            // 设置指示器滚动监听
            mPageIndicator.setViewPager(mViewPager);
            mPageIndicator.setOnPageChangeListener(this);
        }
    }

    /**
     * 添加指示器
     */
    private void addPageIndicator() {
        // Margins are applied only on the sides that touch an edge, e.g. RIGHT+BOTTOM gets a right
        // margin of mIndicatorHorizontalMargin and a bottom margin of mIndicatorVerticalMargin. An
        // out-of-range attribute value matches no case and leaves default gravity with no margins.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                .WRAP_CONTENT);
        switch (mIndicatorHorizontalPosition) {
            case LEFT: // 左
                switch (mIndicatorVerticalPosition) {
                    case TOP: // 顶部
                        lp.gravity = Gravity.LEFT | Gravity.TOP;
                        lp.setMargins(mIndicatorHorizontalMargin, mIndicatorVerticalMargin, 0, 0);
                        break;

                    case BOTTOM: // 底部
                        lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                        lp.setMargins(mIndicatorHorizontalMargin, 0, 0, mIndicatorVerticalMargin);
                        break;
                }
                break;

            case MIDDLE: // 中
                switch (mIndicatorVerticalPosition) {
                    case TOP: // 顶部
                        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                        lp.setMargins(0, mIndicatorVerticalMargin, 0, 0);
                        break;

                    case BOTTOM: // 底部
                        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                        lp.setMargins(0, 0, 0, mIndicatorVerticalMargin);
                        break;
                }
                break;

            case RIGHT: // 右
                switch (mIndicatorVerticalPosition) {
                    case TOP: // 顶部
                        lp.gravity = Gravity.RIGHT | Gravity.TOP;
                        lp.setMargins(0, mIndicatorVerticalMargin, mIndicatorHorizontalMargin, 0);
                        break;

                    case BOTTOM: // 底部
                        lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                        lp.setMargins(0, 0, mIndicatorHorizontalMargin, mIndicatorVerticalMargin);
                        break;
                }
                break;
        }

        addView(mPageIndicator, lp);
    }

    /**
     * 设置Banner的点击事件
     *
     * @param listener 点击事件接口
     */
    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        mOnBannerItemClickListener = listener;
    }

    /**
     * 指定Banner的高度
     */
    public void setBannerHeight(int bannerHeight) {
        // Zero is accepted; only negative heights are rejected.
        if (bannerHeight < 0) {
            throw new IllegalArgumentException("bannerHeight < 0");
        }

        mSpecifiedHeight = true;

        // The pager is re-added at its old index so the indicator stays the last child and is
        // drawn above it.
        int index = locateViewIndex(mViewPager);
        removeViewAt(index);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, bannerHeight);
        // mSpecifiedHeight makes the adapter load images without checking the measured size.
        addView(mViewPager, index, lp);
        setMinimumHeight(bannerHeight);
    }


    public void setBannerDefaultImage(int defaultImage) {

    }

    //中心剪切
    public void setCenterCorp(boolean centerCorp) {
        mCenterCorp = centerCorp;
    }

    /**
     * Returns 0 when the view is not a child, which is the pager's index as set in init.
     */
    private int locateViewIndex(View view) {
        if (view == null) {
            throw new IllegalArgumentException("view == null.");
        }

        for (int i = 0; i < getChildCount(); i++) {
            if (view == getChildAt(i)) {
                return i;
            }
        }

        return 0;
    }

    /**
     * 设置滚动间隔，同时重新开始滚动
     *
     * @param scrollInterval 滚动间隔
     */
    public void setScrollInterval(int scrollInterval) {
        // The new value is used at the next startScroll; while paused by a touch
        // (SCROLL_STATE_HAND) the timer is not restarted here.
        if (scrollInterval <= 0) {
            throw new IllegalArgumentException("scrollInterval <= 0");
        }

        mScrollInterval = scrollInterval;
        if (mAutoScroll && mScrollState == SCROLL_STATE_AUTO) {
            startScroll();
        }
    }

    /**
     * 设置指示器垂直位置
     */
    public void setIndicatorVerticalPosition(int verticalPosition) {
        // The last child is assumed to be the indicator; the count > 1 guard keeps the pager from
        // being removed. When the indicator is hidden, only the field changes and the view keeps
        // its old layout.
        if (verticalPosition > BOTTOM || verticalPosition < TOP) {
            throw new IllegalArgumentException("vertical position must between 1 and 2.");
        }

        mIndicatorVerticalPosition = verticalPosition;
        if (mDisplayIndicator) {
            int count = getChildCount();
            if (count > 1) {
                removeViewAt(count - 1);
            }
            addPageIndicator();
        }
    }

    /**
     * 指示器的水平位置
     */
    public void setIndicatorHorizontalPosition(int horizontalPosition) {
        if (horizontalPosition > RIGHT || horizontalPosition < LEFT) {
            throw new IllegalArgumentException("horizontal position must between 1 and 3");
        }

        mIndicatorHorizontalPosition = horizontalPosition;
        if (mDisplayIndicator) {
            int count = getChildCount();
            if (count > 1) {
                removeViewAt(count - 1);
            }
            addPageIndicator();
        }
    }

    /**
     * 设置自动滚动标志
     *
     * @param autoScroll 是否自动滚动
     */
    public void setAutoScroll(boolean autoScroll) {
        // Also gates the attach, detach and touch handling, which only start or stop the loop
        // while this flag is true.
        mAutoScroll = autoScroll;
        if (autoScroll) {
            startScroll();
        } else {
            stopScroll();
        }
    }

    /**
     * 是否显示指示器
     */
    public void setDisplayIndicator(boolean displayIndicator) {
        // Only visibility changes, and the indicator's data is refreshed when it is shown again.
        if (displayIndicator != mDisplayIndicator) {
            mDisplayIndicator = displayIndicator;
            if (mDisplayIndicator) {
                mPageIndicator.notifyDataSetChanged();
                mPageIndicator.setVisibility(VISIBLE);
            } else {
                mPageIndicator.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置URL地址列表
     *
     * @param urlList URL地址，设置新列表后将会进行刷新操作
     */
    public void setUrlList(List<String> urlList) {
        // The identity check means passing the same list object again, even after changing its
        // contents, does nothing; pass a new list to refresh.
        if (urlList == null) {
            throw new IllegalArgumentException("null == urlList");
        }

        if (mUrlList == null || urlList != mUrlList) {
            if (mDisplayIndicator) {
                // A single URL hides the indicator; an empty list keeps it visible while the
                // adapter reports 0 pages.
                if (1 == urlList.size()) {
                    mPageIndicator.setVisibility(GONE);
                } else {
                    mPageIndicator.setVisibility(VISIBLE);
                }
            }

            if (mAutoScroll) {
                stopScroll();
            }

            // The rebuild runs with the timer stopped: reset state, drop old views, create one
            // ImageView per URL, then notify so every page is recreated.
            mCurrentItem = 0;
            mNeedLoadPictures = true;

            // 清理之前保存的View列表
            clearViewList();

            mUrlList = urlList;
            initializeImageView();
            mAdapter.notifyDataSetChanged();
            if (mDisplayIndicator) {
                mPageIndicator.notifyDataSetChanged();
            }

            if (mAutoScroll) {
                startScroll();
            }
        }
    }

    /**
     * 设置View列表
     *
     * @param viewList 视图列表
     */
    public void setViewList(List<View> viewList) {
        if (viewList == null) {
            throw new IllegalArgumentException("null == viewList");
        }

        // The caller's views report mCurrentItem as tracked by the page callbacks, not a fresh
        // read from the pager.
        if (viewList != mViewList) {
            mNeedLoadPictures = false;

            clearViewList();

            mViewList = viewList;

            for (View view : mViewList) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnBannerItemClickListener != null) {
                            mOnBannerItemClickListener.onBannerItemClick(v, mCurrentItem);
                        }
                    }
                });
            }

            mAdapter.notifyDataSetChanged();
            if (mDisplayIndicator) {
                mPageIndicator.notifyDataSetChanged();
            }
        }
    }

    /**
     * Each id becomes a plain View with that drawable as its background; their click listener does
     * nothing, so taps do not reach OnBannerItemClickListener.
     */
    public void setResList(List<Integer> resList) {
        if (resList == null) {
            throw new IllegalArgumentException("null == resList");
        }

        if (resList != mResList) {
            mNeedLoadPictures = false;

            // This must run before the adds below: it gives mViewList a fresh list, so a list
            // adopted by setViewList is not appended to.
            clearViewList();

            mResList = resList;
            for (Integer res : mResList) {
                View view = new View(getContext());
                view.setBackgroundResource(res);
                mViewList.add(view);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }

            mAdapter.notifyDataSetChanged();
            if (mDisplayIndicator) {
                mPageIndicator.notifyDataSetChanged();
            }
        }
    }

    /**
     * 初始化图片控件
     */
    private void initializeImageView() {
        // Appends to mViewList, so callers clear it first. Each click reads the pager's current
        // item at that moment.
        ImageView imageView;
        int size = mUrlList.size();
        for (int i = 0; i < size; i++) {
            imageView = new ImageView(getContext());
            if (mCenterCorp) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnBannerItemClickListener != null) {
                        mCurrentItem = mViewPager.getCurrentItem();
                        mOnBannerItemClickListener.onBannerItemClick(v, mCurrentItem);
                    }
                }
            });
            mViewList.add(imageView);
        }
    }

    /**
     * 清空视图列表，并取消点击，OnClickListener
     */
    public void clearViewList() {
        // Listeners are removed and the list is replaced rather than cleared, so a list adopted
        // from the caller keeps its views.
        for (View view : mViewList) {
            view.setOnClickListener(null);
        }
        mViewList = new ArrayList<>();
    }

    /**
     * 使用Handler来控制静止滚动以及中断
     */
    private void startScroll() {
        // Removing first leaves at most one pending message, and each start waits a full interval.
        mScrollState = SCROLL_STATE_AUTO;
        // 将原有消息替换下新的消息
        mHandler.removeMessages(MSG_REFRESH_BANNER);
        mHandler.sendEmptyMessageDelayed(MSG_REFRESH_BANNER, mScrollInterval);
    }

    /**
     * 停止滚动
     */
    private void stopScroll() {
        mScrollState = SCROLL_STATE_HAND;
        mHandler.removeMessages(MSG_REFRESH_BANNER);
    }

    /**
     * HomeFragment.getInstance() must be non-null whenever the pager changes state; vertical swipe
     * refresh is disabled during drags and settling.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        enableDisableSwipeRefresh(state == ViewPager.SCROLL_STATE_IDLE);
    }

    /**
     * Tracks the page at the left edge of the scroll, which during a swipe can differ from the
     * page that ends up selected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentItem = position;
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentItem = position;
        if (mDisplayIndicator) {
            mPageIndicator.setCurrentItem(mCurrentItem);
        }
    }

    private void enableDisableSwipeRefresh(boolean enabled) {

        if (HomeFragment.getInstance().mSwipeContainer != null) {
            HomeFragment.getInstance().mSwipeContainer.setEnabled(enabled);
        }
    }

    public interface OnBannerItemClickListener {

        void onBannerItemClick(View view, int position);
    }

    /**
     * Example: 3 pages, current 2 -> 3 % 3 = 0, so it jumps back to the first page without
     * animation. With 0 or 1 pages no next message is posted and the loop ends until startScroll
     * runs again.
     */
    public void refreshBanner() {
        if (mViewPager != null && mAdapter != null) {
            int size = mViewPager.getAdapter().getCount();
            if (1 < size) {
                mCurrentItem = mViewPager.getCurrentItem();
                mCurrentItem++;
                mCurrentItem = mCurrentItem % size;
                mViewPager.setCurrentItem(mCurrentItem, false);
                mHandler.sendEmptyMessageDelayed(MSG_REFRESH_BANNER, mScrollInterval);
            }
        }
    }

    public void setTypeList(List<Integer> typeList) {
        mTypeList = typeList;
    }

    public void setLinkList(List<String> linkList) {
        mLinkList = linkList;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * Holds the banner weakly so queued messages do not keep it alive. As a default-constructed
     * Handler it uses the creating thread's Looper, so the banner must be built on such a thread.
     */
    private static class SafeHandler extends Handler {

        private WeakReference<Banner> mBannerReference;

        public SafeHandler(Banner banner) {
            this.mBannerReference = new WeakReference<>(banner);
        }

        @Override
        public void handleMessage(Message msg) {
            Banner banner;

            switch (msg.what) {
                case MSG_REFRESH_BANNER:
                    banner = mBannerReference.get();
                    if (banner != null) {
                        banner.refreshBanner();
                    }
                    break;
            }
        }
    }

    /**
     * Each reported position holds the view object itself, so isViewFromObject is an identity
     * check.
     */
    private class CustomPagerAdapter extends PagerAdapter {

        public CustomPagerAdapter() {
            super();
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A page is removed whatever its position, even when the current list is shorter.
            container.removeView((View) object);
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every page, which is
         * what lets a replaced mViewList show.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // In URL mode the view is cast to ImageView, which holds because initializeImageView
            // created it; each instantiation requests the image again.
            final View view = mViewList.get(position);

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            if (mNeedLoadPictures) {
                String url = mUrlList.get(position);
                if (mSpecifiedHeight) {
                    YjjImageLoader.setImage(url, (ImageView) view);
                } else {

                    int containerHeight = getHeight();
                    int containerWidth = getWidth();

                    if (containerHeight > 0 || containerWidth > 0) {
                        YjjImageLoader.setImage(url, (ImageView) view);
                    } else {
                        ViewGroup.LayoutParams ly = getLayoutParams();
                        if (ly.height > 0 || ly.width > 0) {
                            YjjImageLoader.setImage(url, (ImageView) view);
                        } else {
                            int screenWidth = ScreenUtils.getScreenWidth();
                            YjjImageLoader.setImage(url, (ImageView) view);
                        }
                    }
                }
            }
            view.setLayoutParams(lp);

            // A page with a link gets a new listener that replaces the one set earlier, so it
            // opens the link via HomeUtils instead of calling OnBannerItemClickListener; a blank
            // link makes the tap do nothing.
            if (null != mLinkList && mLinkList.size() > position) {
                final String urlString = mLinkList.get(position);
                final int type = mTypeList.get(position);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StringUtils.isNotBlank(urlString)) {
                            HomeUtils.toPageByType(getContext(), type, urlString);
                        }

                    }
                });
            }

            // The same layout params set above are passed again when the page is added.
            container.addView(view, lp);
            return view;
        }
    }
}
