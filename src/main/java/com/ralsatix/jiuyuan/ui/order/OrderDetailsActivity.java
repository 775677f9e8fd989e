/*
 * Shows one order's details. On create it reads the order number and parent id from the launching
 * intent. When the parent id is -1 it asks OrderManager for the split-order details, otherwise for
 * the normal order details, and fills the screen from the returned OrderDetailsInfo. Every fill
 * path goes through initCommentOrderInfo, which resets the countdown and then sets the status
 * area, address, prices, buttons, order numbers and dates, and icon, before the path adds its own
 * header and list adapter. Status codes pick texts, buttons and icons, and statuses 0 and 50 run a
 * countdown. The page closes on the cart broadcast, on a pay-success event of type 1, and after a
 * successful cancel.
 */
package com.ralsatix.jiuyuan.ui.order;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.qiyukf.unicorn.api.ConsultSource;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.event.OrderPaySuccessEvent;
import com.ralsatix.jiuyuan.manager.OrderManager;
import com.ralsatix.jiuyuan.model.OrderDetail;
import com.ralsatix.jiuyuan.model.OrderDetailsInfo;
import com.ralsatix.jiuyuan.model.OrderItem;
import com.ralsatix.jiuyuan.net.HttpConstants;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.ui.BaseActivity;
import com.ralsatix.jiuyuan.ui.messagecenter.MyConsultUtils;
import com.ralsatix.jiuyuan.ui.order.adapter.CommonOrderAdapter;
import com.ralsatix.jiuyuan.ui.order.adapter.OrderItemAdapter;
import com.ralsatix.jiuyuan.ui.order.adapter.WaitPayOrderAdapter;
import com.ralsatix.jiuyuan.utils.DateUtils;
import com.ralsatix.jiuyuan.utils.DialogUtil;
import com.ralsatix.jiuyuan.utils.EventBusUtils;
import com.ralsatix.jiuyuan.utils.OrderUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;
import com.ralsatix.jiuyuan.widgets.SuccessPopupWindow;
import com.ralsatix.jiuyuan.widgets.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单详情页
 */
public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 传递订单Id的key
     */
    public static final String ORDER_NO_STR = "order_no";

    /**
     * 拆单的Id
     */
    public static final String ORDER_SPLIT_STR = "parent_id";

    @Bind(R.id.order_details_layout)
    View mMainView;

    @Bind(R.id.order_details_titlebar)
    TitleBar mTitleBar;

    @Bind(R.id.order_details_scrollview)
    ScrollView mScrollView;

    @Bind(R.id.order_details_status_container)
    View mOrderStatusContainer;

    @Bind(R.id.order_details_goods_status_icon)
    ImageView mGoodsStatusIcon;

    @Bind(R.id.order_details_order_status)
    TextView mOrderStatus;

    @Bind(R.id.order_details_order_status_desc)
    TextView mOrderStatusDesc;

    @Bind(R.id.order_details_order_status_date)
    TextView mOrderStatusDate;

    @Bind(R.id.order_details_order_count_down)
    TextView mOrderCountDown;

    @Bind(R.id.order_details_status_arrow)
    View mOrderStatusArrow;

    @Bind(R.id.order_details_order_receiver_count_down)
    TextView mOrderReceiverCountDown;

    @Bind(R.id.order_details_address_name)
    TextView mOrderAddressName;

    @Bind(R.id.order_details_address_phone)
    TextView mOrderAddressPhone;

    @Bind(R.id.order_details_address_details)
    TextView mOrderAddressDetails;

    @Bind(R.id.order_details_parent_order_container)
    View mParentOrderContainer;

    @Bind(R.id.order_details_parent_order_id)
    TextView mParentOrderId;

    @Bind(R.id.order_details_parent_order_desc)
    TextView mParentOrderDesc;


    @Bind(R.id.order_details_item_order_id)
    TextView mOrderItemId;

    @Bind(R.id.order_details_goods_listview)
    ListView mGoodsListView;

    @Bind(R.id.order_details_goods_total_price)
    TextView mGoodsTotalPrice;

    @Bind(R.id.order_details_jiucoin_num)
    TextView mJiuCoinNum;

    @Bind(R.id.order_details_jiucoin_discount_price)
    TextView mJiuCoinDiscountPrice;

    @Bind(R.id.order_details_express_price)
    TextView mExpressPirce;

    @Bind(R.id.order_details_discount_price)
    TextView mDiscountPrice;

    @Bind(R.id.order_details_real_price)
    TextView mRealPrice;


    @Bind(R.id.order_details_kefu)
    TextView mOrderKeFu;

    @Bind(R.id.order_details_copy)
    TextView mOrderIdCopy;

    @Bind(R.id.order_details_order_id)
    TextView mOrderId;

    @Bind(R.id.order_details_trade_id)
    TextView mTradeId;

    @Bind(R.id.order_details_create_date)
    TextView mOrderCreateDate;

    @Bind(R.id.order_details_pay_date)
    TextView mOrderPayDate;

    @Bind(R.id.order_details_send_date)
    TextView mOrderSendDate;

    @Bind(R.id.order_details_deal_date)
    TextView mOrderDealDate;

    @Bind(R.id.order_details_bottom_button_container)
    View mOrderBottomButtonContainer;

    @Bind(R.id.order_details_button_left_grey)
    TextView mGreyLeftButton;

    @Bind(R.id.order_details_button_grey)
    TextView mGreyButton;

    @Bind(R.id.order_details_button_red)
    TextView mRedButton;

    /**
     * Built only when the loaded order has cancel reasons. It is null until then, and onKeyDown
     * and cancel both read it.
     */
    private OptionsPickerView mOptionsPickerView;

    /**
     * 订单编号
     */
    private String mOrderNo;

    /**
     * The last loaded details. receiverGoods reads its auto-confirm time, and it stays null until
     * a load succeeds.
     */
    private OrderDetailsInfo mOrderDetailsInfo;

    /**
     * The order from the last successful load. The pay, receive and copy actions read it, and
     * those are only reachable after a fill has run.
     */
    private OrderItem mOrder;

    /**
     * At most one live timer. initCommentOrderInfo and onDestroy cancel it and set it back to
     * null.
     */
    private CountDownTimer mCountDownTimer;
    private ProgressDialog mProgressDialog;

    /**
     * -1 marks a parent (split) order and selects the split-details request, the parent header and
     * hidden buttons. Any other value, including the default 0, takes the normal order path.
     */
    private int mParentId;

    /**
     * 收到跳转购物车广播时关闭页面的receiver
     */
    private ToCartReceiver mReceiver;

    /**
     * Binding has to come before any field use, and loading has to come after the extras are read,
     * because getData depends on mOrderNo and mParentId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        ButterKnife.bind(this);
        mTitleBar.setTitle("订单详情");

        mOrderNo = getIntent().getStringExtra(ORDER_NO_STR);
        // A missing extra gives 0, which counts as a normal, non-parent order.
        mParentId = getIntent().getIntExtra(ORDER_SPLIT_STR, 0);
        // A non-focusable list cannot take focus when its adapter is set, so the scroll view is
        // not pulled down to it. The scroll to the top then keeps the header visible.
        mGoodsListView.setFocusable(false);
        getData();
        mScrollView.scrollTo(0, 0);

        // The page finishes on the "com.ralsatix.jiuyuan.ToCart" broadcast. The receiver is
        // unregistered in onDestroy.
        mReceiver = new ToCartReceiver();
        registerReceiver(mReceiver, new IntentFilter("com.ralsatix.jiuyuan.ToCart"));
        // The registration is paired with EventBusUtils.unregister in onDestroy. It is needed for
        // onEventMainThread to receive pay-success events.
        EventBusUtils.register(this);

    }

    /**
     * 初始化选项框
     */
    private void initPickerView(ArrayList<String> list) {
        // A null or empty list leaves mOptionsPickerView unchanged, so a reload without reasons
        // keeps any picker built earlier.
        if (list != null && list.size() > 0) {
            mOptionsPickerView = OrderUtils.initPickerView(this, "取消订单的原因", list, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Loads the order and fills the screen. It is called again after the status-50 countdown ends
     * and after a confirmed receipt, and each call shows a new progress dialog.
     */
    private void getData() {
        // A blank order number returns before any dialog is shown, leaving the screen empty.
        if (StringUtils.isBlank(mOrderNo)) {
            return;
        }
        mProgressDialog = DialogUtil.getCommonProgressDialog(this, "获取订单中...", true);
        mProgressDialog.show();

        // 这是一个父订单
        if (mParentId == -1) {
            // Parent orders come from a separate request and always use fillParentOrderData,
            // whatever their status.
            OrderManager.queryOrderSplitDetails(mOrderNo, new RequestListener<OrderDetailsInfo>() {
                @Override
                public void onSuccess(OrderDetailsInfo orderDetailsInfo) {
                    // The dialog is dismissed only after the fill; an exception in the fill would
                    // leave it showing.
                    fillParentOrderData(orderDetailsInfo);
                    mProgressDialog.dismiss();
                }

                @Override
                public void onFailed(int errorCode, String errorMessage) {
                    ToastUtils.show(errorMessage);
                    mProgressDialog.dismiss();
                }
            });
        } else {
            OrderManager.queryOrderDetails(mOrderNo, new RequestListener<OrderDetailsInfo>() {
                @Override
                public void onSuccess(OrderDetailsInfo orderInfo) {
                    // A missing details object or order skips filling but still dismisses the
                    // dialog, so the screen keeps whatever it showed before.
                    if (orderInfo != null && orderInfo.getOrder() != null) {
                        // Status 0 (unpaid) uses the unpaid adapter; every other status takes the
                        // common layout.
                        if (orderInfo.getOrder().getOrderStatus() == 0) {
                            // 待支付的订单
                            fillWaitOrderData(orderInfo);
                        } else {
                            fillCommonOrderData(orderInfo);
                        }
                    }
                    mProgressDialog.dismiss();
                }

                @Override
                public void onFailed(int errorCode, String errorMessage) {
                    ToastUtils.show(errorMessage);
                    mProgressDialog.dismiss();
                }
            });
        }
    }

    /**
     * 填充拆单的父订单数据
     */
    private void fillParentOrderData(final OrderDetailsInfo orderInfo) {
        // The shared fields are stored before the common init so the listeners see the new order.
        this.mOrderDetailsInfo = orderInfo;
        this.mOrder = orderInfo.getOrder();
        // initCommentOrderInfo hides the parent container and the order-number header, so this
        // method shows the container again only after that call.
        initCommentOrderInfo(orderInfo);

        mParentOrderId.setText("订单号：" + orderInfo.getOrder().getOrderNoStr());
        // A blank split reason hides the description line rather than showing empty text.
        if (StringUtils.isNotBlank(orderInfo.getSplitReason())) {
            mParentOrderDesc.setText(orderInfo.getSplitReason());
            mParentOrderDesc.setVisibility(View.VISIBLE);
        } else {
            mParentOrderDesc.setVisibility(View.GONE);
        }
        mParentOrderContainer.setVisibility(View.VISIBLE);

        // With no child orders the method returns early, so the list keeps whatever adapter it had
        // before.
        if (orderInfo.getOrder().getChildOrderList() == null
                || orderInfo.getOrder().getChildOrderList().size() == 0) {
            return;
        } else {
            OrderItemAdapter orderItemAdapter = new OrderItemAdapter(this, orderInfo.getOrder().getChildOrderList());
            mGoodsListView.setAdapter(orderItemAdapter);
        }
    }

    /**
     * 填充未支付的订单
     */
    private void fillWaitOrderData(final OrderDetailsInfo orderInfo) {
        // Unpaid orders show the order number header and list child orders through
        // WaitPayOrderAdapter, like the parent path but with a different adapter.
        this.mOrderDetailsInfo = orderInfo;
        this.mOrder = orderInfo.getOrder();
        initCommentOrderInfo(orderInfo);

        mOrderItemId.setText("订单号：" + orderInfo.getOrder().getOrderNoStr());
        mOrderItemId.setVisibility(View.VISIBLE);

        if (orderInfo.getOrder().getChildOrderList() == null
                || orderInfo.getOrder().getChildOrderList().size() == 0) {
            return;
        } else {
            WaitPayOrderAdapter orderItemAdapter = new WaitPayOrderAdapter(this, orderInfo.getOrder().getChildOrderList());
            mGoodsListView.setAdapter(orderItemAdapter);
        }
    }

    /**
     * Starts a countdown to endTime (epoch millis) for status 0 or 50. For example, with endTime
     * 30 minutes ahead the timer runs 1,800,000 ms and ticks every 1000 ms. Callers check that the
     * end is not already past.
     */
    private void startCountDown(final long endTime, final int status) {
        // Only status 0 gets a label here; for status 50 the description keeps the tracking text
        // set earlier.
        switch (status) {
            case 0:
                mOrderStatusDesc.setText("为您的订单保留");
                break;
        }
        // Only a null field gets a new timer. initCommentOrderInfo cancels and clears the field
        // before each refill, so every load of order data can start a new countdown.
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(endTime - System.currentTimeMillis(), 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Each status writes to its own view: 0 updates the plain countdown, and 50
                    // updates the auto-confirm line. Any other status ticks without visible
                    // effect.
                    if (status == 0) {
                        mOrderCountDown.setText(DateUtils.formatDHMSTime(millisUntilFinished));
                    } else if (status == 50) {
                        mOrderReceiverCountDown.setText("还剩" + DateUtils.formatDHMSTime(millisUntilFinished) + "自动确认");
                    }

                }

                @Override
                public void onFinish() {
                    // Both status lines are hidden whichever status the countdown was for.
                    mOrderStatusDesc.setVisibility(View.INVISIBLE);
                    mOrderCountDown.setVisibility(View.INVISIBLE);

                    switch (status) {
                        case 0:
                            // An unpaid order that has expired loses its pay and cancel buttons.
                            mOrderBottomButtonContainer.setVisibility(View.INVISIBLE);
                            break;
                        case 50:
                            // 去获取最新的订单信息
                            getData();
                            break;
                    }
                }
            };
            mCountDownTimer.start();
        }
    }

    /**
     * 填充普通的订单队列
     */
    private void fillCommonOrderData(final OrderDetailsInfo orderInfo) {
        // Common orders put their single item list into a one-element list, matching the
        // list-of-lists form CommonOrderAdapter takes, together with the order's express fee.
        this.mOrderDetailsInfo = orderInfo;
        this.mOrder = orderInfo.getOrder();
        initCommentOrderInfo(orderInfo);

        mOrderItemId.setText("订单号：" + orderInfo.getOrder().getOrderNoStr());
        mOrderItemId.setVisibility(View.VISIBLE);

        // An empty item list returns before an adapter is set, keeping any previous adapter.
        if (orderInfo.getOrder().getOrderItems() == null
                || orderInfo.getOrder().getOrderItems().size() == 0) {
            return;
        } else {
            ArrayList<List<OrderDetail>> list = new ArrayList<>();
            list.add(orderInfo.getOrder().getOrderItems());
            CommonOrderAdapter orderItemAdapter = new CommonOrderAdapter(this, list, orderInfo.getOrder().getTotalExpressMoney());
            mGoodsListView.setAdapter(orderItemAdapter);
        }
    }

    /**
     * Shared setup for every fill path. The order matters: the timer is cleared first so that
     * initOrderStatusInfo can start a fresh one.
     */
    private void initCommentOrderInfo(final OrderDetailsInfo orderInfo) {
        // Cancelling and nulling here is what lets startCountDown create a new timer on every
        // reload.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        // 初始化取消订单List
        initPickerView((ArrayList<String>) orderInfo.getCancelReasonList());
        // Both headers are hidden here; each fill path then shows only the one it needs.
        mOrderItemId.setVisibility(View.GONE);
        mParentOrderContainer.setVisibility(View.GONE);
        initOrderStatusInfo(orderInfo);
        initAddressInfo(orderInfo.getOrder());
        initOrderPriceInfo(orderInfo);
        initButton(orderInfo.getOrder().getOrderStatus());
        initOrderInfo(orderInfo);
        initIcon(orderInfo.getOrder().getOrderStatus());
        // Copy and support are handled by this activity's onClick, which switches on their view
        // ids.
        mOrderIdCopy.setOnClickListener(this);
        mOrderKeFu.setOnClickListener(this);
    }

    private void initOrderStatusInfo(final OrderDetailsInfo orderInfo) {
        // Every status view is reset first, so that views from the previous status do not stay
        // visible after a reload.
        mOrderStatusContainer.setOnClickListener(null);
        mOrderStatusDesc.setVisibility(View.INVISIBLE);
        mOrderStatusDate.setVisibility(View.INVISIBLE);
        mOrderCountDown.setVisibility(View.INVISIBLE);
        mOrderStatusArrow.setVisibility(View.INVISIBLE);
        mOrderReceiverCountDown.setVisibility(View.INVISIBLE);
        mOrderStatus.setText(orderInfo.getOrder().getOrderStatusName());

        // For parent orders only the split message is shown and no countdown is started, whatever
        // the status.
        if (mParentId == -1) {
            // 父订单
            mOrderStatusDesc.setText(orderInfo.getSplitMsg());
            mOrderStatusDesc.setVisibility(View.VISIBLE);
        } else {
            // 根据状态设置相应的数据
            switch (orderInfo.getOrder().getOrderStatus()) {
                // 待支付
                case 0:
                    // 没过期
                    if (orderInfo.getOrder().getExpiredTime() - System.currentTimeMillis() >= 0) {
                        mOrderStatusDesc.setVisibility(View.VISIBLE);
                        mOrderCountDown.setVisibility(View.VISIBLE);
                        startCountDown(orderInfo.getOrder().getExpiredTime(), 0);
                    } else {
                        // 已经过期
                        mOrderStatusDesc.setVisibility(View.INVISIBLE);
                        mOrderCountDown.setVisibility(View.INVISIBLE);
                        // Cancelling here has no practical effect after initCommentOrderInfo has
                        // already cleared the timer, but it keeps this branch independent of that
                        // order of calls.
                        if (mCountDownTimer != null) {
                            mCountDownTimer.cancel();
                        }
                    }
                    break;
                // 退款结束
                case 90:
                    // Status 90 only changes the text here; initButton and initIcon have no case
                    // for 90, so the buttons stay hidden and the default icon is used.
                    mOrderStatusDesc.setText(orderInfo.getRefundedMsg());
                    mOrderStatusDesc.setVisibility(View.VISIBLE);
                    break;
                // 已付款
                case 10:
                    mOrderStatusDesc.setText(orderInfo.getShipMsg());
                    mOrderStatusDesc.setVisibility(View.VISIBLE);
                    break;
                // 已发货
                case 50:
                    mOrderStatusDesc.setText(orderInfo.getTrackContext());
                    mOrderStatusDesc.setVisibility(View.VISIBLE);
                    mOrderStatusDate.setText(orderInfo.getTrackTime());
                    mOrderStatusDate.setVisibility(View.VISIBLE);
                    mOrderStatusArrow.setVisibility(View.VISIBLE);
                    // Shipped and completed orders make the whole status area open the logistics
                    // page.
                    mOrderStatusContainer.setOnClickListener(mCheckLogisticListener);

                    // The receiver countdown runs only while the auto-confirm time is still ahead.
                    if (orderInfo.getAutoConfirmTime() - System.currentTimeMillis() >= 0) {
                        mOrderReceiverCountDown.setVisibility(View.VISIBLE);
                        startCountDown(orderInfo.getAutoConfirmTime(), 50);
                    } else {
                        mOrderReceiverCountDown.setVisibility(View.INVISIBLE);
                        if (mCountDownTimer != null) {
                            mCountDownTimer.cancel();
                        }
                    }
                    break;

                // 交易成功
                case 70:
                    mOrderStatusDesc.setText(orderInfo.getTrackContext());
                    mOrderStatusDesc.setVisibility(View.VISIBLE);
                    mOrderStatusDate.setText(orderInfo.getTrackTime());
                    mOrderStatusDate.setVisibility(View.VISIBLE);
                    mOrderCountDown.setVisibility(View.INVISIBLE);
                    mOrderStatusArrow.setVisibility(View.VISIBLE);
                    mOrderStatusContainer.setOnClickListener(mCheckLogisticListener);
                    break;
                // 交易关闭
                case 100:
                    mOrderStatusDesc.setText(orderInfo.getClosedMsg());
                    mOrderStatusDesc.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * 初始化地址
     * 订单的收货地址是以逗号分隔的String
     */
    private void initAddressInfo(OrderItem order) {
        // The express info is split on each comma. For example, "Ann,138,Road 1" gives three parts
        // and fills all three lines. "Ann,138" gives two parts, so nothing is set and the views
        // keep their previous text. Trailing empty parts are dropped by split, so "a,b," also
        // counts as two parts.
        String[] array = order.getExpressInfo().split("[,]");
        if (array.length == 3) {
            mOrderAddressName.setText("收货人：" + array[0]);
            mOrderAddressPhone.setText("联系电话：" + array[1]);
            mOrderAddressDetails.setText("收货地址：" + array[2]);
        }
    }

    /**
     * 初始化商品的价格信息信息
     */
    private void initOrderPriceInfo(final OrderDetailsInfo orderInfo) {
        // The coin count is shown as a bare number. The money values go through two-decimal string
        // resources.
        mJiuCoinNum.setText(orderInfo.getOrder().getCoinUsed() + "");
        mExpressPirce.setText(getString(R.string.two_decimal_places_rmb, orderInfo.getOrder().getTotalExpressMoney()));
        // The paid total adds the express fee to the total pay, for example 100 plus 10 displays
        // as 110 in the two-decimal format. The pay listener uses the same sum.
        mRealPrice.setText(getString(R.string.two_decimal_places_postage_rmb, orderInfo.getOrder().getTotalPay() + orderInfo.getOrder().getTotalExpressMoney()));
        mDiscountPrice.setText(getString(R.string.two_decimal_places_rmb, orderInfo.getDiscountAmount()));
        mGoodsTotalPrice.setText(getString(R.string.two_decimal_places_rmb, orderInfo.getOrder().getTotalMarketPrice()));
        mJiuCoinDiscountPrice.setText(getString(R.string.two_decimal_places_rmb, orderInfo.getDeductibleAmount()));
    }

    /**
     * 初始化订单信息
     */
    private void initOrderInfo(final OrderDetailsInfo orderInfo) {
        // This sets the full order id line in the info section, separate from the header above the
        // goods list.
        mOrderId.setText("订单编号：" + orderInfo.getOrder().getOrderNoStr());
        mOrderCreateDate.setVisibility(View.VISIBLE);
        // The creation time prefers the server's formatted string, then falls back to formatting
        // the order's epoch millis. The line is hidden only when both are missing or 0.
        if (StringUtils.isNotBlank(orderInfo.getCreateTime())) {
            mOrderCreateDate.setText("创建时间：" + orderInfo.getCreateTime());
        } else if (orderInfo.getOrder().getCreateTime() != 0L){
            mOrderCreateDate.setText("创建时间：" + DateUtils.DateFormatYMDHMS(orderInfo.getOrder().getCreateTime()));
        } else {
            mOrderCreateDate.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(orderInfo.getOrder().getPaymentNo())) {
            mTradeId.setText("交易编号：" + orderInfo.getOrder().getPaymentNo());
            mTradeId.setVisibility(View.VISIBLE);
        } else {
            mTradeId.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(orderInfo.getPayTime())) {
            mOrderPayDate.setText("付款时间：" + orderInfo.getPayTime());
            mOrderPayDate.setVisibility(View.VISIBLE);
        } else {
            mOrderPayDate.setVisibility(View.GONE);
        }

        // The deal time appears only for statuses 100 and 70, and only when it is non-blank.
        if (orderInfo.getOrder().getOrderStatus() == 100 || orderInfo.getOrder().getOrderStatus() == 70) {

            if (StringUtils.isNotBlank(orderInfo.getDealTime())) {
                mOrderDealDate.setText("成交时间：" + orderInfo.getDealTime());
                mOrderDealDate.setVisibility(View.VISIBLE);
            } else {
                mOrderDealDate.setVisibility(View.GONE);
            }
        } else {
            mOrderDealDate.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(orderInfo.getShipTime())) {
            mOrderSendDate.setText("发货时间：" + orderInfo.getShipTime());
            mOrderSendDate.setVisibility(View.VISIBLE);
        } else {
            mOrderSendDate.setVisibility(View.GONE);
        }
    }

    /**
     * 设置订单按钮
     */
    private void initButton(int orderStatus) {
        // All three buttons are hidden first, so each status case shows only its own buttons.
        mGreyLeftButton.setVisibility(View.GONE);
        mGreyButton.setVisibility(View.GONE);
        mRedButton.setVisibility(View.GONE);

        // Parent orders never show action buttons.
        if (mParentId == -1) {
            mOrderBottomButtonContainer.setVisibility(View.GONE);
        } else {
            switch (orderStatus) {
                // 待支付
                case 0:
                    mOrderBottomButtonContainer.setVisibility(View.VISIBLE);
                    mGreyButton.setText("取消订单");
                    mGreyButton.setVisibility(View.VISIBLE);
                    mGreyButton.setOnClickListener(mCancelListener);
                    mRedButton.setText("付款");
                    mRedButton.setVisibility(View.VISIBLE);
                    mRedButton.setOnClickListener(mPayListener);
                    break;
                // 已付款
                case 10:
                    // For status 10 the container and buttons stay hidden, though the grey button
                    // still gets the cancel text and listener.
                    mOrderBottomButtonContainer.setVisibility(View.GONE);
                    mGreyButton.setText("取消订单");
                    mGreyButton.setVisibility(View.GONE);
                    mGreyButton.setOnClickListener(mCancelListener);
                    mRedButton.setVisibility(View.GONE);
                    break;
                // 已发货
                case 50:
                    mOrderBottomButtonContainer.setVisibility(View.VISIBLE);
                    mGreyLeftButton.setVisibility(View.VISIBLE);
                    mGreyLeftButton.setText("售后服务");
                    mGreyLeftButton.setOnClickListener(mAfterSalesListener);
                    mGreyButton.setText("查看物流");
                    mGreyButton.setVisibility(View.VISIBLE);
                    mGreyButton.setOnClickListener(mCheckLogisticListener);
                    mRedButton.setText("确认收货");
                    mRedButton.setVisibility(View.VISIBLE);
                    mRedButton.setOnClickListener(mReceiveGoodsListener);
                    break;
                // 交易成功
                case 70:
                    mOrderBottomButtonContainer.setVisibility(View.VISIBLE);
                    mGreyLeftButton.setVisibility(View.VISIBLE);
                    mGreyLeftButton.setText("售后服务");
                    mGreyLeftButton.setOnClickListener(mAfterSalesListener);
                    mGreyButton.setText("查看物流");
                    mGreyButton.setVisibility(View.VISIBLE);
                    mGreyButton.setOnClickListener(mCheckLogisticListener);
                    mRedButton.setVisibility(View.GONE);
                    break;
                // 交易关闭
                case 100:
                    mOrderBottomButtonContainer.setVisibility(View.GONE);
                    break;

            }
        }
    }

    /**
     * 根据状态设置图标
     */
    private void initIcon(int orderStatus) {
        // The default icon covers any status without a case below, such as 90.
        int resId = R.drawable.icon_order_status_chaifen;
        switch (orderStatus) {
            // 待支付
            case 0:
                resId = R.drawable.icon_order_status_waitpay;
                break;
            // 已付款
            case 10:
                resId = R.drawable.icon_order_status_send;
                break;
            // 已发货
            case 50:
                resId = R.drawable.icon_order_status_send;
                break;
            // 交易成功
            case 70:
                resId = R.drawable.icon_order_status_success;
                break;
            // 交易关闭
            case 100:
                resId = R.drawable.icon_order_status_close;
                break;
        }
        mGoodsStatusIcon.setImageDrawable(getResources().getDrawable(resId));
    }

    /**
     * 点击支付的监听器
     */
    private View.OnClickListener mPayListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Payment uses the same total as the displayed price, pay plus express fee, along with
            // both forms of the order number.
            OrderUtils.payOrder(OrderDetailsActivity.this, mOrderNo, mOrder.getTotalPay() + mOrder.getTotalExpressMoney(), mOrder.getOrderNoStr());
        }
    };

    /**
     * 点击取消的监听器
     */
    private View.OnClickListener mCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The picker may be null when the order had no cancel reasons; it is passed on as is.
            OrderUtils.cancelOrder(OrderDetailsActivity.this, mOrderNo, mOptionsPickerView, new OrderUtils.CancelResultListener() {
                @Override
                public void onCancelSuccess(String orderNo) {
                    ToastUtils.show("取消订单成功");
                    // A successful cancel closes the page instead of reloading it.
                    finish();
                }

                @Override
                public void onCancelFailed(int errorCode, String errorMessage) {
                    ToastUtils.show("取消订单失败");
                }
            });
        }
    };

    private View.OnClickListener mAfterSalesListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The after-sales list opens in progress mode for this order number.
            Intent intent = new Intent(OrderDetailsActivity.this, AfterSalesOrderListActivity.class);
            intent.putExtra("aftersales_list_type", AfterSalesOrderListActivity.TYPE_PROGRESS);
            intent.putExtra("aftersales_no", mOrderNo);
            startActivity(intent);
        }
    };


    private View.OnClickListener mCheckLogisticListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The same listener serves both the status area and the grey "check logistics" button.
            OrderUtils.checkExpress(OrderDetailsActivity.this, mOrderNo);
        }
    };

    private View.OnClickListener mReceiveGoodsListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // It uses the order from the last load; the button is set only after a fill has stored
            // mOrder.
            receiverGoods(mOrder);
        }
    };

    /**
     * 确认收货
     */
    private void receiverGoods(final OrderItem order) {

        // Asks for confirmation before confirming receipt. On success it closes the popup and
        // reloads the order; on failure it shows the server message.
        final SuccessPopupWindow dialog = new SuccessPopupWindow(this);
        // The fixed text is used only when no details have loaded. Otherwise the remaining time to
        // auto-confirm is formatted from the current clock.
        String str = "14天";
        if (mOrderDetailsInfo != null) {
            str = DateUtils.formatDHMSTime(mOrderDetailsInfo.getAutoConfirmTime() - System.currentTimeMillis());
        }
        dialog.setData(R.drawable.icon_receive, "确认收到宝贝了吗？", "若不做任何操作，订单将在" + str + "后自动确认交易成功哦。", "确定", "想一想", new SuccessPopupWindow.DialogListener() {
            @Override
            public void onOkClick() {
                OrderManager.confirmReceiver(order.getOrderNo(), new RequestListener<Void>() {
                    @Override
                    public void onSuccess(Void voidData) {
                        dialog.dismiss();
                        // Reloading refetches the order, so the screen shows the server's new
                        // status after a confirmed receipt.
                        getData();
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        ToastUtils.show(errorMessage);
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onCancelClick() {
                dialog.dismiss();
            }
        });
        // mMainView is used only as the anchor window for centering the popup.
        dialog.showAtLocation(mMainView, Gravity.CENTER, 0, 0);
    }

    /**
     * 拦截back事件，并且让pickerView消失
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes an open cancel-reason picker instead of leaving the page. All other
        // keys, and back with no picker showing, go to the default handling.
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK && mOptionsPickerView != null && mOptionsPickerView.isShowing()) {
            mOptionsPickerView.dismiss();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Inner class so it can call the activity's finish; registered in onCreate and unregistered in
     * onDestroy.
     */
    class ToCartReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered and nulled once, so a second pass through this block does
        // nothing.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        // Cancelling the timer stops ticks and a status-50 onFinish from updating views or
        // reloading after destroy.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        // Unregistering here balances the register in onCreate.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the support and copy views are routed here, through the listeners set in
        // initCommentOrderInfo.
        switch (v.getId()) {
            case R.id.order_details_kefu:
                toKefuPage();
                break;
            case R.id.order_details_copy:
                copyOrderId();
                break;
        }
    }

    /***
     * 点击客服响应事件
     */
    private void toKefuPage() {
        // The consult source is built from the app's host constant and the page title, with an
        // empty third argument.
        String sourceUrl = HttpConstants.HOST;
        String sourcetitle = "订单详情";
        ConsultSource source = new ConsultSource(sourceUrl, sourcetitle, "");
        MyConsultUtils.openConsultPage(this, source);
    }

    /**
     * 复制订单编号到剪贴板
     */
    private void copyOrderId() {
        //获取剪贴板管理器：
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
        ClipData clip = ClipData.newPlainText("order_id", mOrder.getOrderNo());
        // 把数据集设置（复制）到剪贴板
        cmb.setPrimaryClip(clip);
        // The toast is shown right after the clipboard is set, with no check of the result.
        ToastUtils.show("订单编号复制成功");
    }

    /**
     * Delivered on the main thread, so finish runs there. Events of any type other than 1 are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderPaySuccessEvent event) {
        if (event.getType() == 1) {
            finish();
        }

    }
}
