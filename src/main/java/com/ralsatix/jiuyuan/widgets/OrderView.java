/*
 * Renders one order inside an order card and wires up its actions. A caller sets the page code
 * with setOrderPage, and optionally the popup anchor and the state listener, then calls setData.
 * setData stores the order and sets the status label and action buttons from the order status. It
 * then fills the goods container with one of four builders, chosen by the page code, and writes
 * the item count, total price and payment deadline. Goods rows open the goods detail screen. The
 * buttons lead to payment, profile editing, cancellation or receipt confirmation; the last two go
 * through confirmation dialogs and asynchronous OrderManager requests, and every listener reads
 * the order last passed to setData.
 */
package com.ralsatix.jiuyuan.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.manager.OrderManager;
import com.ralsatix.jiuyuan.model.Goods;
import com.ralsatix.jiuyuan.model.OrderDetail;
import com.ralsatix.jiuyuan.model.OrderItem;
import com.ralsatix.jiuyuan.model.OrderItemGroup;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.ui.goodsdetail.GoodsDetailActivity;
import com.ralsatix.jiuyuan.ui.order.EditProfileActivity;
import com.ralsatix.jiuyuan.ui.order.OrderActivity;
import com.ralsatix.jiuyuan.ui.order.OrderStateChangeListener;
import com.ralsatix.jiuyuan.ui.order.OrderSuccessActivity;
import com.ralsatix.jiuyuan.ui.pay.PayGateActivity;
import com.ralsatix.jiuyuan.ui.web.BrowseActivity;
import com.ralsatix.jiuyuan.utils.DateUtils;
import com.ralsatix.jiuyuan.utils.GlideUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: OrderView
 * @Description: 用户个人中心User-订单详情View
 */

public class OrderView extends LinearLayout {

    /**
     * Context given to the constructor. It is kept for inflating, reading resources, building
     * dialogs and starting activities.
     */
    private Context mContext;
    private TextView mOrderStateView;    //订单状态

    private TextView mGoodsNumView;
    private TextView mOrderNo;

    /**
     * Payment deadline label. Every setData call hides it, and only setTotalPrice shows it again.
     */
    private TextView mOrderPayLastTime;

    /**
     * Order last passed to setData with a non-null value. Every click listener reads it at click
     * time, so it must be set before any button or row can be tapped.
     */
    private OrderItem mOrderItem;
    /**
     * Added to the order's create time to get the payment deadline. A value of 0 means no deadline
     * line is shown.
     */
    private long mExpireTime;   //订单过期时间
    private View mTotalDesc;
    /**
     * Optional. When it is null, a successful cancel and the first choice of the post-receipt
     * dialog skip backToAccount.
     */
    private OrderStateChangeListener mStateListener;    //状态改变监听

    /**
     * Bt1 holds the main action (pay, fill in profile, confirm receipt) and Bt2 the secondary one
     * (cancel, view logistics). inflateButton resets and reassigns both on every setData.
     */
    private Button mBt1, mBt2;
    private LinearLayout mBtContainer;
    private LinearLayout mAfterSaleInfo;
    private TextView mUpdateTime;
    /**
     * Logistics rows and the receive row, which receiverGoods hides after a confirmed receipt.
     * inflateAllGoodsView and inflateReceiveGoodsView reset and rebuild it; the other builders
     * leave it unchanged.
     */
    private List<View> btnViewList;
    /**
     * Page code that picks the goods builder in setData. Pages 10, 50 and -1 have their own
     * builders, and any other value, including the default 0, lists every item.
     */
    private int mOrderPage;
    /**
     * Parent view for the receipt confirmation popup in receiverGoods. It has to be set through
     * setMainView before a receipt can be confirmed.
     */
    private View mMainView;
    private View mLine;

    //主按钮：付款/填写资料/确认收货
    private View.OnClickListener mConfirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reads the current order's status at click time, not the status the order had when
            // the listener was attached.
            switch (mOrderItem.getOrderStatus()) {
                case 0:
                    //去支付
                    String orderIdString = mOrderItem.getOrderNo();
                    // A zero sum of goods money and shipping skips payment. For example, 0 + 0
                    // opens the success screen directly, while 99 + 10 opens the pay gate with an
                    // order_price of 109.
                    if (mOrderItem.getTotalMoney() + mOrderItem.getTotalExpressMoney() == 0) {
                        Intent intent = new Intent(mContext, OrderSuccessActivity.class);
                        intent.putExtra("order_id",
                                orderIdString);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, PayGateActivity.class);
                        intent.putExtra("order_id", orderIdString);
                        intent.putExtra("from_code", PayGateActivity.FROM_WAIT_PAY);
                        intent.putExtra("order_price", mOrderItem.getTotalMoney() +
                                mOrderItem.getTotalExpressMoney());
                        mContext.startActivity(intent);
                    }
                    break;
                // In status 20 this listener is attached only while the profile has not been sent,
                // and checkEditProfile checks the status again before opening the editor.
                case 20:
                    // 填写资料
                    checkEditProfile();
                    break;
                // Passes btnViewList as it is at click time, so the rows hidden on success are
                // those built by the last builder that set the field.
                case 50:
                    //确认收货
                    receiverGoods(mOrderItem.getOrderNo(), btnViewList);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Container of the total line. The receive-oriented builders hide it, and the all-goods
     * builder shows it for orders outside statuses 10 and 50.
     */
    private View mTotalContainer;

    //取消订单
    private OnClickListener cancelListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            checkCancelOrder(mOrderItem.getOrderNo());
        }
    };
    /**
     * Total price label, written by setTotalPrice and by inflateAllGoodsView.
     */
    private TextView mPriceRMB;
    private LinearLayout mGoodsContainer;
    private LayoutInflater mInflater;

    /**
     * Every constructor runs initView, so the inflated child views exist before any setter is
     * called.
     */
    public OrderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public OrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OrderView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Inflates order_view with this view as the root. LayoutInflater attaches the layout and
     * returns that root, so rootContainer and this are the same object, and the lookup that skips
     * rootContainer finds the same child.
     */
    private void initView(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        View rootContainer = mInflater.inflate(R.layout.order_view, this);
        mGoodsContainer = (LinearLayout) rootContainer.findViewById(R.id.order_view_goods_container);
        mOrderStateView = (TextView) rootContainer.findViewById(R.id.order_view_state);
        mOrderNo = (TextView) rootContainer.findViewById(R.id.order_id);
        mGoodsNumView = (TextView) rootContainer.findViewById(R.id.order_view_goods_num);
        mOrderPayLastTime = (TextView) rootContainer.findViewById(R.id.order_view_pay_last_time);
        mTotalDesc = rootContainer.findViewById(R.id.order_view_total_desc);
        mPriceRMB = (TextView) findViewById(R.id.order_view_order_price_rmb);
        mTotalContainer = rootContainer.findViewById(R.id.order_view_total_container);
        mLine = rootContainer.findViewById(R.id.order_view_show_bt_line);
        mBt1 = (Button) rootContainer.findViewById(R.id.order_view_button_1);
        mBt2 = (Button) rootContainer.findViewById(R.id.order_view_button_2);
        mBtContainer = (LinearLayout) rootContainer.findViewById(R.id.order_view_user_operation);
        mAfterSaleInfo = (LinearLayout) rootContainer.findViewById(R.id.order_view_after_sale);
        mUpdateTime = (TextView) rootContainer.findViewById(R.id.order_view_update_time);
    }

    /**
     * Must be called before setData, which branches on this value when it builds the goods list.
     */
    public void setOrderPage(int orderPage) {
        mOrderPage = orderPage;
    }

    /**
     * Only stored here. receiverGoods uses it as the parent passed to showAtLocation.
     */
    public void setMainView(View mainView) {
        mMainView = mainView;
    }

    /**
     * 设置订单信息
     *
     * @param order      订单信息
     * @param expireTime 订单过期时间
     */
    public void setData(OrderItem order, long expireTime) {
        // A null order is ignored, so the view keeps whatever the previous call drew.
        if (order != null) {
            mOrderItem = order;
            mExpireTime = expireTime;
            // Hidden first so a reused card does not keep an earlier order's deadline.
            // setTotalPrice shows it again only for an unpaid order with a non-zero expiry.
            mOrderPayLastTime.setVisibility(INVISIBLE);

            // Runs after mOrderItem is assigned because statuses 20, 80 and 90 read fields of the
            // order inside inflateButton.
            inflateButton(order.getOrderStatus());

            List<OrderItemGroup> orderItemGroups = order.getOrderItemGroups();

            // Each branch builds the goods rows and then calls setTotalPrice, which overwrites any
            // count or price text the builder already set.
            if (mOrderPage == 10) {
                inflateSendGoodsView(orderItemGroups);
                // Page 10 lists and counts only the items of status-10 groups, but setTotalPrice
                // then replaces that count with the sum over all of the order's items.
                List<OrderDetail> details = mOrderItem.getOrderItems();
                setTotalPrice(details);
            } else if (mOrderPage == 50) {
                inflateReceiveGoodsView(orderItemGroups);
                List<OrderDetail> details = mOrderItem.getOrderItems();
                setTotalPrice(details);
            } else if (mOrderPage==-1){
                inflateAllGoodsView(orderItemGroups);
                List<OrderDetail> details = mOrderItem.getOrderItems();
                setTotalPrice(details);
            }else {
                //商品信息
                inflateGoodsView(orderItemGroups);
                List<OrderDetail> details = mOrderItem.getOrderItems();
                //合计
                setTotalPrice(details);
            }


            // The label uses getOrderNoStr, while every action passes getOrderNo.
            mOrderNo.setText("订单号：" + order.getOrderNoStr());
        }
    }

    /**
     * Writes the item count, the total price and, for unpaid orders, the payment deadline. Count
     * example: details with buy counts 2 and 3 give 5. A null or empty list shows the plain total
     * label instead.
     */
    private void setTotalPrice(List<OrderDetail> details) {
        if (details != null && details.size() > 0) {
            int totalBuyCount = 0;
            for (OrderDetail orderDetail : details) {
                totalBuyCount += orderDetail.getBuyCount();
            }
            mGoodsNumView.setText("（共" + totalBuyCount + "件商品）");
        } else {
            mGoodsNumView.setText("合计");
        }
        // The total is goods money plus shipping, formatted through the two_decimal_places_rmb
        // string resource.
        mPriceRMB.setText(mContext.getResources().getString(R.string.two_decimal_places_rmb,mOrderItem.getTotalMoney() +
                mOrderItem.getTotalExpressMoney()));
        if (mOrderItem.getOrderStatus() == 0) {
            if (mExpireTime != 0) {
                // Deadline is the create time plus mExpireTime, in the same unit. For example, a
                // create time of 1,000,000 and an expiry of 1,800,000 give 2,800,000, which
                // DateUtils formats as a date and time.
                String formatDate = DateUtils.DateFormatYMDHS(mOrderItem.getCreateTime() + mExpireTime);
                mOrderPayLastTime.setText("订单保留到" + formatDate);
                mOrderPayLastTime.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Builds the list for page -1. Orders outside statuses 10 and 50 get every item of every group
     * plus the total line. Orders in status 10 or 50 hide the total line and show only groups in
     * status 10 or 50. Each status-50 group is followed by a logistics row, and the list ends with
     * one receive row for the whole order.
     */
    private void inflateAllGoodsView(List<OrderItemGroup> orderItemGroups) {
        mGoodsContainer.removeAllViews();
        // Cleared before rebuilding so receiverGoods never hides rows from an earlier bind. It
        // stays null when there are no groups.
        btnViewList = null;
        if (orderItemGroups != null && orderItemGroups.size() != 0) {
            btnViewList = new ArrayList<>();
            // Divider params: full width and 5 pixels high, since LinearLayout.LayoutParams sizes
            // are in pixels.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 5);
            if (mOrderItem.getOrderStatus() != 10 && mOrderItem.getOrderStatus() != 50) {
                mTotalContainer.setVisibility(VISIBLE);
                for (int i = 0; i < orderItemGroups.size(); i++) {
                    final OrderItemGroup orderItemGroup = orderItemGroups.get(i);
                    // A group with no items ends the whole method, so later groups and the count
                    // and price below are not drawn.
                    if (orderItemGroup.getOrderItems() == null || orderItemGroup.getOrderItems().size() == 0) {
                        return;
                    }
                    for (final OrderDetail goods : orderItemGroup.getOrderItems()) {
                        View itemView = mInflater.inflate(R.layout.order_list_item, null);
                        ImageView goodImage = (ImageView) itemView.findViewById(R.id.order_list_item_image);
                        TextView goodSize = (TextView) itemView.findViewById(R.id.order_list_item_size_text);
                        TextView goodColor = (TextView) itemView.findViewById(R.id.order_list_item_color);
                        TextView goodIntroduce = (TextView) itemView.findViewById(R.id.order_list_item_introduce);
                        TextView goodNum = (TextView) itemView.findViewById(R.id.order_list_item_num);
                        TextView goodPrice = (TextView) itemView.findViewById(R.id.order_list_item_price);
                        TextView goodStatus = (TextView) itemView.findViewById(R.id.order_list_item_status);
                        TextView goodRMB = (TextView) itemView.findViewById(R.id.order_list_item_rmb);
                        // Row status text comes from the group's status, not the order's, so
                        // groups of one order can show different states.
                        showGoodsList(goods, goodImage, goodSize, goodColor, goodIntroduce, goodNum, goodPrice,goodRMB,goodStatus, orderItemGroup.getOrderStatus());

                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                toGoodsDetails(goods.getProductId());
                            }
                        });
                        View line = new View(mContext);
                        line.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                        mGoodsContainer.addView(itemView);
                        mGoodsContainer.addView(line, lp);
                    }
                }
                // Same count and price as setTotalPrice, which setData calls right after this and
                // which writes them again.
                List<OrderDetail> details = mOrderItem.getOrderItems();
                if (details != null && details.size() > 0) {
                    int totalBuyCount = 0;
                    for (OrderDetail detail : details) {
                        totalBuyCount += detail.getBuyCount();
                    }
                    mGoodsNumView.setText("（共" + totalBuyCount + "件商品）");
                } else {
                    mGoodsNumView.setText("合计");
                }
                mPriceRMB.setText(mContext.getResources().getString(R.string.two_decimal_places_rmb,mOrderItem.getTotalMoney() +
                        mOrderItem.getTotalExpressMoney()));
                // Returning here keeps the receive row out of orders that are not in status 10 or
                // 50.
                return;
            }
            mTotalContainer.setVisibility(GONE);
            for (int i = 0; i < orderItemGroups.size(); i++) {
                final OrderItemGroup orderItemGroup = orderItemGroups.get(i);
                if (orderItemGroup.getOrderItems() == null || orderItemGroup.getOrderItems().size() == 0) {
                    return;
                }
                // Groups in statuses other than 50 and 10 are skipped, so their items do not
                // appear while the order itself is in status 10 or 50.
                if (orderItemGroup.getOrderStatus() == 50) {
                    for (final OrderDetail orderItem : orderItemGroup.getOrderItems()) {
                        View itemView = mInflater.inflate(R.layout.order_list_item, null);
                        ImageView goodImage = (ImageView) itemView.findViewById(R.id.order_list_item_image);
                        TextView goodSize = (TextView) itemView.findViewById(R.id.order_list_item_size_text);
                        TextView goodColor = (TextView) itemView.findViewById(R.id.order_list_item_color);
                        TextView goodIntroduce = (TextView) itemView.findViewById(R.id.order_list_item_introduce);
                        TextView goodStatus = (TextView) itemView.findViewById(R.id.order_list_item_status);
                        TextView goodNum = (TextView) itemView.findViewById(R.id.order_list_item_num);
                        TextView goodPrice = (TextView) itemView.findViewById(R.id.order_list_item_price);
                        TextView goodRMB = (TextView) itemView.findViewById(R.id.order_list_item_rmb);
                        showGoodsList(orderItem, goodImage, goodSize, goodColor, goodIntroduce, goodNum, goodPrice,goodRMB, goodStatus, orderItemGroup.getOrderStatus());
                        View line = new View(mContext);
                        line.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                toGoodsDetails(orderItem.getProductId());
                            }
                        });
                        mGoodsContainer.addView(itemView);
                        mGoodsContainer.addView(line, lp);
                    }
                    View toCheckView = mInflater.inflate(R.layout.to_receive_view, null);
                    // The to_receive_view layout serves both the logistics row and the receive
                    // row; each row turns on only its own button.
                    Button btnWuLiu = (Button) toCheckView.findViewById(R.id.button_wuliu);
                    btnWuLiu.setVisibility(VISIBLE);
                    btnWuLiu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the express page by this group's id, so each shipped group
                            // links to its own shipment.
                            BrowseActivity.startActivity(mContext, OrderManager.getOrderExpress(String.valueOf(orderItemGroup.getId())));
                        }
                    });
                    mGoodsContainer.addView(toCheckView);
                    // Registered so the logistics row disappears after a confirmed receipt.
                    btnViewList.add(toCheckView);
                } else if (orderItemGroup.getOrderStatus()==10) {
                    for (final OrderDetail orderItem : orderItemGroup.getOrderItems()) {
                        View itemView = mInflater.inflate(R.layout.order_list_item, null);
                        ImageView goodImage = (ImageView) itemView.findViewById(R.id.order_list_item_image);
                        TextView goodSize = (TextView) itemView.findViewById(R.id.order_list_item_size_text);
                        TextView goodColor = (TextView) itemView.findViewById(R.id.order_list_item_color);
                        TextView goodIntroduce = (TextView) itemView.findViewById(R.id.order_list_item_introduce);
                        TextView goodNum = (TextView) itemView.findViewById(R.id.order_list_item_num);
                        TextView goodPrice = (TextView) itemView.findViewById(R.id.order_list_item_price);
                        TextView goodStatus = (TextView) itemView.findViewById(R.id.order_list_item_status);
                        TextView goodRMB = (TextView) itemView.findViewById(R.id.order_list_item_rmb);
                        showGoodsList(orderItem, goodImage, goodSize, goodColor, goodIntroduce, goodNum, goodPrice,goodRMB, goodStatus, orderItemGroup.getOrderStatus());
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                toGoodsDetails(orderItem.getProductId());
                            }
                        });
                        View line = new View(mContext);
                        line.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                        mGoodsContainer.addView(itemView);
                        mGoodsContainer.addView(line, lp);
                    }
                }
            }
            // The receive row is added even when no group is in status 50. Its count then shows 0
            // and its button is removed.
            View toReceiveView = mInflater.inflate(R.layout.to_receive_view, null);
            Button btnReceive = (Button) toReceiveView.findViewById(R.id.button_to_receive);
            View viewById = toReceiveView.findViewById(R.id.to_receive_num_desc);
            viewById.setVisibility(VISIBLE);
            TextView receiveNum = (TextView) toReceiveView.findViewById(R.id.to_receive_num);
            // Starts INVISIBLE and is set to VISIBLE or GONE once the groups are counted below.
            btnReceive.setVisibility(INVISIBLE);
            btnReceive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    receiverGoods(mOrderItem.getOrderNo(), btnViewList);
                }
            });

            LinearLayout.LayoutParams receiveLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
            View line = new View(mContext);
            line.setBackgroundColor(mContext.getResources().getColor(R.color.default_bg_ea));
            mGoodsContainer.addView(line, receiveLp);
            mGoodsContainer.addView(toReceiveView);
            btnViewList.add(toReceiveView);
            int totalBuyCount = 0;
            int num = 0;
            // Reaching this loop means no group had null or empty items, because the first loop
            // would have returned, so getOrderItems is non-null for every group here.
            for (int i = 0; i <orderItemGroups.size() ; i++) {
                if (orderItemGroups.get(i).getOrderStatus()==50) {
                    for (OrderDetail detail : orderItemGroups.get(i).getOrderItems()) {
                        totalBuyCount += detail.getBuyCount();
                    }
                    num++;
                }
            }
            receiveNum.setText(totalBuyCount + "个");
            // Receipt can be confirmed only when every group is in status 50. With 3 groups of
            // which 2 are shipped, num is 2, not 3, and the button is removed.
            if (num==orderItemGroups.size()) {
                btnReceive.setVisibility(VISIBLE);
            }else{
                btnReceive.setVisibility(GONE);
            }
        }
    }

    /**
     * Builds the list for page 10. Only items from groups in status 10 are shown, and their buy
     * counts are summed into the count label. Other groups are skipped, and no receive row or
     * btnViewList entries are made.
     */
    private void inflateSendGoodsView(List<OrderItemGroup> orderItemGroups) {
        mGoodsContainer.removeAllViews();
        if (orderItemGroups != null && orderItemGroups.size() != 0) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 5);
            int totalNum = 0;
            for (int i = 0; i < orderItemGroups.size(); i++) {
                final OrderItemGroup orderItemGroup = orderItemGroups.get(i);
                if (orderItemGroup.getOrderItems() == null || orderItemGroup.getOrderItems().size() == 0) {
                    // An empty group ends the method before the count label is written, leaving
                    // the rows added so far.
                    return;
                }
                if (orderItemGroup.getOrderStatus() == 10) {
                    for (final OrderDetail orderItem : orderItemGroup.getOrderItems()) {
                        View itemView = mInflater.inflate(R.layout.order_list_item, null);
                        ImageView goodImage = (ImageView) itemView.findViewById(R.id.order_list_item_image);
                        TextView goodSize = (TextView) itemView.findViewById(R.id.order_list_item_size_text);
                        TextView goodColor = (TextView) itemView.findViewById(R.id.order_list_item_color);
                        TextView goodIntroduce = (TextView) itemView.findViewById(R.id.order_list_item_introduce);
                        TextView goodNum = (TextView) itemView.findViewById(R.id.order_list_item_num);
                        TextView goodPrice = (TextView) itemView.findViewById(R.id.order_list_item_price);
                        TextView goodStatus = (TextView) itemView.findViewById(R.id.order_list_item_status);
                        TextView goodRMB = (TextView) itemView.findViewById(R.id.order_list_item_rmb);
                        showGoodsList(orderItem, goodImage, goodSize, goodColor, goodIntroduce, goodNum, goodPrice,goodRMB, goodStatus, orderItemGroup.getOrderStatus());
                        View line = new View(mContext);
                        line.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                toGoodsDetails(orderItem.getProductId());
                            }
                        });
                        mGoodsContainer.addView(itemView);
                        mGoodsContainer.addView(line, lp);
                        totalNum+=orderItem.getBuyCount();
                    }
                }
            }
            // Example: two status-10 items with buy counts 1 and 4 show a total of 5. setData then
            // overwrites this text through setTotalPrice.
            mGoodsNumView.setText("（共" + totalNum + "件商品）");
        }
    }

    @SuppressLint("InflateParams")
    private void inflateReceiveGoodsView(List<OrderItemGroup> orderItemGroups) {
        mTotalContainer.setVisibility(GONE);
        mGoodsContainer.removeAllViews();
        // Reset before the null check so an empty group list leaves no stale rows for
        // receiverGoods to hide.
        btnViewList = null;
        if (orderItemGroups != null && orderItemGroups.size() != 0) {
            btnViewList = new ArrayList<>();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 5);
            //商品信息
            for (int i = 0; i < orderItemGroups.size(); i++) {
                final OrderItemGroup orderItemGroup = orderItemGroups.get(i);
                if (orderItemGroup.getOrderItems() == null || orderItemGroup.getOrderItems().size() == 0) {
                    // Returns before the receive row is built, so btnViewList then holds only the
                    // logistics rows added so far.
                    return;
                }
                if (orderItemGroup.getOrderStatus() == 50) {
                    for (final OrderDetail orderItem : orderItemGroup.getOrderItems()) {
                        View itemView = mInflater.inflate(R.layout.order_list_item, null);
                        ImageView goodImage = (ImageView) itemView.findViewById(R.id.order_list_item_image);
                        TextView goodSize = (TextView) itemView.findViewById(R.id.order_list_item_size_text);
                        TextView goodColor = (TextView) itemView.findViewById(R.id.order_list_item_color);
                        TextView goodIntroduce = (TextView) itemView.findViewById(R.id.order_list_item_introduce);
                        TextView goodStatus = (TextView) itemView.findViewById(R.id.order_list_item_status);
                        TextView goodNum = (TextView) itemView.findViewById(R.id.order_list_item_num);
                        TextView goodPrice = (TextView) itemView.findViewById(R.id.order_list_item_price);
                        TextView goodRMB = (TextView) itemView.findViewById(R.id.order_list_item_rmb);
                        showGoodsList(orderItem, goodImage, goodSize, goodColor, goodIntroduce, goodNum, goodPrice,goodRMB, goodStatus, orderItemGroup.getOrderStatus());
                        View line = new View(mContext);
                        line.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                toGoodsDetails(orderItem.getProductId());
                            }
                        });
                        mGoodsContainer.addView(itemView);
                        mGoodsContainer.addView(line, lp);
                    }
                    View toCheckView = mInflater.inflate(R.layout.to_receive_view, null);
                    Button btnWuLiu = (Button) toCheckView.findViewById(R.id.button_wuliu);
                    btnWuLiu.setVisibility(VISIBLE);
                    btnWuLiu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BrowseActivity.startActivity(mContext, OrderManager.getOrderExpress(String.valueOf(orderItemGroup.getId())));
                        }
                    });
                    mGoodsContainer.addView(toCheckView);
                    btnViewList.add(toCheckView);
                }
            }
            View toReceiveView = mInflater.inflate(R.layout.to_receive_view, null);
            Button btnReceive = (Button) toReceiveView.findViewById(R.id.button_to_receive);
            View viewById = toReceiveView.findViewById(R.id.to_receive_num_desc);
            viewById.setVisibility(VISIBLE);
            TextView receiveNum = (TextView) toReceiveView.findViewById(R.id.to_receive_num);
            btnReceive.setVisibility(INVISIBLE);
            // The whole-order receive button calls receiverGoods with the order number and the
            // btnViewList field as it is at click time.
            btnReceive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    receiverGoods(mOrderItem.getOrderNo(), btnViewList);
                }
            });

            LinearLayout.LayoutParams receiveLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
            View line = new View(mContext);
            line.setBackgroundColor(mContext.getResources().getColor(R.color.default_bg_ea));
            mGoodsContainer.addView(line, receiveLp);
            mGoodsContainer.addView(toReceiveView);
            btnViewList.add(toReceiveView);
            int totalBuyCount = 0;
            int num = 0;
            // Sums the items of status-50 groups for the label (for example, buy counts 1 and 2
            // show 3) and counts those groups to decide whether the button is shown.
            for (int i = 0; i <orderItemGroups.size() ; i++) {
                if (orderItemGroups.get(i).getOrderStatus()==50) {
                    for (OrderDetail detail : orderItemGroups.get(i).getOrderItems()) {
                        totalBuyCount += detail.getBuyCount();
                    }
                    num++;
                }
            }
            receiveNum.setText(totalBuyCount + "个");
            // Visible only when all groups are shipped; any group in another status removes the
            // button.
            if (num==orderItemGroups.size()) {
                btnReceive.setVisibility(VISIBLE);
            }else{
                btnReceive.setVisibility(GONE);
            }
        }
    }

    /**
     * 动态inflate商品信息
     *
     * @param orderItemGroups 商品信息集合
     */
    @SuppressLint("InflateParams")
    private void inflateGoodsView(List<OrderItemGroup> orderItemGroups) {
        // Fallback builder for pages other than 10, 50 and -1. It lists every item of every group
        // with no status filter and adds no logistics or receive rows.
        mGoodsContainer.removeAllViews();
        if (orderItemGroups != null && orderItemGroups.size() != 0) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 5);
            //商品信息
            for (int i = 0; i < orderItemGroups.size(); i++) {
                OrderItemGroup orderItemGroup = orderItemGroups.get(i);
                if (orderItemGroup.getOrderItems() == null || orderItemGroup.getOrderItems().size() == 0) {
                    // Stops at the first group without items and keeps the rows of the groups
                    // before it.
                    return;
                }
                for (final OrderDetail goods : orderItemGroup.getOrderItems()) {
                    View itemView = mInflater.inflate(R.layout.order_list_item, null);
                    ImageView goodImage = (ImageView) itemView.findViewById(R.id.order_list_item_image);
                    TextView goodSize = (TextView) itemView.findViewById(R.id.order_list_item_size_text);
                    TextView goodColor = (TextView) itemView.findViewById(R.id.order_list_item_color);
                    TextView goodIntroduce = (TextView) itemView.findViewById(R.id.order_list_item_introduce);
                    TextView goodNum = (TextView) itemView.findViewById(R.id.order_list_item_num);
                    TextView goodPrice = (TextView) itemView.findViewById(R.id.order_list_item_price);
                    TextView goodStatus = (TextView) itemView.findViewById(R.id.order_list_item_status);
                    TextView goodRMB = (TextView) itemView.findViewById(R.id.order_list_item_rmb);
                    showGoodsList(goods, goodImage, goodSize, goodColor, goodIntroduce, goodNum, goodPrice,goodRMB,goodStatus, orderItemGroup.getOrderStatus());

                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            toGoodsDetails(goods.getProductId());
                        }
                    });
                    View line = new View(mContext);
                    line.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    mGoodsContainer.addView(itemView);
                    mGoodsContainer.addView(line, lp);
                }
            }
        }
    }

    /**
     * 根据订单状态设置按钮和订单状态
     *
     * @param state 订单状态
     */
    private void inflateButton(int state) {
        // Starts from the shared baseline, then hides both buttons, the button container, the
        // after-sale block and the update time, so each case turns on only what it needs.
        initialButtonState();
        // INVISIBLE keeps the buttons' space in the layout, unlike the GONE that
        // initialButtonState set just before.
        mBt1.setVisibility(INVISIBLE);
        mBt2.setVisibility(INVISIBLE);
        mBt1.setBackgroundResource(R.drawable.round_corner_red_border);
        mBtContainer.setVisibility(GONE);
        mAfterSaleInfo.setVisibility(GONE);
        mUpdateTime.setVisibility(GONE);
        mOrderStateView.setTextColor(mContext.getResources().getColor(R.color.text_black));
        switch (state) {
            // Unpaid order: Bt1 pays through mConfirmListener and Bt2 cancels through
            // cancelListener.
            case 0:
                //待付款state, 显示Bt1，Bt2：付款/取消
                mOrderStateView.setText("待付款");
                mBt1.setText("付款");
                mLine.setVisibility(VISIBLE);
                mBt1.setVisibility(VISIBLE);
                mBtContainer.setVisibility(VISIBLE);
                mBt2.setVisibility(VISIBLE);
                mBt2.setText("取消订单");
                mBt2.setOnClickListener(cancelListener);
                mBt1.setTextColor(getContext().getResources().getColor(R.color.main_red));
                mBt1.setOnClickListener(mConfirmListener);
                mBt1.setBackgroundResource(R.drawable.round_corner_red_border);
                break;
            case 20:
                mOrderStateView.setText("待审核");
                //待审核state
                mLine.setVisibility(VISIBLE);
                mBtContainer.setVisibility(VISIBLE);
                mBt2.setVisibility(VISIBLE);
                mBt2.setText("取消订单");
                mBt2.setOnClickListener(cancelListener);
                mBt1.setTextColor(getContext().getResources().getColor(R.color.main_red));
                // Once the profile has been sent, Bt1 gets a disabled background and no listener,
                // so tapping it does nothing.
                if (!mOrderItem.isSended()) {
                    mBt1.setText("填写资料");
                    mBt1.setOnClickListener(mConfirmListener);
                    mBt1.setBackgroundResource(R.drawable.round_corner_red_border);
                    mBt1.setVisibility(VISIBLE);
                } else {
                    mBt1.setText("资料已备");
                    mBt1.setOnClickListener(null);
                    mBt1.setBackgroundResource(R.drawable.main_red_disable_round);
                    mBt1.setVisibility(VISIBLE);
                }
                break;
            // Statuses 10 and 70 only change the label; both buttons stay hidden from the reset
            // above.
            case 10:
                mOrderStateView.setText("待发货");
                //待发货
                break;
            // Bt1 confirms receipt through mConfirmListener. Bt2 opens the express page by order
            // number, while the per-group rows in the goods lists use the group id.
            case 50:
                mOrderStateView.setText("待收货");
                //待收货state，显示Bt1，Bt2：确认收货/查看物流
                mBt1.setText("确认收货");
                mBt1.setVisibility(VISIBLE);
                mBt1.setTextColor(getContext().getResources().getColor(R.color.main_red));
                // Unlike statuses 0 and 20, this case does not show the button container.
                mBtContainer.setVisibility(GONE);
                mBt2.setVisibility(VISIBLE);
                mBt2.setText("查看物流");
                mBt2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BrowseActivity.startActivity(mContext, OrderManager.getOrderExpressByNo(mOrderItem.getOrderNo()));
                    }
                });
                mBt1.setTextColor(getContext().getResources().getColor(R.color.main_red));
                mBt1.setOnClickListener(mConfirmListener);
                break;
            case 70:
                mOrderStateView.setText("交易成功");
                //交易成功state
                break;
            // Refund in progress shows the after-sale block and the update time, labelled as the
            // application time.
            case 80:
                mOrderStateView.setText("退款中");
                //退款中
                mAfterSaleInfo.setVisibility(VISIBLE);
                mUpdateTime.setText("申请时间： " + mOrderItem.getFormatUpdateTime());
                mUpdateTime.setVisibility(VISIBLE);
                break;
            // Refund done shows the time with a red status label but keeps the after-sale block
            // hidden.
            case 90:
                mOrderStateView.setText("退款成功");
                mOrderStateView.setTextColor(mContext.getResources().getColor(R.color.main_red));
                //退款成功
                mAfterSaleInfo.setVisibility(GONE);
                mUpdateTime.setText("申请时间： " + mOrderItem.getFormatUpdateTime());
                mUpdateTime.setVisibility(VISIBLE);
                break;
            case 100:
                mOrderStateView.setText("交易关闭");
                //交易关闭
                mOrderStateView.setTextColor(mContext.getResources().getColor(R.color.main_red));
                break;
            default:
                break;
        }
    }

    /**
     * Baseline look shared by every status: the divider and both buttons gone, Bt1 with red text
     * and Bt2 with gray text, both on the grey border. inflateButton then overrides parts of it.
     */
    private void initialButtonState() {
        mLine.setVisibility(GONE);
        mBt1.setVisibility(GONE);
        mBt2.setVisibility(GONE);
        mBt1.setTextColor(mContext.getResources().getColor(R.color.main_red));
        mBt2.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        mBt1.setBackgroundResource(R.drawable.round_corner_grey_border);
        mBt2.setBackgroundResource(R.drawable.round_corner_grey_border);
    }

    /**
     * 展示商品信息
     */
    private void showGoodsList(final OrderDetail goods, ImageView goodImage, TextView goodSize, TextView goodColor,
                               TextView goodIntroduce, TextView goodNum, TextView goodPrice,
                               TextView goodRMB, TextView goodStatus,
                               int status) {
        // A null product leaves the row's views as inflated; the caller still adds the row and
        // makes it clickable.
        Goods product = goods.getProduct();
        if (product != null) {
            // The first detail image becomes the thumbnail, so the product needs at least one,
            // since get(0) on an empty list throws.
            GlideUtils.setImage(mContext, product.getDetailImageArray().get(0), goodImage, false);
            String statusString="";
            // Maps the group status to row text. Status codes without a case leave the text empty.
            switch (status){
                case 0:
                    statusString="待付款";
                    break;
                case 10:
                    statusString="等待卖家发货";
                    break;
                case 20:
                    statusString="审核中";
                    break;
                case 50:
                    statusString="卖家已发货";
                    break;
                case 70:
                    statusString="交易成功";
                    break;
                case 100:
                    statusString="交易关闭";
                    break;
                case 80:
                    statusString="退款中";
                    break;
                case 90:
                    statusString="退款成功";
                    break;
                default:
                    break;

            }
            goodStatus.setText(statusString);
            goodIntroduce.setText(product.getName());
            goodNum.setText("数量: " + goods.getBuyCount());
            // Price is shown in two parts: the coin amount through the multi_price resource, then
            // the money part after " +￥" through StringUtils.doubleTransString.
            goodPrice.setText(mContext.getResources().getString(R.string.multi_price, goods.getTotalUnavalCoinUsed()));
            goodRMB.setText(" +￥"+StringUtils.doubleTransString(goods.getTotalMoney()));
            // The SKU snapshot holds parts split by two spaces. The first part shows as the color
            // and the second as the size. For example, "红色  M" gives "红色" and "M". Without a
            // separator the size is left empty.
            String[] split = goods.getSkuSnapshot().split("  ");
            goodColor.setText(split[0]);
            goodSize.setText(split.length > 1 ? split[1] : "");
        }
    }

    private void checkEditProfile() {
        // Opens profile editing only when an order is bound and is still in status 20; otherwise
        // the tap does nothing.
        if (mOrderItem != null && mOrderItem.getOrderStatus() == 20) {
            EditProfileActivity.start(getContext(), mOrderItem.getOrderNo());   //填写资料
        }
    }

    /**
     * 取消订单
     *
     * @param orderIdString 订单号
     */
    private void checkCancelOrder(final String orderIdString) {
        // OK sends the cancel request and closes the dialog at once without waiting for the
        // result; cancelOrder reports the result with toasts.
        final SuccessDialog successDialog = new SuccessDialog(mContext);
        successDialog.setData("", "本次操作将不可回退，您确认取消订单吗？", "确定", "想一想", new SuccessDialog.DialogListener() {
            @Override
            public void onOkClick() {
                cancelOrder(orderIdString);
                successDialog.dismiss();
            }

            @Override
            public void onCancelClick() {
                successDialog.dismiss();
            }
        });
        successDialog.show();
    }

    /**
     * 取消订单
     */
    private void cancelOrder(String orderIdString) {
        // Runs asynchronously through OrderManager. Failure shows a fixed message and ignores the
        // code and server text. Success notifies mStateListener if one is set.
        OrderManager.cancelOrder(orderIdString, new RequestListener<Void>() {
            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.show("取消订单失败");
            }

            @Override
            public void onSuccess(Void aVoid) {
                ToastUtils.show("取消订单成功");
                if (mStateListener != null) {
                    mStateListener.backToAccount();
                }
            }
        });
    }

    /**
     * 订单状态改变的监听器
     * @param stateListener stateListener
     */
    public void setOrderStateListener(OrderStateChangeListener stateListener) {
        // The listener receives backToAccount after a successful cancel and after the first choice
        // of the post-receipt dialog.
        mStateListener = stateListener;
    }

    /**
     * 确认收货
     */
    private void receiverGoods(final String orderId, final List<View> btnViewList) {
        // Popup centred over mMainView's window. OK sends confirmReceiver, and the popup stays up
        // until the request answers. On success the passed rows are hidden, the label changes and
        // transSuccess offers the order history. On failure the server message is shown and the
        // popup closes.
        final SuccessPopupWindow dialog = new SuccessPopupWindow(mContext);
        dialog.setData(R.drawable.icon_receive, "确认收到宝贝了吗？",
                "若不做任何操作，订单将在14天后自动确认交易成功哦。"
                , "确定", "想一想", new SuccessPopupWindow.DialogListener() {
                    @Override
                    public void onOkClick() {
                        OrderManager.confirmReceiver(orderId, new RequestListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                // The list is null unless inflateAllGoodsView or
                                // inflateReceiveGoodsView built it for a non-empty group list.
                                if (btnViewList != null && btnViewList.size() > 0) {
                                    for (View view : btnViewList) {
                                        view.setVisibility(GONE);
                                    }
                                }
                                // Only the label changes here; the buttons keep their state until
                                // setData binds an order again.
                                mOrderStateView.setText("交易成功");
                                dialog.dismiss();
                                transSuccess();
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                ToastUtils.show(msg);
                                dialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                    }
                });
        dialog.showAtLocation(mMainView, Gravity.CENTER,0,0);
    }

    private void transSuccess() {
        // Shown after a confirmed receipt. The first button closes the dialog, calls backToAccount
        // if a listener is set and opens OrderActivity with order_state -1. The second button only
        // closes the dialog.
        final SuccessDialog successDialog = new SuccessDialog(mContext);
        successDialog.setData("交易成功", "您可以在“全部订单”中查看历史订单信息哦。", "去看看", "知道了", new SuccessDialog.DialogListener() {
            @Override
            public void onOkClick() {
                successDialog.dismiss();
                if (mStateListener != null) {
                    mStateListener.backToAccount();
                }
                Intent intent = new Intent(mContext, OrderActivity.class);
                intent.putExtra("order_state", -1);
                mContext.startActivity(intent);
            }

            @Override
            public void onCancelClick() {
                successDialog.dismiss();
            }
        });
        successDialog.show();
    }


    /**
     * 去商品详情界面
     *
     * @param id 商品id
     */
    private void toGoodsDetails(long id) {
        // The product id is sent as a string extra. FLAG_ACTIVITY_NEW_TASK lets startActivity work
        // when mContext is not an Activity.
        String goodsId = String.valueOf(id);
        Intent intent = new Intent(mContext, GoodsDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("goods_id", goodsId);
        mContext.startActivity(intent);
    }
}
