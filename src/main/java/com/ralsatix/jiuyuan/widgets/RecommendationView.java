/*
 * A vertical LinearLayout that inflates a layout holding a GridView and feeds the grid through a
 * private adapter. setData replaces the adapter's own list and notifies the grid, and each cell is
 * a RecommendItemView filled from one Goods.
 */
package com.ralsatix.jiuyuan.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.model.Goods;
import com.ralsatix.jiuyuan.ui.cart.RecommendItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * "为你推荐": a title over a two-column grid of product tiles (RecommendItemView); a tile opens
 * the goods detail.
 */
public class RecommendationView extends LinearLayout {

    private GridView mGridView;
    private RecommendAdapter mAdapter;

    public RecommendationView(Context context) {
        super(context);
        init(context);
    }

    public RecommendationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecommendationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // Attaches the inflated layout under this view; the grid is looked up in it next, so
        // recommendation_view must hold recommendation_gridview.
        LayoutInflater.from(context).inflate(R.layout.recommendation_view, this);
        mGridView = (GridView) findViewById(R.id.recommendation_gridview);
        mAdapter = new RecommendAdapter();
        mGridView.setAdapter(mAdapter);
    }

    /**
     * Shows these products; a null list shows none.
     */
    public void setData(List<Goods> goods) {
        // The adapter keeps its own list, so the caller's items are copied in, and later additions
        // to or removals from the caller's list are not seen until setData runs again.
        mAdapter.mGoods.clear();
        if (goods != null) {
            mAdapter.mGoods.addAll(goods);
        }
        mAdapter.notifyDataSetChanged();
    }

    private class RecommendAdapter extends BaseAdapter {
        private final List<Goods> mGoods = new ArrayList<>();

        @Override
        public int getCount() {
            return mGoods.size();
        }

        @Override
        public Goods getItem(int position) {
            return mGoods.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they do not stay stable across setData.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells come only from this method, so they are RecommendItemView instances.
            RecommendItemView itemView = (RecommendItemView) convertView;
            if (itemView == null) {
                // The root of recommend_item_view must be a RecommendItemView; passing parent with
                // false gives it the grid's layout params without attaching it.
                itemView = (RecommendItemView) LayoutInflater.from(getContext()).inflate(R.layout.recommend_item_view, parent, false);
            }
            itemView.fill(getItem(position));
            return itemView;
        }
    }
}
