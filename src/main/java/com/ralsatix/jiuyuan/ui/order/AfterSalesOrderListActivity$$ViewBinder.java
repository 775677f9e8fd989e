/*
 * Connects the fields of an AfterSalesOrderListActivity to the views in the supplied source. bind
 * looks up each view by resource id and casts it to the field's type before storing it, and unbind
 * sets the same eight fields back to null. The activity calls ButterKnife.bind in onCreate right
 * after setContentView, so the layout must already be inflated by then.
 */
package com.ralsatix.jiuyuan.ui.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.widgets.ClearEditText;
import com.ralsatix.jiuyuan.widgets.DragRefreshListView;
import com.ralsatix.jiuyuan.widgets.TitleBar;

/**
 * The type parameter lets the binder write straight to the target's package-private fields, so
 * those fields cannot be private.
 */
public class AfterSalesOrderListActivity$$ViewBinder<T extends com.ralsatix.jiuyuan.ui.order.AfterSalesOrderListActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with the quoted field description when an id is missing from the
     * source, so a layout change that drops one of these ids breaks binding at startup.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.after_sales_order_list_titlebar, "field 'mTitlebar'");
        target.mTitlebar = finder.castView(view, R.id.after_sales_order_list_titlebar, "field 'mTitlebar'");
        view = finder.findRequiredView(source, R.id.order_search_layout_edittext, "field 'mSearchEdittext'");
        target.mSearchEdittext = finder.castView(view, R.id.order_search_layout_edittext, "field 'mSearchEdittext'");
        view = finder.findRequiredView(source, R.id.after_sales_order_list_listview, "field 'mOrderListView'");
        target.mOrderListView = finder.castView(view, R.id.after_sales_order_list_listview, "field 'mOrderListView'");
        view = finder.findRequiredView(source, R.id.after_sales_order_list_search_result_listview, "field 'mSearchResultListView'");
        target.mSearchResultListView = finder.castView(view, R.id.after_sales_order_list_search_result_listview, "field 'mSearchResultListView'");
        view = finder.findRequiredView(source, R.id.after_sales_order_list_query, "field 'mQuery'");
        target.mQuery = finder.castView(view, R.id.after_sales_order_list_query, "field 'mQuery'");
        view = finder.findRequiredView(source, R.id.after_sales_order_list_help, "field 'mHelp'");
        target.mHelp = finder.castView(view, R.id.after_sales_order_list_help, "field 'mHelp'");
        view = finder.findRequiredView(source, R.id.after_sales_order_list_button_container, "field 'mBottomButtonContainer'");
        target.mBottomButtonContainer = finder.castView(view, R.id.after_sales_order_list_button_container, "field 'mBottomButtonContainer'");
        // mNoOrderLayout is declared as a plain View, so the found view is assigned without a
        // cast.
        view = finder.findRequiredView(source, R.id.order_no_order, "field 'mNoOrderLayout'");
        target.mNoOrderLayout = view;
    }

    /**
     * After unbind, any use of these fields fails with a null reference, including from pending
     * request callbacks.
     */
    @Override public void unbind(T target) {
        target.mTitlebar = null;
        target.mSearchEdittext = null;
        target.mOrderListView = null;
        target.mSearchResultListView = null;
        target.mQuery = null;
        target.mHelp = null;
        target.mBottomButtonContainer = null;
        target.mNoOrderLayout = null;
    }
}
