/*
 * Binds the eight annotated fields of TradeMessageItemView to views found by id in the given
 * source, and clears the same eight fields on unbind. Any field added to or removed from the view
 * needs a matching line in both bind and unbind. Binding happens once per item view, from its
 * init.
 */
package com.ralsatix.jiuyuan.ui.messagecenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralsatix.jiuyuan.R;

public class TradeMessageItemView$$ViewBinder<T extends com.ralsatix.jiuyuan.ui.messagecenter.TradeMessageItemView> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the field when the id is missing from the
        // inflated layout. A renamed or removed id therefore breaks binding at runtime instead of
        // leaving a null field.
        view = finder.findRequiredView(source, R.id.trade_message_content_item_date, "field 'mMessageDate'");
        // castView casts the found view to the type of the target field. The description string
        // only appears in error messages.
        target.mMessageDate = finder.castView(view, R.id.trade_message_content_item_date, "field 'mMessageDate'");
        view = finder.findRequiredView(source, R.id.trade_message_content_item_container, "field 'mItemContainer'");
        // mItemContainer is declared as a plain View, so it is assigned without a cast.
        target.mItemContainer = view;
        view = finder.findRequiredView(source, R.id.trade_message_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.trade_message_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.trade_message_content_item_image, "field 'mImg'");
        target.mImg = finder.castView(view, R.id.trade_message_content_item_image, "field 'mImg'");
        view = finder.findRequiredView(source, R.id.trade_message_content_item_order_status, "field 'mOrderStatus'");
        target.mOrderStatus = finder.castView(view, R.id.trade_message_content_item_order_status, "field 'mOrderStatus'");
        view = finder.findRequiredView(source, R.id.trade_message_content_item_source, "field 'mSource'");
        target.mSource = finder.castView(view, R.id.trade_message_content_item_source, "field 'mSource'");
        view = finder.findRequiredView(source, R.id.trade_message_content_item_waybill_no, "field 'meWaybillNo'");
        target.meWaybillNo = finder.castView(view, R.id.trade_message_content_item_waybill_no, "field 'meWaybillNo'");
        view = finder.findRequiredView(source, R.id.trade_message_content_item_goods_count, "field 'mGoodsCount'");
        target.mGoodsCount = finder.castView(view, R.id.trade_message_content_item_goods_count, "field 'mGoodsCount'");
    }

    @Override public void unbind(T target) {
        // Nulling every field drops the references to the inflated child views once the target is
        // unbound.
        target.mMessageDate = null;
        target.mItemContainer = null;
        target.mTitle = null;
        target.mImg = null;
        target.mOrderStatus = null;
        target.mSource = null;
        target.meWaybillNo = null;
        target.mGoodsCount = null;
    }
}
