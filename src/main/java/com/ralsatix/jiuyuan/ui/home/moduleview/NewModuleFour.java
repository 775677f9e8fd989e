/*
 * Shows one featured goods item from the first content entry of a home module: its image, name,
 * optional description, coin-plus-cash price and struck-through market price. onFinishInflate must
 * run first. It looks up the child views, sizes the goods image from the screen width and sets the
 * strike-through paint. fill then applies the module's title and bottom-line flags through
 * makeFloor and populates the views. Its click handlers read the homeContent field to open the
 * goods detail screen, and the exchange button adds an extra flag to that launch.
 */
package com.ralsatix.jiuyuan.ui.home.moduleview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.model.HomeContent;
import com.ralsatix.jiuyuan.model.NewHomeModule;
import com.ralsatix.jiuyuan.ui.goodsdetail.GoodsDetailActivity;
import com.ralsatix.jiuyuan.utils.GlideUtils;
import com.ralsatix.jiuyuan.utils.ScreenUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;

import java.util.List;

public class NewModuleFour extends LinearLayout implements NewHomeModuleViewItem {
    private View mTitleContainer;        // 主标题
    private TextView mTitle;
    private ImageView mBrandLogo;         // 品牌商logo
    private ImageView mGoodsImg;          // 商品图片
    private TextView mGoodsName;          // 商品名称
    private TextView mGoodsDesc;          // 活动文案
    private TextView mPrice;              // 商品价格
    private TextView mMarketPrice;        // 商品市场价
    private TextView mCollection;         // 立即收藏
    private ImageView mCollectionIcon;    // 收藏图标
    private ImageView mExchange;          // 立即兑换
    private View mBottomLine;
    /**
     * Screen width in pixels, captured once at inflate time; the goods image is sized from it.
     */
    private int mScreenWidth;
    /**
     * First content entry of the latest fill that had content. The click listeners read this field
     * at click time, so they use whichever item was filled most recently.
     */
    private HomeContent homeContent;
    public NewModuleFour(Context context) {
        super(context);
    }

    public NewModuleFour(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewModuleFour(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mScreenWidth= ScreenUtils.getScreenWidth();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        mTitleContainer = findViewById(R.id.new_module_title_container);
        mTitle=(TextView) findViewById(R.id.new_module_title);
        mBrandLogo=(ImageView) findViewById(R.id.module_four_brand_logo);
        TextView brandColection=(TextView) findViewById(R.id.module_four_brand_name);
        mGoodsImg=(ImageView) findViewById(R.id.module_four_image);
        mGoodsName=(TextView) findViewById(R.id.module_four_goods_name);
        mGoodsDesc=(TextView) findViewById(R.id.module_four_goods_desc);
        mPrice=(TextView) findViewById(R.id.module_four_price);
        mMarketPrice=(TextView) findViewById(R.id.module_four_market_price);
        mCollection=(TextView) findViewById(R.id.module_four_collection);
        mCollectionIcon=(ImageView) findViewById(R.id.module_four_collection_icon);
        mExchange=(ImageView) findViewById(R.id.module_four_exchange);
        mBottomLine=findViewById(R.id.module_four_bottom_line);
        // The image spans the screen width, with height at 48% of it. On a 1080-pixel screen that
        // is 1080 * 4.8 / 10 = 518.4, truncated to 518.
        mGoodsImg.getLayoutParams().width=mScreenWidth;
        mGoodsImg.getLayoutParams().height=(int) (mScreenWidth*4.8/10);
        //设置市场价的删除线
        mMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mMarketPrice.getPaint().setAntiAlias(true);
    }

    @Override
    public void fill(NewHomeModule homeModule) {
        makeFloor(homeModule);
        List<HomeContent> homeContents=homeModule.getContent();
        // When content is null or empty nothing is touched, so the views and listeners keep
        // whatever an earlier fill set.
        if (null!=homeContents&&homeContents.size()>0){
            homeContent=homeContents.get(0);
            // The promotion image wins over the default image. If both are blank, the image view
            // keeps its previous picture.
            if (StringUtils.isNotBlank(homeContent.getPromotionImage())) {
                GlideUtils.setImage(getContext(),homeContent.getPromotionImage(),mGoodsImg,false);
            }else  if (StringUtils.isNotBlank(homeContent.getDefaultImg())) {
                GlideUtils.setImage(getContext(),homeContent.getDefaultImg(),mGoodsImg,false);
            }
            mGoodsName.setText(homeContent.getName());
            // A blank introduction hides the description with GONE, removing its space. Otherwise
            // the text is set and passed to ScreenUtils.expandTextView before the view is shown.
            if(StringUtils.isNotBlank(homeContent.getProIntroduce())){
                mGoodsDesc.setText(homeContent.getProIntroduce());
                ScreenUtils.expandTextView(getContext(),mGoodsDesc,false);
                mGoodsDesc.setVisibility(VISIBLE);
            }else {
                mGoodsDesc.setVisibility(GONE);
            }
            // The price shows only when both coin and cash are non-blank. Cash must be numeric
            // text, because Double.parseDouble reads it before StringUtils.doubleTransString
            // formats it after the " +￥" separator.
            if(StringUtils.isNotBlank(homeContent.getJiuCoin())&&StringUtils.isNotBlank(homeContent.getCash())){
                mPrice.setText(homeContent.getJiuCoin()+" +￥"+StringUtils.doubleTransString(Double.parseDouble(homeContent.getCash())));
                mPrice.setVisibility(VISIBLE);
            }else {
                mPrice.setVisibility(GONE);
            }
            // A range is shown only when both min and max are nonzero. For example, min 0 and max
            // 50 falls through to the single market price.
            if(homeContent.getMarketPriceMin()!=0&&homeContent.getMarketPriceMax()!=0){
                //多规格时
                mMarketPrice.setText("市场价:￥"+homeContent.getMarketPriceMin()+"~"+homeContent.getMarketPriceMax());
            }else {
                //单规格时
                mMarketPrice.setText("市场价:￥"+homeContent.getMarketPrice());
            }
            //商品详情页
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getContext(), GoodsDetailActivity.class);
                    intent.putExtra("goods_id",homeContent.getId());
                    getContext().startActivity(intent);
                }
            });
            //立即收藏点击事件
            mCollection.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            //立即兑换
            mExchange.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getContext(), GoodsDetailActivity.class);//立即兑换
                    intent.putExtra("goods_id",homeContent.getId());
                    // This launch differs from the whole-view click only by the open_exchange
                    // extra set to true.
                    intent.putExtra("open_exchange",true);
                    getContext().startActivity(intent);
                }
            });
        }

    }



    /**
     * Applies the module-level layout flags. hasSpacing 0 hides the bottom line and any other
     * value shows it. showName 0 hides the title container; otherwise the module name is written
     * into the title and the container is shown.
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
