/*
 * Shows a module's banner images as swipeable pages in a ViewPager whose height is one fifth of
 * the screen width. fill stores the module and its banner list in fields that the inner adapter
 * reads. Each page inflates its item layout and loads its image. On tap, a page opens the banner's
 * target URL in the browser screen or, failing that, the module's category. The adapter is
 * attached in onFinishInflate, so fill must come after inflation.
 */
package com.ralsatix.jiuyuan.ui.home.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.model.HomeCategoryBanner;
import com.ralsatix.jiuyuan.model.HomeCategoryModule;
import com.ralsatix.jiuyuan.net.YjjImageLoader;
import com.ralsatix.jiuyuan.ui.category.CategoryDetailActivity;
import com.ralsatix.jiuyuan.ui.web.BrowseActivity;
import com.ralsatix.jiuyuan.utils.ScreenUtils;

import java.util.List;

public class HomeBannerView extends RelativeLayout {
    private LayoutInflater mInflater;
    private ViewPager mViewPager;
    
    /**
     * Banner list shared with the adapter. It may be null, in which case the adapter reports zero
     * pages.
     */
    private List<HomeCategoryBanner> mItems;
    private PagerAdapter mPagerAdapter = new PagerAdapter() {

        // Number of getItemPosition calls that should still report POSITION_NONE after the last
        // data change.
        private int mChildCount = 0;

        @Override
        public void notifyDataSetChanged() {
            // Records the new page count before the pager re-queries the positions of its pages.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }
        
        @Override
        public int getItemPosition(Object object) {
            // By default ViewPager keeps its existing pages, so old images would stay on screen.
            // While this counter is positive, each queried page is reported as removed and gets
            // rebuilt. With 3 new items, the first three calls return POSITION_NONE, and later
            // calls fall back to the default.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return (mItems != null) ? mItems.size() : 0;
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            view.removeView((View) object);
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View v = mInflater.inflate(R.layout.home_view_banner_item, container, false);
            v.setOnClickListener(new OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The list is read at tap time, so the click uses the latest fill. A non-empty
                    // target URL wins; otherwise the category screen opens only if the module has
                    // a category id.
                    String url = mItems.get(position).getTargetUrl();
                    if (!TextUtils.isEmpty(url)) {
                        BrowseActivity.startActivity(getContext(), url);
                    } else {
                        if (!TextUtils.isEmpty(mModule.getCategoryId())) 
                            CategoryDetailActivity.startActivity(getContext(), mModule.getCategory(), "");
                    }
                }});
            ImageView imageview = (ImageView)v.findViewById(R.id.home_view_banner_item_image);
            YjjImageLoader.setImage(mItems.get(position).getImgUrl(), imageview);
            container.addView(v);
            return v;
        }
    };
    
    private HomeCategoryModule mModule;

    public HomeBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HomeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeBannerView(Context context) {
        super(context);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mInflater = LayoutInflater.from(getContext());
        mViewPager = (ViewPager)findViewById(R.id.home_view_banner_viewpager);
        mViewPager.setAdapter(mPagerAdapter);
        // The height is 150/750 of the screen width, so a 1080-pixel-wide screen gives a
        // 216-pixel-tall pager.
        mViewPager.getLayoutParams().height = (int) (ScreenUtils.getScreenWidth()* 150.0f / 750);
    }
    
    public void fill(HomeCategoryModule module) {
        mModule = module;

        List<HomeCategoryBanner> items = module.getBanner();
        // Non-empty banners always replace the list and refresh the adapter. An empty or null list
        // refreshes only when the previous list had items, so a repeated empty fill does no
        // adapter work. Either way, the view is hidden when there are no banners.
        boolean changed = true;
        if(items != null && items.size() > 0) {
            this.setVisibility(VISIBLE);
        } else {
            changed = (mItems != null && mItems.size() != 0);
            this.setVisibility(GONE);
        }
        if (changed) {
            mItems = items;
            mPagerAdapter.notifyDataSetChanged();
        }
    }
}
