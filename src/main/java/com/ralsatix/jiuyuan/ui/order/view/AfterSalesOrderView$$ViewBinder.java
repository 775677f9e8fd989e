/*
 * Connects the four annotated fields of AfterSalesOrderView to the views with matching ids in the
 * inflated row layout, and clears them again on unbind.
 */
package com.ralsatix.jiuyuan.ui.order.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralsatix.jiuyuan.R;

public class AfterSalesOrderView$$ViewBinder<T extends AfterSalesOrderView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView looks the id up in the source and fails with a message built from the
    // quoted field description when the id is absent; castView then casts the found view to the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.aftersales_order_item_no, "field 'mOrderItemNo'");
    target.mOrderItemNo = finder.castView(view, R.id.aftersales_order_item_no, "field 'mOrderItemNo'");
    view = finder.findRequiredView(source, R.id.aftersales_order_item_date, "field 'mOrderItemDate'");
    target.mOrderItemDate = finder.castView(view, R.id.aftersales_order_item_date, "field 'mOrderItemDate'");
    view = finder.findRequiredView(source, R.id.aftersales_order_item_status, "field 'mOrderItemStatus'");
    target.mOrderItemStatus = finder.castView(view, R.id.aftersales_order_item_status, "field 'mOrderItemStatus'");
    view = finder.findRequiredView(source, R.id.aftersales_order_item_goods_container, "field 'mOrderItemGoodsContainer'");
    target.mOrderItemGoodsContainer = finder.castView(view, R.id.aftersales_order_item_goods_container, "field 'mOrderItemGoodsContainer'");
  }

  /**
   * Nulling the fields drops the references to the row's child views.
   */
  @Override public void unbind(T target) {
    target.mOrderItemNo = null;
    target.mOrderItemDate = null;
    target.mOrderItemStatus = null;
    target.mOrderItemGoodsContainer = null;
  }
}
