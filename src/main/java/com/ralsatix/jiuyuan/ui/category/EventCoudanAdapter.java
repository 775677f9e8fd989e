/*
 * Adapts a flat product list into rows of two products, each row drawn by a HomeItemView. Row n
 * shows products 2n and 2n+1. setData replaces the list and addAll appends to it, and both redraw.
 */
package com.ralsatix.jiuyuan.ui.category;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.model.Product;
import com.ralsatix.jiuyuan.ui.home.views.HomeItemView;

import java.util.ArrayList;
import java.util.List;

public class EventCoudanAdapter extends BaseAdapter {


    private Activity mActivity;
    private List<Product> mDataList;

    public EventCoudanAdapter(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }


    public void setData(List<Product> data) {
        // Keeps the caller's list object itself, so later addAll calls append into that same list.
        mDataList = data;
        this.notifyDataSetChanged();
    }

    public void addAll(List<Product> data) {
        // A null or empty page is ignored and does not trigger a redraw.
        if (data == null || data.size() == 0) {
            return;
        }

        if (mDataList == null) {
            mDataList = new ArrayList<Product>();
        }
        mDataList.addAll(data);

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Rounds up to whole rows: 5 products give (5 + 1) >> 1 = 3 rows.
        return mDataList != null ? ((mDataList.size() + 1) >> 1) : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns only the left product of the row.
        return mDataList.get(position << 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeItemView itemView;

        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.home_list_item, parent, false);
            itemView = (HomeItemView) convertView;
        } else {
            itemView = (HomeItemView) convertView;
        }

        Product mLeft = mDataList.get(position << 1);
        Product mRight = null;
        // The last row of an odd-sized list has no right product. With 5 products, row 2 shows
        // index 4, and index 5 is not below 5, so mRight stays null.
        if ((position << 1) + 1 < mDataList.size()) {
            mRight = mDataList.get((position << 1) + 1);
        }
        itemView.fill(mLeft, mRight);

        return convertView;
    }
}
