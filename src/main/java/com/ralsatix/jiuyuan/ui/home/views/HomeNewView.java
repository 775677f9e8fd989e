/*
 * A home module that combines a banner, a header and a horizontal pager with one page per product
 * category. onFinishInflate wires the adapter and links the header to the pager. fill then stores
 * the module's category list, refreshes the adapter and hands the same module to the banner and
 * the header. Each page inflates a layout with five goods slots: the first slot is large, and
 * slots without goods are made invisible.
 */
package com.ralsatix.jiuyuan.ui.home.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.model.Goods;
import com.ralsatix.jiuyuan.model.HomeCategoryModule;
import com.ralsatix.jiuyuan.model.HomeCategoryProducts;
import com.ralsatix.jiuyuan.utils.ScreenUtils;

import java.util.List;

public class HomeNewView extends LinearLayout implements HomeModuleViewItem {

    private LayoutInflater mInflater;
    private ViewPager mViewPager;
    /**
     * Stays null until the first fill; getCount reports zero pages until then.
     */
    private List<HomeCategoryProducts> mList;
    private HomeBannerView mBannerView;
    private HomeHeaderView mHeaderView;
    private int mItemWidth;
    private int mScreenWidth;

    public HomeNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HomeNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeNewView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mScreenWidth = ScreenUtils.getScreenWidth();
        // For a 1080-pixel screen: small slots are 324 square, the pager is 648 tall, and the
        // first slot is 432 by 648.
        mItemWidth = mScreenWidth * 3 / 10;
        mInflater = LayoutInflater.from(getContext());

        mBannerView = (HomeBannerView) findViewById(R.id.home_view_banner);
        mHeaderView = (HomeHeaderView) findViewById(R.id.home_view_header);
        mViewPager = (ViewPager) findViewById(R.id.home_view_new_viewpager);
        // mPageAdapter is a field initializer, so it already exists here: Java runs field
        // initializers during construction, before inflation finishes.
        mViewPager.setAdapter(mPageAdapter);
        mHeaderView.setViewPager(mViewPager);
        mViewPager.getLayoutParams().height = mScreenWidth*3/5;
    }

    @Override
    public void fill(HomeCategoryModule module) {
        mList = module.getCategoryProducts();
        // The adapter keeps PagerAdapter's default item position, so pages already created are
        // kept as they are and the page count is updated.
        mPageAdapter.notifyDataSetChanged();
        mBannerView.fill(module);
        mHeaderView.fill(module);
    }

    private PagerAdapter mPageAdapter = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page is keyed by its own root view, the object instantiateItem returns.
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mList.get(position).getTitle();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int position) {

            View v = mInflater.inflate(R.layout.home_view_new_pager, viewGroup, false);
            int[] items = {R.id.home_view_new_item_0, R.id.home_view_new_item_1, R.id.home_view_new_item_2,
                    R.id.home_view_new_item_3, R.id.home_view_new_item_4};
            HomeCategoryProducts products = mList.get(position);
            List<Goods> list = products.getProducts();
            // At most five goods are placed; e.g. three goods fill slots 0 to 2, and slots 3 and 4
            // are hidden by the loop below. An empty list hides all five slots.
            int size = Math.min(items.length, list.size());
            int i = 0;
            for (i = 0; i < size; i++) {
                HomeNewViewItem item = (HomeNewViewItem) v.findViewById(items[i]);
                item.getLayoutParams().width = mItemWidth;
                // The first slot is 2/5 of the screen wide and 3/5 tall, the same height as the
                // pager; the other slots are squares 3/10 of the screen wide.
                if(i == 0){
                    item.getLayoutParams().width = mScreenWidth * 2 / 5 ;
                    item.getLayoutParams().height = mScreenWidth * 3 / 5 ;
                }else{
                    item.getLayoutParams().width = mItemWidth;
                    item.getLayoutParams().height = mItemWidth ;
                }
                item.fill(list.get(i));
            }

            // i continues from where the filling loop stopped, so only the slots without goods are
            // hidden.
            for (; i < items.length; i++) {
                View emp = v.findViewById(items[i]);
                // INVISIBLE keeps each empty slot's space, so the filled slots stay where they
                // are.
                emp.setVisibility(View.INVISIBLE);
            }
            // The page must be added to the container and returned as the same object, so that
            // isViewFromObject and destroyItem match it.
            viewGroup.addView(v);
            return v;
        }
    };


}
