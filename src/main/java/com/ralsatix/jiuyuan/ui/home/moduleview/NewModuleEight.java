/*
 * Renders one featured goods card for a home module. Module flags control the floor title and
 * bottom divider. The first content entry supplies the image, name, coin-plus-cash price, market
 * price or price range, and a status that depends on stock. Tapping anywhere on the view opens
 * goods detail for that entry. Child views are looked up once in onFinishInflate and reused by
 * every fill.
 */
package com.ralsatix.jiuyuan.ui.home.moduleview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.model.HomeContent;
import com.ralsatix.jiuyuan.model.NewHomeModule;
import com.ralsatix.jiuyuan.ui.goodsdetail.GoodsDetailActivity;
import com.ralsatix.jiuyuan.utils.GlideUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;

import java.util.List;

/**
 * Description   首页模版8
 */
public class NewModuleEight extends LinearLayout implements NewHomeModuleViewItem {
    private View mTitleContainer, mGoodsStatus, mExchange, mBottomLine;
    private TextView mTitle, mGoodsName, mMarketPrice, mGoodsPrice;
    private ImageView mBackground;

    public NewModuleEight(Context context) {
        super(context);
    }

    public NewModuleEight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewModuleEight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTitleContainer = findViewById(R.id.new_module_title_container);
        mTitle = (TextView) findViewById(R.id.new_module_title);
        mBackground = (ImageView) findViewById(R.id.module_eight_img);
        mGoodsName = (TextView) findViewById(R.id.module_eight_goods_name);
        mGoodsStatus = findViewById(R.id.module_eight_goods_status);
        mGoodsPrice = (TextView) findViewById(R.id.module_eight_price);
        mMarketPrice = (TextView) findViewById(R.id.module_eight_market_price);
        mExchange = findViewById(R.id.module_eight_exchange);
        mBottomLine = findViewById(R.id.module_eight_bottom_line);
        // setFlags replaces all of the paint's flags, which drops anti-aliasing, so anti-aliasing
        // is turned back on right after the strike-through is set.
        mMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mMarketPrice.getPaint().setAntiAlias(true);
    }

    @Override
    public void fill(NewHomeModule homeModule) {
        // The floor is updated even when there is no content, so the title and divider always
        // reflect the module.
        makeFloor(homeModule);
        List<HomeContent> content = homeModule.getContent();
        // With null or empty content, the card keeps what the previous fill showed, including its
        // click listener.
        if (content != null && content.size() > 0) {
            final HomeContent homeContent = content.get(0);
            // 没有image时使用PromotionImage
            if (StringUtils.isNotBlank(homeContent.getImage())) {
                GlideUtils.setImage(getContext(), homeContent.getImage(), mBackground, false);
            } else if (StringUtils.isNotBlank(homeContent.getPromotionImage())) {
                // If both images are blank, the background keeps its previous image.
                GlideUtils.setImage(getContext(), homeContent.getPromotionImage(), mBackground, false);
            }
            // Any nonzero remaining count, negative included, shows the exchange view; only
            // exactly zero shows the status view.
            if (homeContent.getRemainCount() != 0) {
                mGoodsStatus.setVisibility(INVISIBLE);
                mExchange.setVisibility(VISIBLE);
            } else {
                mGoodsStatus.setVisibility(VISIBLE);
                mExchange.setVisibility(INVISIBLE);
            }
            int marketPrice = homeContent.getMarketPrice();
            // 玖币+现金价格
            if (StringUtils.isNotBlank(homeContent.getJiuCoin()) && StringUtils.isNotBlank(homeContent.getCash())) {
                // Example: coin "100" and cash "9.9" show the leading character, then 100, then "
                // +￥", then the cash as formatted by doubleTransString. parseDouble throws
                // NumberFormatException when the cash is not numeric.
                mGoodsPrice.setText("玖" + homeContent.getJiuCoin() + " +￥" + StringUtils.doubleTransString(Double.parseDouble(homeContent.getCash())));
                mGoodsPrice.setVisibility(VISIBLE);
            } else {
                mGoodsPrice.setVisibility(GONE);
            }
            // 市场价，有区间时显示区间
            int maxPrice = homeContent.getMarketPriceMax();
            int minPrice = homeContent.getMarketPriceMin();
            // A range is shown only when both bounds are nonzero: min 99 and max 199 give ￥99~199.
            // If either bound is 0, the single market price is shown, e.g. ￥129.
            if (0 == minPrice || 0 == maxPrice) {
                mMarketPrice.setText("￥" + marketPrice);
            } else {
                mMarketPrice.setText("￥" + minPrice + "~" + maxPrice);
            }

            mGoodsName.setText(homeContent.getName());

            // Each fill replaces the previous listener; the final homeContent is captured, so a
            // tap uses this fill's entry.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), GoodsDetailActivity.class);
                    intent.putExtra("goods_id", homeContent.getId());
                    getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * 生成楼层，包括有无间隔和标题
     */
    private void makeFloor(NewHomeModule homeModule) {
        int hasSpacing = homeModule.getHasSpacing();
        // Zero hides the divider; any other value shows it.
        if (hasSpacing == 0) {
            mBottomLine.setVisibility(GONE);
        } else {
            mBottomLine.setVisibility(VISIBLE);
        }

        int showName = homeModule.getShowName();

        // The title text is set only when the title is shown, so a hidden container keeps its old
        // text.
        if (showName == 0) {
            mTitleContainer.setVisibility(GONE);
        } else {
            mTitle.setText(homeModule.getName());
            mTitleContainer.setVisibility(VISIBLE);
        }
    }
}
