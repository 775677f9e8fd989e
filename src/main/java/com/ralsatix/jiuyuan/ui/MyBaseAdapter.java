package com.ralsatix.jiuyuan.ui;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of T; subclasses only build the row views.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    protected List<T> mList;

    public MyBaseAdapter(List<T> list) {
        mList = list;
    }

    /**
     * Replaces the rows with list.
     */
    public void setData(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Appends list after the rows already shown.
     */
    public void addAll(List<T> list) {
        if (mList == null) {
            mList = new ArrayList<T>();
        }
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
