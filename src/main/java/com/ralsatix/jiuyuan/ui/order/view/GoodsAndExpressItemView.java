/*
 * Draws a block of ordered goods followed by an express fee line. Each setData overload rebuilds
 * the goods container with one inflated row per OrderDetail and then sets the fee text. The
 * list-plus-price form takes the fee from the caller; the OrderItem form reads the goods and the
 * total express money from the order. Tapping a goods row opens the goods detail screen for that
 * row's product id.
 */
package com.ralsatix.jiuyuan.ui.order.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.model.Goods;
import com.ralsatix.jiuyuan.model.OrderDetail;
import com.ralsatix.jiuyuan.model.OrderItem;
import com.ralsatix.jiuyuan.ui.goodsdetail.GoodsDetailActivity;
import com.ralsatix.jiuyuan.utils.GlideUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;

import java.util.List;

/**
 * 订单商品和快递费
 */

public class GoodsAndExpressItemView extends LinearLayout {

    private Context mContext;

    @Bind(R.id.order_details_goods_and_express_item_goods_container)
    LinearLayout    mGoodsContainer;

    @Bind(R.id.order_details_goods_and_express_item_express)
    TextView        mExpress;

    public GoodsAndExpressItemView(Context context) {
        super(context);
        initView(context);
    }

    public GoodsAndExpressItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GoodsAndExpressItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout into this view and binds the container and fee text; mContext is used
     * later to inflate goods rows and load images.
     */
    private void initView(Context context) {
        View mView = View.inflate(context, R.layout.order_details_goods_and_express_item, this);
        ButterKnife.bind(mView);
        mContext = context;
    }

    public void setData(List<OrderDetail> orderDetails,double totalExpressPrice) {
        inflateGoods(orderDetails);
        setItemExpressPrice(totalExpressPrice);
    }

    public void setData(OrderItem orderItem){
        inflateGoods(orderItem.getOrderItems());
        setItemExpressPrice(orderItem.getTotalExpressMoney());
    }

    /**
     * 子view快递费用
     *
     * @param totalExpressPrice
     */
    private void setItemExpressPrice(double totalExpressPrice) {
        // Exactly zero shows free shipping; any other amount, such as 8.5, is formatted through
        // the two_decimal_places_rmb string resource after the express label.
        if (totalExpressPrice == 0) {
            mExpress.setText("快递 免邮");
        } else {
            mExpress.setText("快递 "
                    + getContext().getResources().getString(R.string.two_decimal_places_rmb, totalExpressPrice));
        }
    }

    private void inflateGoods(List<OrderDetail> orderItems) {

        ImageView goods_img;
        TextView goods_count;
        ImageView brand_logo;
        TextView goods_name;
        TextView goods_size;
        TextView goods_jiucoin;
        TextView goods_price;
        TextView goods_button;
        // Cleared before the empty check, so calling setData again replaces the rows instead of
        // adding to them.
        mGoodsContainer.removeAllViews();
        if (orderItems == null || orderItems.size() == 0) {
            return;
        }
        for (final OrderDetail orderDetail : orderItems) {
            View goods = View.inflate(mContext, R.layout.order_details_goods_item, null);
            goods_img = (ImageView) goods
                    .findViewById(R.id.order_details_goods_item_img);
            goods_count = (TextView) goods
                    .findViewById(R.id.order_details_goods_item_count);
            brand_logo = (ImageView) goods
                    .findViewById(R.id.order_details_goods_item_brand_logo);
            goods_name = (TextView) goods
                    .findViewById(R.id.order_details_goods_item_name);
            goods_size = (TextView) goods
                    .findViewById(R.id.order_details_goods_item_size);
            goods_jiucoin = (TextView) goods
                    .findViewById(R.id.order_details_goods_item_jiucoin);
            goods_price = (TextView) goods
                    .findViewById(R.id.order_details_goods_item_price);
            goods_button = (TextView) goods
                    .findViewById(R.id.order_details_goods_item_button);
            // The listener captures this loop's final detail, so each row opens its own product.
            goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toGoodsDetails(orderDetail.getProductId());
                }
            });
            showGoodsList(orderDetail, goods_img, goods_count, brand_logo, goods_name, goods_size, goods_jiucoin, goods_price, goods_button);
            mGoodsContainer.addView(goods);
        }
    }

    private void showGoodsList(OrderDetail orderDetail, ImageView goodsImg, TextView goodsCount, ImageView brandLogo, TextView goodsName, TextView goodsSize, TextView goodsJiucoin, TextView goodsPrice, TextView goodsButton) {

        // Without a product nothing in the row is filled, not even the count or the price.
        if (orderDetail.getProduct() != null) {
            Goods product = orderDetail.getProduct();

            /** brandLogo **/
            if(product.getBrand()!=null && StringUtils.isNotBlank(product.getBrand().getLogo())) {
                // The brand logo loads only when a brand exists and its logo string is not blank.
                GlideUtils.setImage(mContext,
                        product.getBrand().getLogo(), brandLogo, false);
            }

            /** goodsImg **/
            if (product.getDetailImageArray() != null
                    && product.getDetailImageArray().size() > 0) {
                GlideUtils.setImage(mContext,
                        product.getDetailImageArray().get(0), goodsImg, false);
            }
            goodsName.setText(product.getName()); /** 商品名称 **/

            // Count, SKU snapshot, coin amount and money all come from this detail; the coin text
            // ends with " +" and the money text starts with the ￥ sign.
            goodsCount.setText("数量：" + orderDetail.getBuyCount());

            /** goodsSize **/
            goodsSize.setText(orderDetail.getSkuSnapshot());
            /** jiuCoin **/
            goodsJiucoin.setText(orderDetail.getTotalUnavalCoinUsed()
                    + " +");
            /** goodsPrice **/
            goodsPrice.setText("￥" + StringUtils.doubleTransString(orderDetail.getTotalMoney()));
        }
    }

    /**
     * 跳转商品主页
     *
     * @param id 商品ID
     */
    private void toGoodsDetails(long id) {
        String goodsId = String.valueOf(id);
        Intent intent = new Intent(getContext(), GoodsDetailActivity.class);
        // The new-task flag lets the start succeed even when the view's context is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The product id is passed as a String extra named goods_id.
        intent.putExtra("goods_id", goodsId);
        getContext().startActivity(intent);
    }

}
