/*
 * Lists an order's goods grouped into sublists, one row per sublist. Each row is a
 * GoodsAndExpressItemView that shows the sublist's goods and the express price passed to the
 * constructor.
 */
package com.ralsatix.jiuyuan.ui.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralsatix.jiuyuan.model.OrderDetail;
import com.ralsatix.jiuyuan.ui.order.view.GoodsAndExpressItemView;

import java.util.List;

public class CommonOrderAdapter extends BaseAdapter {

    private Context             mContext;
    private List<List<OrderDetail>> orderDetailList;
    /**
     * The same express charge goes to every row; zero makes a row show free shipping.
     */
    private double              mExpressPrice;

    public CommonOrderAdapter(Context mContext, List<List<OrderDetail>> orderDetailList,
                              double expressPrice) {
        this.mContext = mContext;
        this.orderDetailList = orderDetailList;
        this.mExpressPrice = expressPrice;
    }

    @Override
    public int getCount() {
        return orderDetailList == null ? 0 : orderDetailList.size();
    }

    @Override
    public Object getItem(int i) {
        return orderDetailList == null ? null : orderDetailList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view argument is not used, so each
        // row is rebuilt from its sublist.
        GoodsAndExpressItemView mGoodsAndExpressView = new GoodsAndExpressItemView(mContext);
        mGoodsAndExpressView.setData(orderDetailList.get(i),mExpressPrice);
        return mGoodsAndExpressView;
    }

}
