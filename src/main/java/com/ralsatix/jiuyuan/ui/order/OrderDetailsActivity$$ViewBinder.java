/*
 * Puts the order-details screen's views into the activity's fields, and later lets them go. bind
 * looks up each id through the finder, casts the view when the field is narrower than View, and
 * stores it on the target. unbind sets the same fields to null. Both methods list the same
 * thirty-seven fields in the same order, so every reference that bind sets is cleared by unbind.
 */
package com.ralsatix.jiuyuan.ui.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.widgets.TitleBar;

/**
 * T only has to extend OrderDetailsActivity, so a subclass can be bound with this same class. The
 * fields are written directly, so they must stay visible from this package and must not be
 * private.
 */
public class OrderDetailsActivity$$ViewBinder<T extends OrderDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each value is used right away and never read again
    // after the next lookup.
    View view;
    // findRequiredView fails at once, naming the description string, if the id is absent. A
    // missing id therefore stops binding here instead of leaving a null field to fail later.
    view = finder.findRequiredView(source, R.id.order_details_layout, "field 'mMainView'");
    // Fields declared as plain View take the lookup result with no cast. The main layout, the
    // status container, the status arrow, the parent-order container and the bottom button
    // container are all bound this way.
    target.mMainView = view;
    view = finder.findRequiredView(source, R.id.order_details_titlebar, "field 'mTitleBar'");
    // castView checks the view against the field's type and reports the id and field name if the
    // layout element is of another kind. Changing a widget type in the layout therefore needs the
    // matching field type changed too.
    target.mTitleBar = (TitleBar) finder.castView(view, R.id.order_details_titlebar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.order_details_scrollview, "field 'mScrollView'");
    target.mScrollView = (ScrollView) finder.castView(view, R.id.order_details_scrollview, "field 'mScrollView'");
    // The status container stays a plain View because the activity only sets its visibility and
    // click listener.
    view = finder.findRequiredView(source, R.id.order_details_status_container, "field 'mOrderStatusContainer'");
    target.mOrderStatusContainer = view;
    view = finder.findRequiredView(source, R.id.order_details_goods_status_icon, "field 'mGoodsStatusIcon'");
    target.mGoodsStatusIcon = (ImageView) finder.castView(view, R.id.order_details_goods_status_icon, "field 'mGoodsStatusIcon'");
    view = finder.findRequiredView(source, R.id.order_details_order_status, "field 'mOrderStatus'");
    target.mOrderStatus = (TextView) finder.castView(view, R.id.order_details_order_status, "field 'mOrderStatus'");
    view = finder.findRequiredView(source, R.id.order_details_order_status_desc, "field 'mOrderStatusDesc'");
    target.mOrderStatusDesc = (TextView) finder.castView(view, R.id.order_details_order_status_desc, "field 'mOrderStatusDesc'");
    view = finder.findRequiredView(source, R.id.order_details_order_status_date, "field 'mOrderStatusDate'");
    target.mOrderStatusDate = (TextView) finder.castView(view, R.id.order_details_order_status_date, "field 'mOrderStatusDate'");
    view = finder.findRequiredView(source, R.id.order_details_order_count_down, "field 'mOrderCountDown'");
    target.mOrderCountDown = (TextView) finder.castView(view, R.id.order_details_order_count_down, "field 'mOrderCountDown'");
    view = finder.findRequiredView(source, R.id.order_details_status_arrow, "field 'mOrderStatusArrow'");
    target.mOrderStatusArrow = view;
    view = finder.findRequiredView(source, R.id.order_details_order_receiver_count_down, "field 'mOrderReceiverCountDown'");
    target.mOrderReceiverCountDown = (TextView) finder.castView(view, R.id.order_details_order_receiver_count_down, "field 'mOrderReceiverCountDown'");
    view = finder.findRequiredView(source, R.id.order_details_address_name, "field 'mOrderAddressName'");
    target.mOrderAddressName = (TextView) finder.castView(view, R.id.order_details_address_name, "field 'mOrderAddressName'");
    view = finder.findRequiredView(source, R.id.order_details_address_phone, "field 'mOrderAddressPhone'");
    target.mOrderAddressPhone = (TextView) finder.castView(view, R.id.order_details_address_phone, "field 'mOrderAddressPhone'");
    view = finder.findRequiredView(source, R.id.order_details_address_details, "field 'mOrderAddressDetails'");
    target.mOrderAddressDetails = (TextView) finder.castView(view, R.id.order_details_address_details, "field 'mOrderAddressDetails'");
    view = finder.findRequiredView(source, R.id.order_details_parent_order_container, "field 'mParentOrderContainer'");
    target.mParentOrderContainer = view;
    view = finder.findRequiredView(source, R.id.order_details_parent_order_id, "field 'mParentOrderId'");
    target.mParentOrderId = (TextView) finder.castView(view, R.id.order_details_parent_order_id, "field 'mParentOrderId'");
    view = finder.findRequiredView(source, R.id.order_details_parent_order_desc, "field 'mParentOrderDesc'");
    target.mParentOrderDesc = (TextView) finder.castView(view, R.id.order_details_parent_order_desc, "field 'mParentOrderDesc'");
    view = finder.findRequiredView(source, R.id.order_details_item_order_id, "field 'mOrderItemId'");
    target.mOrderItemId = (TextView) finder.castView(view, R.id.order_details_item_order_id, "field 'mOrderItemId'");
    // The goods list is a ListView because the activity sets adapters on it for parent, unpaid and
    // common orders.
    view = finder.findRequiredView(source, R.id.order_details_goods_listview, "field 'mGoodsListView'");
    target.mGoodsListView = (ListView) finder.castView(view, R.id.order_details_goods_listview, "field 'mGoodsListView'");
    view = finder.findRequiredView(source, R.id.order_details_goods_total_price, "field 'mGoodsTotalPrice'");
    target.mGoodsTotalPrice = (TextView) finder.castView(view, R.id.order_details_goods_total_price, "field 'mGoodsTotalPrice'");
    view = finder.findRequiredView(source, R.id.order_details_jiucoin_num, "field 'mJiuCoinNum'");
    target.mJiuCoinNum = (TextView) finder.castView(view, R.id.order_details_jiucoin_num, "field 'mJiuCoinNum'");
    view = finder.findRequiredView(source, R.id.order_details_jiucoin_discount_price, "field 'mJiuCoinDiscountPrice'");
    target.mJiuCoinDiscountPrice = (TextView) finder.castView(view, R.id.order_details_jiucoin_discount_price, "field 'mJiuCoinDiscountPrice'");
    // The description string repeats the field name exactly as the activity declares it, so error
    // messages point at the real field.
    view = finder.findRequiredView(source, R.id.order_details_express_price, "field 'mExpressPirce'");
    target.mExpressPirce = (TextView) finder.castView(view, R.id.order_details_express_price, "field 'mExpressPirce'");
    view = finder.findRequiredView(source, R.id.order_details_discount_price, "field 'mDiscountPrice'");
    target.mDiscountPrice = (TextView) finder.castView(view, R.id.order_details_discount_price, "field 'mDiscountPrice'");
    view = finder.findRequiredView(source, R.id.order_details_real_price, "field 'mRealPrice'");
    target.mRealPrice = (TextView) finder.castView(view, R.id.order_details_real_price, "field 'mRealPrice'");
    view = finder.findRequiredView(source, R.id.order_details_kefu, "field 'mOrderKeFu'");
    target.mOrderKeFu = (TextView) finder.castView(view, R.id.order_details_kefu, "field 'mOrderKeFu'");
    view = finder.findRequiredView(source, R.id.order_details_copy, "field 'mOrderIdCopy'");
    target.mOrderIdCopy = (TextView) finder.castView(view, R.id.order_details_copy, "field 'mOrderIdCopy'");
    view = finder.findRequiredView(source, R.id.order_details_order_id, "field 'mOrderId'");
    target.mOrderId = (TextView) finder.castView(view, R.id.order_details_order_id, "field 'mOrderId'");
    view = finder.findRequiredView(source, R.id.order_details_trade_id, "field 'mTradeId'");
    target.mTradeId = (TextView) finder.castView(view, R.id.order_details_trade_id, "field 'mTradeId'");
    view = finder.findRequiredView(source, R.id.order_details_create_date, "field 'mOrderCreateDate'");
    target.mOrderCreateDate = (TextView) finder.castView(view, R.id.order_details_create_date, "field 'mOrderCreateDate'");
    view = finder.findRequiredView(source, R.id.order_details_pay_date, "field 'mOrderPayDate'");
    target.mOrderPayDate = (TextView) finder.castView(view, R.id.order_details_pay_date, "field 'mOrderPayDate'");
    view = finder.findRequiredView(source, R.id.order_details_send_date, "field 'mOrderSendDate'");
    target.mOrderSendDate = (TextView) finder.castView(view, R.id.order_details_send_date, "field 'mOrderSendDate'");
    view = finder.findRequiredView(source, R.id.order_details_deal_date, "field 'mOrderDealDate'");
    target.mOrderDealDate = (TextView) finder.castView(view, R.id.order_details_deal_date, "field 'mOrderDealDate'");
    // The bottom button container is a plain View. The activity toggles it as a whole, while the
    // three buttons inside it are bound separately as TextViews.
    view = finder.findRequiredView(source, R.id.order_details_bottom_button_container, "field 'mOrderBottomButtonContainer'");
    target.mOrderBottomButtonContainer = view;
    view = finder.findRequiredView(source, R.id.order_details_button_left_grey, "field 'mGreyLeftButton'");
    target.mGreyLeftButton = (TextView) finder.castView(view, R.id.order_details_button_left_grey, "field 'mGreyLeftButton'");
    view = finder.findRequiredView(source, R.id.order_details_button_grey, "field 'mGreyButton'");
    target.mGreyButton = (TextView) finder.castView(view, R.id.order_details_button_grey, "field 'mGreyButton'");
    // This is the last lookup. Adding a bound field to the activity means adding both a lookup
    // here and a matching null assignment in unbind.
    view = finder.findRequiredView(source, R.id.order_details_button_red, "field 'mRedButton'");
    target.mRedButton = (TextView) finder.castView(view, R.id.order_details_button_red, "field 'mRedButton'");
  }

  @Override
  public void unbind(T target) {
    // Clearing each field stops the activity from keeping the old view tree reachable after
    // unbinding.
    target.mMainView = null;
    target.mTitleBar = null;
    target.mScrollView = null;
    target.mOrderStatusContainer = null;
    target.mGoodsStatusIcon = null;
    target.mOrderStatus = null;
    target.mOrderStatusDesc = null;
    target.mOrderStatusDate = null;
    target.mOrderCountDown = null;
    target.mOrderStatusArrow = null;
    target.mOrderReceiverCountDown = null;
    target.mOrderAddressName = null;
    target.mOrderAddressPhone = null;
    target.mOrderAddressDetails = null;
    target.mParentOrderContainer = null;
    target.mParentOrderId = null;
    target.mParentOrderDesc = null;
    target.mOrderItemId = null;
    target.mGoodsListView = null;
    target.mGoodsTotalPrice = null;
    target.mJiuCoinNum = null;
    target.mJiuCoinDiscountPrice = null;
    target.mExpressPirce = null;
    target.mDiscountPrice = null;
    target.mRealPrice = null;
    target.mOrderKeFu = null;
    target.mOrderIdCopy = null;
    target.mOrderId = null;
    target.mTradeId = null;
    target.mOrderCreateDate = null;
    target.mOrderPayDate = null;
    target.mOrderSendDate = null;
    target.mOrderDealDate = null;
    target.mOrderBottomButtonContainer = null;
    target.mGreyLeftButton = null;
    target.mGreyButton = null;
    // This is the last field cleared, matching the last field bound, so no field is left set by
    // bind.
    target.mRedButton = null;
  }
}
