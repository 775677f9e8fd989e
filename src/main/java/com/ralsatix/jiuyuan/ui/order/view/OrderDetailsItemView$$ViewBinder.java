/*
 * Connects the five annotated view fields of OrderDetailsItemView to views in its inflated layout,
 * and clears them again. bind looks up each id in source, casts the view to the field's type and
 * stores it on target. unbind nulls the same five fields so the target no longer holds those
 * views.
 */
package com.ralsatix.jiuyuan.ui.order.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralsatix.jiuyuan.R;

public class OrderDetailsItemView$$ViewBinder<T extends com.ralsatix.jiuyuan.ui.order.view.OrderDetailsItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent, so all five fields
    // are non-null once bind returns; the quoted string only names the field in that error.
    view = finder.findRequiredView(source, R.id.order_details_listview_item_order_id, "field 'mOrderNo'");
    target.mOrderNo = finder.castView(view, R.id.order_details_listview_item_order_id, "field 'mOrderNo'");
    view = finder.findRequiredView(source, R.id.order_details_listview_item_order_status, "field 'mOrderStatus'");
    target.mOrderStatus = finder.castView(view, R.id.order_details_listview_item_order_status, "field 'mOrderStatus'");
    view = finder.findRequiredView(source, R.id.order_details_listview_item_order_button, "field 'mOrderButton'");
    target.mOrderButton = finder.castView(view, R.id.order_details_listview_item_order_button, "field 'mOrderButton'");
    view = finder.findRequiredView(source, R.id.order_details_listview_item_goods_container, "field 'mGoodsContainer'");
    target.mGoodsContainer = finder.castView(view, R.id.order_details_listview_item_goods_container, "field 'mGoodsContainer'");
    view = finder.findRequiredView(source, R.id.order_details_listview_item_express, "field 'mExpress'");
    target.mExpress = finder.castView(view, R.id.order_details_listview_item_express, "field 'mExpress'");
  }

  @Override public void unbind(T target) {
    target.mOrderNo = null;
    target.mOrderStatus = null;
    target.mOrderButton = null;
    target.mGoodsContainer = null;
    target.mExpress = null;
  }
}
