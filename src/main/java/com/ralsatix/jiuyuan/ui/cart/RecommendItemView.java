/*
 * Holds one recommended product in a half-screen-wide cell, sized from the screen width, and opens
 * that product's detail screen when tapped. The static block computes the cell, image and margin
 * sizes once. onFinishInflate caches the child views and applies those sizes. fill(Goods) then
 * binds the name, prices and first detail image. onClick needs the goods stored by fill.
 */
package com.ralsatix.jiuyuan.ui.cart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.model.Goods;
import com.ralsatix.jiuyuan.ui.goodsdetail.GoodsDetailActivity;
import com.ralsatix.jiuyuan.utils.ScreenUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;

public class RecommendItemView extends LinearLayout implements View.OnClickListener {

    private ImageView mImage;
    private TextView mMarketPrice;
    private TextView mMarketPriceDesc;
    private TextView mName;
    private TextView mPrice;
    private TextView mRMB;
    private Goods mGoods;

    /**
     * Static, so they are computed once when the class loads, from the screen width at that
     * moment, and every instance shares them.
     */
    private static int mItemWidth;
    private static int mImageWidth;
    private static int mImageHeight;

    private static int mImageMargin3_1;
    private static int mImageMargin3_2;

    static {
        int width = ScreenUtils.getScreenWidth();
        mItemWidth = (width) >> 1;

        // The image scales with the screen. For a width of 1080: item 540, image 464 by 685.
        mImageWidth = (int) (width * 464f / 1080);
        mImageHeight = (int) (width * 685f / 1080);

        // Splits the spare width 540 - 464 = 76 as 76 / 3 + 1 = 26 for margin 3_1 and 76 - 26 = 50
        // for margin 3_2.
        mImageMargin3_1 = (mItemWidth - mImageWidth) / 3 + 1;
        mImageMargin3_2 = mItemWidth - mImageWidth - mImageMargin3_1;
    }

    public RecommendItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RecommendItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendItemView(Context context) {
        super(context);
    }

    /**
     * Runs after the XML children exist, so findViewById can find them. getLayoutParams() returns
     * the params the parent gave this view on inflation, and the width is overwritten through
     * them.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mImage = (ImageView) findViewById(R.id.recommend_item_image);
        mMarketPrice = (TextView) findViewById(R.id.recommend_item_market_price);
        mMarketPriceDesc = (TextView) findViewById(R.id.recommend_item_marketprice_text);
        mName = (TextView) findViewById(R.id.recommend_item_name);
        mPrice = (TextView) findViewById(R.id.recommend_item_price);
        mRMB = (TextView) findViewById(R.id.recommend_item_price_rmb);

        // setFlags replaces the paint's flags with strike-through alone, so anti-aliasing is
        // switched back on right after.
        mMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mMarketPrice.getPaint().setAntiAlias(true);

        getLayoutParams().width = mItemWidth;

        // Both sides get mImageMargin3_1, so at 1080 wide the image takes 26 + 464 + 26 = 516 of
        // the 540 cell.
        setImageSize(mImageWidth, mImageHeight, mImageMargin3_1, mImageMargin3_1);
    }

    /**
     * Builds RelativeLayout params, so the image is expected to sit directly inside a
     * RelativeLayout.
     */
    public void setImageSize(int width, int hight, int marginLeft, int marginRight) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, hight);
        layoutParams.setMargins(marginLeft, 0, marginRight, 0);
        mImage.setLayoutParams(layoutParams);


    }

    /**
     * A null goods returns early and keeps whatever was bound before. A blank coin or cash value
     * likewise leaves the earlier text in place.
     */
    public void fill(Goods goods) {
        if (goods == null) return;
        mGoods = goods;
        // Loads only the first detail image, and only when the list has a non-blank first entry.
        if (goods.getDetailImageArray() != null && goods.getDetailImageArray().size() > 0 && StringUtils.isNotBlank(goods.getDetailImageArray().get(0))) {
            Glide.with(getContext()).load(goods.getDetailImageArray().get(0)).into(mImage);
        }
        mName.setText(goods.getName());
        if (StringUtils.isNotBlank(goods.getJiuCoin())) {
            // The coin string must hold an integer. Integer.parseInt throws NumberFormatException
            // otherwise.
            String jiubi = getContext().getResources().getString(R.string.home_jiubi, Integer.parseInt(goods.getJiuCoin()));
            mPrice.setText(jiubi);
        }
        if (StringUtils.isNotBlank(goods.getCash())) {
            mRMB.setText(" +" + "\uffe5" + StringUtils.doubleTransString(Double.parseDouble(goods.getCash())));
        }
        if (goods.getMarketPriceMin() == 0 || goods.getMarketPriceMax() == 0) {
            if (goods.getMarketPrice() > 0) {
                mMarketPrice.setText("\uffe5" + goods.getMarketPrice());
            } else {
                mMarketPrice.setText("");
            }

        } else {
            mMarketPrice.setText("\uffe5" + goods.getMarketPriceMin() + "~"
                    + goods.getMarketPriceMax());
        }
        // The listener is set only after mGoods is assigned, so onClick always has goods to read
        // an id from.
        setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getContext(), GoodsDetailActivity.class);
        intent.putExtra("goods_id", mGoods.getId());
        getContext().startActivity(intent);
    }

}
