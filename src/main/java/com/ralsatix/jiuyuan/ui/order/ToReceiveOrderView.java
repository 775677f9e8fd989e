/*
 * Draws one order row for the to-receive list and lets the user confirm receipt. initView inflates
 * the layout into this LinearLayout and caches its children. setData fills in the order number,
 * item count and total, and rebuilds the goods area from the order's item groups. Each status-50
 * group adds its goods rows and a logistics panel, and a final confirm panel is added unless any
 * group has status 10; these panels are kept in btnViewList. Confirming goes through a popup
 * anchored on the view given by setMainView, then the server call, then a success dialog whose
 * second action reports to the OrderStateChangeListener and opens OrderActivity.
 */
package com.ralsatix.jiuyuan.ui.order;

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
import com.ralsatix.jiuyuan.net.YjjImageLoader;
import com.ralsatix.jiuyuan.ui.web.BrowseActivity;
import com.ralsatix.jiuyuan.utils.ToastUtils;
import com.ralsatix.jiuyuan.widgets.ConfirmDialog;
import com.ralsatix.jiuyuan.widgets.SuccessPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:待收货
 */

public class ToReceiveOrderView extends LinearLayout {
    private LinearLayout mGoodsContainer;
    private LayoutInflater mInflater;
    private TextView mOrderStateView;
    private Context mContext;
    private OrderStateChangeListener mStateListener;
    private TextView mOrderNo;
    private TextView mGoodsNumView;
    private TextView mGoodsPriceView;
    private View mLine;
    private LinearLayout mBtContainer;
    private Button mBt1;
    private Button mBt2;
    private LinearLayout mAfterSaleInfo;
    /**
     * Order currently bound; the confirm button reads its order number at click time, so a
     * recycled row confirms whichever order it was last bound to.
     */
    private OrderItem mOrderItem;
    private TextView mUpdateTime;
    /**
     * Set by the list adapter; receiverGoods needs it as the popup's parent.
     */
    private View mMainView;
    /**
     * Logistics and confirm panels of the current order, hidden together after a successful
     * confirm; null when the order has no item groups.
     */
    private List<View> btnViewList;
    /**
     * The state label's text from the layout, saved once so each rebind can undo the success text
     * set after a confirm.
     */
    private CharSequence mDefaultStateText;

    public ToReceiveOrderView(Context context) {
        super(context);
        initView(context);
    }

    public ToReceiveOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ToReceiveOrderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's views to this row, so the lookups
        // below search its own children.
        View rootContainer = mInflater.inflate(R.layout.order_to_receive_view, this);

        mGoodsContainer = (LinearLayout) rootContainer.findViewById(R.id.order_view_goods_container);
        mOrderStateView = (TextView) rootContainer.findViewById(R.id.order_view_state);
        mDefaultStateText = mOrderStateView.getText();
        mOrderNo = (TextView) rootContainer.findViewById(R.id.order_id);
        mGoodsNumView = (TextView) rootContainer.findViewById(R.id.order_view_goods_num);
        mGoodsPriceView = (TextView) rootContainer.findViewById(R.id.order_view_order_price);
        mLine = rootContainer.findViewById(R.id.order_view_show_bt_line);
        mBt1 = (Button) rootContainer.findViewById(R.id.order_view_button_1);
        mBt2 = (Button) rootContainer.findViewById(R.id.order_view_button_2);
        mBtContainer = (LinearLayout) rootContainer.findViewById(R.id.order_view_user_operation);
        mAfterSaleInfo = (LinearLayout) rootContainer.findViewById(R.id.order_view_after_sale);
        mUpdateTime = (TextView) rootContainer.findViewById(R.id.order_view_update_time);
    }

    public void setMainView(View mainView) {
        mMainView = mainView;
    }

    public void setData(OrderItem order) {
        if (order != null) {
            mOrderItem = order;
            // Needed because rows are recycled: a row that showed the success text would otherwise
            // carry it over to the next order.
            mOrderStateView.setText(mDefaultStateText);
            List<OrderItemGroup> orderItemGroups = order.getOrderItemGroups();
            inflateGoodsView(orderItemGroups);
            mOrderNo.setText("订单号：" + order.getOrderNo());
            List<OrderDetail> details = order.getOrderItems();
            if (details != null && details.size() > 0) {
                // Sums buy counts over all details, e.g. counts 2 and 3 show 5 goods; with no
                // details only the total label is shown.
                int buyCount = 0;
                for (OrderDetail orderDetail : details) {
                    buyCount += orderDetail.getBuyCount();
                }
                mGoodsNumView.setText("（共" + buyCount + "件商品）");
            } else {
                mGoodsNumView.setText("合计:");
            }
            // The total is cast to int, so fractions are dropped, e.g. 12.8 is shown as 12.
            mGoodsPriceView.setText(mContext.getResources().getString(R.string.multi_price, (int) (order.getTotalMoney())));
        }
    }

    @SuppressLint("InflateParams")
    private void inflateGoodsView(List<OrderItemGroup> data) {
        // Clearing first stops a recycled row from stacking the goods of earlier orders.
        mGoodsContainer.removeAllViews();
        btnViewList = null;
        // With no groups nothing is added, not even the confirm panel, and btnViewList stays null.
        if (data == null || data.size() == 0) {
            return;
        }
        btnViewList = new ArrayList<>();
        // Height of 5 pixels for the white divider placed after each goods row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 5);
        for (int i = 0; i < data.size(); i++) {
            final OrderItemGroup orderItemGroup = data.get(i);
            // A group with no items is skipped. Later groups and the confirm button are still
            // added.
            if (orderItemGroup.getOrderItems() == null || orderItemGroup.getOrderItems().size() == 0) {
                continue;
            }
            // Only status-50 groups draw goods; other groups add nothing here. E.g. groups [50
            // with 2 items, 10] give two goods rows with dividers, one logistics panel and no
            // confirm panel.
            if (orderItemGroup.getOrderStatus() == 50) {
                for (OrderDetail orderDetail : orderItemGroup.getOrderItems()) {
                    View view = mInflater.inflate(R.layout.order_list_item, null);
                    ImageView imageViewImage = (ImageView) view.findViewById(R.id.order_list_item_image);
                    TextView textViewSize = (TextView) view.findViewById(R.id.order_list_item_size);
                    TextView textViewColor = (TextView) view.findViewById(R.id.order_list_item_color);
                    TextView textViewIntroduce = (TextView) view.findViewById(R.id.order_list_item_introduce);
                    TextView textViewStatus = (TextView) view.findViewById(R.id.order_list_item_status);
                    TextView textViewNum = (TextView) view.findViewById(R.id.order_list_item_num);
                    TextView textViewPrice = (TextView) view.findViewById(R.id.order_list_item_price);
                    showGoodsList(orderDetail, imageViewImage, textViewSize, textViewColor, textViewIntroduce, textViewNum, textViewPrice, textViewStatus);
                    View line = new View(mContext);
                    line.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    mGoodsContainer.addView(view);
                    mGoodsContainer.addView(line, lp);
                }
                // Each status-50 group gets its own to_receive_view panel that shows only the
                // logistics button, which opens the express page for that group's id in
                // BrowseActivity.
                View toSendView = mInflater.inflate(R.layout.to_receive_view, null);
                Button buttonWuliu = (Button) toSendView.findViewById(R.id.button_wuliu);
                buttonWuliu.setVisibility(VISIBLE);
                buttonWuliu.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrowseActivity.startActivity(mContext, OrderManager.getOrderExpress(String.valueOf(orderItemGroup.getId())));
                    }
                });
                View line = new View(mContext);
                line.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                mGoodsContainer.addView(toSendView);
                // Tracked so that a successful confirm hides this panel together with the others.
                btnViewList.add(toSendView);
            }
        }
        //将待收货的状态放在最后
        final View toReceiveView = mInflater.inflate(R.layout.to_receive_view, null);
        // The same layout serves as the order-wide confirm panel, this time showing the confirm
        // button and the count description instead of the logistics button.
        Button buttonReceive = (Button) toReceiveView.findViewById(R.id.button_to_receive);
        View toReceiveNumDesc = toReceiveView.findViewById(R.id.to_receive_num_desc);
        toReceiveNumDesc.setVisibility(VISIBLE);
        TextView toReceiveNum = (TextView) toReceiveView.findViewById(R.id.to_receive_num);
        buttonReceive.setVisibility(VISIBLE);
        buttonReceive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mOrderItem and btnViewList are read at click time, so both belong to the order
                // last bound by setData.
                receiverGoods(mOrderItem.getOrderNo(), btnViewList);
            }
        });
        View line = new View(mContext);
        line.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        mGoodsContainer.addView(toReceiveView);
        btnViewList.add(toReceiveView);
        //只要有待发货的商品组，就不显示确认收货
        for (int i = 0; i < data.size(); i++) {
            OrderItemGroup orderItemGroup = data.get(i);
            // A single status-10 group anywhere in the list is enough, whatever its position; the
            // row then ends with the logistics panels only.
            if (orderItemGroup.getOrderStatus() == 10) {
                mGoodsContainer.removeView(toReceiveView);
                mGoodsContainer.removeView(line);
                btnViewList.remove(toReceiveView);
                return;
            }
        }
    }

    private void showGoodsList(OrderDetail orderDetail, ImageView imageViewImage, TextView textViewSize,
                               TextView textViewColor, TextView textViewIntroduce, TextView textViewNum, TextView textViewPrice,
                               TextView textViewStatus) {
        // The image is the product's first detail image URL; the status text is fixed, since only
        // status-50 goods reach this method.
        Goods product = orderDetail.getProduct();
        String detailUrl = product.getDetailImageArray().get(0);
        YjjImageLoader.setImage(detailUrl, imageViewImage);
        textViewStatus.setText("卖家已发货");
        textViewIntroduce.setText(product.getName());
        textViewNum.setText("X " + orderDetail.getBuyCount());
        // Unit price from the product, formatted with the same multi_price string as the order
        // total.
        String prices = mContext.getResources().getString(R.string.multi_price, product.getPrice());
        textViewPrice.setText(prices);
        String skuSnapshot = orderDetail.getSkuSnapshot();
        // The snapshot holds colour then size split by two spaces, e.g. "红色  M" gives 红色 and
        // M. Without a separator the size is left empty.
        String[] split = skuSnapshot.split("  ");
        textViewColor.setText(split[0]);
        textViewSize.setText(split.length > 1 ? split[1] : "");
    }

    public void setOrderStateListener(OrderStateChangeListener listener) {
        mStateListener = listener;
    }

    private void receiverGoods(String orderId, final List<View> btnViewList) {
        // The popup asks first; only its OK action calls the server.
        final SuccessPopupWindow dialog = new SuccessPopupWindow(mContext);
        dialog.setData(0, "确认收到宝贝了吗？", "若不做任何操作，订单将在14天后自动确认交易成功哦。", "确定", "想一想", new SuccessPopupWindow.DialogListener() {
            @Override
            public void onOkClick() {
                // Success hides every tracked panel, logistics ones included, and sets the state
                // text to trade success before the follow-up dialog opens; failure only toasts the
                // message and closes the popup.
                OrderManager.confirmReceiver(orderId, new RequestListener<Void>() {
                    @Override
                    public void onSuccess(Void t) {
                        //隐藏待收货的按钮
                        if (btnViewList != null && btnViewList.size() > 0) {
                            for (View view : btnViewList) {
                                view.setVisibility(GONE);
                            }
                        }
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
        // Gravity.CENTER with zero offsets centres the popup in the window that holds mMainView.
        dialog.showAtLocation(mMainView, Gravity.CENTER, 0, 0);
    }

    /**
     * 点击了确认收货后弹出的对话框
     */
    private void transSuccess() {
        // OK only closes the dialog; cancel closes it, lets the listener finish the hosting
        // activity, then starts OrderActivity with order state -1.
        final ConfirmDialog dialog = new ConfirmDialog(mContext);
        dialog.setButtonText("知道了", "去看看");
        dialog.setData("交易成功", "您可以在“全部订单”中查看历史订单信息哦。",
                new ConfirmDialog.DialogListener() {
                    @Override
                    public void onOkClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                        // The listener is optional; without one the hosting screen stays open
                        // beneath OrderActivity.
                        if (mStateListener != null) {
                            mStateListener.backToAccount();
                        }
                        Intent intent = new Intent(mContext, OrderActivity.class);
                        intent.putExtra(ToReceiveOrderActivity.ORDER_STATE, -1);
                        mContext.startActivity(intent);
                    }
                });
        dialog.show();
    }
}
