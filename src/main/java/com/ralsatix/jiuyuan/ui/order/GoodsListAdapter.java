/*
 * Supplies goods rows to a list widget. getView inflates order_confirm_list_item once per new row
 * and caches its views in a GoodsItemHolder stored as the row's tag. setData then fills those
 * views from the Goods at that position, and setGoodsList swaps the backing list and triggers a
 * redraw.
 */
package com.ralsatix.jiuyuan.ui.order;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.model.Goods;
import com.ralsatix.jiuyuan.net.YjjImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class GoodsListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Backing list, used by reference; it must be non-null, since getCount calls size on it.
     */
    private List<Goods> mGoodsCellList;

    public GoodsListAdapter(Context context, List<Goods> goodsCellList) {

        mContext = context;
        mGoodsCellList = goodsCellList;
        // The inflater uses the application context, while the resources for padding and price
        // text come from the given context.
        inflater = LayoutInflater.from(mContext.getApplicationContext());
    }

    public void setGoodsList(List<Goods> goodsList) {
        mGoodsCellList = goodsList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGoodsCellList.size();
    }

    @Override
    public Object getItem(int position) {
        return mGoodsCellList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is built on each call, but it is discarded and replaced by the tagged one
        // when a row is reused.
        GoodsItemHolder holder = new GoodsItemHolder();
        if (convertView == null) {
            // Passing null as the parent means the root layout params from the XML are not applied
            // against the list.
            convertView = inflater.inflate(R.layout.order_confirm_list_item, null);
            holder.goodImage = (ImageView) convertView.findViewById(R.id.order_confirm_item_image);
            holder.goodAbstract = (TextView) convertView.findViewById(R.id.order_confirm_item_size);//商品属性
            holder.goodIntroduce = (TextView) convertView.findViewById(R.id.order_confirm_item_introduce);
            holder.goodNum = (TextView) convertView.findViewById(R.id.order_confirm_item_num);
            holder.goodPrice = (TextView) convertView.findViewById(R.id.order_confirm_item_price);
            holder.goodMarketPrice = (TextView) convertView.findViewById(R.id.order_confirm_item_marketprice);
            convertView.setTag(holder);
            int padding = (int) mContext.getResources().getDimension(R.dimen.text_size_15px);
            int paddingR = convertView.getPaddingRight();
            int paddingB = convertView.getPaddingBottom();
            int paddingT = convertView.getPaddingTop();
            // Only the left padding is changed, to the text_size_15px dimension; the other three
            // sides keep their layout values.
            convertView.setPadding(padding, paddingT, paddingR, paddingB);
        } else {
            holder = (GoodsItemHolder) convertView.getTag();
        }

        setData(holder, position);

        return convertView;

    }

    private void setData(GoodsItemHolder holder, int position) {

        DecimalFormat format = new DecimalFormat("##0.00");
        Goods goodCell = mGoodsCellList.get(position);

        // Only the first detail image is shown; with a null or empty list no image request is made
        // for this row.
        if (goodCell.getDetailImageArray() != null && goodCell.getDetailImageArray().size() > 0) {
            YjjImageLoader.setImage(goodCell.getDetailImageArray().get(0), holder.goodImage);
        }

        holder.goodIntroduce.setText(goodCell.getName());
        holder.goodNum.setText("×" + goodCell.getBuyCount());
        // The price is formatted through the multi_price string resource with getPrice as its
        // argument.
        holder.goodPrice.setText(mContext.getResources().getString(R.string.multi_price, goodCell.getPrice()));
        holder.goodMarketPrice.setText("￥" + goodCell.getMarketPrice());
        // Adds strike-through to the existing paint flags.
        holder.goodMarketPrice.getPaint().setFlags(holder.goodMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Colour and size are joined into one attribute line, separated by three spaces.
        String sku = "颜色：" + goodCell.getColor() + "   尺码：" + goodCell.getSize();
        holder.goodAbstract.setText(sku);
    }

}
