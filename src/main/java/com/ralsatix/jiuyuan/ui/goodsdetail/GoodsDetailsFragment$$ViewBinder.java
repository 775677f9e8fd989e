/*
 * Copies views out of an inflated GoodsDetailsFragment layout into the fragment's fields by
 * resource id, and clears them again. bind looks up each id in source and assigns it to the
 * matching field on target, and unbind sets those same fields back to null. The fragment calls
 * ButterKnife.bind once its root view is inflated, and only after that may it read any of these
 * fields.
 */
package com.ralsatix.jiuyuan.ui.goodsdetail;

import android.view.View;

import butterknife.ButterKnife;

import com.ralsatix.jiuyuan.R;

public class GoodsDetailsFragment$$ViewBinder<T extends GoodsDetailsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with a message that quotes the field description if source
   * has no view with that id, so every id listed here must exist in the bound layout. castView
   * then converts the found view to the field's declared type, such as TextView or ScrollView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.goods_detail_banner, "field 'mBanner'");
    target.mBanner = finder.castView(view, R.id.goods_detail_banner, "field 'mBanner'");
    view = finder.findRequiredView(source, R.id.banner_indicator, "field 'mBannerIndicator'");
    // mBannerIndicator is declared as a plain View, so the found view is stored directly without
    // castView; the other bare assignments below follow the same rule.
    target.mBannerIndicator = view;
    view = finder.findRequiredView(source, R.id.banner_current_item, "field 'mBannerCurrentItem'");
    target.mBannerCurrentItem = finder.castView(view, R.id.banner_current_item, "field 'mBannerCurrentItem'");
    view = finder.findRequiredView(source, R.id.banner_total_item, "field 'mBannerTotalItem'");
    target.mBannerTotalItem = finder.castView(view, R.id.banner_total_item, "field 'mBannerTotalItem'");
    view = finder.findRequiredView(source, R.id.goods_detail_flag, "field 'mFlagText'");
    target.mFlagText = finder.castView(view, R.id.goods_detail_flag, "field 'mFlagText'");
    view = finder.findRequiredView(source, R.id.goods_detail_slide, "field 'mSlideLayout'");
    target.mSlideLayout = finder.castView(view, R.id.goods_detail_slide, "field 'mSlideLayout'");
    view = finder.findRequiredView(source, R.id.goods_detail_buy, "field 'mBuy'");
    target.mBuy = finder.castView(view, R.id.goods_detail_buy, "field 'mBuy'");
    view = finder.findRequiredView(source, R.id.goods_detail_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.goods_detail_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.goods_detail_price, "field 'mPrice'");
    target.mPrice = finder.castView(view, R.id.goods_detail_price, "field 'mPrice'");
    view = finder.findRequiredView(source, R.id.goods_detail_price_rmb, "field 'mPriceRMB'");
    target.mPriceRMB = finder.castView(view, R.id.goods_detail_price_rmb, "field 'mPriceRMB'");
    view = finder.findRequiredView(source, R.id.goods_market_price, "field 'mMarketPrice'");
    target.mMarketPrice = finder.castView(view, R.id.goods_market_price, "field 'mMarketPrice'");
    // mMainView is the view the fragment later uses as the parent anchor when it shows its SKU
    // popup at the bottom of the screen.
    view = finder.findRequiredView(source, R.id.goods_detail_container, "field 'mMainView'");
    target.mMainView = view;
    view = finder.findRequiredView(source, R.id.goods_detail_collection, "field 'mCollection'");
    target.mCollection = finder.castView(view, R.id.goods_detail_collection, "field 'mCollection'");
    view = finder.findRequiredView(source, R.id.goods_detail_collection_container, "field 'mCollectionContainer'");
    target.mCollectionContainer = view;
    view = finder.findRequiredView(source, R.id.goods_detail_kefu_container, "field 'mKefuContainer'");
    target.mKefuContainer = view;
    view = finder.findRequiredView(source, R.id.goods_detail_cart_contianer, "field 'mCartNumContainer'");
    target.mCartNumContainer = view;
    view = finder.findRequiredView(source, R.id.goods_detail_cart_num, "field 'mCartNum'");
    target.mCartNum = finder.castView(view, R.id.goods_detail_cart_num, "field 'mCartNum'");
    view = finder.findRequiredView(source, R.id.goods_detail_to_top, "field 'mToTop'");
    target.mToTop = view;
    view = finder.findRequiredView(source, R.id.goods_detail_desc, "field 'mGoodsDesc'");
    target.mGoodsDesc = finder.castView(view, R.id.goods_detail_desc, "field 'mGoodsDesc'");
    // Two scroll views are bound, one for the product section and one wrapping the web view,
    // because the fragment's back-to-top action scrolls both of them.
    view = finder.findRequiredView(source, R.id.goods_detail_scrollview, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.goods_detail_scrollview, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.goods_detail_brand_logo, "field 'mBrandLogo'");
    target.mBrandLogo = finder.castView(view, R.id.goods_detail_brand_logo, "field 'mBrandLogo'");
    view = finder.findRequiredView(source, R.id.goods_detail_brand_name, "field 'mBrandName'");
    target.mBrandName = finder.castView(view, R.id.goods_detail_brand_name, "field 'mBrandName'");
    view = finder.findRequiredView(source, R.id.goods_detail_event_container, "field 'mEventContainer'");
    target.mEventContainer = finder.castView(view, R.id.goods_detail_event_container, "field 'mEventContainer'");
    view = finder.findRequiredView(source, R.id.goods_detail_ratingbar, "field 'mRatingBar'");
    target.mRatingBar = finder.castView(view, R.id.goods_detail_ratingbar, "field 'mRatingBar'");
    view = finder.findRequiredView(source, R.id.goods_detail_show_no_data, "field 'mNoShowData'");
    target.mNoShowData = view;
    view = finder.findRequiredView(source, R.id.goods_detail_show_content_container, "field 'mShowContentContainer'");
    target.mShowContentContainer = view;
    view = finder.findRequiredView(source, R.id.goods_detail_our_show_container, "field 'mOurShowContainer'");
    target.mOurShowContainer = view;
    view = finder.findRequiredView(source, R.id.goods_detail_user_show_layout, "field 'mOurShowListItem'");
    target.mOurShowListItem = finder.castView(view, R.id.goods_detail_user_show_layout, "field 'mOurShowListItem'");
    view = finder.findRequiredView(source, R.id.goods_detail_more_ev, "field 'mMoreEv'");
    target.mMoreEv = view;
    view = finder.findRequiredView(source, R.id.goods_detail_addto_shoppingcart, "field 'mAddToShoppingCart'");
    target.mAddToShoppingCart = finder.castView(view, R.id.goods_detail_addto_shoppingcart, "field 'mAddToShoppingCart'");
    view = finder.findRequiredView(source, R.id.goods_detail_shoppingcart, "field 'mToShoppingCart'");
    target.mToShoppingCart = finder.castView(view, R.id.goods_detail_shoppingcart, "field 'mToShoppingCart'");
    view = finder.findRequiredView(source, R.id.goods_detail_shoppingcart_container, "field 'mToShoppingCartContainer'");
    target.mToShoppingCartContainer = view;
    view = finder.findRequiredView(source, R.id.webview_scrollview, "field 'mWebViewScrollView'");
    target.mWebViewScrollView = finder.castView(view, R.id.webview_scrollview, "field 'mWebViewScrollView'");
    // The web view is bound last; the fragment configures it in initWebViewSettings and loads the
    // product page into it after the detail data arrives.
    view = finder.findRequiredView(source, R.id.goods_detail_webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.goods_detail_webview, "field 'mWebView'");
  }

  /**
   * Clears each field that bind assigned, so the target stops holding views from the discarded
   * layout; target keeps its non-view state.
   */
  @Override public void unbind(T target) {
    target.mBanner = null;
    target.mBannerIndicator = null;
    target.mBannerCurrentItem = null;
    target.mBannerTotalItem = null;
    target.mFlagText = null;
    target.mSlideLayout = null;
    target.mBuy = null;
    target.mName = null;
    target.mPrice = null;
    target.mPriceRMB = null;
    target.mMarketPrice = null;
    target.mMainView = null;
    target.mCollection = null;
    target.mCollectionContainer = null;
    target.mKefuContainer = null;
    target.mCartNumContainer = null;
    target.mCartNum = null;
    target.mToTop = null;
    target.mGoodsDesc = null;
    target.mScrollView = null;
    target.mBrandLogo = null;
    target.mBrandName = null;
    target.mEventContainer = null;
    target.mRatingBar = null;
    target.mNoShowData = null;
    target.mShowContentContainer = null;
    target.mOurShowContainer = null;
    target.mOurShowListItem = null;
    target.mMoreEv = null;
    target.mAddToShoppingCart = null;
    target.mToShoppingCart = null;
    target.mToShoppingCartContainer = null;
    target.mWebViewScrollView = null;
    // After this point the fragment's own cleanup code has to check mWebView for null, as
    // onDestroyView does.
    target.mWebView = null;
  }
}
