/*
 * Shows one order as a list row: the order number, status and shipping cost, a button that opens
 * that order's details, and one inflated child row per goods line. Constructing the view inflates
 * its layout into itself and binds the five view fields. The caller then calls setData, which
 * first rebuilds the goods rows and then fills the header text and the button. Tapping a goods row
 * opens the goods detail screen for its product, while the button opens the order details screen
 * for the order stored by the latest setData.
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
import com.ralsatix.jiuyuan.ui.order.OrderDetailsActivity;
import com.ralsatix.jiuyuan.utils.GlideUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;

import java.util.List;

/**
 * 自定义订单详情item
 *
 */
public class OrderDetailsItemView extends LinearLayout {

    @Bind(R.id.order_details_listview_item_order_id)
    TextView mOrderNo;

    @Bind(R.id.order_details_listview_item_order_status)
    TextView mOrderStatus;

    @Bind(R.id.order_details_listview_item_order_button)
    TextView mOrderButton;

    @Bind(R.id.order_details_listview_item_goods_container)
    LinearLayout mGoodsContainer;

    @Bind(R.id.order_details_listview_item_express)
    TextView mExpress;

    //要显示的一条订单
    private OrderItem mOrder;

    /**
     * Kept for inflating goods rows, reading string resources and starting the order details
     * screen.
     */
    private Context mContext;

    public OrderDetailsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OrderDetailsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public OrderDetailsItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Passing this as the root attaches the layout's views to this LinearLayout and returns
        // this, so the bind below fills this view's own fields.
        View view = View.inflate(context, R.layout.order_details_listview_item, this);

        ButterKnife.bind(view);
    }

    public void setData(OrderItem order) {

        // A null order is ignored, so the row keeps whatever the previous call displayed.
        if (order != null) {

            mOrder = order;

            inflateGoods(order.getOrderItems());

            fillData();
        }
    }


    private void fillData() {

        mOrderNo.setText("订单号：" + mOrder.getOrderNoStr());

        //快递费用
        if(mOrder.getTotalExpressMoney()==0){
            // Only a total of exactly 0 shows free shipping; any other amount, for example 12.5,
            // is passed to the two_decimal_places_postage_rmb string resource and followed by 元.
            mExpress.setText("快递 免邮");
        }else{
            mExpress.setText("快递 " + mContext.getString(R.string.two_decimal_places_postage_rmb,mOrder.getTotalExpressMoney())+"元");
        }
        mOrderStatus.setText(mOrder.getOrderStatusName());

        //"订单详情"按钮
        mOrderButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads mOrder when tapped, so it always sends the number and parent
                // id of the order from the latest setData.
                Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                intent.putExtra("order_no", mOrder.getOrderNo());
                intent.putExtra("parent_id", mOrder.getParentId());
                mContext.startActivity(intent);
            }
        });
    }



    private void inflateGoods(List<OrderDetail> orderItems) {

        // Clearing first means a repeated setData replaces the goods rows instead of appending to
        // them.
        mGoodsContainer.removeAllViews();

        // A null or empty list leaves the container with no rows.
        if (orderItems != null && orderItems.size() != 0) {


            for (final OrderDetail orderDetail : orderItems) {

                View item = View.inflate(mContext, R.layout.order_details_goods_item,null);

                ImageView goodsImg = (ImageView) item.findViewById(R.id.order_details_goods_item_img);
                TextView goodsCount = (TextView) item.findViewById(R.id.order_details_goods_item_count);

                ImageView brandLogo = (ImageView) item.findViewById(R.id.order_details_goods_item_brand_logo);
                TextView goodsName = (TextView) item.findViewById(R.id.order_details_goods_item_name);
                TextView goodsSize = (TextView) item.findViewById(R.id.order_details_goods_item_size);

                TextView goodsJiucoin = (TextView) item.findViewById(R.id.order_details_goods_item_jiucoin);
                TextView goodsPrice = (TextView) item.findViewById(R.id.order_details_goods_item_price);
                TextView goodsButton = (TextView) item.findViewById(R.id.order_details_goods_item_button);

                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // orderDetail is final per loop pass, so each row's listener keeps its own
                        // product id.
                        toGoodsDetails(orderDetail.getProductId());
                    }
                });

                showGoodsList(orderDetail, goodsImg, goodsCount, brandLogo, goodsName, goodsSize, goodsJiucoin, goodsPrice, goodsButton);

                mGoodsContainer.addView(item);
            }
        }
    }


    /**
     * 绑定商品数据
     *
     * @param goodsImg 商品图片
     * @param brandLogo 品牌logo
     * @param goodsName 商品名称
     * @param goodsSize 商品size
     * @param goodsPrice 商品价格
     * @param goodsButton 跳转到某个页面的按钮
     */
    private void showGoodsList(final OrderDetail mOrderGoods, ImageView goodsImg,
                               TextView goodsCount, ImageView brandLogo,
                               TextView goodsName, TextView goodsSize,
                               TextView goodsJiucoin, TextView goodsPrice, TextView goodsButton) {
        // Without a product the row keeps the layout's default text and images, but it is still
        // added and still clickable.
        if (mOrderGoods.getProduct() != null) {
            Goods good = mOrderGoods.getProduct();

            //品牌logo
            if (good.getBrand() != null && StringUtils.isNotBlank(good.getBrand().getLogo())) {
                GlideUtils.setImage(mContext, good.getBrand().getLogo(), brandLogo, false);
            }


            //商品图片
            if (good.getDetailImageArray() != null &&
                    good.getDetailImageArray().size() > 0) {
                // Only the first image of the detail array is shown.
                GlideUtils.setImage(mContext, good.getDetailImageArray().get(0), goodsImg, false);
            }

            goodsName.setText(good.getName());

            //购买数量
            goodsCount.setText("数量："+ mOrderGoods.getBuyCount());
            //产品规格
            goodsSize.setText(mOrderGoods.getSkuSnapshot());

            //商品价币
            goodsJiucoin.setText(mOrderGoods.getTotalUnavalCoinUsed()+" +");

            //商品价格
            goodsPrice.setText("￥" + StringUtils.doubleTransString(mOrderGoods.getTotalMoney()));

        }
    }


    private void toGoodsDetails(long id) {
        String goodsId = String.valueOf(id);
        Intent intent = new Intent(getContext(), GoodsDetailActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when getContext() is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //把商品的id传递过去
        intent.putExtra("goods_id", goodsId);
        getContext().startActivity(intent);
    }
}
