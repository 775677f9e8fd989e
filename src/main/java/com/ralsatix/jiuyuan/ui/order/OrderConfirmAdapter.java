/*
 * Feeds an order's group list to the ListView: each row is an OrderConfirmView that setData fills
 * with its group, its position, and the shown flag and origin type fixed at construction. Rows are
 * reused through convertView, so setData has to overwrite any earlier row content.
 */
package com.ralsatix.jiuyuan.ui.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralsatix.jiuyuan.model.MultipleOrderConfirm;
import com.ralsatix.jiuyuan.widgets.OrderConfirmView;

import java.util.List;

public class OrderConfirmAdapter extends BaseAdapter {

	private Context mContext;
	private List<MultipleOrderConfirm.OrderGoodsInfo> mOrderItems;
	private int from;
	private boolean isShow;
	
	public OrderConfirmAdapter(Context context, List<MultipleOrderConfirm.OrderGoodsInfo> orderItems, boolean isShow, int from) {
		this.mContext = context;
		this.mOrderItems = orderItems;
		this.isShow = isShow;
		this.from = from;
	}

	@Override
	public int getCount() {
		// A null list gives an empty list rather than an error.
		return mOrderItems == null ? 0 : mOrderItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mOrderItems == null ? null : mOrderItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new OrderConfirmView(mContext);
		}
		OrderConfirmView view = (OrderConfirmView) convertView;
		view.setData(mOrderItems.get(position),position,isShow,from);
		return convertView;
	}
}
