package com.ralsatix.jiuyuan.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.model.HomeGoodsMeta;
import com.ralsatix.jiuyuan.ui.home.views.HomeItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods grid for the product lists: two goods per row (row n holds goods 2n and 2n+1), each cell
 * opens the goods detail when tapped (HomeItemView handles the tap).
 */
public class GoodsAdapter extends BaseAdapter {

    private Context mContext;
    private List<HomeGoodsMeta> mDataList;

    public GoodsAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the goods, as page 1 of a list does.
     */
    public void setData(List<HomeGoodsMeta> data) {
        mDataList = data;
        notifyDataSetChanged();
    }

    /**
     * Appends a further page; a null or empty page changes nothing.
     */
    public void addAll(List<HomeGoodsMeta> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * The image of the first goods, or null when there is none (used as the share picture).
     */
    public String getFirstImage() {
        if (mDataList == null || mDataList.size() == 0) {
            return null;
        }
        return mDataList.get(0).getImage();
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : (mDataList.size() + 1) >> 1;
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position << 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_list_item, parent, false);
        }
        HomeItemView itemView = (HomeItemView) convertView;
        HomeGoodsMeta left = mDataList.get(position << 1);
        HomeGoodsMeta right = null;
        if ((position << 1) + 1 < mDataList.size()) {
            right = mDataList.get((position << 1) + 1);
        }
        // A row hidden earlier (both cells empty) is shown again when reused.
        itemView.setVisibility(View.VISIBLE);
        itemView.fill(left, right);
        return convertView;
    }
}
