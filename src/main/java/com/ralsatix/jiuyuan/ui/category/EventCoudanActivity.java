/*
 * Shows a paged, sortable two-column product list for one warehouse or one brand, chosen by the
 * type passed to startActivity. getData requests page mCurrentPage with sort mSortType through
 * CategoryManager. Page 1 replaces the adapter data and later pages append to it. mCurrentPage
 * advances only when the response reports more pages. The two header tabs reset to page 1, change
 * mSortType and call updateArrows to repaint the header. A "com.ralsatix.jiuyuan.ToCart" broadcast
 * closes the activity; its receiver lives from onCreate to onDestroy.
 */
package com.ralsatix.jiuyuan.ui.category;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.manager.CategoryManager;
import com.ralsatix.jiuyuan.model.BrandCategory;
import com.ralsatix.jiuyuan.model.WarehouseCategory;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.ui.BaseActivity;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;
import com.ralsatix.jiuyuan.widgets.DragRefreshListView;
import com.ralsatix.jiuyuan.widgets.TitleBar;

public class EventCoudanActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_ID = "extra_id";
    public static final String EXTRA_NAME = "extra_name";
    public static final String EXTRA_TYPE = "extra_type";
    /**
     * Any type other than these two values, including the default 0 when the extra is missing,
     * still shows the name as title, but getData sends no request.
     */
    public static final int WAREHOUSE_TYPE = 1001;
    public static final int BRAND_TYPE = 1002;

    private String mExtraId;
    private String mExtraName;
    private int mType;

    /**
     * 1-based number of the next page to request; set back to 1 whenever the sort changes.
     */
    private int mCurrentPage;
    private DragRefreshListView mListView;
    private EventCoudanAdapter mAdapter;
    private View mHeadLeft;
    private View mHeadRight;
    private TextView mHeadTextLeft;
    private TextView mHeadTextRight;
    private View mHeadLineLeft;
    private View mHeadLineRight;
    private ImageView mHeadLeftArrow;

    private ImageView mHeadRightArrowTop;

    private ImageView mHeadRightArrowBottom;

    //默认排序type为1，价格低到高为3，高到低为4，改变sortType后要updateArrows()
    private int mSortType;

    //是否展示分享图标
    private boolean mShowShare;

    private ToCartReceiver mReceiver;

    public static void startActivity(Context context, String extraId, String extraName, int type) {
        Intent intent = new Intent(context, EventCoudanActivity.class);
        intent.putExtra(EXTRA_ID, extraId);
        intent.putExtra(EXTRA_NAME, extraName);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_detail_fragment);

        mExtraId = getIntent().getStringExtra(EXTRA_ID);
        mExtraName = getIntent().getStringExtra(EXTRA_NAME);
        // A missing type extra reads as 0, which matches neither WAREHOUSE_TYPE nor BRAND_TYPE.
        mType = getIntent().getIntExtra(EXTRA_TYPE, 0);

        TitleBar mTitleBar = (TitleBar) findViewById(R.id.home_title_bar);

        // Warehouse lists get a fixed title; every other type uses the passed name.
        if (mType == WAREHOUSE_TYPE) {
            mTitleBar.setTitle("凑单热品");
        } else {
            mTitleBar.setTitle(mExtraName);
        }

        mHeadLeft = findViewById(R.id.head_left);
        mHeadRight = findViewById(R.id.head_right);
        mHeadTextLeft = (TextView) findViewById(R.id.head_text_left);
        mHeadTextRight = (TextView) findViewById(R.id.head_text_right);
        mHeadLineLeft = findViewById(R.id.head_line_left);
        mHeadLineRight = findViewById(R.id.head_line_right);
        mHeadLeftArrow = (ImageView) findViewById(R.id.head_left_arrow);
        mHeadRightArrowTop = (ImageView) findViewById(R.id.head_right_arrow_top);
        mHeadRightArrowBottom = (ImageView) findViewById(R.id.head_right_arrow_bottom);

        mHeadLeft.setOnClickListener(this);
        mHeadRight.setOnClickListener(this);
        mAdapter = new EventCoudanAdapter(this);

        mListView = (DragRefreshListView) findViewById(R.id.list_view);
        // getData uses the current mCurrentPage. After a load that reported more pages, that
        // already points at the next page, so a refresh appends the next page rather than
        // reloading page 1.
        mListView.setOnRefreshListener(new DragRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        mListView.setAdapter(mAdapter);
        // Page and sort must be set before updateArrows and getData, because both read them.
        mCurrentPage = 1;
        mSortType = 1;
        updateArrows();
        getData();

        mReceiver = new ToCartReceiver();
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(mReceiver, new IntentFilter("com.ralsatix.jiuyuan.ToCart"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                // Resets the list's end-of-data state from the previous sort, since loading
                // restarts at page 1.
                mListView.onRefreshComplete(false);
                mCurrentPage = 1;
                mSortType = 1;
                updateArrows();
                getData();
                break;

            case R.id.head_right:
                mListView.onRefreshComplete(false);
                mCurrentPage = 1;
                // The first tap on the right tab, from sort 1, selects 3. Later taps alternate 3
                // and 4; for example 1 → 3 → 4 → 3.
                if (mSortType != 3) {
                    mSortType = 3;
                } else {
                    mSortType = 4;
                }
                updateArrows();
                getData();
                break;
        }
    }

    /**
     * Repaints the header from mSortType. Sort 1 highlights the left tab. Sorts 3 and 4 highlight
     * the right tab and select its top or bottom arrow. Any other value leaves both tabs
     * unhighlighted.
     */
    private void updateArrows() {
        int red = getResources().getColor(R.color.main_red);
        int black = getResources().getColor(R.color.main_black);
        switch (mSortType) {
            case 1:
                mHeadTextLeft.setTextColor(red);
                mHeadTextRight.setTextColor(black);

                mHeadLeftArrow.setImageResource(R.drawable.arrow_hight_to_low_selected);
                mHeadRightArrowTop.setImageResource(R.drawable.arrow_low_to_high);
                mHeadRightArrowBottom.setImageResource(R.drawable.arrow_hight_to_low);

                mHeadLineLeft.setVisibility(View.VISIBLE);
                mHeadLineRight.setVisibility(View.INVISIBLE);
                break;

            case 3:
                mHeadTextLeft.setTextColor(black);
                mHeadTextRight.setTextColor(red);

                mHeadLeftArrow.setImageResource(R.drawable.arrow_hight_to_low);
                mHeadRightArrowTop.setImageResource(R.drawable.arrow_low_to_high_selected);
                mHeadRightArrowBottom.setImageResource(R.drawable.arrow_hight_to_low);

                mHeadLineLeft.setVisibility(View.INVISIBLE);
                mHeadLineRight.setVisibility(View.VISIBLE);
                break;

            case 4:
                mHeadTextLeft.setTextColor(black);
                mHeadTextRight.setTextColor(red);

                mHeadLeftArrow.setImageResource(R.drawable.arrow_hight_to_low);
                mHeadRightArrowTop.setImageResource(R.drawable.arrow_low_to_high);
                mHeadRightArrowBottom.setImageResource(R.drawable.arrow_hight_to_low_selected);

                mHeadLineLeft.setVisibility(View.INVISIBLE);
                mHeadLineRight.setVisibility(View.VISIBLE);
                break;

            default:
                mHeadTextLeft.setTextColor(black);
                mHeadTextRight.setTextColor(black);

                mHeadLeftArrow.setImageResource(R.drawable.arrow_hight_to_low);
                mHeadRightArrowTop.setImageResource(R.drawable.arrow_low_to_high);
                mHeadRightArrowBottom.setImageResource(R.drawable.arrow_hight_to_low);

                mHeadLineLeft.setVisibility(View.INVISIBLE);
                mHeadLineRight.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void getData() {
        // Both id and name must be non-blank; otherwise no request is made and the list stays as
        // it was.
        if (StringUtils.isNotBlank(mExtraId) && StringUtils.isNotBlank(mExtraName)) {
            if (mType == WAREHOUSE_TYPE) {
                CategoryManager.getWarehouseCoudanProducts(mCurrentPage, mExtraId, mExtraName, mSortType, new RequestListener<WarehouseCategory>() {
                    @Override
                    public void onSuccess(WarehouseCategory data) {
                        // Decides between append and replace using mCurrentPage's value when the
                        // response arrives.
                        if (mCurrentPage > 1) {
                            mAdapter.addAll(data.getProductList());
                        } else {
                            mAdapter.setData(data.getProductList());
                        }
                        // When more pages exist, the page number moves on and the list is told
                        // more data may follow. Example: page 1 succeeds with more → mCurrentPage
                        // becomes 2, and the next refresh fetches page 2. Otherwise true marks the
                        // end of the data.
                        if (data.getPageQuery().isMore()) {
                            mCurrentPage++;
                            mListView.onRefreshComplete(false);
                        } else {
                            mListView.onRefreshComplete(true);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        // The page number is left unchanged, so the next refresh retries the same
                        // page.
                        ToastUtils.show("获取列表失败");
                        mListView.onRefreshComplete(false);
                    }
                });
            } else if (mType == BRAND_TYPE) {
                // Same paging and append rules as the warehouse branch, with a brand request.
                CategoryManager.getBrandCoudanProducts(mCurrentPage, mExtraId, mExtraName, mSortType, new RequestListener<BrandCategory>() {
                    @Override
                    public void onSuccess(BrandCategory data) {
                        if (mCurrentPage > 1) {
                            mAdapter.addAll(data.getProductList());
                        } else {
                            mAdapter.setData(data.getProductList());
                        }
                        if (data.getPageQuery().isMore()) {
                            mCurrentPage++;
                            mListView.onRefreshComplete(false);
                        } else {
                            mListView.onRefreshComplete(true);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        ToastUtils.show("获取列表失败");
                        mListView.onRefreshComplete(false);
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the field means the receiver is unregistered at most once.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Any matching broadcast finishes this activity; the intent's contents are ignored.
     */
    class ToCartReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

}
