/*
 * A tile in the home screen's hot-goods area that shows an image, a coin price, an optional cash
 * add-on, a struck-through market price and a goods name. After inflation, onFinishInflate caches
 * the child views. Then fill(HomeGoodsMeta), fill(Goods) or setMore binds the data. setMore hides
 * every text and turns the tile into a clickable banner image. A tap on the tile opens the goods
 * detail screen only once fill(Goods) has run, since only that method sets mProduct.
 */
package com.ralsatix.jiuyuan.ui.home.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.model.Goods;
import com.ralsatix.jiuyuan.model.HomeContent;
import com.ralsatix.jiuyuan.model.HomeGoodsMeta;
import com.ralsatix.jiuyuan.net.YjjImageLoader;
import com.ralsatix.jiuyuan.ui.goodsdetail.GoodsDetailActivity;
import com.ralsatix.jiuyuan.ui.home.moduleview.HomeUtils;
import com.ralsatix.jiuyuan.utils.GlideUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;

public class HomeHotViewItem extends LinearLayout implements View.OnClickListener {

    private HomeGoodsMeta mGoods;
    /**
     * Goods bound by fill(Goods). The tile's click handler reads its id, and while it is null a
     * tap does nothing.
     */
    private Goods mProduct;
    private ImageView mImageView;
    private TextView mTextJiubi;
    private TextView mTextPrice;
    private TextView mPriceRMB;
    private Context mContext;
    private TextView mGoodsName;

    public HomeHotViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HomeHotViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeHotViewItem(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContext = getContext();
        mImageView = (ImageView) findViewById(R.id.item_image);
        mTextJiubi = (TextView) findViewById(R.id.item_name);
        mTextPrice = (TextView) findViewById(R.id.item_price);
        mPriceRMB = (TextView) findViewById(R.id.item_name_rmb);
        mGoodsName = (TextView) findViewById(R.id.item_goods_name);
        // Paint.setFlags replaces the whole flag set, so anti-aliasing has to be switched back on
        // after the strike-through flag is set.
        mTextPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mTextPrice.getPaint().setAntiAlias(true);
        // The whole tile is its own click target; see onClick for when a tap does anything.
        setOnClickListener(this);
    }

    public void fill(HomeGoodsMeta goods) {
        mGoods = goods;
        YjjImageLoader.setImage(goods.getImage(), mImageView);

        // A zero amount clears the cash text. The cents are kept, e.g. 1999 shows as "￥19.99".
        if (goods.getPayAmountInCents() != 0) {
            mPriceRMB.setText(" + ￥" + StringUtils.doubleTransString(goods.getPayAmountInCents() / 100d));
        } else {
            mPriceRMB.setText("");
        }
        // The coin price is shown exactly as the model gives it, after a leading space.
        mTextJiubi.setText(" " + goods.getPrice());

        // A range is shown only when both bounds are non-zero, e.g. bounds 50 and 80 give "市场价:￥"
        // followed by min, "~" and max. Otherwise the single market price is shown, even when it
        // is zero.
        if (goods.getMarketPriceMin() != 0 && goods.getMarketPriceMax() != 0) {
            mTextPrice.setText("市场价:" + "￥" + goods.getMarketPriceMin() + "~" + goods.getMarketPriceMax());
        } else {
            mTextPrice.setText("市场价:" + "￥" + goods.getMarketPrice());
        }
    }

    /**
     * Unlike the other fill, this one toggles visibility, and it leaves a field untouched when its
     * source string is blank. A tile that is filled again therefore keeps its earlier cash or coin
     * text.
     */
    public void fill(Goods goods) {
        mProduct = goods;
        // The promotion image wins over the default image; when both are blank the image view
        // keeps whatever it showed before.
        if (StringUtils.isNotBlank(goods.getPromotionImage())) {
            GlideUtils.setImage(getContext(), goods.getPromotionImage(), mImageView, false);
        } else if (StringUtils.isNotBlank(goods.getDefaultImg())) {
            GlideUtils.setImage(getContext(), goods.getDefaultImg(), mImageView, false);
        }

        if (StringUtils.isNotBlank(goods.getName())) {
            mGoodsName.setText(goods.getName());
            mGoodsName.setVisibility(VISIBLE);
        } else {
            mGoodsName.setVisibility(GONE);
        }
        if (StringUtils.isNotBlank(goods.getCash())) {
            // The cash string is parsed as a double and used without dividing by 100, unlike the
            // cents value in the other fill; a non-numeric string throws NumberFormatException.
            mPriceRMB.setText(" +￥" + StringUtils.doubleTransString(Double.parseDouble(goods.getCash())));
            mPriceRMB.setVisibility(VISIBLE);
        }
        if (StringUtils.isNotBlank(goods.getJiuCoin())) {
            mTextJiubi.setText(" " + goods.getJiuCoin());
        }

        if (goods.getMarketPriceMin() != 0 && goods.getMarketPriceMax() != 0) {
            mTextPrice.setText("市场价:" + "￥" + goods.getMarketPriceMin() + "~" + goods.getMarketPriceMax());
            mTextPrice.setVisibility(VISIBLE);
        } else if (goods.getMarketPrice() != 0) {
            mTextPrice.setText("市场价:" + "￥" + goods.getMarketPrice());
            mTextPrice.setVisibility(VISIBLE);
        } else {
            mTextPrice.setVisibility(GONE);
        }

    }

    /**
     * Turns the tile into a "more" banner: all four text views are hidden and only the image
     * remains. The redirect listener goes on the image, not the tile, and is attached only when a
     * banner image is present.
     */
    public void setMore(final HomeContent.BannerInfo bannerInfo) {
        mTextJiubi.setVisibility(GONE);
        mTextPrice.setVisibility(GONE);
        mPriceRMB.setVisibility(GONE);
        mGoodsName.setVisibility(GONE);
        if (StringUtils.isNotBlank(bannerInfo.getBannerImg())) {
            GlideUtils.setImage(getContext(), bannerInfo.getBannerImg(), mImageView, false);
            mImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Navigation is left to HomeUtils, driven by the banner's skip type and skip
                    // content.
                    HomeUtils.toPageByType(getContext(), bannerInfo.getSkipType(), bannerInfo.getSkipContent());
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only data from fill(Goods) leads anywhere; tiles filled from HomeGoodsMeta or set up by
        // setMore ignore taps on the tile itself.
        if (mProduct != null) {
            Intent detailIntent = new Intent(getContext(), GoodsDetailActivity.class);
            detailIntent.putExtra("goods_id", mProduct.getId());
            getContext().startActivity(detailIntent);
        }
    }
}
