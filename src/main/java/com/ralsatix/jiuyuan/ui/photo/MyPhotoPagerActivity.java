/*
 * Pages through photos full screen. onCreate reads the list and start page from the intent,
 * PhotoPagerAdapter makes one ImageView per page and loads it through GlideUtils, and updateTitle
 * writes the position into the title bar at start and on every page change.
 */
package com.ralsatix.jiuyuan.ui.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.ui.BaseActivity;
import com.ralsatix.jiuyuan.utils.GlideUtils;
import com.ralsatix.jiuyuan.widgets.TitleBar;

import java.util.ArrayList;

/**
 * Full-screen pager over photos. Extras: "photos" (ArrayList of URLs or file paths) and
 * "current_item" (the page to open on).
 */
public class MyPhotoPagerActivity extends BaseActivity {

    private ArrayList<String> mPhotos;
    private ViewPager mViewPager;
    private TitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photo_pager);
        Intent intent = getIntent();
        // A missing list becomes an empty one, so the adapter and title see a count of 0 instead
        // of null.
        mPhotos = intent.getStringArrayListExtra("photos");
        if (mPhotos == null) {
            mPhotos = new ArrayList<>();
        }
        int currentItem = intent.getIntExtra("current_item", 0);

        mTitleBar = (TitleBar) findViewById(R.id.photo_pager_title);
        mViewPager = (ViewPager) findViewById(R.id.photo_pager_viewpager);
        mViewPager.setAdapter(new PhotoPagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });
        // An out-of-range start page is ignored and the pager stays on page 0; no animation at
        // open.
        if (currentItem >= 0 && currentItem < mPhotos.size()) {
            mViewPager.setCurrentItem(currentItem, false);
        }
        updateTitle();
    }

    private void updateTitle() {
        if (mPhotos.isEmpty()) {
            mTitleBar.setTitle("");
        } else {
            // E.g. index 2 of five photos shows "3/5".
            mTitleBar.setTitle((mViewPager.getCurrentItem() + 1) + "/" + mPhotos.size());
        }
    }

    private class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPhotos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView itself, as instantiateItem returns it.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The same call loads either a URL or a file path into the page.
            GlideUtils.setImage(MyPhotoPagerActivity.this, mPhotos.get(position), imageView, false);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages the pager lets go are removed from the container, so only nearby pages hold
            // views.
            container.removeView((View) object);
        }
    }
}
