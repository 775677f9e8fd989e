/*
 * Fills the view fields of a NewOrderView from its inflated layout, and clears them again
 * afterwards. bind looks up each of fourteen ids under source through the finder and stores the
 * result on the target. It casts the found view to the field's type where that type is narrower
 * than View. unbind sets the same fourteen fields back to null. bind must run before the target
 * reads any of these fields, and after unbind they stay null until the next bind.
 */
package com.ralsatix.jiuyuan.ui.order.view;

import android.view.View;

import butterknife.ButterKnife;

import com.ralsatix.jiuyuan.R;

public class NewOrderView$$ViewBinder<T extends NewOrderView> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is absent from source. A
   * layout missing any of these ids therefore stops binding at the first missing one, rather than
   * leaving that field null and failing later on first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_id, "field 'mOrderId'");
    target.mOrderId = finder.castView(view, R.id.order_id, "field 'mOrderId'");
    view = finder.findRequiredView(source, R.id.new_order_view_state, "field 'mOrderStatus'");
    target.mOrderStatus = finder.castView(view, R.id.new_order_view_state, "field 'mOrderStatus'");
    view = finder.findRequiredView(source, R.id.new_order_view_goods_container, "field 'mGoodsContainer'");
    target.mGoodsContainer = finder.castView(view, R.id.new_order_view_goods_container, "field 'mGoodsContainer'");
    view = finder.findRequiredView(source, R.id.new_order_view_countdown_layout, "field 'mCountdownLayout'");
    // No castView is needed here because mCountdownLayout is declared as a plain View, so the
    // found view is stored as is. The same holds for mUserOperationLayout further down.
    target.mCountdownLayout = view;
    view = finder.findRequiredView(source, R.id.new_order_view_countdown, "field 'mCountdown'");
    target.mCountdown = finder.castView(view, R.id.new_order_view_countdown, "field 'mCountdown'");
    view = finder.findRequiredView(source, R.id.new_order_view_total_num, "field 'mTotalNum'");
    target.mTotalNum = finder.castView(view, R.id.new_order_view_total_num, "field 'mTotalNum'");
    view = finder.findRequiredView(source, R.id.new_order_view_real_price_and_express, "field 'mRealPriceAndExpress'");
    target.mRealPriceAndExpress = finder.castView(view, R.id.new_order_view_real_price_and_express, "field 'mRealPriceAndExpress'");
    view = finder.findRequiredView(source, R.id.new_order_view_jiucoin, "field 'mOrderJiuCoin'");
    target.mOrderJiuCoin = finder.castView(view, R.id.new_order_view_jiucoin, "field 'mOrderJiuCoin'");
    view = finder.findRequiredView(source, R.id.new_order_view_user_operation, "field 'mUserOperationLayout'");
    target.mUserOperationLayout = view;
    view = finder.findRequiredView(source, R.id.new_order_view_grey_button_left, "field 'mGreyLeftButton'");
    target.mGreyLeftButton = finder.castView(view, R.id.new_order_view_grey_button_left, "field 'mGreyLeftButton'");
    view = finder.findRequiredView(source, R.id.new_order_view_grey_button_right, "field 'mGreyRightButton'");
    target.mGreyRightButton = finder.castView(view, R.id.new_order_view_grey_button_right, "field 'mGreyRightButton'");
    view = finder.findRequiredView(source, R.id.new_order_view_red_button, "field 'mRedButton'");
    target.mRedButton = finder.castView(view, R.id.new_order_view_red_button, "field 'mRedButton'");
    view = finder.findRequiredView(source, R.id.new_order_view_after_sale_text, "field 'mAfterSaleText'");
    target.mAfterSaleText = finder.castView(view, R.id.new_order_view_after_sale_text, "field 'mAfterSaleText'");
    view = finder.findRequiredView(source, R.id.new_order_view_update_time, "field 'mUpdateTime'");
    target.mUpdateTime = finder.castView(view, R.id.new_order_view_update_time, "field 'mUpdateTime'");
  }

  /**
   * Dropping the references lets the inflated views be released while the target object lives on.
   * The target must not touch these fields again until bind runs once more.
   */
  @Override public void unbind(T target) {
    target.mOrderId = null;
    target.mOrderStatus = null;
    target.mGoodsContainer = null;
    target.mCountdownLayout = null;
    target.mCountdown = null;
    target.mTotalNum = null;
    target.mRealPriceAndExpress = null;
    target.mOrderJiuCoin = null;
    target.mUserOperationLayout = null;
    target.mGreyLeftButton = null;
    target.mGreyRightButton = null;
    target.mRedButton = null;
    target.mAfterSaleText = null;
    target.mUpdateTime = null;
  }
}
