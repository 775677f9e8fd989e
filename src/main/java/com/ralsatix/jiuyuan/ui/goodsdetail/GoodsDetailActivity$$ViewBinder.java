/*
 * Butter Knife view binder for GoodsDetailActivity that fills its @Bind fields from the inflated
 * layout. bind looks up each id through the Finder, which throws and names the quoted field if the
 * view is missing. TextView and ViewPager fields go through castView to reach their declared type.
 * Plain View fields take the found view directly. unbind sets the same thirteen fields back to
 * null.
 */
package com.ralsatix.jiuyuan.ui.goodsdetail;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralsatix.jiuyuan.R;

/**
 * T may be any GoodsDetailActivity subclass. The fields it writes are package-private, so this
 * class must stay in the same package as the activity.
 */
public class GoodsDetailActivity$$ViewBinder<T extends GoodsDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. It holds the raw View before it is assigned or cast.
    View view;
    view = finder.findRequiredView(source, R.id.goods_detail_container, "field 'mMainView'");
    target.mMainView = view;
    view = finder.findRequiredView(source, R.id.title_bar_finish, "field 'mTitleBarFinish'");
    // castView passes the id and field description again, so a type mismatch in the layout is
    // reported against this field.
    target.mTitleBarFinish = finder.castView(view, R.id.title_bar_finish, "field 'mTitleBarFinish'");
    view = finder.findRequiredView(source, R.id.title_bar_share, "field 'mTitleBarShare'");
    target.mTitleBarShare = finder.castView(view, R.id.title_bar_share, "field 'mTitleBarShare'");
    view = finder.findRequiredView(source, R.id.goodsdetail_top_navigation_goods, "field 'mNavGoods'");
    target.mNavGoods = view;
    view = finder.findRequiredView(source, R.id.goodsdetail_top_navigation_goods_line, "field 'mNavGoodsLine'");
    target.mNavGoodsLine = view;
    view = finder.findRequiredView(source, R.id.goodsdetail_top_navigation_goods_text, "field 'mNavGoodsText'");
    target.mNavGoodsText = finder.castView(view, R.id.goodsdetail_top_navigation_goods_text, "field 'mNavGoodsText'");
    view = finder.findRequiredView(source, R.id.goodsdetail_top_navigation_details, "field 'mNavDetails'");
    target.mNavDetails = view;
    view = finder.findRequiredView(source, R.id.goodsdetail_top_navigation_details_line, "field 'mNavDetailsLine'");
    target.mNavDetailsLine = view;
    view = finder.findRequiredView(source, R.id.goodsdetail_top_navigation_details_text, "field 'mNavDetailsText'");
    target.mNavDetailsText = finder.castView(view, R.id.goodsdetail_top_navigation_details_text, "field 'mNavDetailsText'");
    view = finder.findRequiredView(source, R.id.goodsdetail_top_navigation_shows, "field 'mNavShows'");
    target.mNavShows = view;
    view = finder.findRequiredView(source, R.id.goodsdetail_top_navigation_shows_line, "field 'mNavShowsLine'");
    target.mNavShowsLine = view;
    view = finder.findRequiredView(source, R.id.goodsdetail_top_navigation_shows_text, "field 'mNavShowsText'");
    target.mNavShowsText = finder.castView(view, R.id.goodsdetail_top_navigation_shows_text, "field 'mNavShowsText'");
    view = finder.findRequiredView(source, R.id.goodsdetail_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.goodsdetail_viewpager, "field 'mViewPager'");
  }

  /**
   * Must mirror bind field for field. A field added to bind but not nulled here would keep its
   * view referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.mMainView = null;
    target.mTitleBarFinish = null;
    target.mTitleBarShare = null;
    target.mNavGoods = null;
    target.mNavGoodsLine = null;
    target.mNavGoodsText = null;
    target.mNavDetails = null;
    target.mNavDetailsLine = null;
    target.mNavDetailsText = null;
    target.mNavShows = null;
    target.mNavShowsLine = null;
    target.mNavShowsText = null;
    target.mViewPager = null;
  }
}
