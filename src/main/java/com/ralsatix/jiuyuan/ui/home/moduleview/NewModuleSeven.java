/*
 * Shows one goods item from the first content entry of a home module. It displays the image, name,
 * coin-plus-cash price and struck-through market price, plus either an exchange label or a status
 * image depending on remaining stock. onFinishInflate finds the child views and turns on the
 * strike-through for the market price. fill applies the shared title and bottom-line flags through
 * makeFloor first, then populates the views and makes the whole view open the goods detail screen.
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

public class NewModuleSeven extends LinearLayout implements NewHomeModuleViewItem{
    private View mTitleContainer;        // 主标题
    private TextView mTitle;
    private ImageView mImage;
    private ImageView mGoodsStatus;
    private TextView mGoodsName;
    private TextView mGoodsPrice;
    private TextView mMarketPrice;
    private TextView mExchange;
    private View mBottomLine;

    public NewModuleSeven(Context context) {
        super(context);
    }

    public NewModuleSeven(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewModuleSeven(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTitleContainer = findViewById(R.id.new_module_title_container);
        mTitle=(TextView) findViewById(R.id.new_module_title);
        mImage=(ImageView) findViewById(R.id.module_seven_img);
        mGoodsStatus=(ImageView) findViewById(R.id.module_seven_goods_status);
        mGoodsName=(TextView) findViewById(R.id.module_seven_goods_name);
        mGoodsPrice=(TextView) findViewById(R.id.module_seven_price);
        mMarketPrice=(TextView) findViewById(R.id.module_seven_market_price);
        mExchange=(TextView) findViewById(R.id.module_seven_exchange);
        mBottomLine=findViewById(R.id.module_seven_bottom_line);
        // Strike-through and anti-aliasing are set on the market price paint once here, so each
        // later price text is drawn crossed out.
        mMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mMarketPrice.getPaint().setAntiAlias(true);
    }

    @Override
    public void fill(NewHomeModule homeModule) {
        makeFloor(homeModule);
        List<HomeContent> content=homeModule.getContent();
        // Null or empty content leaves the views and click handler from any earlier fill in place.
        if (null!=content&&content.size()>0){
         final   HomeContent homeContent=content.get(0);
            // The image source order is image, then promotion image, then default image. With all
            // three blank, the previous picture stays.
            if(StringUtils.isNotBlank(homeContent.getImage())){
                GlideUtils.setImage(getContext(),homeContent.getImage(),mImage,false);
            }else if (StringUtils.isNotBlank(homeContent.getPromotionImage())) {
                GlideUtils.setImage(getContext(),homeContent.getPromotionImage(),mImage,false);
            }else  if (StringUtils.isNotBlank(homeContent.getDefaultImg())) {
                GlideUtils.setImage(getContext(),homeContent.getDefaultImg(),mImage,false);
            }
            int marketPrice,marketPriceMax;

            marketPrice=homeContent.getMarketPrice();
            // Any nonzero remaining count shows the exchange label and hides the status image;
            // zero does the reverse. INVISIBLE keeps the hidden view's space, so the layout does
            // not shift between the two states.
            if(homeContent.getRemainCount()!=0){
                mGoodsStatus.setVisibility(INVISIBLE);
                mExchange.setVisibility(VISIBLE);
            }else{
                mGoodsStatus.setVisibility(VISIBLE);
                mExchange.setVisibility(INVISIBLE);
            }

            // The price needs both coin and cash non-blank, and cash must be numeric text for
            // Double.parseDouble. The text reads 玖, then the coin amount, then " +￥" and the cash
            // as formatted by StringUtils.doubleTransString.
            if(StringUtils.isNotBlank(homeContent.getJiuCoin())&&StringUtils.isNotBlank(homeContent.getCash())){
                mGoodsPrice.setText("玖"+homeContent.getJiuCoin()+" +￥"+StringUtils.doubleTransString(Double.parseDouble(homeContent.getCash())));
                mGoodsPrice.setVisibility(VISIBLE);
            }else {
                mGoodsPrice.setVisibility(GONE);
            }
            marketPriceMax=homeContent.getMarketPriceMax();
            int marketPriceMin=homeContent.getMarketPriceMin();
            // A range is shown only when both min and max are nonzero; for example, min 30 and max
            // 80 gives ￥30~80. Otherwise the single market price is shown.
            if(marketPriceMin!=0&&marketPriceMax!=0){
                mMarketPrice.setText("￥"+marketPriceMin+"~"+marketPriceMax);
            }else {
                mMarketPrice.setText("￥"+marketPrice);
            }
            mGoodsName.setText(homeContent.getName());

            // The listener captures the final local homeContent, so each click opens the detail
            // screen with that entry's id as goods_id.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getContext(), GoodsDetailActivity.class);
                    intent.putExtra("goods_id",homeContent.getId());
                    getContext().startActivity(intent);
                }
            });
        }


    }


    /**
     * hasSpacing 0 hides the bottom line and any other value shows it. showName 0 hides the title
     * container; otherwise the module name is set and the container is shown.
     */
    private void makeFloor(NewHomeModule homeModule) {
        int hasSpacing = homeModule.getHasSpacing();
        if (hasSpacing == 0) {
            mBottomLine.setVisibility(View.GONE);
        } else {
            mBottomLine.setVisibility(View.VISIBLE);
        }

        int showName = homeModule.getShowName();
        if (showName == 0) {
            mTitleContainer.setVisibility(View.GONE);
        } else {
            mTitle.setText(homeModule.getName());
            mTitleContainer.setVisibility(View.VISIBLE);
        }
    }
}
