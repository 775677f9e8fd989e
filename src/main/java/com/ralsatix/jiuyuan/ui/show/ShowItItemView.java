/*
 * Renders one list row: a brand logo over a vertical stack of product blocks, one per comment in
 * the row's data, each followed by a 1 px divider. setData is the entry point; it loads the logo
 * and rebuilds the stack through inflateGoodsView, which fills each block via showGoodsList.
 * Tapping a block opens GoodsDetailActivity with the product id. Tapping a block's show button
 * opens WantShowActivity with the comment id, the product and a colour and size line.
 */
package com.ralsatix.jiuyuan.ui.show;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.model.Brand;
import com.ralsatix.jiuyuan.model.CommentVOInfo;
import com.ralsatix.jiuyuan.model.Goods;
import com.ralsatix.jiuyuan.model.ShowItData;
import com.ralsatix.jiuyuan.model.SkuProps;
import com.ralsatix.jiuyuan.ui.goodsdetail.GoodsDetailActivity;
import com.ralsatix.jiuyuan.utils.StringUtils;

import java.util.List;

public class ShowItItemView extends LinearLayout {


    private ImageView mBrandLogo;       // 品牌logo
    private TextView mBrandName;        // 品牌名称
    private LinearLayout mGoodsContainer;

    /**
     * Context the view was built with; it is used for inflating, for Glide loads and for starting
     * activities.
     */
    private Context mContext;

    public ShowItItemView(Context context) {
        super(context);
        init(context);
    }

    public ShowItItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShowItItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * All three constructors end here. Inflating with this as root attaches the row layout
     * directly to this LinearLayout.
     */
    private void init(Context context) {
        mContext = context;
        View view = View.inflate(mContext, R.layout.show_it_item, this);
        mBrandLogo = (ImageView) view.findViewById(R.id.show_it_item_logo);
        mBrandName = (TextView) view.findViewById(R.id.show_it_item_brand_name);
        mGoodsContainer = (LinearLayout) findViewById(R.id.show_it_item_goods_container);
    }


    /**
     * The brand must be non-null, since its value is read without a check.
     */
    public void setData(ShowItData showItData) {
        Brand brand = showItData.getBrand();
        // The logo is loaded only for a non-blank value; otherwise the image view is cleared.
        if (StringUtils.isNotBlank(brand.getBrandIdentity())) {
            Glide.with(mContext).load(brand.getBrandIdentity()).into(mBrandLogo);
        } else {
            // Clearing matters because the adapter reuses rows: without it a row could keep the
            // previous brand's logo.
            Glide.clear(mBrandLogo);
        }
        inflateGoodsView(showItData.getCommentVOGroup());
    }


    /**
     * 为每条评论加载一个商品view，商品之间加分隔线
     *
     * @param itemGroup 评论列表
     */
    private void inflateGoodsView(List<CommentVOInfo> itemGroup) {
        // The row may be recycled, so old blocks are dropped first; otherwise blocks would pile up
        // on each rebind. A null list throws in the loop below, and an empty one leaves the
        // container empty.
        mGoodsContainer.removeAllViews();
        LinearLayout.LayoutParams lLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        for (final CommentVOInfo info : itemGroup) {
            View view = View.inflate(mContext, R.layout.show_it_list_item, null);
            ImageView goodsImage = (ImageView) view.findViewById(R.id.show_it_list_item_goods_img);
            TextView goodsName = (TextView) view.findViewById(R.id.show_it_list_item_goods_name);
            TextView goodsSize = (TextView) view.findViewById(R.id.show_it_list_item_goods_size);
            TextView itemTime = (TextView)view.findViewById(R.id.show_it_list_item_time);
            TextView showButton = (TextView)view.findViewById(R.id.show_it_list_item_show_button);

            showGoodsList(info, goodsImage, goodsName, goodsSize, itemTime,showButton);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                    intent.putExtra("goods_id", info.getProductId());
                    // This flag lets the start work when mContext is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });
            View LineView = new View(mContext);
            LineView.setBackgroundColor(mContext.getResources().getColor(R.color.default_bg_ea));

            mGoodsContainer.addView(view);
            // Each comment adds two children, so three comments give six, with a divider after the
            // last block too.
            mGoodsContainer.addView(LineView,lLp);
        }
    }




    /**
     * Fills one product block from a comment, and the product must be non-null. Without a
     * non-blank first detail image no image is loaded, and the freshly inflated view keeps its
     * layout default.
     */
    private void showGoodsList(final CommentVOInfo info, ImageView goodsImage, TextView goodsName, TextView goodsSize,
                               TextView itemTime, TextView showButton){
        final Goods goods = info.getProduct();
        if (goods.getDetailImageArray() != null && goods.getDetailImageArray().size() > 0
                && StringUtils.isNotBlank(goods.getDetailImageArray().get(0))) {
            Glide.with(mContext).load(goods.getDetailImageArray().get(0))
                    .into(goodsImage);
        }

        List<SkuProps> skuProps = info.getSkuProps();
        // Colour at index 0 and size at index 1. A missing prop leaves its value blank.
        String colorValue = skuProps != null && skuProps.size() > 0 ? skuProps.get(0).getPropValue().getPropertyValue() : "";
        String sizeValue = skuProps != null && skuProps.size() > 1 ? skuProps.get(1).getPropValue().getPropertyValue() : "";
        // Example: colour Red and no second prop give "颜色：Red  尺寸：".
        final String desc = "颜色：" + colorValue + "  尺寸：" + sizeValue;
        goodsSize.setText(desc);
        itemTime.setText(info.getUpdateTimeStr());
        goodsName.setText(goods.getName());
        showButton.setVisibility(View.VISIBLE);
        showButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext,WantShowActivity.class);
                // The id is sent as a string extra.
                i.putExtra("commentId",info.getId() + "");
                // Passing the object through putExtra needs Goods to be Serializable or
                // Parcelable.
                i.putExtra("product",goods);
                i.putExtra("productColorSize",desc);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(i);
            }
        });
    }


}
