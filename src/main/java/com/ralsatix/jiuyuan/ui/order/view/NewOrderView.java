/*
 * Shows one order as a list card: order number, status, one inflated row per ordered item, the
 * item count, the amount paid with coin use, a payment countdown and up to three action buttons.
 * setData stores the order in mOrder, rebuilds the item rows, sets up the buttons from the parent
 * id and status, and fills the text and countdown last. fillData must come after initButton
 * because it may hide the action layout that initButton has just made visible. The click listeners
 * read mOrder when clicked, so they act on the most recently bound order. Checking, payment and
 * cancelling go through OrderUtils, and tracking opens ExpressDetailsActivity.
 */
package com.ralsatix.jiuyuan.ui.order.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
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
import com.ralsatix.jiuyuan.ui.order.ExpressDetailsActivity;
import com.ralsatix.jiuyuan.ui.order.OrderActivity;
import com.ralsatix.jiuyuan.utils.DateUtils;
import com.ralsatix.jiuyuan.utils.GlideUtils;
import com.ralsatix.jiuyuan.utils.OrderUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;

import java.util.List;

public class NewOrderView extends LinearLayout {
    @Bind(R.id.order_id)
    TextView mOrderId;
    @Bind(R.id.new_order_view_state)
    TextView mOrderStatus;
    @Bind(R.id.new_order_view_goods_container)
    LinearLayout mGoodsContainer;
    @Bind(R.id.new_order_view_countdown_layout)
    View mCountdownLayout;
    @Bind(R.id.new_order_view_countdown)
    TextView mCountdown;
    @Bind(R.id.new_order_view_total_num)
    TextView mTotalNum;
    @Bind(R.id.new_order_view_real_price_and_express)
    TextView mRealPriceAndExpress;
    @Bind(R.id.new_order_view_jiucoin)
    TextView mOrderJiuCoin;
    @Bind(R.id.new_order_view_user_operation)
    View mUserOperationLayout;
    @Bind(R.id.new_order_view_grey_button_left)
    TextView mGreyLeftButton;
    @Bind(R.id.new_order_view_grey_button_right)
    TextView mGreyRightButton;
    @Bind(R.id.new_order_view_red_button)
    TextView mRedButton;
    @Bind(R.id.new_order_view_after_sale_text)
    TextView mAfterSaleText;
    @Bind(R.id.new_order_view_update_time)
    TextView mUpdateTime;

    private View mMainView;
    /**
     * Null until the first setData call with a non-null order. The listeners below are attached
     * only in initButton, which runs after this is set, so a click never sees it null.
     */
    private OrderItem mOrder;

    private View.OnClickListener mCheckListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Both the order number and the parent id are passed, so this one handler serves the
            // view-order button of ordinary orders and the split-details button shown when the
            // parent id is -1.
            OrderUtils.checkOrder(getContext(), mOrder.getOrderNo(), mOrder.getParentId());
        }
    };

    private View.OnClickListener mExpressListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            ExpressDetailsActivity.startActivity(getContext(), mOrder.getOrderNo());
        }
    };

    private View.OnClickListener mPayListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Charges goods pay plus express money, for example totalPay 100 and express 10 pass
            // 110. That is the same sum that fillData shows in mRealPriceAndExpress.
            OrderUtils.payOrder(getContext(), mOrder.getOrderNo(), mOrder.getTotalPay() + mOrder.getTotalExpressMoney(), mOrder.getOrderNoStr());
        }
    };

    private View.OnClickListener mCancelListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            checkCancelOrder(mOrder.getOrderNo());
        }
    };

    public NewOrderView(Context context) {
        super(context);
        initView(context);
    }

    public NewOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewOrderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        View rootContainer = View.inflate(context, R.layout.new_order_view, this);
        ButterKnife.bind(rootContainer);
    }

    public void setMainView(View mainView) {
        mMainView = mainView;
    }

    public void setData(OrderItem order) {
        // A null order is ignored, leaving the previous order's rows, text and listeners on
        // screen.
        if (order != null) {
            mOrder = order;
            inflateGoodsView(order.getOrderItems());
            initButton();
            fillData();
        }
    }

    private void fillData() {
        mOrderId.setText("订单号：" + mOrder.getOrderNoStr());
        mOrderStatus.setText(mOrder.getOrderStatusName());

        int totalGoodsCount = 0;
        // Sums buyCount across all items, for example two items with counts 2 and 3 give 5 in the
        // "共5件商品" text. A null or empty list gives 0.
        if (mOrder.getOrderItems() != null && mOrder.getOrderItems().size() != 0) {
            for (OrderDetail orderDetail : mOrder.getOrderItems()) {
                totalGoodsCount += orderDetail.getBuyCount();
            }
        }

        mTotalNum.setText("共" + totalGoodsCount + "件商品");
        mOrderJiuCoin.setText(mOrder.getCoinUsed() + " +");
        // The format receives the sum of goods pay and express money as its first argument and the
        // express money alone as its second. For example, 100 and 10 give 110 and 10.
        mRealPriceAndExpress.setText(getContext().getString(R.string.order_list_item_real_price_and_express,
                mOrder.getTotalPay() + mOrder.getTotalExpressMoney(), mOrder.getTotalExpressMoney()));

        if (mOrder.getOrderStatus() == 0) {
            // Only status 0 shows a countdown. The remaining time is expiry minus now in
            // milliseconds and is written back to the order; for example, an expiry 90,000 ms
            // ahead gives 90000. The text is set once per fillData call, and nothing in this class
            // refreshes it afterwards.
            mOrder.setCountDownTime(mOrder.getExpiredTime() - System.currentTimeMillis());
            if (mOrder.getCountDownTime() < 0) {
                mCountdownLayout.setVisibility(GONE);
                //当订单倒计时为0时，隐藏用户操作的层
                mUserOperationLayout.setVisibility(GONE);
            } else {
                mCountdown.setText(DateUtils.formatDHMSTime(mOrder.getCountDownTime()));
                mCountdownLayout.setVisibility(VISIBLE);
            }
        } else {
            // The hide must be explicit for every other status, because a view reused from a
            // status-0 order would otherwise keep showing its countdown.
            mCountdownLayout.setVisibility(GONE);
        }
    }

    private void inflateGoodsView(List<OrderDetail> orderItems) {
        // Clears the rows of any earlier order first, so rebinding does not append to old rows. A
        // null or empty list leaves the container empty.
        mGoodsContainer.removeAllViews();
        if (orderItems == null || orderItems.size() == 0) {
            return;
        }

        // Divider height 5 is in raw pixels, since LayoutParams takes pixel sizes and no
        // conversion from dp is done.
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5);
        // Each item adds its row and then a white divider, so three items give six children, with
        // a divider after the last row too.
        for (final OrderDetail goods : orderItems) {
            View itemView = View.inflate(getContext(), R.layout.order_list_item, null);
            ImageView goodImage = (ImageView) itemView.findViewById(R.id.order_list_item_image);
            TextView goodSize = (TextView) itemView.findViewById(R.id.order_list_item_size_text);
            TextView goodColor = (TextView)itemView.findViewById(R.id.order_list_item_color);
            TextView goodIntroduce = (TextView) itemView.findViewById(R.id.order_list_item_introduce);
            TextView goodNum = (TextView) itemView.findViewById(R.id.order_list_item_num);
            TextView goodPrice = (TextView) itemView.findViewById(R.id.order_list_item_price);
            TextView goodStatus = (TextView) itemView.findViewById(R.id.order_list_item_status);
            TextView goodRMB = (TextView) itemView.findViewById(R.id.order_list_item_rmb);
            showGoodsList(goods, goodImage, goodSize, goodColor, goodIntroduce, goodNum, goodPrice, goodRMB,
                    goodStatus, mOrder.getOrderStatus());
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // goods is final per iteration, so each row's listener opens the product of
                    // its own item.
                    toGoodsDetails(goods.getProductId());
                }
            });

            View line = new View(getContext());
            line.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            mGoodsContainer.addView(itemView);
            mGoodsContainer.addView(line, lp);
        }
    }

    private void showGoodsList(OrderDetail goods, ImageView goodImage, TextView goodSize, TextView goodColor,
                               TextView goodIntroduce, TextView goodNum, TextView goodPrice,
                               TextView goodRMB, TextView goodStatus, int orderStatus) {
        // An item without a product leaves its row showing the inflated layout's defaults. Only
        // the first detail image is loaded, and none at all when the image list is empty.
        Goods product = goods.getProduct();
        if (product != null) {
            if (product.getDetailImageArray() != null && product.getDetailImageArray().size() > 0) {
                GlideUtils.setImage(getContext(), product.getDetailImageArray().get(0), goodImage, false);
            }
            goodIntroduce.setText(product.getName());
            goodNum.setText("数量: " + goods.getBuyCount());
            // The coin price text gets " +" appended, and the money amount is shown separately in
            // goodRMB.
            goodPrice.setText(getContext().getResources().
                    getString(R.string.multi_price, goods.getTotalUnavalCoinUsed()) + " +");

            goodRMB.setText("￥" + StringUtils.doubleTransString(goods.getTotalMoney()));

            // The snapshot holds colour then size separated by two spaces; without a separator
            // the size is left empty.
            String[] split = goods.getSkuSnapshot().split("  ");
            goodColor.setText(split[0]);
            goodSize.setText(split.length > 1 ? split[1] : "");
        }
    }

    private void toGoodsDetails(long id) {
        String goodsId = String.valueOf(id);
        Intent intent = new Intent(getContext(), GoodsDetailActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when getContext() is not an Activity
        // context. The id travels as a String extra under "goods_id".
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("goods_id", goodsId);
        getContext().startActivity(intent);
    }

    private void initButton() {
        // Resets the after-sale text, the update time and the action layout first. A view reused
        // from an earlier order, for example one with status 80, could otherwise keep them shown.
        mAfterSaleText.setVisibility(GONE);
        mUpdateTime.setVisibility(GONE);
        mUserOperationLayout.setVisibility(VISIBLE);
        // A parent id of -1 takes precedence over the status. Only the split-details button is
        // shown, the red button loses its listener, and the cancel listener sits on the hidden
        // left button.
        if (mOrder.getParentId() == -1) {
            mGreyLeftButton.setText("取消订单");
            mGreyLeftButton.setVisibility(GONE);
            mGreyLeftButton.setOnClickListener(mCancelListener);

            mGreyRightButton.setText("订单拆分详情");
            mGreyRightButton.setVisibility(VISIBLE);
            mGreyRightButton.setOnClickListener(mCheckListener);

            mRedButton.setVisibility(GONE);
            mRedButton.setOnClickListener(null);

        } else {
            // Status 0 shows cancel, view order and pay. Status 10 shows only view order. Statuses
            // 50 and 70 show tracking and view order. Status 80 adds the after-sale text and
            // application time to view order, and status 100 shows view order only. Any other
            // status leaves the buttons with the text, visibility and listeners from the earlier
            // binding.
            switch (mOrder.getOrderStatus()) {
                case 0:
                    mGreyLeftButton.setText("取消订单");
                    mGreyLeftButton.setVisibility(VISIBLE);
                    mGreyLeftButton.setOnClickListener(mCancelListener);

                    mGreyRightButton.setText("查看订单");
                    mGreyRightButton.setVisibility(VISIBLE);
                    mGreyRightButton.setOnClickListener(mCheckListener);

                    mRedButton.setVisibility(VISIBLE);
                    mRedButton.setOnClickListener(mPayListener);
                    break;
                case 10:
                    mGreyLeftButton.setText("取消订单");
                    mGreyLeftButton.setVisibility(GONE);
                    mGreyLeftButton.setOnClickListener(mCancelListener);

                    mGreyRightButton.setText("查看订单");
                    mGreyRightButton.setVisibility(VISIBLE);
                    mGreyRightButton.setOnClickListener(mCheckListener);

                    mRedButton.setVisibility(GONE);
                    mRedButton.setOnClickListener(null);
                    break;
                case 50:
                    mGreyLeftButton.setText("查看物流");
                    mGreyLeftButton.setVisibility(VISIBLE);
                    mGreyLeftButton.setOnClickListener(mExpressListener);

                    mGreyRightButton.setText("查看订单");
                    mGreyRightButton.setVisibility(VISIBLE);
                    mGreyRightButton.setOnClickListener(mCheckListener);

                    mRedButton.setVisibility(GONE);
                    mRedButton.setOnClickListener(null);
                    break;
                case 70:
                    mGreyLeftButton.setText("查看物流");
                    mGreyLeftButton.setVisibility(VISIBLE);
                    mGreyLeftButton.setOnClickListener(mExpressListener);

                    mGreyRightButton.setText("查看订单");
                    mGreyRightButton.setVisibility(VISIBLE);
                    mGreyRightButton.setOnClickListener(mCheckListener);

                    mRedButton.setVisibility(GONE);
                    mRedButton.setOnClickListener(null);
                    break;
                case 80:
                    // The left button keeps whatever listener it had, but it is hidden, so no
                    // click can reach it.
                    mGreyLeftButton.setVisibility(GONE);
                    mRedButton.setVisibility(GONE);
                    mGreyRightButton.setText("查看订单");
                    mGreyRightButton.setVisibility(VISIBLE);
                    mGreyRightButton.setOnClickListener(mCheckListener);

                    mAfterSaleText.setVisibility(VISIBLE);
                    mUpdateTime.setText("申请时间： " + mOrder.getFormatUpdateTime());
                    mUpdateTime.setVisibility(VISIBLE);
                    break;
                case 100:
                    mGreyLeftButton.setVisibility(GONE);
                    mRedButton.setVisibility(GONE);
                    mGreyRightButton.setText("查看订单");
                    mGreyRightButton.setVisibility(VISIBLE);
                    mGreyRightButton.setOnClickListener(mCheckListener);
                    break;
            }
        }
    }

    private void checkCancelOrder(final String orderIdString) {
        // Requires getContext() to be an OrderActivity, otherwise the casts throw. Its options
        // picker is handed to OrderUtils.cancelOrder along with the order number from mOrder. On
        // success the activity reloads its data with fetchData(true) and the message is shown. On
        // failure only the message is shown.
        OrderUtils.cancelOrder(getContext(), mOrder.getOrderNo(),
                ((OrderActivity) getContext()).getOptionsPickerView(),
                new OrderUtils.CancelResultListener() {
                    @Override
                    public void onCancelSuccess(String msg) {
                        ((OrderActivity) getContext()).fetchData(true);
                        ToastUtils.show(msg);
                    }

                    @Override
                    public void onCancelFailed(int responseCode, String msg) {
                        ToastUtils.show(msg);
                    }
                });
    }
}
