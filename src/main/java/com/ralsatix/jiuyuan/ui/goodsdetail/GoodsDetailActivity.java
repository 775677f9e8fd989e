/*
 * Product detail screen with three swipeable pages, all built in initFragment for the goods id in
 * the launching intent: goods info, web details and shows. A three-tab top bar stays in step with
 * the pager. Both tab clicks and page selections go through changeTopNav, which highlights the
 * matching tab's text and underline. The share button fetches share content and shows a
 * SharePopWindow. The activity also stores the detail image list that DetailsFragment reads when
 * an image link is tapped, and it opens the photo viewer for it. A ToCartReceiver is registered in
 * onCreate and unregistered in onDestroy. Successful login results refresh the goods page and
 * cart.
 */
package com.ralsatix.jiuyuan.ui.goodsdetail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralsatix.jiuyuan.MainActivity;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.manager.CartManager;
import com.ralsatix.jiuyuan.manager.GoodsDetailManager;
import com.ralsatix.jiuyuan.model.ShareContent;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.push.ToCartReceiver;
import com.ralsatix.jiuyuan.ui.BaseActivity;
import com.ralsatix.jiuyuan.ui.photo.MyPhotoPagerActivity;
import com.ralsatix.jiuyuan.ui.show.OurShowFragment;
import com.ralsatix.jiuyuan.utils.LogUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;
import com.ralsatix.jiuyuan.wxapi.SharePopWindow;

import java.util.ArrayList;

public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the goods id. DetailsFragment uses it when it opens another product's
     * detail screen.
     */
    public static final String GOODS_ID = "goods_id";
    /**
     * Boolean extra, default false, passed on to GoodsDetailsFragment.newInstance.
     */
    public static final String OPEN_EXCHANGE = "open_exchange";
    /**
     * Request codes handled in onActivityResult. 100 toggles the collection state and refreshes;
     * 101 only refreshes the goods data and cart.
     */
    public static final int LOGIN_COLLECTION_CODE = 100;
    public static final int LOGIN_CODE = 101;
    public static final int FROM_GOODSDETAIL = 200;
    public static final int GOODS_CONSULT_GROUPID = 31342;
    @Bind(R.id.goods_detail_container)
    View mMainView;
    @Bind(R.id.title_bar_finish)
    TextView mTitleBarFinish;
    @Bind(R.id.title_bar_share)
    TextView mTitleBarShare;
    @Bind(R.id.goodsdetail_top_navigation_goods)
    View mNavGoods;
    @Bind(R.id.goodsdetail_top_navigation_goods_line)
    View mNavGoodsLine;
    @Bind(R.id.goodsdetail_top_navigation_goods_text)
    TextView mNavGoodsText;
    @Bind(R.id.goodsdetail_top_navigation_details)
    View mNavDetails;
    @Bind(R.id.goodsdetail_top_navigation_details_line)
    View mNavDetailsLine;
    @Bind(R.id.goodsdetail_top_navigation_details_text)
    TextView mNavDetailsText;
    @Bind(R.id.goodsdetail_top_navigation_shows)
    View mNavShows;
    @Bind(R.id.goodsdetail_top_navigation_shows_line)
    View mNavShowsLine;
    @Bind(R.id.goodsdetail_top_navigation_shows_text)
    TextView mNavShowsText;
    @Bind(R.id.goodsdetail_viewpager)
    ViewPager mViewPager;
    private ArrayList<Fragment> mFragmentList;
    private String mGoodsId;
    private FragmentManager mFM;
    private GoodsFragmentAdapter mFragmentAdapter;
    private ArrayList<String> mDetailsImageList;
    private boolean mIsOpenExchange;
    private GoodsDetailsFragment mGoodsDetailsFragment;
    private DetailsFragment mDetailsFragment;
    private OurShowFragment mOurShowFragment;
    private SharePopWindow mSharePopWindow;
    private ToCartReceiver mReceiver;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        // Must follow setContentView and come before any use of the @Bind fields, such as the
        // listeners set below.
        ButterKnife.bind(this);
        mGoodsId = getIntent().getStringExtra(GoodsDetailActivity.GOODS_ID);
        mIsOpenExchange = getIntent().getBooleanExtra(OPEN_EXCHANGE, false);
        mTitleBarFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        mTitleBarShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShareData();
            }
        });
        // initFragment reads mGoodsId and mIsOpenExchange, so both must be set before this call.
        initFragment();

        mNavGoods.setOnClickListener(this);
        mNavDetails.setOnClickListener(this);
        mNavShows.setOnClickListener(this);
        mReceiver = new ToCartReceiver();
        // Listens only for the "com.ralsatix.jiuyuan.ToCart" action. onDestroy removes it.
        registerReceiver(mReceiver, new IntentFilter("com.ralsatix.jiuyuan.ToCart"));
    }

    private void initFragment() {
        mGoodsDetailsFragment = GoodsDetailsFragment.newInstance(mGoodsId, mIsOpenExchange);
        mDetailsFragment = DetailsFragment.newInstance(mGoodsId);
        mOurShowFragment = OurShowFragment.newInstance(mGoodsId);

        mFragmentList = new ArrayList<>();
        // The order of the adds fixes the page indices: 0 goods, 1 details, 2 shows. changeTopNav
        // and onClick depend on these numbers.
        mFragmentList.add(mGoodsDetailsFragment);
        mFragmentList.add(mDetailsFragment);
        mFragmentList.add(mOurShowFragment);

        mFM = getSupportFragmentManager();
        mFragmentAdapter = new GoodsFragmentAdapter(mFM);

        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                changeTopNav(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With a limit of 3 and only three pages, every page stays alive while swiping, so the
        // details WebView is not torn down and reloaded.
        mViewPager.setOffscreenPageLimit(3);
    }

    /**
     * Each case colours one tab main_red with its underline visible, and the other two black and
     * INVISIBLE. A position outside 0 to 2 changes nothing.
     */
    private void changeTopNav(int position) {
        switch (position) {
            case 0:
                mNavGoodsText.setTextColor(getResources().getColor(R.color.main_red));
                mNavDetailsText.setTextColor(getResources().getColor(R.color.black));
                mNavShowsText.setTextColor(getResources().getColor(R.color.black));
                mNavGoodsLine.setVisibility(View.VISIBLE);
                mNavDetailsLine.setVisibility(View.INVISIBLE);
                mNavShowsLine.setVisibility(View.INVISIBLE);
                break;
            case 1:
                mNavGoodsText.setTextColor(getResources().getColor(R.color.black));
                mNavDetailsText.setTextColor(getResources().getColor(R.color.main_red));
                mNavShowsText.setTextColor(getResources().getColor(R.color.black));
                mNavGoodsLine.setVisibility(View.INVISIBLE);
                mNavDetailsLine.setVisibility(View.VISIBLE);
                mNavShowsLine.setVisibility(View.INVISIBLE);
                break;
            case 2:
                mNavGoodsText.setTextColor(getResources().getColor(R.color.black));
                mNavDetailsText.setTextColor(getResources().getColor(R.color.black));
                mNavShowsText.setTextColor(getResources().getColor(R.color.main_red));
                mNavGoodsLine.setVisibility(View.INVISIBLE);
                mNavDetailsLine.setVisibility(View.INVISIBLE);
                mNavShowsLine.setVisibility(View.VISIBLE);
                break;
        }
    }


    private void getShareData() {
        // Reads the id from the intent again rather than from mGoodsId. A blank id shows a toast
        // and sends no request.
        String id = getIntent().getStringExtra(GoodsDetailActivity.GOODS_ID);
        if (StringUtils.isBlank(id)) {
            ToastUtils.show("商品信息错误");
            return;
        }
        GoodsDetailManager.getGoodsDetailShare(id, new RequestListener<ShareContent>() {
            @Override
            public void onSuccess(ShareContent data) {
                if (data != null) {
                    // A blank description is replaced with a fixed default text before the popup
                    // is built.
                    if (StringUtils.isBlank(data.getDescription())) {
                        data.setDescription("今天在传说中神奇的衣旧换新俞姐姐网发现了一个不错的东东！");
                    }
                    // A new popup is created only when none is showing, so repeated taps while it
                    // is open do not stack windows.
                    if (mSharePopWindow == null || !mSharePopWindow.isShowing()) {
                        mSharePopWindow = new SharePopWindow(GoodsDetailActivity.this, data);
                        mSharePopWindow.showAtLocation(mMainView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                } else {
                    LogUtils.e("GoodsDetailActivity", "share data is null");
                }

            }

            @Override
            public void onFailed(int error_code, String msg) {
                LogUtils.e("GoodsDetailActivity", "获取商品信息错误");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goodsdetail_top_navigation_goods:
                // The tab is highlighted right away. If the page then changes, onPageSelected
                // calls changeTopNav again with the same position, which sets the same state.
                changeTopNav(0);
                mViewPager.setCurrentItem(0);
                break;
            case R.id.goodsdetail_top_navigation_details:
                changeTopNav(1);
                mViewPager.setCurrentItem(1);
                break;
            case R.id.goodsdetail_top_navigation_shows:
                changeTopNav(2);
                mViewPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Serves the prebuilt fragments from mFragmentList by position instead of creating new ones in
     * getItem. The page count is therefore the list size, 3.
     */
    class GoodsFragmentAdapter extends FragmentPagerAdapter {

        public GoodsFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }


    @Override
    public void onBackPressed() {
        // Depends on initFragment having set mGoodsDetailsFragment. Open popups are dismissed
        // before back() finishes the activity.
        if (mGoodsDetailsFragment.mSkuPopupWindow != null && mGoodsDetailsFragment.mSkuPopupWindow.isShowing()) {
            mGoodsDetailsFragment.mSkuPopupWindow.dismiss();
        }

        if (mSharePopWindow != null && mSharePopWindow.isShowing()) {
            mSharePopWindow.dismiss();
        }

        back();
    }

    @Override
    protected void onDestroy() {
        // Nulling after unregistering keeps a second onDestroy pass from unregistering the same
        // receiver twice.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, and any other request code, are ignored. The collection
        // case calls changeCollection before reloading the goods data and cart.
        if (resultCode == RESULT_OK && requestCode == LOGIN_CODE) {//购物车
            if (mGoodsDetailsFragment != null) {
                mGoodsDetailsFragment.getData();
                CartManager.getCart(mGoodsDetailsFragment.cartListener);
            }
        } else if (resultCode == RESULT_OK && requestCode == LOGIN_COLLECTION_CODE) {
            if (mGoodsDetailsFragment != null) {
                mGoodsDetailsFragment.changeCollection();
                mGoodsDetailsFragment.getData();
                CartManager.getCart(mGoodsDetailsFragment.cartListener);
            }
        }
    }

    /**
     * Returns null until setDetailsImageList has been called. DetailsFragment treats null or empty
     * as "show only the tapped image".
     */
    public ArrayList<String> getDetailsImageList() {
        return mDetailsImageList;
    }

    public void setDetailsImageList(ArrayList<String> list) {
        mDetailsImageList = list;
    }

    /**
     * index is the starting page within imageList. It is passed as "current_item" together with
     * "photos" and "show_delete" set to false.
     */
    public void showImageActivity(ArrayList<String> imageList, int index) {
        Intent intent = new Intent(this, MyPhotoPagerActivity.class);
        intent.putExtra("current_item", index);
        intent.putExtra("photos", imageList);
        intent.putExtra("show_delete", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void back() {
        // When the static MainActivity.sRunning flag is false, the main screen is started first so
        // that finishing this one still leaves it open.
        if (!MainActivity.sRunning) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
