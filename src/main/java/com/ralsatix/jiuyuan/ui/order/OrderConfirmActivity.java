/*
 * Shows the order confirmation screen from a MultipleOrderConfirm passed in the launching intent,
 * with goods groups listed through OrderConfirmAdapter, a price footer and the delivery address.
 * setOrderInfo is the single rendering path: it runs once at creation, where it also picks the
 * default address, and again whenever the address picker returns and
 * OrderManager.getMultiplePayData delivers recalculated prices to mMultOrderConfirmListener.
 * mAddressId, mOrderPrice and mCartList are shared state read at submission time. Submitting calls
 * OrderManager.confirmOrderV2, whose listener opens payment or the success page. When the page was
 * opened from goods detail, leaving it by back re-adds the first item to the cart.
 */
package com.ralsatix.jiuyuan.ui.order;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.YApplication;
import com.ralsatix.jiuyuan.event.MessageEvent;
import com.ralsatix.jiuyuan.manager.CartManager;
import com.ralsatix.jiuyuan.manager.OrderManager;
import com.ralsatix.jiuyuan.model.Address;
import com.ralsatix.jiuyuan.model.Cart;
import com.ralsatix.jiuyuan.model.MultipleOrderConfirm;
import com.ralsatix.jiuyuan.model.OrderConfirmResult;
import com.ralsatix.jiuyuan.model.OrderGoodsItem;
import com.ralsatix.jiuyuan.model.OrderPrecalc;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.ui.BaseActivity;
import com.ralsatix.jiuyuan.ui.address.AddressManagerActivity;
import com.ralsatix.jiuyuan.ui.goodsdetail.GoodsDetailActivity;
import com.ralsatix.jiuyuan.ui.login.LoginActivity;
import com.ralsatix.jiuyuan.ui.pay.PayGateActivity;
import com.ralsatix.jiuyuan.utils.LogUtils;
import com.ralsatix.jiuyuan.utils.ScreenUtils;
import com.ralsatix.jiuyuan.utils.SpannableUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;
import com.ralsatix.jiuyuan.widgets.SuccessDialog;
import com.ralsatix.jiuyuan.widgets.TitleBar;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * This page shows a confirm lsit with goods info, price, count info.
 */

public class OrderConfirmActivity extends BaseActivity implements View.OnClickListener {
    private ListView mListView;
    private View mFootView;
    private TextView mTotalPrice;
    private TextView mCommitOrder;
    private TextView mName;
    private TextView mAddress;
    private TextView mPhoneNum;
    private TextView mJiubiDikou;
    private TextView mExpressPrice;
    private TextView mDiscountPrice;
    private TextView mActivitySignDesc;
    private TextView mJiubiDikouRmb;
    private TextView mTotalRealRmb;

    private View mMainView;

    private TextView mCreateAddress;
    private ToCartReceiver mReceiver;
    private BuyWaySelect mSelectWindow;
    private TextView mConfirmTopDesc;

    private OrderConfirmAdapter mAdapter;

    /**
     * Latest order data handed to setOrderInfo; backAndAddCart and submission read its groups and
     * postage.
     */
    private MultipleOrderConfirm mOrderConfirm;
    /**
     * Price block from the most recent response that had one; submission refuses to start while it
     * is null.
     */
    private MultipleOrderConfirm.OrderPrice mOrderPrice;

    /**
     * Passed as isFirst so setOrderInfo also selects the default address; price refreshes pass 0
     * instead, which keeps the address the user just picked.
     */
    private final static int IS_FIRST = 1;

    /**
     * First-order discount amount for the footer; reset to 0.0 whenever the flag is not YES.
     */
    private double firstDiscount;

    private View mAddressInfoContainer;
    /**
     * Selected address id as text; null or blank blocks both submission and the exchange flow.
     */
    private String mAddressId;

    /**
     * Shown only while a price refresh is pending; both refresh callbacks dismiss it.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);
        TitleBar header = (TitleBar) findViewById(R.id.order_confirm_header_bar);
        header.setTitle("订单确认");
        mCommitOrder = (TextView) findViewById(R.id.order_confirm_create);
        mName = (TextView) findViewById(R.id.order_confirm_name);
        mAddress = (TextView) findViewById(R.id.order_confirm_detail_address);
        mPhoneNum = (TextView) findViewById(R.id.order_confirm_phone);
        mCreateAddress = (TextView) findViewById(R.id.order_confirm_new_address);
        mListView = (ListView) findViewById(R.id.order_confirm_listview);
        View addressContainer = findViewById(R.id.order_confirm_address_contianer);
        mAddressInfoContainer = findViewById(R.id.address_info_container);
        findViewById(R.id.edit_address).setOnClickListener(this);
        findViewById(R.id.address_info_container).setOnClickListener(this);
        mMainView = findViewById(R.id.order_main_container);
        mConfirmTopDesc = (TextView) findViewById(R.id.order_confirm_desc_container);
        // The footer is inflated unattached so setOrderInfo can remove it and add it back after
        // each new adapter.
        mFootView = View.inflate(this, R.layout.foot_order_confirm_list, null);
        mTotalPrice = (TextView) mFootView.findViewById(R.id.foot_goods_total_price);
        mJiubiDikouRmb = (TextView) mFootView.findViewById(R.id.foot_goods_jiubi_dikou_rmb);
        mJiubiDikou = (TextView) mFootView.findViewById(R.id.foot_goods_jiubi_dikou);
        mExpressPrice = (TextView) mFootView.findViewById(R.id.foot_goods_express_price);
        mDiscountPrice = (TextView) mFootView.findViewById(R.id.foot_goods_discount_price);
        mActivitySignDesc = (TextView) mFootView.findViewById(R.id.foot_goods_first_price);
        mTotalRealRmb = (TextView) findViewById(R.id.order_confirm_real_price);

        // Defaults to 0; only GoodsDetailActivity.FROM_GOODSDETAIL turns on the add-back-to-cart
        // behaviour on exit.
        mFromType = getIntent().getIntExtra("from", 0);

        // Unchecked cast of the cart lines; when the extra is absent, address changes trigger no
        // price refresh.
        mCartList = (List<Cart>) getIntent().getSerializableExtra("cartlist");

        MultipleOrderConfirm orderConfirm = (MultipleOrderConfirm)
                getIntent().getSerializableExtra("multipleOrderConfirm");
        // Without order data there is nothing to show, so the page closes; finish does not end
        // onCreate, so the listeners and receiver below are still set up and released later in
        // onDestroy.
        if (orderConfirm != null) {
            setOrderInfo(orderConfirm, IS_FIRST);
        } else {
            finish();
        }
        mCommitOrder.setOnClickListener(this);
        mCreateAddress.setOnClickListener(this);
        addressContainer.setOnClickListener(this);
        // The title bar's back arrow follows the same rule as the hardware back key in onKeyDown.
        header.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFromType == GoodsDetailActivity.FROM_GOODSDETAIL) {
                    backAndAddCart();
                } else {
                    finish();
                }
            }
        });
        // The receiver closes this page when the "com.ralsatix.jiuyuan.ToCart" broadcast arrives;
        // it stays registered until onDestroy.
        mReceiver = new ToCartReceiver();
        registerReceiver(mReceiver, new IntentFilter("com.ralsatix.jiuyuan.ToCart"));
        mProgressDialog = new ProgressDialog(this);
        // Touching outside cannot close the dialog, so the user waits until the refresh listener
        // dismisses it.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage("更新订单信息中...");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (returns true) only on the goods-detail path, after backAndAddCart;
        // every other key or origin goes to the default handling, which for back closes the page.
        boolean isToCart = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mFromType == GoodsDetailActivity.FROM_GOODSDETAIL) {
                backAndAddCart();
                isToCart = true;
            }
        }
        if (!isToCart) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Re-adds only the first item of the first group, using its product id, sku id and buy count.
     * The request is fired without waiting for it and the page finishes at once, so
     * mAddCartListener answers after the page has started closing. The page also finishes when
     * there is no order data or no group list.
     */
    private void backAndAddCart() {
        if (mOrderConfirm != null) {
            List<MultipleOrderConfirm.OrderGoodsInfo> orderItems = mOrderConfirm.getGroupList();
            if (orderItems != null) {
                MultipleOrderConfirm.OrderGoodsInfo item = orderItems.get(0);
                List<OrderGoodsItem> orderGoodsItems = item.getItemList();
                OrderGoodsItem goodsItem = orderGoodsItems.get(0);
                CartManager.addToCart(goodsItem.getProduct().getId(),
                        goodsItem.getSku().getSkuId(), goodsItem.getSku().getBuyCount(),
                        mAddCartListener);
            }
        }
        finish();
    }

    /**
     * Cart lines this order was built from; passed on to the refresh, submit and exchange
     * requests.
     */
    private List<Cart> mCartList;

    private int mFromType;
    private OrderPrecalc mOrderPrecalc;

    /**
     * Rebuilds the whole page from orderConfirm. The footer is removed first so repeated calls do
     * not stack footers under the list.
     */
    private void setOrderInfo(MultipleOrderConfirm orderConfirm, int isFirst) {
        mListView.removeFooterView(mFootView);
        mOrderConfirm = orderConfirm;
        List<MultipleOrderConfirm.OrderGoodsInfo>
                orderConfirmList = mOrderConfirm.getGroupList();
        // With a null group list the previous adapter stays in place and the footer stays removed.
        if (orderConfirmList != null) {
            mAdapter = new OrderConfirmAdapter(this, orderConfirmList, mOrderConfirm.isShow(),
                    mFromType);
            mListView.setAdapter(mAdapter);
            mListView.addFooterView(mFootView);
        }
        // The warm tip banner is shown only for non-blank text and hidden otherwise.
        if (StringUtils.isNotBlank(mOrderConfirm.getWarmTip())) {
            mConfirmTopDesc.setText(mOrderConfirm.getWarmTip());
            mConfirmTopDesc.setVisibility(View.VISIBLE);
        } else {
            mConfirmTopDesc.setVisibility(View.GONE);
        }
        MultipleOrderConfirm.OrderPrice orderPrice = mOrderConfirm.getPrice();
        // A null price block leaves the previous price texts and mOrderPrice as they were.
        if(orderPrice != null) {
            mOrderPrice = orderPrice;
            mTotalPrice.setText("商品总价：" + getResources()
                    .getString(R.string.two_decimal_places_rmb,orderPrice.getOriginalPrice()));
            mJiubiDikouRmb.setText("玖币抵扣：" + getResources()
                    .getString(R.string.two_decimal_places_rmb, orderPrice.getJiuCoinDiscount()));
            mJiubiDikou.setText(orderPrice.getTotalJiuCoin() + "");
            mExpressPrice.setText("快递费用：" + getResources()
                    .getString(R.string.two_decimal_places_rmb, mOrderConfirm.getPostage()));
            mDiscountPrice.setText("优惠抵扣：" + getResources()
                    .getString(R.string.two_decimal_places_rmb, orderPrice.getDiscountCash()));
            // The first-order line applies only when the flag is exactly YES; even then it is
            // hidden when the amount is 0.0.
            if (StringUtils.isNotBlank(orderPrice.getFirstDiscountAble()) &&
                    orderPrice.getFirstDiscountAble().equals("YES")) {
                firstDiscount = orderPrice.getFirstDiscountCash();
                if (firstDiscount == 0.0) {
                    mActivitySignDesc.setVisibility(View.GONE);
                } else {
                    mActivitySignDesc.setVisibility(View.VISIBLE);
                }
                mActivitySignDesc.setText("首单优惠：" + getResources()
                        .getString(R.string.two_decimal_places_rmb, firstDiscount));
            } else {
                firstDiscount = 0.0;
                mActivitySignDesc.setVisibility(View.GONE);
            }
            DecimalFormat df = new DecimalFormat("0.00");
            // Amount payable is totalCash plus postage, floored at zero; for example totalCash
            // -3.5 with postage 2.0 gives -1.5, which is shown as 0.00.
            double total = orderPrice.getTotalCash() + mOrderConfirm.getPostage();
            if (total < 0) {
                total = 0.0;
            }
            String totalCash = df.format(total);
            LogUtils.e("实付款", totalCash);
            // Resizes the last two characters, the cents, to 14dp; for example "128.50" gets "50"
            // smaller. The "0.00" pattern always produces at least two decimals.
            SpannableString sp = SpannableUtils.setTextSize(totalCash,
                    totalCash.length() - 2, totalCash.length(), ScreenUtils.dpToPx(14));
            mTotalRealRmb.setText(sp);
        }
        // Only the initial load chooses an address: the first entry flagged default is shown, and
        // when none is flagged the address area stays as the layout left it.
        if (isFirst == IS_FIRST) {
            List<Address> addressList = orderConfirm.getAddresses();
            for (Address address : addressList) {
                if (address.isDefault()) {
                    updateAddress(String.valueOf(address.getAddrId()),
                            address.getProvinceName() + address.getCityName() +
                                    address.getDistrictName() + address.getAddrDetail(),
                            address.getReceiverName(), address.getTelephone());
                    break;
                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before the superclass teardown and nulled so a second pass
        // cannot unregister it again.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDestroy();
        if (mSelectWindow != null) {
            mSelectWindow.dismiss();
        }
    }

    /**
     * With RESULT_OK, this request code opens the order list with order_state -1 and closes this
     * page.
     */
    private static final int REQ_PAY_RESULT = 1000;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 is the address picker started by doSelectAddress.
        if (resultCode == RESULT_OK && requestCode == 100) {
            if (data != null) {
                String recipientName = data.getStringExtra("name");
                String phone = data.getStringExtra("phone");
                String fullAddress = data.getStringExtra("detail");
                // A missing id or -1 is stored as null, which keeps submission blocked until a
                // real address is chosen.
                long addrId = data.getLongExtra("address_id", -1);
                String provinceCity = data.getStringExtra("address_province_city");
                updateAddress(addrId == -1 ? null : String.valueOf(addrId), fullAddress, recipientName, phone);
                // The new province and city go into a price refresh, since postage and totals can
                // depend on the destination.
                if (mCartList != null) {
                    mProgressDialog.show();
                    OrderManager.getMultiplePayData(mCartList, provinceCity, mMultOrderConfirmListener);
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == REQ_PAY_RESULT) {
            Intent intent = new Intent(this, OrderActivity.class);
            intent.putExtra("order_state", -1);
            startActivity(intent);
            finish();
        } else if (AddressManagerActivity.ADDRESS_BACK == resultCode && requestCode == 100) {
            if(data != null) {
                boolean result = data.getBooleanExtra("has_default", false);
                if (result) {
                    String recipientName = data.getStringExtra("name");
                    String phone = data.getStringExtra("phone");
                    String fullAddress = data.getStringExtra("detail");
                    long addrId = data.getLongExtra("address_id", -1);
                    String provinceCity = data.getStringExtra("address_province_city");
                    updateAddress(addrId == -1 ? null : String.valueOf(addrId), fullAddress, recipientName, phone);
                    if (mCartList != null) {
                        mProgressDialog.show();
                        OrderManager.getMultiplePayData(mCartList, provinceCity, mMultOrderConfirmListener);
                    }
                } else {
                    mAddressId = null;
                    mCreateAddress.setVisibility(View.VISIBLE);
                    mAddressInfoContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * A refresh re-renders with isFirst 0, so the address just chosen is not replaced by the
     * default one.
     */
    RequestListener<MultipleOrderConfirm> mMultOrderConfirmListener =
            new RequestListener<MultipleOrderConfirm>() {
        @Override
        public void onSuccess(MultipleOrderConfirm multipleOrderConfirm) {
            if (multipleOrderConfirm != null) {
                setOrderInfo(multipleOrderConfirm, 0);
            }
            mProgressDialog.dismiss();
        }

        @Override
        public void onFailed(int code, String msg) {
            // Falls back to a fixed message when the server sends none.
            if (msg != null) {
                ToastUtils.show(msg);
            } else {
                ToastUtils.show("订单确认信息获取失败");
            }
            mProgressDialog.dismiss();
        }
    };

    /**
     * Stores the id used for submission and swaps the new-address prompt for the filled address
     * block.
     */
    private void updateAddress(String addressId, String fullAddress, String recipientName, String phone) {
        mAddressId = addressId;
        mAddress.setText(fullAddress);
        mName.setText("收货人: " + recipientName);
        mPhoneNum.setText("电话: " + phone);
        mCreateAddress.setVisibility(View.GONE);
        mAddressInfoContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Passes the current id, which may be null, and from=true; the result returns through
     * onActivityResult under request code 100.
     */
    private void doSelectAddress() {
        Intent intent = new Intent(OrderConfirmActivity.this, AddressManagerActivity.class);
        intent.putExtra("from", true);
        intent.putExtra("address_id", mAddressId);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_confirm_create:// 提交订单
                // Users who are not logged in are sent to login and nothing is submitted.
                if (YApplication.getInstance().isLoin()) {
                    // Submission needs a price block and a non-blank address id; the amount sent
                    // is totalCash plus postage, without the zero floor used for the displayed
                    // total.
                    if (mOrderPrice != null && !StringUtils.isBlank(mAddressId)) {
                        OrderManager.confirmOrderV2(mCartList, mOrderPrice.getTotalCash() + mOrderConfirm.getPostage(), mAddressId,
                                0, null, null, null, null,
                                mOrderConfirmResultListener);
                        // The button stays disabled until the submit listener answers, so repeated
                        // taps cannot create duplicate orders; both callbacks enable it again.
                        mCommitOrder.setEnabled(false);
                    } else {
                        ToastUtils.show("请选择地址");
                    }
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.order_confirm_address_contianer:
            case R.id.order_confirm_new_address:
            case R.id.address_info_container:
            case R.id.edit_address:
                doSelectAddress();
                break;
            // Hands the address id and cart lines to ExchangeNewActivity and closes this page; a
            // blank address stops it first.
            case R.id.order_select_change_btn:
                if (YApplication.getInstance().isLoin()) {
                    if (StringUtils.isBlank(mAddressId)) {
                        ToastUtils.show("请选择地址");
                        return;
                    }
                    Intent exchangeNewIntent = new Intent(this, ExchangeNewActivity.class);
                    exchangeNewIntent.putExtra("address_id", mAddressId);
                    exchangeNewIntent.putExtra("cartlist", (Serializable) mCartList);
                    startActivity(exchangeNewIntent);
                    finish();
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
        }
    }

    RequestListener<OrderConfirmResult> mOrderConfirmResultListener = new RequestListener<OrderConfirmResult>() {
        @Override
        public void onSuccess(OrderConfirmResult result) {
            // A non-zero pay amount opens PayGateActivity with both order number forms and the
            // amount; zero means there is nothing to pay, so the success page opens directly. In
            // both cases this page finishes.
            if (result.getPayAmount() != 0) {
                String orderIdString =  result.getOrderNoNew();
                Intent intent = new Intent(OrderConfirmActivity.this, PayGateActivity.class);
                intent.putExtra("order_id_new", orderIdString);
                intent.putExtra("order_id_str", result.getOrderNoStr());
                intent.putExtra("from_code", PayGateActivity.FROM_CART);
                intent.putExtra("order_price", result.getPayAmount());
                startActivity(intent);
            } else {//价格为0时
                Intent intent = new Intent(OrderConfirmActivity.this, OrderSuccessActivity.class);
                intent.putExtra("order_id", result.getOrderNoNew());
                startActivity(intent);
            }
            mCommitOrder.setEnabled(true);
            finish();
        }

        @Override
        public void onFailed(int code, String msg) {
            // The message is shown as a toast and again in a dialog; its confirm button closes
            // this page, while cancel only dismisses the dialog and leaves the order open to
            // retry.
            ToastUtils.show(msg);
            final SuccessDialog successDialog = new SuccessDialog(OrderConfirmActivity.this);
            successDialog.setData("订单提交失败", msg, "返回购物车", "", new SuccessDialog.DialogListener() {
                @Override
                public void onOkClick() {
                    successDialog.dismiss();
                    finish();
                }

                @Override
                public void onCancelClick() {
                    successDialog.dismiss();
                }
            });
            successDialog.show();
            mCommitOrder.setEnabled(true);
        }
    };

    private RequestListener<String> mAddCartListener = new RequestListener<String>() {
        @Override
        public void onSuccess(String data) {
            // On success, MessageEvent 2001 is posted on the default EventBus for other
            // subscribers.
            EventBus.getDefault().post(new MessageEvent(2001));
        }

        @Override
        public void onFailed(int code, String msg) {
            // Code -1506 gets a centred custom toast; any other failure gets a plain toast.
            if (code == -1506) {
                ToastUtils.showCenterCustomToast(OrderConfirmActivity.this, msg, 1);
            } else {
                ToastUtils.show(msg);
            }
        }
    };

    /**
     * An inner class, so finish acts on the enclosing activity when the broadcast arrives.
     */
    class ToCartReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }
}
