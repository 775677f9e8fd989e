/*
 * Binds the goods container and express text fields of GoodsAndExpressItemView to the views with
 * the same ids in the layout, and nulls both on unbind.
 */
package com.ralsatix.jiuyuan.ui.order.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralsatix.jiuyuan.R;

public class GoodsAndExpressItemView$$ViewBinder<T extends GoodsAndExpressItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id must be present; if one is missing, the lookup fails with a message naming the
    // field.
    view = finder.findRequiredView(source, R.id.order_details_goods_and_express_item_goods_container, "field 'mGoodsContainer'");
    target.mGoodsContainer = finder.castView(view, R.id.order_details_goods_and_express_item_goods_container, "field 'mGoodsContainer'");
    view = finder.findRequiredView(source, R.id.order_details_goods_and_express_item_express, "field 'mExpress'");
    target.mExpress = finder.castView(view, R.id.order_details_goods_and_express_item_express, "field 'mExpress'");
  }

  @Override public void unbind(T target) {
    target.mGoodsContainer = null;
    target.mExpress = null;
  }
}
