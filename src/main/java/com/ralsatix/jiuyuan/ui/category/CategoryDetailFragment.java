/*
 * Shows a paged product list that can be sorted, loaded from one of three sources chosen by its
 * arguments: a category object, a numeric category id, or the all-goods listing. onCreate reads
 * the arguments, and onCreateView wires the title bar, the two sort tabs and the list before
 * requesting page 1. getData is the single loader. Both the list's refresh callback and the tab
 * clicks call it, and they share mCurrentPage and mSortType. A success appends or replaces rows
 * and advances the page while more remain. An optional share popup uses the first loaded image.
 */
package com.ralsatix.jiuyuan.ui.category;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.manager.CategoryManager;
import com.ralsatix.jiuyuan.model.Category;
import com.ralsatix.jiuyuan.model.CategoryProducts;
import com.ralsatix.jiuyuan.model.HomeQueryData;
import com.ralsatix.jiuyuan.model.ShareContent;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.ui.BaseFragment;
import com.ralsatix.jiuyuan.ui.home.GoodsAdapter;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;
import com.ralsatix.jiuyuan.widgets.DragRefreshListView;
import com.ralsatix.jiuyuan.widgets.TitleBar;
import com.ralsatix.jiuyuan.wxapi.SharePopWindow;

/**
 * Des: 商品列表和其子类别界面
 */
public class CategoryDetailFragment extends BaseFragment implements View.OnClickListener, View.OnKeyListener {

    /**
     * Argument keys also used by CategoryDetailActivity to build this fragment.
     */
    public static final String EXTRA_CATEGORY = "e_category";
    public static final String EXTRA_ID = "e_id";
    public static final String EXTRA_ALL_GOODS = "all_goods";
    public static final String SHOW_SHARE = "show_share";
    /**
     * Only an EXTRA_ALL_GOODS value equal to this loads the all-goods listing.
     */
    public static final int ALL_GOODS = 10;

    private View mMainView;
    private TitleBar titleBar;

    private Category mCategory;

    private DragRefreshListView mListView;
    private GoodsAdapter mAdapter;

    private View mHeadLeft;
    private View mHeadRight;

    private View mHeadLineLeft;
    private View mHeadLineRight;

    private TextView mHeadTextLeft;
    private TextView mHeadTextRight;

    private ImageView mHeadLeftArrow;
    private ImageView mHeadRightArrowTop;
    private ImageView mHeadRightArrowBottom;

    /**
     * Next page to request. It starts at 1, is reset to 1 by the tabs, and grows by one after each
     * success that reports more pages.
     */
    private int mCurrentPage;
    /**
     * Sort code sent to the server: 1 for the left tab, and 3 or 4 alternating on the right tab.
     */
    private int mSortType;

    private SharePopWindow mSharePopWindow;
    private String mCategoryId = "";
    private boolean mShowShare;
    private int mIsAllGoods;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing keys yield null, false or 0, so share stays hidden and all-goods stays off
        // unless set.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCategory = bundle.getParcelable(EXTRA_CATEGORY);
            mCategoryId = bundle.getString(EXTRA_ID);
            mShowShare = bundle.getBoolean(SHOW_SHARE);
            mIsAllGoods = bundle.getInt(EXTRA_ALL_GOODS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Stays empty when no category object was passed. A later response may then fill the title
        // bar.
        String shareTitle = "";

        View view = inflater.inflate(R.layout.category_detail_fragment, container, false);
        mMainView = view;

        titleBar = (TitleBar) view.findViewById(R.id.home_title_bar);
        if (mCategory != null) {
            shareTitle = mCategory.getCategoryName();

            // The parent name is appended with no separator: name "A" and parent "B" give "AB".
            if (!TextUtils.isEmpty(mCategory.getParentName())) {
                shareTitle = shareTitle + mCategory.getParentName();
            }

            titleBar.setTitle(shareTitle);
        }
        // A final copy so the anonymous listener below can capture it.
        final String shareTitle1 = shareTitle;
        titleBar.getBackView().setOnClickListener(this);

        if (mShowShare) {
            titleBar.showShare(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShare(shareTitle1);
                }
            });
        }
        mHeadLeft = view.findViewById(R.id.head_left);
        mHeadRight = view.findViewById(R.id.head_right);
        mHeadTextLeft = (TextView) view.findViewById(R.id.head_text_left);
        mHeadTextRight = (TextView) view.findViewById(R.id.head_text_right);
        mHeadLineLeft = view.findViewById(R.id.head_line_left);
        mHeadLineRight = view.findViewById(R.id.head_line_right);
        mHeadLeftArrow = (ImageView) view.findViewById(R.id.head_left_arrow);
        mHeadRightArrowTop = (ImageView) view.findViewById(R.id.head_right_arrow_top);
        mHeadRightArrowBottom = (ImageView) view.findViewById(R.id.head_right_arrow_bottom);

        mHeadLeft.setOnClickListener(this);
        mHeadRight.setOnClickListener(this);

        mAdapter = new GoodsAdapter(getActivity());
        mListView = (DragRefreshListView) view.findViewById(R.id.list_view);
        // Calls getData with mCurrentPage, which the last success already advanced. Each refresh
        // therefore fetches the next page and appends it.
        mListView.setOnRefreshListener(new DragRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        mListView.setAdapter(mAdapter);

        // Both values must be set before updateArrows and getData, since both read them.
        mCurrentPage = 1;
        mSortType = 1;
        updateArrows();

        getData();
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_finish:
                goBack();
                break;
            case R.id.head_left:
                // false mirrors the has-more branch of getData, so a list that reached its last
                // page can load again after the re-sort.
                mListView.onRefreshComplete(false);
                mCurrentPage = 1;
                mSortType = 1;
                updateArrows();
                getData();
                break;
            case R.id.head_right:
                mListView.onRefreshComplete(false);
                mCurrentPage = 1;
                // Toggles the right tab: from 1 or 4 it goes to 3, and from 3 it goes to 4.
                if (mSortType != 3) {
                    mSortType = 3;
                } else {
                    mSortType = 4;
                }
                updateArrows();
                getData();
                break;
            default:
                break;
        }
    }

    /**
     * Colours the tab texts, picks the selected arrow drawables and shows the underline under the
     * active tab, all from mSortType. It needs an attached activity for the colour lookups.
     */
    private void updateArrows() {
        int main_red = getActivity().getResources().getColor(R.color.main_red);
        int main_black = getActivity().getResources().getColor(R.color.main_black);

        switch (mSortType) {
            case 1:
                mHeadTextLeft.setTextColor(main_red);
                mHeadTextRight.setTextColor(main_black);
                mHeadLeftArrow.setImageResource(R.drawable.arrow_hight_to_low_selected);
                mHeadRightArrowTop.setImageResource(R.drawable.arrow_low_to_high);
                mHeadRightArrowBottom.setImageResource(R.drawable.arrow_hight_to_low);
                mHeadLineLeft.setVisibility(View.VISIBLE);
                mHeadLineRight.setVisibility(View.INVISIBLE);
                break;
            // Right tab active with its top low_to_high arrow selected.
            case 3:
                mHeadTextLeft.setTextColor(main_black);
                mHeadTextRight.setTextColor(main_red);
                mHeadLeftArrow.setImageResource(R.drawable.arrow_hight_to_low);
                mHeadRightArrowTop.setImageResource(R.drawable.arrow_low_to_high_selected);
                mHeadRightArrowBottom.setImageResource(R.drawable.arrow_hight_to_low);
                mHeadLineLeft.setVisibility(View.INVISIBLE);
                mHeadLineRight.setVisibility(View.VISIBLE);
                break;
            // Right tab active with its bottom hight_to_low arrow selected.
            case 4:
                mHeadTextLeft.setTextColor(main_black);
                mHeadTextRight.setTextColor(main_red);
                mHeadLeftArrow.setImageResource(R.drawable.arrow_hight_to_low);
                mHeadRightArrowTop.setImageResource(R.drawable.arrow_low_to_high);
                mHeadRightArrowBottom.setImageResource(R.drawable.arrow_hight_to_low_selected);
                mHeadLineLeft.setVisibility(View.INVISIBLE);
                mHeadLineRight.setVisibility(View.VISIBLE);
                break;

            // Any other code leaves both tabs unselected and both underlines hidden.
            default:
                mHeadTextLeft.setTextColor(main_black);
                mHeadTextRight.setTextColor(main_black);
                mHeadLeftArrow.setImageResource(R.drawable.arrow_hight_to_low);
                mHeadRightArrowTop.setImageResource(R.drawable.arrow_low_to_high);
                mHeadRightArrowBottom.setImageResource(R.drawable.arrow_hight_to_low);
                mHeadLineLeft.setVisibility(View.INVISIBLE);
                mHeadLineRight.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Consumes only the back key. Every other key returns false so normal handling continues.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return false;
    }

    /**
     * Pops this fragment when the back stack has entries. Otherwise it closes the host activity.
     */
    private void goBack() {
        if (getFragmentManager().getBackStackEntryCount() >= 1) {
            getFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }

    /**
     * Picks the source in priority order: category object, then non-blank id, then all-goods. When
     * none applies, no request is made.
     */
    private void getData() {
        if (mCategory != null) {
            CategoryManager.getCategoryProducts(mCategory.getId(), mCurrentPage, mSortType, new RequestListener<CategoryProducts>() {
                @Override
                public void onSuccess(CategoryProducts category) {
                    // Page 1 replaces the adapter's rows. Later pages append to them.
                    if (mCurrentPage > 1) {
                        mAdapter.addAll(category.getProductList());
                    } else {
                        mAdapter.setData(category.getProductList());
                    }
                    // Passing true on the last page marks the list as complete. Passing false lets
                    // it ask for the next page.
                    if (category.getPageQuery().isMore()) {
                        mCurrentPage++;
                        mListView.onRefreshComplete(false);
                    } else {
                        mListView.onRefreshComplete(true);
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    ToastUtils.show("获取列表失败");
                    mListView.onRefreshComplete(false);
                }
            });
        } else if (StringUtils.isNotBlank(mCategoryId)) {
            // The id string must be an integer, or Integer.parseInt throws NumberFormatException.
            CategoryManager.getCategoryProducts(Integer.parseInt(mCategoryId), mCurrentPage, mSortType, new RequestListener<CategoryProducts>() {
                @Override
                public void onSuccess(CategoryProducts category) {
                    if (mCurrentPage > 1) {
                        mAdapter.addAll(category.getProductList());
                    } else {
                        mAdapter.setData(category.getProductList());
                    }
                    // The response name fills the title only when it is still blank, so a title
                    // set from a category object or an earlier page stays.
                    if (StringUtils.isBlank(titleBar.getTitle())) {
                        titleBar.setTitle(category.getCategoryName());
                    }
                    if (category.getPageQuery().isMore()) {
                        mCurrentPage++;
                        mListView.onRefreshComplete(false);
                    } else {
                        mListView.onRefreshComplete(true);
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    ToastUtils.show("获取列表失败");
                    mListView.onRefreshComplete(false);
                }
            });
        } else {
            if (mIsAllGoods == ALL_GOODS) {
                CategoryManager.getAllGoodsData(mCurrentPage, mSortType, new RequestListener<HomeQueryData>() {
                    @Override
                    public void onSuccess(HomeQueryData homeQueryData) {
                        // A null response or product list counts as the end of data, and the list
                        // is marked complete.
                        if (homeQueryData != null && homeQueryData.getProductList() != null) {
                            if (mCurrentPage > 1) {
                                mAdapter.addAll(homeQueryData.getProductList());
                            } else {
                                mAdapter.setData(homeQueryData.getProductList());
                            }
                            if (StringUtils.isBlank(titleBar.getTitle())) {
                                titleBar.setTitle("全部商品");
                            }
                            if (homeQueryData.getPageQuery().isMore()) {
                                mCurrentPage++;
                                mListView.onRefreshComplete(false);
                            } else {
                                mListView.onRefreshComplete(true);
                            }
                        } else {
                            mListView.onRefreshComplete(true);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        ToastUtils.show("获取列表失败");
                        mListView.onRefreshComplete(false);
                    }
                });
            }
        }
    }


    private void showShare(String title) {

        // Sharing needs a first image from loaded data. Before any rows arrive, nothing happens.
        if (mAdapter == null || !StringUtils.isNotBlank(mAdapter.getFirstImage()))
            return;
        ShareContent shareContent = new ShareContent();
        shareContent.setDescription("今天在传说中神奇的衣旧换新示例网发现了一个不错的东东！");
        shareContent.setImageUrl(mAdapter.getFirstImage());
        shareContent.setTitle(title);

        shareContent.setUrl("https://www.shop.example/static/app/login/register.html");
        // A popup that is already showing is left as is. Otherwise a new one is built and anchored
        // at the bottom centre of the root view.
        if (mSharePopWindow != null && mSharePopWindow.isShowing()) {

        } else {
            mSharePopWindow = new SharePopWindow(getActivity(), shareContent);
            mSharePopWindow.showAtLocation(mMainView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
}
