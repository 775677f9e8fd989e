/*
 * Renders a brand module: a floor title and divider, then the first content entry's brand logo and
 * expandable description, and a horizontal scroll of that entry's products. The scroll row reuses
 * its child item views, removing or inflating children until there is one per product, fills each
 * in order, and can append a see-more item at the end. The inflater and child views are set up in
 * onFinishInflate, which must run before fill.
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
import com.ralsatix.jiuyuan.model.Brand;
import com.ralsatix.jiuyuan.model.Goods;
import com.ralsatix.jiuyuan.model.HomeContent;
import com.ralsatix.jiuyuan.model.NewHomeModule;
import com.ralsatix.jiuyuan.ui.home.views.HomeHotViewItem;
import com.ralsatix.jiuyuan.utils.GlideUtils;
import com.ralsatix.jiuyuan.utils.ScreenUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;

import java.util.List;

/***
 * Description   首页模版5
 */
public class NewModuleFive extends LinearLayout implements NewHomeModuleViewItem {
    private View mTitleContainer, mBottomLine;
    private TextView mTitle, mBrandName, mGoodsDesc;
    private int mScreenWidth;
    private ImageView mBrandLogo;
    private HorizontalScrollView mHScrollView;
    private LinearLayout mHSContainer;
    private LayoutInflater mInflater;

    public NewModuleFive(Context context) {
        super(context);
    }

    public NewModuleFive(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewModuleFive(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Kept so later fills can inflate product items without looking the inflater up again.
        mInflater = LayoutInflater.from(getContext());
        mTitleContainer = findViewById(R.id.new_module_title_container);
        mTitle = (TextView) findViewById(R.id.new_module_title);
        mBrandLogo = (ImageView) findViewById(R.id.module_five_brand_logo);
        mBrandName = (TextView) findViewById(R.id.module_five_brand_name);
        mGoodsDesc = (TextView) findViewById(R.id.module_five_goods_desc);
        mHScrollView = (HorizontalScrollView) findViewById(R.id.module_five_hscrollview);
        mHSContainer = (LinearLayout) findViewById(R.id.module_five_hscrollview_container);
        mBottomLine = findViewById(R.id.module_five_bottom_line);
    }

    @Override
    public void fill(NewHomeModule homeModule) {
        makeFloor(homeModule);
        List<HomeContent> content = homeModule.getContent();
        if (content != null && content.size() > 0) {
            HomeContent homeContent = content.get(0);
            Brand brand = homeContent.getBrand();
            // With no identity image the logo is hidden, so a stale logo from an earlier fill is
            // not shown.
            if (StringUtils.isNotBlank(brand.getBrandIdentity())) {
                GlideUtils.setImage(getContext(), brand.getBrandIdentity(), mBrandLogo, false);
                mBrandLogo.setVisibility(View.VISIBLE);
            } else {
                mBrandLogo.setVisibility(View.GONE);
            }
            if (StringUtils.isNotBlank(brand.getDescription())) {
                mGoodsDesc.setText(brand.getDescription());
                // Called after the description text is set, so it works on the current text.
                ScreenUtils.expandTextView(getContext(), mGoodsDesc, false);
                mGoodsDesc.setVisibility(VISIBLE);
            } else {
                mGoodsDesc.setVisibility(GONE);
            }
            List<Goods> goods = homeContent.getProducts();
            if (goods != null && goods.size() > 0) {
                mHScrollView.setVisibility(VISIBLE);
                // Matches the child count to the product count. With 5 children and 3 products, it
                // removes index 4 and then index 3. With 2 children and 4 products, it inflates
                // two more. Removing from the end keeps the surviving children in place for reuse.
                if (mHSContainer.getChildCount() > goods.size()) {
                    for (int i = mHSContainer.getChildCount(); i > goods.size(); i--) {
                        mHSContainer.removeViewAt(i - 1);
                    }
                } else if (mHSContainer.getChildCount() < goods.size()) {
                    for (int i = mHSContainer.getChildCount(); i < goods.size(); i++) {
                        // Inflated with attachToRoot false so the container's layout params apply,
                        // then added explicitly.
                        View view = mInflater.inflate(R.layout.home_view_hot_item, mHSContainer, false);
                        mHSContainer.addView(view);
                    }
                }
                int len = goods.size();
                for (int i = 0; i < len; i++) {
                    // Each child is cast to HomeHotViewItem, so home_view_hot_item must inflate to
                    // that class.
                    HomeHotViewItem view = (HomeHotViewItem) mHSContainer.getChildAt(i);
                    view.fill(goods.get(i));
                }
                // The see-more item is added after the counts are matched, so on the next fill it
                // counts as an existing child. For example, 3 products plus see-more leave 4
                // children; a next fill with 3 products removes the old see-more before adding a
                // new one.
                HomeContent.BannerInfo seeMore = homeContent.getSeeMore();
                if (seeMore != null) {
                    HomeHotViewItem view = (HomeHotViewItem) mInflater.inflate(R.layout.home_view_hot_item, mHSContainer, false);
                    view.setMore(seeMore);
                    mHSContainer.addView(view);
                }


            } else {
                // Without products the whole scroll row is hidden, but its children stay for
                // reuse.
                mHScrollView.setVisibility(GONE);
            }
        }
    }

    /**
     * 生成楼层，包括有无间隔和标题
     */
    private void makeFloor(NewHomeModule homeModule) {
        int hasSpacing = homeModule.getHasSpacing();
        // Zero hides the divider; any other value shows it.
        if (hasSpacing == 0) {
            mBottomLine.setVisibility(GONE);
        } else {
            mBottomLine.setVisibility(VISIBLE);
        }

        int showName = homeModule.getShowName();

        // The title text is set only when the title is shown.
        if (showName == 0) {
            mTitleContainer.setVisibility(GONE);
        } else {
            mTitle.setText(homeModule.getName());
            mTitleContainer.setVisibility(VISIBLE);
        }
    }
}
