/*
 * Home-page module view with a title row, a tappable banner image, an optional content title, and
 * a horizontally scrolling row of product items with an optional trailing see-more item.
 * onFinishInflate caches the screen width and an inflater, looks up the children and sizes the
 * banner. fill applies header and spacing flags via makeFloor, then binds the first content
 * entry's banner and title. It then reuses, trims or inflates HomeHotViewItem children so there is
 * one child per product, fills each, and appends a see-more item when the entry supplies one.
 */
package com.ralsatix.jiuyuan.ui.home.moduleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.model.Goods;
import com.ralsatix.jiuyuan.model.HomeContent;
import com.ralsatix.jiuyuan.model.NewHomeModule;
import com.ralsatix.jiuyuan.ui.home.views.HomeHotViewItem;
import com.ralsatix.jiuyuan.utils.GlideUtils;
import com.ralsatix.jiuyuan.utils.ScreenUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;

import java.util.List;

/**
 * Function：模板3-图片+商品列表 结构：上部图片，下部商品列表
 */
public class NewModuleThree extends LinearLayout implements NewHomeModuleViewItem {
    private int mScreenWidth;
    /**
     * Module头部布局,整个模板的标题
     */
    private View mTitleContainer;
    private TextView mTitle;

    private ImageView mTopImg;
    private TextView mContentTitle;

    private HorizontalScrollView mHScrollView;
    private LinearLayout mHSContainer;
    /**
     * Kept from onFinishInflate so fill can inflate product items without fetching an inflater
     * each time.
     */
    private LayoutInflater mInflater;
    private View mBottomLine;

    public NewModuleThree(Context context) {
        super(context);
    }

    public NewModuleThree(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewModuleThree(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mScreenWidth = ScreenUtils.getScreenWidth();
        mInflater = LayoutInflater.from(getContext());
        mTitleContainer = findViewById(R.id.new_module_title_container);
        mTitle = (TextView) findViewById(R.id.new_module_title);

        mTopImg = (ImageView) findViewById(R.id.module_three_top_img);
        mContentTitle = (TextView) findViewById(R.id.module_three_content_title);
        mHScrollView = (HorizontalScrollView) findViewById(R.id.module_three_hscrollview);
        mHSContainer = (LinearLayout) findViewById(R.id.module_three_hscrollview_container);
        mBottomLine = findViewById(R.id.module_three_bottom_line);

        mTopImg.getLayoutParams().width = mScreenWidth;
        // Banner height is 18% of the width: 1080 * 1.8 / 10 = 194.4, truncated to 194.
        mTopImg.getLayoutParams().height = (int) (mScreenWidth * 1.8 / 10);
    }

    @Override
    public void fill(NewHomeModule homeModule) {
        makeFloor(homeModule);
        List<HomeContent> content = homeModule.getContent();
        // Only the first entry is used; with null or empty content, only makeFloor's changes
        // apply.
        if (null != content && content.size() > 0) {
            HomeContent homeContent = content.get(0);
            final HomeContent.BannerInfo banner = homeContent.getBanner();
            // A blank banner URL skips loading and leaves the view's previous image, but the click
            // listener below is still installed.
            if (StringUtils.isNotBlank(banner.getBannerImg())) {
                GlideUtils.setImage(getContext(), banner.getBannerImg(), mTopImg, false);
            }
            mTopImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the banner's skip type and content at tap time and hands them to
                    // HomeUtils.toPageByType.
                    HomeUtils.toPageByType(getContext(), banner.getSkipType(), banner.getSkipContent());
                }
            });

            // The content title shows only when the titles object exists and its cctitle is
            // non-blank; either missing case hides it.
            if (null != homeContent.getTitles()) {
                String cctitle = homeContent.getTitles().getCctitle();
                if (StringUtils.isNotBlank(cctitle)) {
                    mContentTitle.setText(cctitle);
                    mContentTitle.setVisibility(View.VISIBLE);
                } else {
                    mContentTitle.setVisibility(View.GONE);
                }
            } else {
                mContentTitle.setVisibility(View.GONE);
            }

            List<Goods> products = homeContent.getProducts();

            if (null != products && products.size() > 0) {
                mHScrollView.setVisibility(View.VISIBLE);

                // Children are reused by position instead of being re-inflated. The count includes
                // a see-more item appended by an earlier fill, and because that item is the last
                // child, trimming from the end removes it first. With 5 children and 3 products, i
                // runs 5 then 4, removing indexes 4 and 3.
                if (mHSContainer.getChildCount() > products.size()) {
                    for (int i = mHSContainer.getChildCount(); i > products.size(); i--) {
                        mHSContainer.removeViewAt(i - 1);
                    }
                } else if (mHSContainer.getChildCount() < products.size()) {
                    // With 1 child and 3 products, two items are inflated and appended, giving 3.
                    for (int i = mHSContainer.getChildCount(); i < products.size(); i++) {
                        // attachToRoot is false, so the inflated view gets layout params for
                        // mHSContainer but is only added by the explicit addView.
                        View itemView = mInflater.inflate(R.layout.home_view_hot_item, mHSContainer, false);
                        mHSContainer.addView(itemView);
                    }
                }

                for (int i = 0, size = products.size(); i < size; i++) {
                    // The cast relies on every child in the first products.size() positions having
                    // been inflated from home_view_hot_item as a HomeHotViewItem.
                    HomeHotViewItem view = (HomeHotViewItem) mHSContainer.getChildAt(i);
                    view.fill(products.get(i));
                }
                HomeContent.BannerInfo seeMore = homeContent.getSeeMore();
                if (null != seeMore) {
                    // Appended after the product items, so the container ends with products.size()
                    // + 1 children; the next fill's trim step takes this extra child into account.
                    HomeHotViewItem item = (HomeHotViewItem) mInflater.inflate(R.layout.home_view_hot_item, mHSContainer, false);
                    item.setMore(seeMore);
                    mHSContainer.addView(item);
                }

            } else {
                // With no products, the whole scroll row is hidden, and its existing children stay
                // in the container for a later fill.
                mHScrollView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * hasSpacing 0 hides the bottom line and any other value shows it; showName 0 hides the title
     * row, otherwise the module name is set and the row is shown.
     */
    private void makeFloor(NewHomeModule homeModule) {
        int hasSpacing = homeModule.getHasSpacing();
        if (hasSpacing == 0) {
            mBottomLine.setVisibility(View.GONE);
        } else {
            mBottomLine.setVisibility(View.VISIBLE);
        }

        int showName = homeModule.getShowName();
        if (showName == 0) {
            mTitleContainer.setVisibility(GONE);
        } else {
            mTitle.setText(homeModule.getName());
            mTitleContainer.setVisibility(VISIBLE);
        }
    }
}
