/*
 * A RelativeLayout that inflates a favorite-goods row into itself and fills it from a Goods
 * object. It shows the first detail image, the name, the coin price, the cash price and a
 * struck-through market price. Image, coin and cash fields whose source is blank or missing are
 * left unchanged, so a reused view keeps its earlier values for them.
 */
package com.ralsatix.jiuyuan.widgets;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.model.Goods;
import com.ralsatix.jiuyuan.utils.GlideUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;

public class FavorItemView extends RelativeLayout {
    /**
     * Kept for image loading and for string resources in setData.
     */
    private Context mContext;
    private ImageView mGoodsImageView;
    private TextView mGoodsNameView;
    private TextView mPrice;
    private TextView mPriceRMB;
    private TextView mMarketPrice;
    public FavorItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    public FavorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FavorItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){
        mContext = context;
        View layoutView = LayoutInflater.from(context).inflate(R.layout.favor_item_view, this);
        mGoodsImageView = (ImageView) layoutView.findViewById(R.id.favor_item_image);
        mGoodsNameView = (TextView)layoutView.findViewById(R.id.favor_goods_name);
        mPrice = (TextView) layoutView.findViewById(R.id.favor_price);
        mPriceRMB = (TextView) layoutView.findViewById(R.id.favor_price_rmb);
        mMarketPrice = (TextView) layoutView.findViewById(R.id.favor_market_price);
        // setFlags replaces every paint flag with strike-through, which is why anti-aliasing is
        // switched back on in the next line.
        mMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mMarketPrice.getPaint().setAntiAlias(true);//抗锯齿
    }
    public void setData(Goods goods){
        // A null Goods leaves the view as it is.
        if(goods != null){
            if(goods.getDetailImageArray() != null && goods.getDetailImageArray().size() > 0){
                String imageUrlString = goods.getDetailImageArray().get(0);
                GlideUtils.setImage(mContext, imageUrlString, mGoodsImageView, false);
            }

            mGoodsNameView.setText(goods.getName());
            if(StringUtils.isNotBlank(goods.getJiuCoin())){
                // getJiuCoin must hold an integer string here, since Integer.parseInt throws on
                // anything else.
                mPrice.setText(String.format(mContext.getString(R.string.multi_price), Integer.parseInt(goods.getJiuCoin())));
            }
            if(StringUtils.isNotBlank(goods.getCash())){
                // Cash must parse as a double; it is shown after the coin price with a plus and a
                // yuan sign.
                mPriceRMB.setText(" +￥" + StringUtils.doubleTransString(Double.parseDouble(goods.getCash())));
            }
            // A range appears only when both bounds are non-zero; otherwise the single market
            // price goes into the favor_market_price format.
            if(goods.getMarketPriceMin() != 0 && goods.getMarketPriceMax() != 0){
                mMarketPrice.setText("￥" + goods.getMarketPriceMin() + "~" + goods.getMarketPriceMax());
            }else{
                mMarketPrice.setText(String.format(mContext.getString(R.string.favor_market_price), goods.getMarketPrice()));
            }
        }
    }
}
