/*
 * Shows a paid order's details and offers a coin draw with a share bonus. onCreate binds the
 * views, registers with the event bus, shows a progress dialog and requests the order info;
 * mListener fills in the texts and reveals the recommendations and the draw button. Tapping the
 * draw button calls scratchOff, and a successful draw opens a popup whose share listener sets
 * mIsShare. A ShareEvent with what 101 while that flag is set requests more coins, updates the
 * popup and closes it after three seconds, while 102 only clears the flag. onDestroy dismisses the
 * popup and the dialog and unregisters from the bus.
 */
package com.ralsatix.jiuyuan.ui.order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.event.ShareEvent;
import com.ralsatix.jiuyuan.manager.OrderManager;
import com.ralsatix.jiuyuan.manager.PayManager;
import com.ralsatix.jiuyuan.model.Goods;
import com.ralsatix.jiuyuan.model.OrderItem;
import com.ralsatix.jiuyuan.model.SuccessOrderInfo;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.ui.BaseActivity;
import com.ralsatix.jiuyuan.utils.DialogUtil;
import com.ralsatix.jiuyuan.utils.EventBusUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;
import com.ralsatix.jiuyuan.widgets.RecommendationView;
import com.ralsatix.jiuyuan.widgets.TitleBar;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Order success Activity
 */
public class OrderSuccessActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.order_success_rootview)
    View mMainView;

    @Bind(R.id.order_success_titlebar)
    TitleBar mTitlebar;

    @Bind(R.id.order_success_draw_button)
    TextView mDrawButton;

    @Bind(R.id.order_success_user_name)
    TextView mUserName;

    @Bind(R.id.order_success_user_address)
    TextView mUserAddress;

    @Bind(R.id.order_success_number)
    TextView mNumber;

    @Bind(R.id.order_success_pay_price)
    TextView mPayPrice;

    @Bind(R.id.recommendation_title)
    TextView mRecommendationTitle;

    @Bind(R.id.recommendation_gridview)
    GridView mRecommendationListview;

    @Bind(R.id.order_success_recommend)
    RecommendationView mRemommendationLayout;

    // 拆九币弹窗
    private DrawPopupwindow mDrawPopupwindow;

    /**
     * Created and shown in onCreate, so it is non-null once the request from that method can call
     * back.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Taken from the "order_id" extra and sent with both the order-info request and scratchOff;
     * getStringExtra yields null if the extra is missing.
     */
    private String orderId;

    /**
     * Created while the activity is constructed on the main thread, so its delayed popup dismissal
     * runs there too.
     */
    private Handler mHander = new Handler();

    /**
     * Gates the share bonus: set only by the popup's share tap and cleared by either updateJiuBi
     * callback or a 102 event, so a 101 event with no share tap sends no request.
     */
    private boolean mIsShare = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_success);
        ButterKnife.bind(this);

        orderId = getIntent().getStringExtra("order_id");

        mTitlebar.setTitle("支付中心");
        // The button opens the order list, passing order_state 10 as an extra.
        mTitlebar.setFunctionButton("查看订单", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderSuccessActivity.this, OrderActivity.class);
                intent.putExtra("order_state", 10);
                startActivity(intent);
            }
        });

        // Making the remind view focusable in touch mode and requesting focus lets it take the
        // initial focus instead of another focusable view in the layout.
        View topRemindView = findViewById(R.id.order_success_remind);
        topRemindView.setFocusable(true);
        topRemindView.setFocusableInTouchMode(true);
        topRemindView.requestFocus();

        mDrawButton.setOnClickListener(this);
        mRecommendationTitle.setText("与此同时也购买了");
        // Stays hidden unless the order-info response carries a non-empty recommendation list.
        mRemommendationLayout.setVisibility(View.GONE);

        // Needed before any ShareEvent can reach onEventMainThread; onDestroy makes the matching
        // unregister call.
        EventBusUtils.register(this);

        mProgressDialog = DialogUtil.getCommonProgressDialog(OrderSuccessActivity.this,
                "数据请求中...", true);
        // Both callbacks of mListener dismiss this dialog, and onDestroy dismisses it if the screen
        // goes away first.
        mProgressDialog.show();

        // The result is handled by mListener.
        PayManager.getSuccessOrderInfo(orderId, mListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_success_draw_button:
                // 拆九币
                mDrawButton.setEnabled(false);
                // The button was disabled before the request so repeat taps cannot start a second
                // draw; only onFailed re-enables it, so after a win it stays disabled and shows
                // the won count.
                OrderManager.scratchOff(orderId, new RequestListener<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        // 拆九币成功
                        mDrawButton.setText("恭喜您获得" + integer + "个玖币！");

                        // 弹玖币窗口
                        showDrawPage(integer);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        mDrawButton.setEnabled(true);
                    }
                });
                break;
            default:
                break;
        }
    }

    // 拆九币弹窗
    private void showDrawPage(int count) {
        // Each call builds a new popup and overwrites the reference that onDestroy and the share
        // callbacks rely on.
        mDrawPopupwindow = new DrawPopupwindow(this);
        mDrawPopupwindow.setDesc("恭喜你获得" + count + "个玖币！");
        mDrawPopupwindow.setImgDesc("想要更多玖币?\n立即分享到朋友圈再送玖币");
        // Anchored centred on the root view with zero offsets.
        mDrawPopupwindow.showAtLocation(mMainView, Gravity.CENTER, 0, 0);
        mDrawPopupwindow.setOnClickShareListener(new DrawPopupwindow.OnClickShareListener() {
            @Override
            public void onClickShare() {
                // The tap only records intent; coins are added only when a ShareEvent with what
                // 101 arrives while this flag is set.
                mIsShare = true;
            }
        });
    }

    /**
     * 分享结果回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ShareEvent event) {
        if (event.getWhat() == 101) {
            if (mIsShare) {
                // 增加玖币数量
                OrderManager.updateJiuBi(new RequestListener<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        // The flag is set only from this popup's share listener, so the popup was
                        // created before this request began; onDestroy may have cleared it since.
                        if (mDrawPopupwindow != null) {
                            mDrawPopupwindow.setDesc("分享成功！");
                            mDrawPopupwindow.setImgDesc("又获得" + integer + "个玖币");
                            mDrawPopupwindow.hideShareContainer();
                        }

                        // After 3000 ms the popup closes; the null and isShowing checks cover
                        // onDestroy having already dismissed and cleared it.
                        mHander.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mDrawPopupwindow != null && mDrawPopupwindow.isShowing()) {
                                    mDrawPopupwindow.dismiss();
                                    mDrawPopupwindow = null;
                                }
                            }
                        }, 3000L);

                        // Reset after the request completes, so a further 101 event needs a new
                        // share tap before it awards coins again.
                        mIsShare = false;
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        ToastUtils.show(errorMessage);
                        mIsShare = false;
                    }
                });
            }
        } else if (event.getWhat() == 102) {
            mIsShare = false;
        }
    }

    private RequestListener<SuccessOrderInfo> mListener = new RequestListener<SuccessOrderInfo>() {
        @Override
        public void onSuccess(SuccessOrderInfo data) {

            OrderItem order = data.getOrder();
            List<Goods> goods = data.getBuyAlsoProduct();
            if (goods != null && goods.size() > 0) {
                // 推荐商品显示
                mRemommendationLayout.setData(goods);
                mRemommendationLayout.setVisibility(View.VISIBLE);
            }

            mNumber.setText(data.getOrderNoStr());
            // The total is formatted through the two_decimal_places_rmb string resource.
            mPayPrice.setText(getResources().getString(R.string.two_decimal_places_rmb, order.getTotalMoney()));
            mUserName.setText("收货人：" + order.getBuyer());
            mUserAddress.setText("收货地址：" + order.getAddress());
            mDrawButton.setVisibility(View.VISIBLE);

            // Dismissed only after every view is filled, so the dialog covers the screen until the
            // data is in place.
            mProgressDialog.dismiss();
        }

        @Override
        public void onFailed(int errorCode, String errorMessage) {
            ToastUtils.show(errorMessage);
            mProgressDialog.dismiss();
        }
    };

    @Override
    protected void onDestroy() {
        // Only a showing popup needs dismissing; either way the reference is cleared so a pending
        // delayed runnable finds null and does nothing.
        if (mDrawPopupwindow != null && mDrawPopupwindow.isShowing()) {
            mDrawPopupwindow.dismiss();
            mDrawPopupwindow = null;
        } else if (mDrawPopupwindow != null) {
            mDrawPopupwindow = null;
        }

        // The isShowing check skips the dismiss when a request callback has already closed the
        // dialog.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        // Unregistering here ends ShareEvent delivery to this destroyed activity.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }
}
