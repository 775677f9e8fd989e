/*
 * Feeds an after-sales ListView from a list of entries. For each position it hands the entry and a
 * fixed type code to an AfterSalesOrderView, which draws either an order or a service ticket.
 * setData swaps the whole list and addAll appends a page of entries; both refresh the list through
 * notifyDataSetChanged.
 */
package com.ralsatix.jiuyuan.ui.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralsatix.jiuyuan.ui.order.view.AfterSalesOrderView;

import java.util.ArrayList;
import java.util.List;

public class AfterSalesOrderAdapter<T> extends BaseAdapter {
    private Context      mContext;
    private List<T>      orderList;
    /**
     * Type code passed unchanged to every row; the row view compares it with the list activity's
     * TYPE_COMMON and TYPE_PROGRESS constants.
     */
    private int          mType;

    public AfterSalesOrderAdapter(Context mContext, List<T> orderList, int type) {
        this.mContext = mContext;
        this.orderList = orderList;
        this.mType = type;
    }

    public void setData(List<T> goodsList) {
        this.orderList = goodsList;
        notifyDataSetChanged();
    }

    /**
     * Appends into the held list object itself and creates one if none is held; a null argument
     * changes nothing and skips the refresh.
     */
    public void addAll(List<T> moreGoodsList) {
        if (orderList == null) {
            orderList = new ArrayList<T>();
        }
        if (moreGoodsList != null) {
            orderList.addAll(moreGoodsList);
            notifyDataSetChanged();
        }

    }

    @Override
    public int getCount() {
        return orderList == null ? 0 : orderList.size();
    }

    @Override
    public T getItem(int i) {
        return orderList == null ? null : orderList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused and refilled; only when no view is offered is a new row
        // created.
        AfterSalesOrderView mAftersalesOrderView = (AfterSalesOrderView) view;
        if (view == null) {
            mAftersalesOrderView = new AfterSalesOrderView(mContext);
        }
        mAftersalesOrderView.setData(orderList.get(i), mType);
        return mAftersalesOrderView;
    }

}
