/*
 * Draws a module's header: its name, detail text, optional category tabs and a "more" button. fill
 * keeps the module in a field that onClick later reads to decide where the button leads. The tabs
 * bind only to a ViewPager handed in through setViewPager, so that call must come before fill for
 * the tabs to appear.
 */
package com.ralsatix.jiuyuan.ui.home.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.viewpagerindicator.TabPageIndicator;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.model.HomeCategoryModule;
import com.ralsatix.jiuyuan.model.HomeCategoryProducts;
import com.ralsatix.jiuyuan.ui.category.CategoryDetailActivity;
import com.ralsatix.jiuyuan.ui.web.BrowseActivity;

import java.util.ArrayList;

public class HomeHeaderView extends RelativeLayout implements View.OnClickListener {
    /**
     * Padding in pixels from the normal_size_padding dimension, read at inflation and applied to
     * the more button.
     */
    private int More_Padding;
    
    private TextView tv_name;
    private TextView tv_desc;
    private ImageView v_more;
    private TabPageIndicator tab_indicator;
    private ViewPager vp_viewPager;
    
    private HomeCategoryModule module;

    public HomeHeaderView(Context context) {
        super(context);
    }
    
    public HomeHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public HomeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Not set during inflation; until this is called, fill hides the tab indicator.
     */
    public void setViewPager(ViewPager mediaPager){
        this.vp_viewPager = mediaPager;
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        More_Padding = getContext().getResources().getDimensionPixelSize(R.dimen.normal_size_padding);
        tv_name = (TextView)findViewById(R.id.category_name);
        tv_desc = (TextView)findViewById(R.id.category_desc);
        v_more = (ImageView)findViewById(R.id.category_more);
        tab_indicator = (TabPageIndicator) findViewById(R.id.category_tabs);
    }
    
    public void fill(HomeCategoryModule module) {
        this.module = module;
        tv_name.setText(module.getName());
        tv_desc.setText(module.getDetail());
        ArrayList<HomeCategoryProducts> products = module.getCategoryProducts();
        // Tabs appear only when the module has category products and a pager has been supplied.
        if(products != null && products.size() > 0 && vp_viewPager != null){
            tab_indicator.setViewPager(vp_viewPager);
            tab_indicator.setVisibility(View.VISIBLE);
        }else{
            tab_indicator.setVisibility(View.GONE);
        }
        // With neither a link nor a category id there is nowhere to go, so the button keeps only
        // vertical padding and loses its image and click handler.
        if (TextUtils.isEmpty(module.getLinkUrl()) && TextUtils.isEmpty(module.getCategoryId())) {
            v_more.setPadding(0, More_Padding, 0, More_Padding);
            v_more.setImageBitmap(null);
            v_more.setOnClickListener(null);
        } else {
            v_more.setPadding(More_Padding, More_Padding, More_Padding, More_Padding);
            v_more.setImageResource(R.drawable.home_more_btn);
            v_more.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.category_more:
                // The link URL takes priority over the category id, matching the check in fill
                // that enabled the button.
                if (!TextUtils.isEmpty(module.getLinkUrl())) {
                    BrowseActivity.startActivity(getContext(), module.getLinkUrl(), true);
                } else if (!TextUtils.isEmpty(module.getCategoryId())) {
                    CategoryDetailActivity.startActivity(getContext(), module.getCategory(), "");
                }
                break;
            default:
                break;
        }
    }


}
