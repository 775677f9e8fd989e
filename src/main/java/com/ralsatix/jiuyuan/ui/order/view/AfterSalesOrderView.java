/*
 * Draws one row of the after-sales list from either an OrderItem or a ServiceTicket. setData
 * stores the model and the row type, rebuilds the goods rows inside the bound container, then
 * fills the header texts from the model. showGoodsList fills each inflated goods row, and
 * initButton sets up its buttons from the type, the current OrderDetail and the ServiceTicket held
 * in fields. With TYPE_COMMON a row offers an after-sales application; with TYPE_PROGRESS it
 * offers the service detail screen, plus a confirm-shipment button while the ticket waits for the
 * buyer to send goods.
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
import com.ralsatix.jiuyuan.model.ServiceTicket;
import com.ralsatix.jiuyuan.ui.order.AfterSalesOrderListActivity;
import com.ralsatix.jiuyuan.ui.order.ApplyAfterSalesActivity;
import com.ralsatix.jiuyuan.ui.order.SaleServiceDetailActivity;
import com.ralsatix.jiuyuan.utils.DateUtils;
import com.ralsatix.jiuyuan.utils.GlideUtils;

import java.util.List;

public class AfterSalesOrderView extends LinearLayout {

    private Context mContext;

    @Bind(R.id.aftersales_order_item_no)
    TextView        mOrderItemNo;

    @Bind(R.id.aftersales_order_item_date)
    TextView   mOrderItemDate;

    @Bind(R.id.aftersales_order_item_status)
    TextView   mOrderItemStatus;

    @Bind(R.id.aftersales_order_item_goods_container)
    LinearLayout        mOrderItemGoodsContainer;

    /**
     * Row type from the adapter; it picks the quantity source in showGoodsList and the button set
     * in initButton, so it must be set before the goods rows are built.
     */
    private int         mType;
    private OrderItem   mOrder;                                  // 订单item数据模型
    /**
     * Detail of the goods row now being built; showGoodsList overwrites it for each row and
     * initButton reads it right after.
     */
    private OrderDetail mOrderDetail;                            // 订单详情商品数据模型
    /**
     * Set only by the ServiceTicket branch of setData; the TYPE_PROGRESS buttons and the
     * non-common quantity text read it.
     */
    private ServiceTicket mServiceTicket;                        // 售后数据模型

    public AfterSalesOrderView(Context context) {
        super(context);
        init(context);
    }

    public AfterSalesOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AfterSalesOrderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the row layout with this view as parent, so the returned view is this view itself
     * and ButterKnife binds the annotated fields on it.
     */
    private void init(Context context) {
        mContext = context;
        View mView = View.inflate(mContext, R.layout.aftersales_order_list_item, this);
        ButterKnife.bind(mView);
    }

    /**
     * The model's runtime class picks the branch; an object that is neither an OrderItem nor a
     * ServiceTicket leaves the row as it was. Each branch stores its fields before
     * inflateGoodsView, because the quantity and button code reads mType and mServiceTicket.
     */
    public void setData(Object object, int type) {
        if(object instanceof OrderItem){
            OrderItem order = (OrderItem) object;
            if (order == null) {
                return;
            }
            mOrder = order;
            mType = type;
            inflateGoodsView(order.getOrderItems());
            fillData(order);
        }else if(object instanceof ServiceTicket){
            ServiceTicket serviceTicket = (ServiceTicket) object;
            if (serviceTicket == null) {
                return;
            }
            mServiceTicket = serviceTicket;
            mType = type;
            inflateGoodsView(serviceTicket.getOrderItem());
            fillData(serviceTicket);
        }
    }

    /**
     * Header for an order: the order number label, the creation time formatted by DateUtils, and
     * the order's status name.
     */
    private void fillData(OrderItem order) {

        mOrderItemNo.setText("订单号：" + order.getOrderNoStr());
        mOrderItemDate.setText("下单时间："
                + DateUtils.DateFormatYMDHMS(order.getCreateTime()));

        mOrderItemStatus.setText(order.getOrderStatusName());

    }

    /**
     * Header for a ticket: the service number label, the related order number in the date slot,
     * and the ticket's status name.
     */
    private void fillData(ServiceTicket serviceTicket) {

        mOrderItemNo.setText("服务编号：" + serviceTicket.getIdStr());
        mOrderItemDate.setText("相关订单：" + serviceTicket.getOrderNoStr());

        mOrderItemStatus.setText(serviceTicket.getStatusName());
    }

    /**
     * 绘制对应的item商品列表
     *
     * @param orderDetail
     */

    private void inflateGoodsView(OrderDetail orderDetail) {
        TextView btn_left;
        TextView btn_right;
        TextView tv_intruduce;
        TextView tv_product_sku_id;
        TextView tv_color;
        TextView tv_size;
        TextView tv_num;
        ImageView goods_image;
        // Emptied before the null check, so a reused row never keeps goods from its previous data.
        mOrderItemGoodsContainer.removeAllViews();
        if (orderDetail == null) {
            return;
        }
        // Inflated without a parent and appended to the container at the end; this overload adds
        // exactly one goods row.
        View item = View.inflate(getContext(), R.layout.aftersales_order_goods_item, null);
        goods_image = (ImageView) item
                .findViewById(R.id.aftersales_order_goods_item_image);
        tv_intruduce = (TextView) item
                .findViewById(R.id.aftersales_order_goods_item_introduce);
        tv_color = (TextView) item
                .findViewById(R.id.aftersales_order_goods_item_color);
        tv_size = (TextView) item
                .findViewById(R.id.aftersales_order_goods_item_size_text);
        tv_product_sku_id = (TextView) item
                .findViewById(R.id.aftersales_order_goods_item_skuid);
        tv_num = (TextView) item
                .findViewById(R.id.aftersales_order_goods_item_num);
        btn_left = (TextView) item
                .findViewById(R.id.aftersales_order_goods_item_left_button);
        btn_right = (TextView) item
                .findViewById(R.id.aftersales_order_goods_item_right_button);

        showGoodsList(orderDetail, goods_image, tv_intruduce, tv_size,
                tv_color, tv_product_sku_id, btn_left, btn_right, tv_num);

        mOrderItemGoodsContainer.addView(item);
    }

    private void inflateGoodsView(List<OrderDetail> orderItems) {
        View items;
        LinearLayout.LayoutParams lp;
        TextView btn_left;
        TextView btn_right;

        TextView tv_intruduce;
        TextView tv_product_sku_id;
        TextView tv_color;
        TextView tv_size;
        TextView tv_num;

        ImageView goods_image;

        // Cleared first, so a null or empty list leaves the container with no goods rows.
        mOrderItemGoodsContainer.removeAllViews();
        if (orderItems == null || orderItems.size() == 0) {
            return;
        }
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, 5);
        // One inflated row per OrderDetail, in list order; a list of three details yields three
        // rows under the header.
        for (OrderDetail orderDetail : orderItems) {
            items = View.inflate(getContext(), R.layout.aftersales_order_goods_item, null);

            goods_image = (ImageView) items
                    .findViewById(R.id.aftersales_order_goods_item_image);
            tv_intruduce = (TextView) items
                    .findViewById(R.id.aftersales_order_goods_item_introduce);
            tv_color = (TextView) items
                    .findViewById(R.id.aftersales_order_goods_item_color);
            tv_size = (TextView) items
                    .findViewById(R.id.aftersales_order_goods_item_size_text);
            tv_product_sku_id = (TextView) items
                    .findViewById(R.id.aftersales_order_goods_item_skuid);
            tv_num = (TextView) items
                    .findViewById(R.id.aftersales_order_goods_item_num);
            btn_left = (TextView) items
                    .findViewById(R.id.aftersales_order_goods_item_left_button);
            btn_right = (TextView) items
                    .findViewById(R.id.aftersales_order_goods_item_right_button);

            /**
             * 展示商品列表
             */
            showGoodsList(orderDetail, goods_image, tv_intruduce, tv_size,
                    tv_color,
                    tv_product_sku_id, btn_left, btn_right, tv_num);

            mOrderItemGoodsContainer.addView(items);
        }
    }

    /**
     * 展示商品列表
     */

    private void showGoodsList(final OrderDetail goods,
                               ImageView goodImage, TextView goodIntroduce, TextView goodSize,
                               TextView goodColor, TextView goodSkuId, TextView goodLeftButton,
                               TextView goodRightButton, TextView goodNum) {

        // Stored in the shared field before initButton runs, because initButton reads the detail
        // from the field, not from a parameter.
        mOrderDetail = goods;
        final Goods product = goods.getProduct();
        // Without a product the row keeps its layout defaults: no image, name, quantity, SKU, size
        // or buttons are set.
        if (product != null) {
            // Only the first detail image is loaded, and only when the list has at least one
            // entry.
            if (product.getDetailImageArray() != null
                    && product.getDetailImageArray().size() > 0) {
                GlideUtils.setImage(getContext(),
                        product.getDetailImageArray().get(0),
                        goodImage, false);
            }
            goodIntroduce.setText(product.getName());

            initButton(goodLeftButton, goodRightButton);
            // Common rows show the purchased count; any other type shows the count the ticket
            // applied to return.
            if (mType == AfterSalesOrderListActivity.TYPE_COMMON) {
                goodNum.setText("数量: " + goods.getBuyCount());
            } else {
                goodNum.setText("数量: " + mServiceTicket.getApplyReturnCount());

            }
            goodSkuId.setText("SKU ID：" + goods.getSkuId());
            if (goods.getSkuSnapshot() != null) {
                // The snapshot is split on two spaces: "Red  XL" gives color "Red" and size "XL",
                // while "Red" alone gives color "Red" and an empty size.
                String[] info = goods.getSkuSnapshot().split("  ");
                goodColor.setText(info[0]);
                goodSize.setText(info.length > 1 ? info[1] : "");
            }

        }
    }

    private void initButton(TextView goodLeftButton, TextView goodRightButton) {
        // Common type shows only the right button, labelled as an after-sales application.
        if (mType == AfterSalesOrderListActivity.TYPE_COMMON) {
            goodLeftButton.setVisibility(View.GONE);
            goodRightButton.setVisibility(View.VISIBLE);
            goodRightButton.setText("申请售后");

            // After-sale flag 0 disables the button and grays its text, 1 enables it; any other
            // value keeps the enabled state the layout gave it.
            if (mOrderDetail.getAfterSaleFlag() == 0) {
                // 禁用按钮
                goodRightButton.setEnabled(false);
                goodRightButton.setTextColor(getResources().getColor(
                        R.color.unenable_stext_gray));
            } else if (mOrderDetail.getAfterSaleFlag() == 1) {
                // 启用按钮
                goodRightButton.setEnabled(true);
                goodRightButton
                        .setTextColor(getResources().getColor(R.color.text_gray));
            }

            // Copied to a final local because the next goods row overwrites mOrderDetail; the
            // listener keeps this row's detail.
            final OrderDetail goods = mOrderDetail;
            goodRightButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,
                            ApplyAfterSalesActivity.class);
                    // The detail's id goes to ApplyAfterSalesActivity as a String extra.
                    intent.putExtra("apply_order_item_id",
                            String.valueOf(goods.getId()));
                    mContext.startActivity(intent);
                }
            });
        } else if (mType == AfterSalesOrderListActivity.TYPE_PROGRESS) {
            // Progress type: every button shown opens the service detail screen for this ticket,
            // keyed by the ticket id.
            final Intent saleDetailsIntent = new Intent(mContext,
                    SaleServiceDetailActivity.class);
            saleDetailsIntent.putExtra("service_id", mServiceTicket.getId());
            // Only a ticket waiting for the buyer to send goods shows the left confirm-shipment
            // button; for any other status it is hidden.
            if (mServiceTicket.getStatus() == ServiceTicket.WAIT_BUYER_SEND) {
                goodLeftButton.setVisibility(View.VISIBLE);
                goodLeftButton.setText("确认发货");
                goodLeftButton.setVisibility(View.VISIBLE);
                goodLeftButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /**
                         * 点击item跳转到售后详情
                         */
                        mContext.startActivity(saleDetailsIntent);
                    }
                });
            } else {
                goodLeftButton.setVisibility(View.GONE);
            }
            // In this type the right button always reads as view details.
            goodRightButton.setText("查看详情");
            goodRightButton.setVisibility(View.VISIBLE);
            goodRightButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(saleDetailsIntent);
                }
            });
        }
    }

}
