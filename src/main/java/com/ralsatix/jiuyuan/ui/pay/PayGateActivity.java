/*
 * Lets the user pay an order or a service ticket by WeChat, Alipay or CMB. onCreate reads the ids,
 * price and caller code from the Intent, the three option rows set mCurrentPayWay, and the pay
 * button runs weiXinPay, aliPay or cmbPay. Each of these fetches pay data from PayManager and
 * hands it to the matching SDK or screen. mFromCode is shared state that picks which id is read,
 * where back leads and where a successful payment lands. clearListener disables every click while
 * a request runs, and initialListener restores them. Results return through mHandler for Alipay,
 * onActivityResult for CMB, and OrderPaySuccessEvent posts on EventBus.
 */
package com.ralsatix.jiuyuan.ui.pay;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.YApplication;
import com.ralsatix.jiuyuan.event.OrderPaySuccessEvent;
import com.ralsatix.jiuyuan.manager.OrderManager;
import com.ralsatix.jiuyuan.manager.PayManager;
import com.ralsatix.jiuyuan.model.WeixinPayDataItem;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.ui.BaseActivity;
import com.ralsatix.jiuyuan.ui.order.OrderActivity;
import com.ralsatix.jiuyuan.ui.order.OrderSuccessActivity;
import com.ralsatix.jiuyuan.utils.LogUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;
import com.ralsatix.jiuyuan.widgets.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PayGateActivity extends BaseActivity {

    private View mWeixinPay, mAlipay, mCmbPay;
    private View mPayButton;
    private ImageView mWeixinSelected, mAlipaySelected, mCmbPaySelected;
    private TextView mRealPay, mOrderNo;
    private TextView mCmbActivity;

    private IWXAPI mWXApi;

    private ProgressDialog mPayDialog;

    /**
     * Currently chosen option, one of WEI_XIN, ALIPAY or CMB; onCreate sets it to CMB, and it is
     * read only when the pay button is pressed.
     */
    private int mCurrentPayWay;
    private final int WEI_XIN = 1;
    private final int ALIPAY = 2;
    private final int CMB = 3;

    public static final String ORDER_ID_NEW = "order_id_new";
    public static final String ADDRESS_ID = "address_id";
    public static final String ORDER_ID = "order_id";

    public static final String SERVICE_ID = "service_id";

    public static final String ORDER_ID_STR = "order_id_str";
    public static final String ORDER_PRICE = "order_price";

    /**
     * mOrderId and mServiceId are filled according to mFromCode, so one of them stays null; both
     * are still passed, together with mFromCode, to every PayManager and OrderManager call.
     */
    private String mOrderId, mServiceId, mAddressId, mOrderIdStr;
    private int mFromCode;

    public static final String FROM_CODE = "from_code";

    /**
     * Caller codes read from FROM_CODE. A missing extra gives 0, which reads ORDER_ID like
     * FROM_WAIT_PAY but navigates back like FROM_CART.
     */
    public static final int FROM_CART = 1001;
    public static final int FROM_WAIT_PAY = 1002;
    public static final int FROM_SALE_SERVICE = 1003;


    /**
     * SDK_PAY_FLAG tags the Alipay result Message for mHandler; CMB_REQUEST_CODE ties the CMB
     * screen's result to onActivityResult.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int CMB_REQUEST_CODE = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_gate);

        mWeixinPay = findViewById(R.id.pay_gate_weixin);
        mAlipay = findViewById(R.id.pay_gate_alipay);
        mCmbPay = findViewById(R.id.pay_gate_cmbcard);
        mPayButton = findViewById(R.id.pay_gate_pay);
        mWeixinSelected = (ImageView) findViewById(R.id.pay_gate_w_select);
        mAlipaySelected = (ImageView) findViewById(R.id.pay_gate_a_select);
        mCmbPaySelected = (ImageView) findViewById(R.id.pay_gate_cmb_select);
        mRealPay = (TextView) findViewById(R.id.pay_gate_real_pay);
        mOrderNo = (TextView) findViewById(R.id.pay_gate_order_no);
        mCmbActivity = (TextView) findViewById(R.id.pay_gate_cmb_activity);
        // The tip line stays hidden unless the application holds non-blank text for it.
        if (StringUtils.isNotBlank(YApplication.getInstance().cmbPayTips)) {
            mCmbActivity.setText(YApplication.getInstance().cmbPayTips);
            mCmbActivity.setVisibility(View.VISIBLE);
        }

        TitleBar titleBar = (TitleBar) findViewById(R.id.pay_gate_title_bar);
        titleBar.setTitle("支付订单");

        //默认选中招行支付
        mCurrentPayWay = CMB;

        mFromCode = getIntent().getIntExtra(FROM_CODE, 0);

        // FROM_CART reads the new-order extra, FROM_SALE_SERVICE reads the service id, and any
        // other code, including 0, reads the existing order id.
        if (mFromCode == FROM_CART) {
            mOrderId = getIntent().getStringExtra(ORDER_ID_NEW);
        } else if (mFromCode == FROM_SALE_SERVICE) {
            mServiceId = getIntent().getStringExtra(SERVICE_ID);
        } else {
            mOrderId = getIntent().getStringExtra(ORDER_ID);
        }

        // A missing address gives the default 0, so mAddressId becomes the string "0"; address 42
        // becomes "42".
        mAddressId = String.valueOf(getIntent().getLongExtra(ADDRESS_ID, 0));
        mOrderIdStr = getIntent().getStringExtra(ORDER_ID_STR);
        // Replacing null keeps the order-number label from showing the text "null" after string
        // concatenation.
        if (mOrderIdStr == null) {
            mOrderIdStr = "";
        }

        // A missing price is shown as 0 through the pay_rmb format string.
        double realPay = getIntent().getDoubleExtra(ORDER_PRICE, 0);

        if (mFromCode == FROM_SALE_SERVICE) {
            mOrderNo.setText("服务单编号：" + mServiceId);
        } else {
            mOrderNo.setText("订单编号：" + mOrderIdStr);
        }
        mRealPay.setText(getResources().getString(R.string.pay_rmb, realPay));

        titleBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // Registration here is paired with unregister in onDestroy; initialListener runs last, so
        // the rows and the pay button respond only after the ids above are set.
        EventBus.getDefault().register(this);
        initialListener();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back is consumed so it follows the same route as the title bar's back view.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Waiting-payment and service callers just close. Any other code, including 0, opens
     * OrderActivity with order_state 0 before closing, so the user lands there rather than on the
     * screen underneath.
     */
    private void back() {
        if (mFromCode == FROM_WAIT_PAY) {
            finish();
        } else if (mFromCode == FROM_SALE_SERVICE) {
            finish();
        } else {
            Intent intent = new Intent(PayGateActivity.this, OrderActivity.class);
            intent.putExtra("order_state", 0);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(OrderPaySuccessEvent event) {
        int type = event.getType();
        switch (type) {
            case 2:
                toOrderSuccessPage();
                break;
            case 0:
                initialListener();
                break;
        }
    }

    /**
     * Sets the click listeners on the three option rows and the pay button. It runs at start and
     * after attempts end, undoing clearListener.
     */
    private void initialListener() {

        mWeixinPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row changes state only when another option was chosen. It then marks itself
                // selected and the other two unselected, keeping the images in step with
                // mCurrentPayWay.
                if (mCurrentPayWay != WEI_XIN) {
                    mCurrentPayWay = WEI_XIN;
                    mAlipaySelected.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                    mCmbPaySelected.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                    mWeixinSelected.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_selected));
                }
            }
        });

        mAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentPayWay != ALIPAY) {
                    mCurrentPayWay = ALIPAY;
                    mAlipaySelected.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_selected));
                    mWeixinSelected.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                    mCmbPaySelected.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                }
            }
        });

        mCmbPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentPayWay != CMB) {
                    mCurrentPayWay = CMB;
                    mCmbPaySelected.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_selected));
                    mWeixinSelected.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                    mAlipaySelected.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                }
            }
        });

        mPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are removed first, so a second tap cannot start another request while
                // one is in flight; each pay method re-arms them when its request fails.
                clearListener();
                switch (mCurrentPayWay) {
                    case WEI_XIN:
                        weiXinPay();
                        break;
                    case ALIPAY:
                        aliPay();
                        break;
                    case CMB:
                        cmbPay();
                        break;
                }
            }
        });

    }

    private void clearListener() {
        mWeixinPay.setOnClickListener(null);
        mAlipay.setOnClickListener(null);
        mCmbPay.setOnClickListener(null);
        mPayButton.setOnClickListener(null);
    }

    private void weiXinPay() {
        // The WeChat handle is created and registered on every tap, before the data request, so
        // mWXApi is ready when the callback sends the request.
        mWXApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        mWXApi.registerApp("YOUR_WECHAT_APP_ID");
        PayManager.getWeixinPayData(mFromCode, mOrderId, mServiceId, mAddressId, new RequestListener<String>() {
            @Override
            public void onSuccess(String weixinPayData) {
                // Blank data and a parse failure end in the same toast. The listeners are re-armed
                // in every case because no result comes back to this method after sendReq.
                if (StringUtils.isNotBlank(weixinPayData)) {
                    try {
                        WeixinPayDataItem wpdi = JSON.parseObject(weixinPayData, WeixinPayDataItem.class);
                        PayReq req = new PayReq();

                        req.appId = wpdi.getAppId();
                        req.partnerId = wpdi.getPartnerId();
                        req.prepayId = wpdi.getPrepayId();
                        req.packageValue = wpdi.getPackageValue();
                        req.nonceStr = wpdi.getNonceStr();
                        // PayReq takes the timestamp as a String, hence the conversion.
                        req.timeStamp = String.valueOf(wpdi.getTimeStamp());
                        req.sign = wpdi.getSign();
                        mWXApi.sendReq(req);
                    } catch (Exception e) {
                        ToastUtils.show("支付失败，请重新支付");
                    }
                } else {
                    ToastUtils.show("支付失败，请重新支付");
                }
                initialListener();
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.show("支付失败，请重新支付");
                initialListener();
            }
        });
    }

    private void aliPay() {
        PayManager.getPayData(mFromCode, mOrderId, mServiceId, mAddressId, new RequestListener<String>() {
            @Override
            public void onSuccess(final String payInfo) {

                // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The
                // result string is handed to mHandler, whose handleMessage runs on the thread that
                // created this activity. Listeners are re-armed there, not here.
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(PayGateActivity.this);
                        // 调用支付接口，获取支付结果
                        String result = alipay.pay(payInfo);

                        // 支付宝支付结果
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            @Override
            public void onFailed(int code, String msg) {
                Toast.makeText(PayGateActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                initialListener();
            }
        });
    }

    private void cmbPay() {
        PayManager.getCmbPayData(mFromCode, mOrderId, mServiceId, mAddressId, new RequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                // A blank URL opens nothing and shows no toast. The listeners are re-armed either
                // way, and the payment outcome arrives later in onActivityResult.
                if (StringUtils.isNotBlank(result)) {
                    Intent intent = new Intent(PayGateActivity.this, CmbPayActivity.class);
                    intent.putExtra("cmb_pay_url", result);
                    LogUtils.e("cmburl", result);
                    startActivityForResult(intent, CMB_REQUEST_CODE);
                }
                initialListener();
            }

            @Override
            public void onFailed(int code, String msg) {
                Toast.makeText(PayGateActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                initialListener();
            }
        });
    }

    /**
     * Built during activity construction on the main thread, so the Alipay result is handled where
     * toasts and navigation are allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success, type 1 is posted to other subscribers before leaving;
                        // listeners are not re-armed because the activity finishes.
                        Toast.makeText(PayGateActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new OrderPaySuccessEvent(1));
                        toOrderSuccessPage();
                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(PayGateActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(PayGateActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new OrderPaySuccessEvent(0));
                        }
                        // Pending and failed results both re-arm the listeners. On failure, the
                        // posted type 0 has already re-armed them once through onEventMainThread,
                        // and setting them again replaces the same listeners.
                        initialListener();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Service payments just close, since mOrderId is not set for them; order payments open
     * OrderSuccessActivity with the order id.
     */
    private void toOrderSuccessPage() {
        if (mFromCode == FROM_SALE_SERVICE) {
            finish();
        } else {
            Intent intent = new Intent(PayGateActivity.this, OrderSuccessActivity.class);
            intent.putExtra("order_id", mOrderId);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the CMB screen's own result code triggers a server check. Any other result leaves
        // the page as it is, with listeners already re-armed by cmbPay.
        if (requestCode == CMB_REQUEST_CODE && resultCode == CmbPayActivity.RESULT_CODE) {
            mPayDialog = new ProgressDialog(this);
            mPayDialog.setMessage("支付结果查询中...");
            mPayDialog.setCanceledOnTouchOutside(false);
            mPayDialog.show();
            // The outcome comes from the server's order status rather than from the CMB page.
            // Status 0 counts as paid and any other value as failed, and the progress dialog is
            // dismissed on every path.
            OrderManager.queryOrderStatus(mFromCode, mOrderId, mServiceId, new RequestListener<Integer>() {
                @Override
                public void onSuccess(Integer status) {
                    if (status == 0) {
                        Toast.makeText(PayGateActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new OrderPaySuccessEvent(1));
                        toOrderSuccessPage();
                    } else {
                        Toast.makeText(PayGateActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new OrderPaySuccessEvent(0));
                    }
                    mPayDialog.dismiss();
                }

                @Override
                public void onFailed(int code, String msg) {
                    EventBus.getDefault().post(new OrderPaySuccessEvent(0));
                    Toast.makeText(PayGateActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    mPayDialog.dismiss();
                }
            });
        }
    }
}
