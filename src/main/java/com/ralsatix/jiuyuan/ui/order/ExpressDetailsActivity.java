/*
 * Shows shipment tracking for either an order number or an after-sale service id, preferring the
 * order number whenever it is non-blank. onCreate configures the WebView, loads the tracking page
 * and requests summary details from OrderManager, and fillData writes that summary into four text
 * rows. Pulling the SwipeRefreshLayout repeats both the page load and the request, and each
 * request callback stops the refresh indicator. A ToCartReceiver is registered in onCreate and
 * unregistered in onDestroy, where the WebView is also destroyed.
 */
package com.ralsatix.jiuyuan.ui.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.manager.OrderManager;
import com.ralsatix.jiuyuan.model.ExpressDetailsInfo;
import com.ralsatix.jiuyuan.net.HttpConstants;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.push.ToCartReceiver;
import com.ralsatix.jiuyuan.ui.BaseActivity;
import com.ralsatix.jiuyuan.utils.AppUtils;
import com.ralsatix.jiuyuan.utils.CookieUtil;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;
import com.ralsatix.jiuyuan.widgets.TitleBar;

public class ExpressDetailsActivity extends BaseActivity {

    /**
     * Intent extra keys; startActivity sets only ORDER_NO, so a service-id view needs an Intent
     * that carries SERVICE_ID instead.
     */
    public static final String ORDER_NO = "order_no";
    public static final String SERVICE_ID = "service_id";

    /**
     * Left package-private so the view binder in this package can assign them.
     */
    @Bind(R.id.express_details_titlebar)
    TitleBar mTitleBar;
    @Bind(R.id.express_details_info_layout)
    View mInfoLayout;
    @Bind(R.id.express_details_order_status)
    TextView mOrderStatus;
    @Bind(R.id.express_details_order_source)
    TextView mOrderSource;
    @Bind(R.id.express_details_order_waybill)
    TextView mWayBillId;
    @Bind(R.id.express_details_order_goods_num)
    TextView mGoodsNum;
    @Bind(R.id.express_details_webview)
    WebView mWebView;
    @Bind(R.id.express_details_swipe)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private ToCartReceiver mReceiver;
    private String mOrderNo;
    private String mServiceId;

    public static void startActivity(Context context, String orderNo) {
        Intent intent = new Intent(context, ExpressDetailsActivity.class);
        // Starting an activity from a non-Activity context, such as a service or the application
        // context, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(ORDER_NO, orderNo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_details);
        // Must follow setContentView, since binding looks up views in the inflated layout, and
        // every @Bind field is used right after.
        ButterKnife.bind(this);

        mTitleBar.setTitle("查看物流");
        mOrderNo = getIntent().getStringExtra(ORDER_NO);
        mServiceId = getIntent().getStringExtra(SERVICE_ID);
        // Settings are applied before the first loadUrl so the initial page already runs with
        // JavaScript and the custom user agent.
        initWebSetting();
        loadUrl();
        fetchData();
        mSwipeRefreshLayout.setOnRefreshListener(mRefreshListener);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_red));

        // Only order-based views link to OrderDetailsActivity; with just a service id the info
        // area has no click action.
        if (StringUtils.isNotBlank(mOrderNo)) {
            mInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ExpressDetailsActivity.this, OrderDetailsActivity
                            .class);
                    intent.putExtra(ORDER_NO, mOrderNo);
                    startActivity(intent);
                }
            });
        }

        mReceiver = new ToCartReceiver();
        // Registered for the lifetime of the screen; the matching unregisterReceiver is in
        // onDestroy.
        registerReceiver(mReceiver, new IntentFilter("com.ralsatix.jiuyuan.ToCart"));
    }

    /**
     * Picks the order endpoint when mOrderNo is non-blank, otherwise the after-sale endpoint;
     * success fills the rows and failure toasts the server message, and both stop the refresh
     * spinner.
     */
    private void fetchData() {
        if (StringUtils.isNotBlank(mOrderNo)) {
            OrderManager.getExpressDetails(mOrderNo, new RequestListener<ExpressDetailsInfo>() {
                @Override
                public void onSuccess(ExpressDetailsInfo expressDetailsInfo) {
                    fillData(expressDetailsInfo);
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onFailed(int code, String msg) {
                    ToastUtils.show(msg);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        } else if (StringUtils.isNotBlank(mServiceId)) {
            OrderManager.getAfterSaleExpressDetails(mServiceId,
                    new RequestListener<ExpressDetailsInfo>() {
                        @Override
                        public void onSuccess(ExpressDetailsInfo expressDetailsInfo) {
                            fillData(expressDetailsInfo);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            ToastUtils.show(msg);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
        }
    }


    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadUrl();
            fetchData();
        }
    };

    private void fillData(ExpressDetailsInfo expressDetailsInfo) {
        // Every row is made visible first so that a refresh returning a value after an earlier
        // blank one shows the row again; each blank value then hides its row.
        mOrderStatus.setVisibility(View.VISIBLE);
        mOrderSource.setVisibility(View.VISIBLE);
        mWayBillId.setVisibility(View.VISIBLE);
        mGoodsNum.setVisibility(View.VISIBLE);

        if (StringUtils.isNotBlank(expressDetailsInfo.getOrderStatusName())) {
            mOrderStatus.setText("订单状态：" + expressDetailsInfo.getOrderStatusName());
        } else mOrderStatus.setVisibility(View.GONE);

        if (StringUtils.isNotBlank(expressDetailsInfo.getWareHouseName()))
            mOrderSource.setText("承运来源：" + expressDetailsInfo.getWareHouseName());
        else mOrderSource.setVisibility(View.GONE);

        if (StringUtils.isNotBlank(expressDetailsInfo.getExpressNumber()))
            mWayBillId.setText("运单号码：" + expressDetailsInfo.getExpressNumber());
        else mWayBillId.setVisibility(View.GONE);

        // The item count is also hidden when it is exactly "0", so an order with no counted items
        // shows no count row.
        if (StringUtils.isNotBlank(expressDetailsInfo.getItemNum()) &&
                !"0".equals(expressDetailsInfo.getItemNum()))
            mGoodsNum.setText("商品件数：" + expressDetailsInfo.getItemNum());
        else mGoodsNum.setVisibility(View.GONE);
    }

    /**
     * 加载物流页面，优先使用mOrderNo，其次使用mServiceId
     */
    private void loadUrl() {
        String expressUrl = "";
        if (StringUtils.isNotBlank(mOrderNo)) {
            expressUrl = OrderManager.getOrderExpressUrlV18(mOrderNo);
        } else if (StringUtils.isNotBlank(mServiceId)) {
            expressUrl = OrderManager.getServiceExpressUrl(mServiceId);
        }
        // Runs before loadUrl so the cookies it sets are in place for this page request.
        CookieUtil.synCookies(getApplicationContext(), expressUrl);
        mWebView.loadUrl(expressUrl);
    }

    private void initWebSetting() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        // Pages are not kept in the app cache, and the WebView does not offer to save form
        // passwords.
        webSettings.setAppCacheEnabled(false);
        webSettings.setSavePassword(false);
        // The user agent becomes the default string followed directly by DOMAIN_NAME, a slash and
        // the app version name.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + HttpConstants
                .DOMAIN_NAME + "/" + AppUtils.getVersionName());
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down before super.onDestroy and the field is nulled; the receiver is
        // unregistered only if it was created, then cleared.
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDestroy();
    }
}
