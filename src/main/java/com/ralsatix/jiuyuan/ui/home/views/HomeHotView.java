/*
 * Shows a module's hot products as a horizontal row of item views, together with a banner and a
 * header. fill reuses the children already in the scroll container, trimming or inflating them so
 * their count matches the product list. It then has each child fill itself with the product at its
 * index.
 */
package com.ralsatix.jiuyuan.ui.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.model.HomeCategoryModule;
import com.ralsatix.jiuyuan.model.HomeGoodsMeta;

import java.util.List;

public class HomeHotView extends LinearLayout implements HomeModuleViewItem{
    private HomeBannerView mBannerView;
    private HomeHeaderView mHeaderView;

    private LayoutInflater mInflater;
    private HorizontalScrollView mScrollView;
    private ViewGroup mScrollContainer;
  
    public HomeHotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HomeHotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeHotView(Context context) {
        super(context);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mInflater = LayoutInflater.from(getContext());
        mBannerView = (HomeBannerView)findViewById(R.id.home_view_banner);
        mHeaderView = (HomeHeaderView)findViewById(R.id.home_view_header);
        mScrollView = (HorizontalScrollView)findViewById(R.id.home_view_hscroll);
        mScrollContainer = (ViewGroup)findViewById(R.id.home_view_hscroll_container);
    }
/**
 * 热销
 */
    @Override
    public void fill(HomeCategoryModule module) {
        // A null or empty product list hides the scroller but keeps its children for a later fill.
        // The banner and header are filled in either case.
        List<HomeGoodsMeta> list = module.getProducts();
        if (list != null && list.size() > 0) {
            mScrollView.setVisibility(VISIBLE);
            if (mScrollContainer.getChildCount() > list.size()) {
                // Removes children from the end downward, so the indices still to be removed stay
                // valid. For example, 5 children and 3 products remove indices 4 and then 3.
                for (int i=mScrollContainer.getChildCount() - 1; i>=list.size(); i--)
                    mScrollContainer.removeViewAt(i);
            } else if (mScrollContainer.getChildCount() < list.size()){
                for (int i=mScrollContainer.getChildCount(); i<list.size(); i++) {
                    // The root of the home_view_hot_item layout must be a HomeHotViewItem, because
                    // every child is cast to that type below.
                    View item = mInflater.inflate(R.layout.home_view_hot_item, mScrollContainer, false);
                    mScrollContainer.addView(item);
                }
            }
            
            int size = list.size();
            for (int i=0; i<size; i++) {
                HomeHotViewItem view = (HomeHotViewItem)mScrollContainer.getChildAt(i);
                view.fill(list.get(i));
            }
        } else {
            mScrollView.setVisibility(GONE);
        }
        mBannerView.fill(module);
        mHeaderView.fill(module);
    }
}
