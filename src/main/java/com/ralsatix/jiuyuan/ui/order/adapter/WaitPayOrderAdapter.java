/*
 * Shows a list of orders, drawing each OrderItem as a GoodsAndExpressItemView that lists the
 * order's goods and that order's own total express fee.
 */
package com.ralsatix.jiuyuan.ui.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralsatix.jiuyuan.model.OrderItem;
import com.ralsatix.jiuyuan.ui.order.view.GoodsAndExpressItemView;

import java.util.List;

public class WaitPayOrderAdapter extends BaseAdapter {

    private Context             mContext;
    private List<OrderItem> orderItems;

    public WaitPayOrderAdapter(Context mContext, List<OrderItem> orderItems) {
        this.mContext = mContext;
        this.orderItems = orderItems;
    }

    @Override
    public int getCount() {
        // A null list means zero rows; getView relies on this count to keep its index inside the
        // list.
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
        // A fresh row per call; setData(OrderItem) takes both the goods list and the express money
        // from the order itself.
        GoodsAndExpressItemView mGoodsAndExpressView = new GoodsAndExpressItemView(mContext);
        mGoodsAndExpressView.setData(orderItems.get(i));
        return mGoodsAndExpressView;
    }

}
