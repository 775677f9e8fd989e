/*
 * A view holder for a home-screen goods cell, not a View itself. init looks up the child views
 * inside a given item view, and setData then fills them from either a HomeGoodsMeta or a Product.
 * Both overloads format the same fields in the same way, and getData returns whichever model was
 * stored. init must run before setImageSize or either setData, since those use the looked-up
 * views.
 */
package com.ralsatix.jiuyuan.widgets;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.model.HomeGoodsMeta;
import com.ralsatix.jiuyuan.model.Product;
import com.ralsatix.jiuyuan.utils.StringUtils;

public class HomeItem {
    private Context mContext;

    private ImageView mImageView;
    private TextView mName;
    private TextView mPrice;
    private TextView mPriceRMB;
    private View mInfoContainer;
    private TextView mMarketPrice;

    /**
     * Set by setData(HomeGoodsMeta) and never cleared; getData prefers it over mProductData.
     */
    private HomeGoodsMeta mData;

    /**
     * Set by setData(Product) and never cleared.
     */
    private Product mProductData;

    private Context getContext() {
        return mContext;
    }

    public HomeItem(Context context) {
        mContext = context;
    }

    public void setImageSize(int width, int height, int leftMargin,
                             int rightMargin) {
        // Replaces the image's layout params with new RelativeLayout params of the given size,
        // with left and right margins and no top or bottom margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                width, height);
        params.setMargins(leftMargin, 0, rightMargin, 0);
        mImageView.setLayoutParams(params);
    }

    public void setWidth(int width) {
    }

    public void init(View view) {

        // 图片
        mImageView = (ImageView) view.findViewById(R.id.home_item_image);
        // 名字
        mName = (TextView) view.findViewById(R.id.home_item_name);
        // 价格-旧币只显示价格
        mPrice = (TextView) view.findViewById(R.id.home_item_price);

        // 旧币+人民币，都需要显示
        mPriceRMB = (TextView) view.findViewById(R.id.home_item_price_rmb);

        // 市场价
        mMarketPrice = (TextView) view.findViewById(R.id.home_item_market_price);
        // setFlags replaces every paint flag with strike-through, so anti-aliasing is turned back
        // on next.
        mMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mMarketPrice.getPaint().setAntiAlias(true);//抗锯齿
    }

    public void setData(HomeGoodsMeta goods) {
        if(goods != null){
            mData = goods;

            if( StringUtils.isNotBlank(goods.getImage() ) ){
                Glide.with(mContext).load(goods.getImage()).into(mImageView);

            }else{
                // Without an image URL the bitmap is cleared, so a reused cell does not keep the
                // previous picture.
                mImageView.setImageBitmap(null);
            }

            mName.setText(goods.getName());

            // 全旧币显示
            mPrice.setText( getContext().getResources().getString( R.string.home_jiubi, goods.getJiuCoin() ));

            // 旧币+人民币都显示
            mPriceRMB.setText(" +￥" + StringUtils.doubleTransString(goods.getCash()));

            // Falls back from a min~max range (both bounds non-zero) to a single positive price to
            // empty text, so every call overwrites the old value; with min 0, max 50 and price 40
            // it shows ￥40.
            if(goods.getMarketPriceMin() != 0 && goods.getMarketPriceMax() != 0){
                mMarketPrice.setText("￥" + goods.getMarketPriceMin() + "~" + goods.getMarketPriceMax());
            }else if(goods.getMarketPrice() > 0){
                mMarketPrice.setText("￥" + goods.getMarketPrice());
            }else{
                mMarketPrice.setText("");
            }
        }
    }

    public void setData(Product goods) {
        if(goods != null){

            mProductData = goods;

            // The first detail image is used only when the list is non-empty and its first entry
            // is not blank.
            if( goods.getDetailImageArray() != null && goods.getDetailImageArray().size() > 0 &&
                    StringUtils.isNotBlank(goods.getDetailImageArray().get(0) ) ){

                Glide.with(mContext)
                        .load(goods.getDetailImageArray().get(0))
                        .into(mImageView);

            }else{
                mImageView.setImageBitmap(null);
            }

            mName.setText(goods.getName());

            // 全旧币显示
            mPrice.setText( getContext().getResources().getString( R.string.home_jiubi, goods.getJiuCoin() ));

            // 旧币+人民币都显示
            mPriceRMB.setText(" +￥" + StringUtils.doubleTransString(goods.getCash()));

            if(goods.getMarketPriceMin() != 0 && goods.getMarketPriceMax() != 0){
                mMarketPrice.setText("￥" + goods.getMarketPriceMin() + "~" + goods.getMarketPriceMax());
            }else if(goods.getMarketPrice() > 0){
                mMarketPrice.setText("￥" + goods.getMarketPrice());
            }else{
                mMarketPrice.setText("");
            }
        }
    }

    /**
     * Returns the HomeGoodsMeta if one was ever set, then the Product, else null, so callers must
     * check the type.
     */
    public Object getData(){
        if(mData != null){
            return mData;
        }else if(mProductData != null){
            return mProductData;
        }else{
            return null;
        }

    }

}
