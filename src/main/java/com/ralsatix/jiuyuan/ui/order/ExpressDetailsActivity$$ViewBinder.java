/*
 * Connects each @Bind field of ExpressDetailsActivity to its view in the given source and clears
 * them again. bind looks up all eight ids with findRequiredView, which fails with the quoted field
 * name if a view is missing. castView then converts each view to the field's declared type, and
 * unbind sets the same eight fields to null.
 */
package com.ralsatix.jiuyuan.ui.order;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.widgets.TitleBar;

public class ExpressDetailsActivity$$ViewBinder<T extends ExpressDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each field is written straight into the target,
    // which works because those fields are package-private in the same package.
    View view;
    view = finder.findRequiredView(source, R.id.express_details_titlebar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.express_details_titlebar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.express_details_info_layout, "field 'mInfoLayout'");
    // No cast is needed here because mInfoLayout is declared as a plain View.
    target.mInfoLayout = view;
    view = finder.findRequiredView(source, R.id.express_details_order_status, "field 'mOrderStatus'");
    target.mOrderStatus = finder.castView(view, R.id.express_details_order_status, "field 'mOrderStatus'");
    view = finder.findRequiredView(source, R.id.express_details_order_source, "field 'mOrderSource'");
    target.mOrderSource = finder.castView(view, R.id.express_details_order_source, "field 'mOrderSource'");
    view = finder.findRequiredView(source, R.id.express_details_order_waybill, "field 'mWayBillId'");
    target.mWayBillId = finder.castView(view, R.id.express_details_order_waybill, "field 'mWayBillId'");
    view = finder.findRequiredView(source, R.id.express_details_order_goods_num, "field 'mGoodsNum'");
    target.mGoodsNum = finder.castView(view, R.id.express_details_order_goods_num, "field 'mGoodsNum'");
    view = finder.findRequiredView(source, R.id.express_details_webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.express_details_webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.express_details_swipe, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.express_details_swipe, "field 'mSwipeRefreshLayout'");
  }

  /**
   * After unbind the activity's view fields are null, so any later access to them throws
   * NullPointerException.
   */
  @Override
  public void unbind(T target) {
    target.mTitleBar = null;
    target.mInfoLayout = null;
    target.mOrderStatus = null;
    target.mOrderSource = null;
    target.mWayBillId = null;
    target.mGoodsNum = null;
    target.mWebView = null;
    target.mSwipeRefreshLayout = null;
  }
}
