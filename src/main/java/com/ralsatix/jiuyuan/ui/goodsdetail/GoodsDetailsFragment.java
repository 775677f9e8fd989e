/*
 * Shows one product's detail page and turns the user's choice of colour, size and quantity into
 * either an order confirmation or a cart addition. When the view is created, the fragment binds
 * its views and requests the product detail and the cart count. It also registers for bus events.
 * The detail callback stores mGoods, mGoodsData, brand and mUserCanBuyNum. It then fills the
 * banner, prices, brand block, comment preview, offer tags and web view. It also enables or
 * disables the buy buttons based on sale status and summed stock. The buy and add-to-cart buttons
 * both open a SkuPopupWindow. With the fragment as listener, a selection builds a one-item cart
 * and asks OrderManager for confirmation data. With AddToShoppingCartListener, it posts the item
 * to the cart and refreshes the count badge. Those later clicks rely on the state stored by the
 * detail callback.
 */
package com.ralsatix.jiuyuan.ui.goodsdetail;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.qiyukf.unicorn.api.ConsultSource;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.YApplication;
import com.ralsatix.jiuyuan.event.MessageEvent;
import com.ralsatix.jiuyuan.manager.CartManager;
import com.ralsatix.jiuyuan.manager.GoodsDetailManager;
import com.ralsatix.jiuyuan.manager.OrderManager;
import com.ralsatix.jiuyuan.model.Brand;
import com.ralsatix.jiuyuan.model.Cart;
import com.ralsatix.jiuyuan.model.CartData;
import com.ralsatix.jiuyuan.model.CartItem;
import com.ralsatix.jiuyuan.model.CartSku;
import com.ralsatix.jiuyuan.model.Goods;
import com.ralsatix.jiuyuan.model.GoodsData;
import com.ralsatix.jiuyuan.model.MultipleOrderConfirm;
import com.ralsatix.jiuyuan.model.Product;
import com.ralsatix.jiuyuan.model.RestrictInfo;
import com.ralsatix.jiuyuan.model.ShowData;
import com.ralsatix.jiuyuan.model.Sku;
import com.ralsatix.jiuyuan.model.SkuProp;
import com.ralsatix.jiuyuan.net.HttpConstants;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.ui.login.LoginActivity;
import com.ralsatix.jiuyuan.ui.messagecenter.MyConsultUtils;
import com.ralsatix.jiuyuan.ui.order.OrderConfirmActivity;
import com.ralsatix.jiuyuan.ui.photo.MyPhotoPagerActivity;
import com.ralsatix.jiuyuan.ui.show.OurShowActivity;
import com.ralsatix.jiuyuan.ui.show.OurShowListItem;
import com.ralsatix.jiuyuan.utils.DialogUtil;
import com.ralsatix.jiuyuan.utils.EventBusUtils;
import com.ralsatix.jiuyuan.utils.LogUtils;
import com.ralsatix.jiuyuan.utils.ScreenUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;
import com.ralsatix.jiuyuan.utils.UrlUtils;
import com.ralsatix.jiuyuan.widgets.SlideDetailsLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsDetailsFragment extends Fragment implements View.OnClickListener,
        SkuPopupWindow.SkuListener, ViewPager.OnPageChangeListener {

    private View mRootView;

    /**
     * Replaced by a new popup each time buy or add-to-cart is pressed; the listener passed at
     * creation decides what a selection does.
     */
    public SkuPopupWindow mSkuPopupWindow;
    @Bind(R.id.goods_detail_banner)
    ConvenientBanner mBanner;
    @Bind(R.id.banner_indicator)
    View mBannerIndicator;
    @Bind(R.id.banner_current_item)
    TextView mBannerCurrentItem;
    @Bind(R.id.banner_total_item)
    TextView mBannerTotalItem;
    @Bind(R.id.goods_detail_flag)
    TextView mFlagText;
    @Bind(R.id.goods_detail_slide)
    SlideDetailsLayout mSlideLayout;
    @Bind(R.id.goods_detail_buy)
    TextView mBuy;
    @Bind(R.id.goods_detail_name)
    TextView mName;
    @Bind(R.id.goods_detail_price)
    TextView mPrice;
    @Bind(R.id.goods_detail_price_rmb)
    TextView mPriceRMB;
    @Bind(R.id.goods_market_price)
    TextView mMarketPrice;
    @Bind(R.id.goods_detail_container)
    View mMainView;
    private String mGoodsId;
    @Bind(R.id.goods_detail_collection)
    ImageView mCollection;
    @Bind(R.id.goods_detail_collection_container)
    View mCollectionContainer;
    @Bind(R.id.goods_detail_kefu_container)
    View mKefuContainer;
    @Bind(R.id.goods_detail_cart_contianer)
    View mCartNumContainer;
    @Bind(R.id.goods_detail_cart_num)
    TextView mCartNum;
    @Bind(R.id.goods_detail_to_top)
    View mToTop;
    @Bind(R.id.goods_detail_desc)
    TextView mGoodsDesc;
    @Bind(R.id.goods_detail_scrollview)
    ScrollView mScrollView;
    @Bind(R.id.goods_detail_brand_logo)
    ImageView mBrandLogo;
    @Bind(R.id.goods_detail_brand_name)
    TextView mBrandName;
    @Bind(R.id.goods_detail_event_container)
    LinearLayout mEventContainer;
    @Bind(R.id.goods_detail_ratingbar)
    RatingBar mRatingBar;
    @Bind(R.id.goods_detail_user_show_layout)
    OurShowListItem mOurShowListItem;
    @Bind(R.id.goods_detail_show_no_data)
    View mNoShowData;
    @Bind(R.id.goods_detail_show_content_container)
    View mShowContentContainer;
    @Bind(R.id.goods_detail_our_show_container)
    View mOurShowContainer;
    @Bind(R.id.goods_detail_more_ev)
    View mMoreEv;
    @Bind(R.id.goods_detail_addto_shoppingcart)
    TextView mAddToShoppingCart;
    @Bind(R.id.goods_detail_shoppingcart)
    ImageView mToShoppingCart;
    @Bind(R.id.goods_detail_shoppingcart_container)
    View mToShoppingCartContainer;
    @Bind(R.id.webview_scrollview)
    ScrollView mWebViewScrollView;
    @Bind(R.id.goods_detail_webview)
    WebView mWebView;

    private ProgressDialog mProgressDialog;

    /**
     * Read from the arguments; when true, the popup opens by itself as soon as the detail shows
     * the product on sale and in stock.
     */
    private boolean mIsOpenExchange;

    private Goods mGoods;
    /**
     * Full list of detail images from the response, used to find the starting index when a page
     * image in the web view is tapped.
     */
    private ArrayList<String> mDetailsImgList;

    private GoodsData mGoodsData;

    /**
     * Built in onSkuSelected and read again by mMultOrderConfirmListener, which passes the same
     * list to the confirmation screen.
     */
    private ArrayList<Cart> brandOrderItems;

    /**
     * Holds whichever instance newInstance created most recently, so a second call replaces the
     * first.
     */
    public static GoodsDetailsFragment sInstance;
    private Brand brand;

    /**
     * Packs the product id and the auto-open flag into the arguments bundle that onCreate reads
     * back under the same keys.
     */
    public static GoodsDetailsFragment newInstance(String goodsId, boolean isOpenExchange) {
        sInstance = new GoodsDetailsFragment();
        Bundle args = new Bundle();
        args.putBoolean("open_exchange", isOpenExchange);
        args.putString("goods_id", goodsId);
        sInstance.setArguments(args);

        return sInstance;
    }

    /**
     * Returns the last instance from newInstance, or null if none has been created.
     */
    public static GoodsDetailsFragment getInstance() {
        if (sInstance != null) {
            return sInstance;
        } else
            return null;
    }

    public GoodsDetailsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mGoodsId stays null and onCreateView takes its blank-id branch.
        if (getArguments() != null) {
            mGoodsId = getArguments().getString("goods_id");
            LogUtils.e("GoodsId",mGoodsId);
            mIsOpenExchange = getArguments().getBoolean("open_exchange");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated before the blank-id check, so a view is still returned even when
        // the activity is being finished.
        mRootView = inflater.inflate(R.layout.fragment_goods_details, container, false);

        // A blank id shows a "product does not exist" toast and finishes the activity, but the
        // method does not return, so the bind, requests and registration below still run.
        if (StringUtils.isBlank(mGoodsId)){
            ToastUtils.show("不存在该商品");
            getActivity().finish();
        }

        // initView must run first because it binds the fields that the detail and cart callbacks
        // later write to.
        initView();
        getData();
        CartManager.getCart(cartListener);

        // Paired with the unregister call in onDestroyView, so bus events reach this fragment only
        // while its view exists.
        EventBusUtils.register(this);

        return mRootView;
    }

    private void initView() {
        ButterKnife.bind(this, mRootView);

        // Sets the banner height to 1.3 times the screen width; on a 1080-pixel-wide screen that
        // is 1080 * 13 / 10 = 1404 pixels.
        mBanner.getLayoutParams().height = ScreenUtils.getScreenWidth() * 13 / 10;

        initWebViewSettings();

        // Swaps the hint text under the product section depending on whether the lower detail
        // panel is open or closed.
        mSlideLayout.setOnSlideDetailsListener(new SlideDetailsLayout.OnSlideDetailsListener() {
            @Override
            public void onStatucChanged(SlideDetailsLayout.Status status) {
                if (status == SlideDetailsLayout.Status.OPEN) {
                    mFlagText.setText("向上拖动，查看商品介绍");
                } else {
                    mFlagText.setText("继续拖动，查看图文详情");
                }
            }
        });

        // All of these listeners go to onClick, which switches on the view id; the detail callback
        // later removes the buy and add-to-cart listeners when the product cannot be bought.
        mBuy.setOnClickListener(this);
        mCollectionContainer.setOnClickListener(this);
        mAddToShoppingCart.setOnClickListener(this);
        mToShoppingCartContainer.setOnClickListener(this);
        mKefuContainer.setOnClickListener(this);
        mMoreEv.setOnClickListener(this);
        mOurShowContainer.setOnClickListener(this);
        mShowContentContainer.setOnClickListener(this);
        mToTop.setOnClickListener(this);

    }

    private void initBanner() {
        // Called only from the detail callback, after mGoods has been set. An empty image list
        // hides the banner, just like a missing list does.
        if (mGoods.getDetailImageArray() != null && mGoods.getDetailImageArray().size() > 0) {
            mBanner.setPages(new CBViewHolderCreator<GoodsImageHolderView>() {
                        @Override
                        public GoodsImageHolderView createHolder() {
                            return new GoodsImageHolderView();
                        }
                    }, mGoods.getDetailImageArray());

            mBanner.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent(getActivity(), MyPhotoPagerActivity.class);
                    intent.putExtra("current_item", position);
                    // Passes the whole image list and the tapped index, so the photo pager opens
                    // on the same image.
                    intent.putExtra("photos", (ArrayList) mGoods.getDetailImageArray());
                    intent.putExtra("show_delete", false);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                }
            });

            mBanner.setOnPageChangeListener(this);
            // Resets the counter to "1 / total" because onPageSelected only runs on later page
            // changes.
            mBanner.setcurrentitem(0);
            mBannerCurrentItem.setText("1");
            mBannerTotalItem.setText("/" + mGoods.getDetailImageArray().size());

            // Looping is turned off, so paging stops at the first and last image.
            mBanner.setCanLoop(false);
        } else {
            mBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position is zero-based; for example, moving to position 2 of 5 images shows "3" and
        // "/5".
        if (mGoods != null) {
            mBannerCurrentItem.setText((position + 1) + "");
            mBannerTotalItem.setText("/" + mGoods.getDetailImageArray().size());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void initWebViewSettings() {
        // JavaScript is enabled for the product page that the detail callback loads into this
        // view.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 优先使用广泛视图
        mWebView.getSettings().setUseWideViewPort(true);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links to another product's detail page open a new GoodsDetailActivity with the
                // proid query value as goods_id, instead of navigating inside the web view.
                if (url.contains("/static/app/detail.html?")) {
                    try {
                        // Takes everything after the marker as the query string; for example,
                        // "...detail.html?proid=12" yields "proid=12" for parseUrlParams.
                        int index = url.indexOf("/static/app/detail.html?") + "/static/app/detail.html?".length();
                        Map<String, String> params = UrlUtils.parseUrlParams(url.substring(index));
                        String proId = params.get("proid");

                        Intent detailIntent = new Intent(getActivity(), GoodsDetailActivity.class);
                        detailIntent.putExtra("goods_id", proId);
                        getActivity().startActivity(detailIntent);
                    } catch (Exception e) {

                    }
                    // Returning true stops the web view from loading the link itself, even when
                    // parsing threw and nothing was opened.
                    return true;
                } else if (url.contains("yjj://skuImg/")) {
                    try {
                        // Everything after the scheme prefix is treated as the image URL to show.
                        int index = url.indexOf("yjj://skuImg/") + "yjj://skuImg/".length();

                        String imgUrl = url.substring(index);
                        if (mDetailsImgList != null && mDetailsImgList.size() > 0) {
                            // If the tapped image is not in the list, the viewer opens on the
                            // first image.
                            int currentItem = 0;
                            for (int i = 0; i < mDetailsImgList.size(); i++) {
                                if (mDetailsImgList.get(i).equals(imgUrl)) {
                                    currentItem = i;
                                    break;
                                }
                            }

                            ((GoodsDetailActivity) getActivity()).showImageActivity(mDetailsImgList, currentItem);
                        } else {
                            // With no detail image list yet, the viewer gets a list holding just
                            // the tapped image.
                            ArrayList<String> imgUrls = new ArrayList<>();
                            imgUrls.add(imgUrl);
                            ((GoodsDetailActivity) getActivity()).showImageActivity(imgUrls, 0);

                        }
                    } catch (Exception e) {
                    }
                    return true;
                } else {
                    // Any other URL is left to the default WebViewClient handling.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
    }

    public void getData() {
        // The dialog is dismissed in both onSuccess and onFailed, so it never outlives the
        // request.
        mProgressDialog = DialogUtil.getCommonProgressDialog(getActivity(), "获取商品信息...", true);
        mProgressDialog.show();

        //获取商品详情信息
        GoodsDetailManager.getGoodsDetailData(mGoodsId, new RequestListener<GoodsData>() {
            @Override
            public void onSuccess(GoodsData t) {
                mGoodsData = t;

                // Clears the offer tags first, so a repeated getData call does not add duplicate
                // rows.
                mEventContainer.removeAllViews();

                if (t != null && t.getProduct() != null) {
                    mGoods = t.getProduct();
                    if (mGoods != null && mGoods.getDetailImageArray() != null) {
                        initBanner();
                    } else {
                        mBanner.setVisibility(View.GONE);
                    }
                    mName.setText(mGoods.getName());
                    if (StringUtils.isNotBlank(mGoods.getJiuCoin())) {
                        // The coin price string is parsed as an int and formatted through the
                        // multi_price string resource.
                        mPrice.setText(getResources().getString(R.string.multi_price, Integer.parseInt(mGoods.getJiuCoin())));
                    }

                    if (StringUtils.isNotBlank(mGoods.getCash())) {
                        mPriceRMB.setText("￥" + StringUtils.doubleTransString(Double.parseDouble(mGoods.getCash())));
                    }

                    // A price range is shown only when both ends are non-zero; otherwise a
                    // positive single market price is shown. In both cases the strike-through flag
                    // is added to the existing paint flags.
                    if (mGoods.getMarketPriceMax() != 0 && mGoods.getMarketPriceMin() != 0) {
                        mMarketPrice.setText("￥" + mGoods.getMarketPriceMin() + "~" + mGoods.getMarketPriceMax());
                        mMarketPrice.getPaint().setFlags(mMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else if (mGoods.getMarketPrice() > 0) {
                        mMarketPrice.setText("￥" + mGoods.getMarketPrice());
                        mMarketPrice.getPaint().setFlags(mMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }

                    if (mGoods.isHasFavorite()) {
                        mCollection.setImageResource(R.drawable.collection);
                    } else {
                        mCollection.setImageResource(R.drawable.collection_not);
                    }

                    // brand is kept in a field because onSkuSelected attaches it to the cart it
                    // builds.
                    brand = t.getBrand();
                    if (brand != null) {
                        if (StringUtils.isNotBlank(brand.getBrandIdentity())) {
                            Glide.with(getActivity()).load(brand.getBrandIdentity())
                                    .dontAnimate()
                                    .into(mBrandLogo);
                            mBrandLogo.setVisibility(View.VISIBLE);
                        } else {
                            mBrandLogo.setVisibility(View.GONE);
                        }
                        mBrandName.setText(brand.getBrandName());

                        String brief = brand.getDescription();
                        if (StringUtils.isNotBlank(brief)){
                            mGoodsDesc.setText(brief);
                            ScreenUtils.expandTextView(getActivity(),mGoodsDesc,false);
                            mGoodsDesc.setVisibility(View.VISIBLE);
                        } else {
                            mGoodsDesc.setVisibility(View.GONE);
                        }

                    }

                    // The image list is handed to the hosting GoodsDetailActivity and also stored
                    // here for the web view tap handler.
                    if (t.getImgList() != null && t.getImgList().size() > 0) {
                        ((GoodsDetailActivity) getActivity()).setDetailsImageList((ArrayList<String>) t.getImgList());
                        mDetailsImgList = (ArrayList<String>) t.getImgList();
                    }

                    mRatingBar.setRating(t.getAveLiker());
                    List<ShowData> comments = t.getComments();
                    // Only the first comment is previewed. With no comments, the empty view is
                    // shown and the show container stops reacting to clicks.
                    if (comments != null && comments.size() > 0) {
                        ShowData info = comments.get(0);
                        mOurShowListItem.setData(info);
                        mShowContentContainer.setVisibility(View.VISIBLE);
                    } else {
                        mNoShowData.setVisibility(View.VISIBLE);
                        mOurShowContainer.setOnClickListener(null);
                    }

                    // The product page is loaded by appending the product id to PRODUCT_URL.
                    mWebView.loadUrl(HttpConstants.PRODUCT_URL + mGoods.getId());

                }

                // Products that are not on sale get grey buttons with their click listeners
                // removed.
                if (!mGoods.isOnSaling()) {
                    mBuy.setBackgroundColor(getResources().getColor(R.color.slite_gray));
                    mAddToShoppingCart.setBackgroundColor(getResources().getColor(R.color.slite_gray));
                    mAddToShoppingCart.setOnClickListener(null);
                    mBuy.setOnClickListener(null);
                }

                // getRemaind sums stock over every colour and size combination. A total of zero or
                // less disables both buttons and relabels buy as sold out; otherwise the auto-open
                // flag can open the popup.
                if (getRemaind() <= 0) {
                    mBuy.setOnClickListener(null);
                    mAddToShoppingCart.setOnClickListener(null);
                    mBuy.setText("已抢光");
                    mBuy.setBackgroundColor(getResources().getColor(R.color.slite_gray));
                    mAddToShoppingCart.setBackgroundColor(getResources().getColor(R.color.slite_gray));
                } else if (mGoods.isOnSaling() && mIsOpenExchange)
                    //打开兑换页面
                    openSku();

                // The limit must be computed before the user can open the popup, because both
                // popup entry points pass mUserCanBuyNum.
                if (mGoodsData.getRestrictInfo() != null) {
                    calculateRestrict(mGoodsData.getRestrictInfo());
                }

                if (mGoodsData.getRestrictInfo() != null && StringUtils.isNotBlank(mGoodsData.getRestrictDesc()))
                    addRestrictEventView(R.drawable.icon_event_xian, mGoodsData.getRestrictDesc());
                // A flag of 1 selects the all-discount text and 0 selects the multi-discount text;
                // any other value adds no discount tag.
                if (mGoodsData.getAllDsctFlag() == 1) {
                    if (StringUtils.isNotBlank(mGoodsData.getAllDsct()))
                        addEventView(1, R.drawable.icon_event_hui, mGoodsData.getAllDsct());
                } else if (mGoodsData.getAllDsctFlag() == 0){
                    if (StringUtils.isNotBlank(mGoodsData.getDiscountDescMulti()))
                        addEventView(1, R.drawable.icon_event_hui, mGoodsData.getDiscountDescMulti());
                }

                mProgressDialog.dismiss();
            }

            @Override
            public void onFailed(int code, String msg) {
                mProgressDialog.dismiss();
                mNoShowData.setVisibility(View.VISIBLE);
                LogUtils.e("GoodsDetailes", "获取商品信息错误");
            }
        });

        // The browsing history request is sent right after the detail request starts, without
        // waiting for its result, and only for a logged-in user.
        if (YApplication.getInstance().isLoin()) {
            GoodsDetailManager.addHistory(mGoodsId);
        }

    }

    /**
     * 添加活动标签
     *
     * @param eventIconId
     * @param eventDescTxt
     */
    private void addRestrictEventView(int eventIconId, String eventDescTxt) {
        // Inflated without a parent, so the row receives its layout parameters only when it is
        // added to mEventContainer.
        View eventLayout = View.inflate(getActivity(), R.layout.event_item_layout, null);
        ImageView eventLogo = (ImageView) eventLayout.findViewById(R.id.event_item_img);
        TextView eventDesc = (TextView) eventLayout.findViewById(R.id.event_item_desc);
        eventLogo.setImageResource(eventIconId);
        eventDesc.setText(eventDescTxt);

        mEventContainer.addView(eventLayout);
    }

    /**
     * 添加优惠标签
     *
     * @param type      标签类型（未使用）
     * @param eventName
     */
    private void addEventView(int type, int eventIconId, String eventName) {
        // Builds the same row layout as addRestrictEventView; only the icon and text passed in
        // differ.
        View eventLayout = View.inflate(getActivity(), R.layout.event_item_layout, null);
        ImageView eventLogo = (ImageView) eventLayout.findViewById(R.id.event_item_img);
        TextView eventDesc = (TextView) eventLayout.findViewById(R.id.event_item_desc);
        eventLogo.setImageResource(eventIconId);
        eventDesc.setText(eventName);

        mEventContainer.addView(eventLayout);
    }

    /**
     * -1 until calculateRestrict assigns it, and it stays -1 when both limits are -1; the value is
     * passed to every SkuPopupWindow.
     */
    private int mUserCanBuyNum = -1;

    private void calculateRestrict(RestrictInfo restrictInfo) {
        int restrictHistoryBuy = restrictInfo.getRestrictHistoryBuy();
        int historySum = restrictInfo.getHistorySum();
        int restrictDayBuy = restrictInfo.getRestrictDayBuy();
        int daySum = restrictInfo.getDaySum();

        // A limit of -1 is skipped, and the remaining quantity is the limit minus what has been
        // bought. For example, a history limit of 5 with 2 bought gives 3, and a daily limit of 2
        // with 1 bought gives 1; when both apply, the smaller value, 1, is used.
        if (restrictHistoryBuy == -1 && restrictDayBuy != -1) {
            mUserCanBuyNum = restrictDayBuy - daySum;
        } else if (restrictHistoryBuy != -1 && restrictDayBuy == -1) {
            mUserCanBuyNum = restrictHistoryBuy - historySum;
        } else if (restrictHistoryBuy != -1 && restrictDayBuy != -1) {
            int historyCanBuyNum = restrictHistoryBuy - historySum;
            int dayCanBuyNum = restrictDayBuy - daySum;
            mUserCanBuyNum = Math.min(historyCanBuyNum, dayCanBuyNum);
        }
    }

    /**
     * Collects the value ids under property "7" into colorList and those under "8" into sizeList.
     * It then sums remainCount from the sku map for each pairing. Two colours and three sizes mean
     * six keys are read. A parse or lookup exception is printed and the sum gathered so far is
     * returned.
     */
    private int getRemaind() {
        int remaind = 0;
        List<String> colorList = new LinkedList<>();
        List<String> sizeList = new LinkedList<>();
        if (mGoodsData != null) {
            List<Sku> skuList = mGoodsData.getSkuProps();
            for (Sku sku : skuList) {
                if (sku.getPropName().getId().equals("7")) {
                    List<SkuProp> skuProps = sku.getPropValues();
                    for (int i = 0; i < skuProps.size(); i++) {
                        colorList.add(skuProps.get(i).getId());
                    }
                } else if (sku.getPropName().getId().equals("8")) {
                    List<SkuProp> skuProps = sku.getPropValues();
                    for (int i = 0; i < skuProps.size(); i++) {
                        sizeList.add(skuProps.get(i).getId());
                    }
                }
            }

            String skuMap = mGoodsData.getSkuMap();
            if (skuMap != null) {
                try {
                    JSONObject json = (JSONObject) JSON.parse(skuMap);

                    for (String color : colorList) {
                        for (String size : sizeList) {
                            // For colour id "12" and size id "34" the key is "7:12;8:34", the same
                            // key format getSkuId uses.
                            String key = "7:" + color + ";8:" + size;
                            JSONObject item = (JSONObject) json.get(key);
                            remaind += item.getIntValue("remainCount");
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return remaind;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goods_detail_to_top:
                // Closes the lower detail panel and scrolls both scroll views to the top.
                mSlideLayout.smoothClose(true);
                mScrollView.smoothScrollTo(0, 0);
                mWebViewScrollView.smoothScrollTo(0, 0);
                break;
            case R.id.goods_detail_kefu_container:
                // Customer service needs a login; this login is started with plain startActivity,
                // so no result comes back to the activity.
                if (!YApplication.getInstance().isLoin()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else
                    toKefuPage();
                break;
            case R.id.goods_detail_collection_container:
                changeCollection();
                break;
            case R.id.goods_detail_shoppingcart_container:
                toShoppingCartFragment();
                break;
            case R.id.goods_detail_addto_shoppingcart:
                addToShoppingCart();
                break;
            case R.id.goods_detail_buy:
                openSku();
                break;
            // The three show entry points all open the show list for this product id.
            case R.id.goods_detail_our_show_container:
            case R.id.goods_detail_show_content_container:
            case R.id.goods_detail_more_ev:
                Intent showIntent = new Intent(getActivity(), OurShowActivity.class);
                showIntent.putExtra("product_id", mGoodsId);
                startActivity(showIntent);
                break;
        }
    }

    private void openSku() {
        // Not logged in starts the login screen for a result with LOGIN_CODE on the activity.
        // Otherwise the popup is created with this fragment as listener, so a selection ends in
        // onSkuSelected.
        if (!YApplication.getInstance().isLoin()) {
            getActivity().startActivityForResult(new Intent(getActivity(), LoginActivity.class), GoodsDetailActivity.LOGIN_CODE);
        } else {
            mSkuPopupWindow = new SkuPopupWindow(getActivity(), this);
            mSkuPopupWindow.setData(mGoodsData, mUserCanBuyNum);
            mSkuPopupWindow.showAtLocation(mMainView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 收藏或取消收藏商品
     */
    public void changeCollection() {
        // Does nothing until the detail has loaded a product with an id.
        if (mGoods != null && !StringUtils.isBlank(mGoods.getId())) {
            if (YApplication.getInstance().isLoin()) {
                RequestListener<String> listener = new RequestListener<String>() {
                    @Override
                    public void onSuccess(String t) {
                        if (StringUtils.isNotBlank(t)) {
                            ToastUtils.show(t);
                            // The success text decides the new state: only a match with
                            // ADD_FAVORITE marks the item as favourite, and any other non-blank
                            // text marks it as not favourite.
                            if (t.equals(GoodsDetailManager.ADD_FAVORITE)) {
                                mCollection.setImageResource(R.drawable.collection);
                                mGoods.setHasFavorite(true);
                            } else {
                                mCollection.setImageResource(R.drawable.collection_not);
                                mGoods.setHasFavorite(false);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                };

                // The request chosen depends on the current flag, so each tap toggles the
                // favourite state.
                if (mGoods.isHasFavorite()) {
                    GoodsDetailManager.cancelGoodsCollection(mGoods.getId(), listener);
                } else {
                    GoodsDetailManager.collectionGoods(mGoods.getId(), listener);
                }
            } else {
                getActivity().startActivityForResult(new Intent(getActivity(), LoginActivity.class), GoodsDetailActivity.LOGIN_COLLECTION_CODE);
            }
        }
    }

    private void addToShoppingCart() {
        // Same login gate as openSku, but the popup's selection goes to AddToShoppingCartListener
        // instead of building an order.
        if (!YApplication.getInstance().isLoin()) {
            getActivity().startActivityForResult(new Intent(getActivity(), LoginActivity.class), GoodsDetailActivity.LOGIN_CODE);
        } else {
            mSkuPopupWindow = new SkuPopupWindow(getActivity(), new AddToShoppingCartListener());
            mSkuPopupWindow.setData(mGoodsData, mUserCanBuyNum);
            mSkuPopupWindow.showAtLocation(mMainView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void toShoppingCartFragment() {
        // Sends the cart broadcast action and closes this screen, leaving the receiver to show the
        // cart.
        Intent intent = new Intent("com.ralsatix.jiuyuan.ToCart");
        getActivity().sendBroadcast(intent);
        getActivity().finish();
    }

    private void toKefuPage() {

        // Before the details have loaded, the id this page was opened with names the product.
        String sourceUrl = HttpConstants.PRODUCT_DETAILS + (mGoods != null ? mGoods.getId() : mGoodsId);
        // The consult source carries the product page URL as its source.
        ConsultSource consultSource = new ConsultSource(sourceUrl, "商品详情", "");

        consultSource.groupId = GoodsDetailActivity.GOODS_CONSULT_GROUPID;
        MyConsultUtils.openConsultPage(getActivity(), consultSource);
    }

    /**
     * 获取skuId
     */
    private String getSkuId() {
        // Returns null when mGoods is null or when the key lookup fails. The colour and size ids
        // must already be set on mGoods by one of the two selection listeners.
        String skuId = null;
        if (mGoods != null) {
            String skuMapString = mGoodsData.getSkuMap();
            try {
                // Uses org.json here, unlike getRemaind, which uses fastjson; the entry's "id"
                // field is the SKU id.
                String key = "7:" + mGoods.getColorId() + ";8:" + mGoods.getSizeId();
                org.json.JSONObject jsonObject = new org.json.JSONObject(skuMapString);
                skuId = jsonObject.getJSONObject(key).getString("id");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return skuId;
    }

    @Override
    public void onSkuSelected(String colorId, String sizeId, int num) {
        // Stores the selection on mGoods first, because getSkuId and the names below read it back
        // from there.
        if (mGoods != null) {
            mGoods.setBuyCount(num);
            mGoods.setColorId(colorId);
            mGoods.setSizeId(sizeId);

            // Bit 0x01 records that the colour id was found and 0x02 that the size id was found,
            // so a value of 3 means both display names were set.
            int finish = 0;
            List<Sku> skuList = mGoodsData.getSkuProps();
            for (Sku sku : skuList) {
                if (sku.getPropName().getId().equals("7")) {
                    List<SkuProp> skuProps = sku.getPropValues();
                    for (int i = 0; i < skuProps.size(); i++) {
                        if (skuProps.get(i).getId().equals(colorId)) {
                            mGoods.setColor(skuProps.get(i).getPropertyValue());
                            finish |= 0x01;
                            break;
                        }
                    }
                } else if (sku.getPropName().getId().equals("8")) {
                    List<SkuProp> skuProps = sku.getPropValues();
                    for (int i = 0; i < skuProps.size(); i++) {
                        if (skuProps.get(i).getId().equals(sizeId)) {
                            mGoods.setSize(skuProps.get(i).getPropertyValue());
                            finish |= 0x02;
                            break;
                        }
                    }
                }
            }

            // Builds one Cart for this product's brand, holding a single CartItem, and sends it
            // through the same multiple-order path the cart uses.
            if (finish == 3) {
                brandOrderItems = new ArrayList<>();
                Cart brandOrderItem = new Cart();

                if (brand != null) {
                    brandOrderItem.setBrand(brand);
                }

                ArrayList<CartItem> brandOrderDetailses = new ArrayList<>();

                CartItem brandOrderDetails = new CartItem();

                Product product = new Product();
                product.setProductId(Integer.parseInt(mGoods.getId()));
                product.setProductName(mGoods.getName());
                // The product image is the first detail image.
                product.setProductImage(mGoods.getDetailImageArray().get(0));
                product.setMarketPrice(mGoods.getMarketPrice());
                product.setBrandId(Integer.parseInt(mGoods.getBrandId()));
                product.setMarketPriceMin(mGoods.getMarketPriceMin());
                product.setMarketPriceMax(mGoods.getMarketPriceMax());
                product.setPayAmountInCents(mGoods.getPayAmountInCents());

                brandOrderDetails.setProduct(product);

                brandOrderDetails.setBuyCount(mGoods.getBuyCount());

                CartSku sku = new CartSku();
                sku.setPrice(mGoods.getPrice());
                // The SKU id string from getSkuId is parsed as an int.
                sku.setSkuId(Integer.parseInt(getSkuId()));
                sku.setSkuSnapshot("颜色：" + mGoods.getColor() + "  " + "尺寸：" + mGoods.getSize());

                brandOrderDetails.setSku(sku);

                brandOrderDetailses.add(brandOrderDetails);

                brandOrderItem.setItem(brandOrderDetailses);

                brandOrderItems.add(brandOrderItem);

                // The reply is handled by mMultOrderConfirmListener, which also reads
                // brandOrderItems.
                OrderManager.getMultiplePayData(brandOrderItems, "", mMultOrderConfirmListener);
            }

        }
    }

    RequestListener<MultipleOrderConfirm> mMultOrderConfirmListener = new RequestListener<MultipleOrderConfirm>() {
        @Override
        public void onSuccess(MultipleOrderConfirm multipleOrderConfirm) {
            // Opens order confirmation with the server's reply, the one-item cart list and a
            // source marker.
            Intent intent = new Intent(getActivity(), OrderConfirmActivity.class);
            intent.putExtra("multipleOrderConfirm", multipleOrderConfirm);
            intent.putExtra("cartlist", brandOrderItems);
            intent.putExtra("from", GoodsDetailActivity.FROM_GOODSDETAIL);
            startActivity(intent);
        }

        @Override
        public void onFailed(int code, String msg) {
            if (msg != null) {
                // Code -1506 gets a centred custom toast, other codes get a normal toast, and a
                // null message gets a fixed failure text.
                if (code == -1506)
                    ToastUtils.showCenterCustomToast(getActivity(), msg, 1);
                else
                    ToastUtils.show(msg);
            } else
                ToastUtils.show("订单确认信息获取失败");
        }
    };

    /**
     * Unlike the fragment's own onSkuSelected, this listener does not record the buy count on
     * mGoods; it passes num straight to the cart request.
     */
    class AddToShoppingCartListener implements SkuPopupWindow.SkuListener {

        @Override
        public void onSkuSelected(String colorId, String sizeId, int num) {
            if (mGoods != null) {
                mGoods.setColorId(colorId);
                mGoods.setSizeId(sizeId);

                // The SKU id comes from the sku map using the colour and size ids just stored.
                String skuId = getSkuId();

                CartManager.addToCart(mGoods.getId(), skuId, num, new RequestListener<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ToastUtils.show(s);
                        // After a successful add, the cart is fetched again so the badge count
                        // updates.
                        CartManager.getCart(cartListener);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        if (code == -1506)
                            ToastUtils.showCenterCustomToast(getActivity(), msg, 1);
                        else
                            ToastUtils.show(msg);
                    }
                });
            }
        }
    }

    /**
     * A count of zero makes the badge INVISIBLE, which keeps its layout space; failures are
     * ignored and leave the badge unchanged.
     */
    public RequestListener<CartData> cartListener = new RequestListener<CartData>() {
        @Override
        public void onSuccess(CartData cartData) {
            if (cartData != null) {
                int count = cartData.getCount();
                if (count != 0) {
                    mCartNumContainer.setVisibility(View.VISIBLE);
                    mCartNum.setText("" + count);
                } else
                    mCartNumContainer.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onFailed(int code, String msg) {
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Starts automatic page turning every 5000 ms, unless the banner is already turning.
        if (!mBanner.isTurning()) {
            mBanner.startTurning(5000);
        }
    }

    @Override
    public void onPause() {
        // Stopping here pairs with the start in onResume, so the banner only turns while the
        // fragment is resumed.
        super.onPause();
        // 停止翻页
        mBanner.stopTurning();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The web view is cleared and the field set to null, which is why it is null-checked here.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.clearCache(false);
            mWebView = null;
        }

        EventBusUtils.unregister(this);
    }

    /**
     * Runs on the main thread, so the cart request and the badge update start from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        switch (event.getWhat()) {
            // 购物车数据变化
            case 2001:
                // Event 2001 re-fetches the cart so the count badge matches the changed cart.
                CartManager.getCart(cartListener);
                break;
        }
    }
}
