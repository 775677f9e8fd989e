/*
 * Lays out a category module as a banner, a header and two rows of two products each, handing each
 * part to its own view. fill splits the module's first four products into pairs. It then lets the
 * banner and header views update themselves from the same module.
 */
package com.ralsatix.jiuyuan.ui.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.model.HomeCategoryModule;
import com.ralsatix.jiuyuan.model.HomeGoodsMeta;

import java.util.List;

public class HomeCategoryView extends LinearLayout implements HomeModuleViewItem{
    private HomeBannerView mBannerView;
    private HomeHeaderView mHeaderView;
    
    private HomeItemView mItemView0;
    private HomeItemView mItemView1;
    
    private View mLineView;

    public HomeCategoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HomeCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeCategoryView(Context context) {
        super(context);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBannerView = (HomeBannerView)findViewById(R.id.home_view_banner);
        mHeaderView = (HomeHeaderView)findViewById(R.id.home_view_header);
        mItemView0 = (HomeItemView)findViewById(R.id.home_view_category_item0);
        mItemView1 = (HomeItemView)findViewById(R.id.home_view_category_item1);
        mLineView = findViewById(R.id.home_view_category_line);
    }

    @Override
    public void fill(HomeCategoryModule module) {
        List<HomeGoodsMeta> list = module.getProducts();
        // Products 0 and 1 go to the first row and products 2 and 3 to the second. With three
        // products, the second row receives product 2 and null.
        mItemView0.fill(getHomeGoods(list, 0), getHomeGoods(list, 1));
        mItemView1.fill(getHomeGoods(list, 2), getHomeGoods(list, 3));  
        mBannerView.fill(module);
        mHeaderView.fill(module);
        // The separator line is hidden only for the All module type.
        if(module.getModule() == HomeCategoryModule.ModuleType.All)
            mLineView.setVisibility(GONE);
        else{
            mLineView.setVisibility(VISIBLE);
        }
    }
    
    /**
     * Returns null instead of throwing when the list is null or the index is past its end.
     */
    private HomeGoodsMeta getHomeGoods(List<HomeGoodsMeta> list, int index) {
        return (list != null && list.size() > index) ? list.get(index) : null;
    }
}
