/*
 * Shows a list of orders, one OrderDetailsItemView per OrderItem, and uses the position as the
 * item id.
 */
package com.ralsatix.jiuyuan.ui.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralsatix.jiuyuan.model.OrderItem;
import com.ralsatix.jiuyuan.ui.order.view.OrderDetailsItemView;

import java.util.List;

public class OrderItemAdapter extends BaseAdapter {

    private Context mContext;
    private List<OrderItem> orderItems;

    public OrderItemAdapter(Context mContext, List<OrderItem> orderItems) {
        this.mContext = mContext;
        this.orderItems = orderItems;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested from getView.
        return orderItems == null ? 0 : orderItems.size();
    }

    @Override
    public Object getItem(int i) {
        return orderItems == null ? null : orderItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Each call builds and fills a fresh row; the view offered for reuse is ignored.
        OrderDetailsItemView mOrderDetailsItemView = new OrderDetailsItemView(mContext);
        mOrderDetailsItemView.setData(orderItems.get(i));
        return mOrderDetailsItemView;
    }
}
