/*
 * Shows the signed-in user's orders as a paged list, filtered by a status code that the launching
 * intent passes under ORDER_STATE (-1 if absent). Every resume requests page 1 through
 * OrderManager. On the way down, scrolling to the bottom requests the next page, and both paths
 * report to the same listener, which replaces or appends mOrderList and redraws the adapter. For
 * status -1 or 0, a Handler tick refreshes the rows once a second while any order still has at
 * least a second of countdown left. A "ToCart" broadcast closes the screen, and onDestroy
 * unregisters it and drops pending ticks.
 */
package com.ralsatix.jiuyuan.ui.order;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.qiyukf.unicorn.api.ConsultSource;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.manager.OrderManager;
import com.ralsatix.jiuyuan.model.Order;
import com.ralsatix.jiuyuan.model.OrderItem;
import com.ralsatix.jiuyuan.model.OrderPageInfo;
import com.ralsatix.jiuyuan.net.HttpConstants;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.ui.BaseActivity;
import com.ralsatix.jiuyuan.ui.messagecenter.MyConsultUtils;
import com.ralsatix.jiuyuan.ui.order.view.NewOrderView;
import com.ralsatix.jiuyuan.utils.DialogUtil;
import com.ralsatix.jiuyuan.utils.OrderUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;
import com.ralsatix.jiuyuan.widgets.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心——订单列表
 */
public class OrderActivity extends BaseActivity {

    /**
     * Intent extra key whose value sets mOrderStatus and thus both the title and the status sent
     * with each list request.
     */
    public static final String USER_ORDER = "user_order";
    public static final String ORDER_STATE = "order_state";
    private ListView mListView;
    private View mNoOrderView;
    private OrderAdapter mAdapter;
    /**
     * Set before each request and cleared when the listener reports, so loadMore does not start a
     * second page request while one is in flight.
     */
    private boolean mLoading;
    private boolean mIsFirstInto = true;
    private List<OrderItem> mOrderList;
    private ProgressDialog mLoadingDialog;
    private View mMainView;
    private OptionsPickerView mOptionsPickerView;
    private int mOrderStatus;
    private ToCartReceiver mReceiver;
    private TextView mTopRemind;                    //上端提醒售后
    private View mTopRemindLayout;
    private ArrayList<String> mOptionItems;
    private boolean mIsNeedCountDown;               //是否需要倒计时
    private long mExpireTime;                       //订单过期时间
    /**
     * Last response received; loadMore reads its page info to decide whether and which next page
     * to request.
     */
    private Order mOrder;

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 is the countdown tick, and it reschedules itself only while at least one
            // row still needs refreshing.
            switch (msg.what){
                case 1:
                    if(mOrderList == null || mOrderList.size() == 0){
                        mIsNeedCountDown = false;
                        return;
                    }else {
                        mIsNeedCountDown = false;
                        // Stops at the first order with at least 1000 ms left. For example, with
                        // items at 500 ms and 3000 ms, the second one sets the flag, so the rows
                        // are redrawn and another tick is queued in one second. With all items
                        // under 1000 ms the flag stays false and the ticking ends.
                        for(OrderItem item : mOrderList) {

                            long countDownTime = item.getCountDownTime();
                            //不少于1秒时继续刷新
                            if(countDownTime >= 1000){
                                mIsNeedCountDown = true;
                                break;
                            }

                        }

                        if(mIsNeedCountDown){
                            mAdapter.notifyDataSetChanged();
                            mHandler.sendEmptyMessageDelayed(1, 1000);
                        }
                    }
                    break;
            }

        }
    };

    /**
     * 数据监听
     */
    private RequestListener<Order> listener = new RequestListener<Order>() {
        @Override
        public void onSuccess(Order t) {
            if (t != null) {
                mOrder = t;
                /*设置上部提示*/
                if(mOrderStatus == 80 || mOrderStatus == 90){
                    mTopRemind.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toAfterSaleConsult();
                        }
                    });
                    mTopRemind.setVisibility(View.VISIBLE);
                    mTopRemindLayout.setVisibility(View.VISIBLE);
                }

                /*获取取消订单原因列表*/
                if(t.getCancelReasonList() != null && t.getCancelReasonList().size() != 0){
                    mOptionItems = (ArrayList<String>) t.getCancelReasonList();
                    initPickerView(mOptionItems);
                }

                OrderPageInfo info = t.getPageQuery();
                if (info != null) {
                    // An empty first page means the user has no orders in this status. The method
                    // shows the empty view and does its own cleanup before returning early.
                    if (info.getPage() == 1 && (t.getOrderList() == null || t.getOrderList().size() == 0)) {
                        mOrderList = t.getOrderList();
                        mAdapter.notifyDataSetChanged();
                        mNoOrderView.setVisibility(View.VISIBLE);
                        mLoading = false;
                        mLoadingDialog.dismiss();
                        return;
                    }
                    mNoOrderView.setVisibility(View.INVISIBLE);

                    // Page 1 (or no list yet) replaces the data, so a refresh drops earlier pages.
                    // Any later page is appended to what is already shown.
                    if (info.getPage() == 1 || mOrderList == null) {
                        mExpireTime = t.getExpireTime();
                        mOrderList = t.getOrderList();
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mOrderList.addAll(t.getOrderList());
                        mAdapter.notifyDataSetChanged();
                    }

                    // Only starts a tick chain when none is running, because the handler keeps
                    // mIsNeedCountDown true while ticking. This stops repeated loads from stacking
                    // duplicate one-second messages.
                    if (!mIsNeedCountDown) {
                        if (mOrderStatus == -1 || mOrderStatus == 0) //获取全部订单和待付款订单需要倒计时
                            mHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                } else {
                    // A response without page info is treated as having no orders.
                    mOrderList = null;
                    mAdapter.notifyDataSetChanged();
                    mNoOrderView.setVisibility(View.VISIBLE);
                }

            } else {
                ToastUtils.show("订单信息获取失败");
            }
            mLoading = false;
            mLoadingDialog.dismiss();
        }

        @Override
        public void onFailed(int code, String msg) {
            ToastUtils.show(msg);
            mLoading = false;
            mLoadingDialog.dismiss();
        }
    };

    /**
     * 滚动监听：滚到底时自动加载更多
     */
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,  int totalItemCount) {
            // True once the last row is on screen. For example, with 10 rows, first visible 6 and
            // 4 visible, 6 + 4 == 10 triggers loadMore. The scroll callback fires repeatedly, so
            // loadMore's own guards prevent duplicate requests.
            if (totalItemCount > 0 && (firstVisibleItem + visibleItemCount == totalItemCount)) {
                loadMore();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        TitleBar bar = (TitleBar) findViewById(R.id.order_activity_title_bar);
        mListView = (ListView) findViewById(R.id.order_list_view);
        mAdapter = new OrderAdapter();
        mOrderList = new ArrayList<>();
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(scrollListener);
        mNoOrderView = findViewById(R.id.order_no_order);
        mMainView = findViewById(R.id.order_container);
        mTopRemind = (TextView)findViewById(R.id.order_top_remind);
        mTopRemindLayout = findViewById(R.id.order_top_remind_layout);

        // Known codes choose a title, and any other code keeps the "all orders" title.
        mOrderStatus = getIntent().getIntExtra(ORDER_STATE, -1);
        String title = "全部订单";
        switch (mOrderStatus) {
            case -1:
                title = "全部订单";
                break;
            case 0:
                title = "待付款订单";
                break;
            case 10:
                title = "待发货订单";
                break;
            case 20:
                title = "待审核订单";
                break;
            case 50:
                title = "待收货订单";
                break;
            case 80:
            case 90:
                title = "售后";
                break;
        }
        bar.setTitle(title);
        mReceiver = new ToCartReceiver();
        // Lets another screen close this one by sending this action; ToCartReceiver just calls
        // finish.
        registerReceiver(mReceiver, new IntentFilter("com.ralsatix.jiuyuan.ToCart"));
    }

    /**
     * 初始化弹框基本数据
     */
    private void initPickerView(ArrayList<String> optionItems) {
        mOptionsPickerView = OrderUtils.initPickerView(this, "取消订单的原因", optionItems, 0);
    }


    /**
     * 得到弹框
     */
    public OptionsPickerView getOptionsPickerView(){
        return mOptionsPickerView;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The blocking progress dialog appears only on the first resume. Later resumes reload page
        // 1 quietly, and the listener's dismiss calls then act on the dialog created here.
        if (mIsFirstInto) {
            mLoadingDialog = DialogUtil.getCommonProgressDialog(this, "获取订单中...", true);
            mLoadingDialog.show();
        }
        mIsFirstInto = false;
        fetchData(true);
    }

    /**
     * 加载第一页数据
     */
    public void fetchData(boolean refresh) {
        mLoading = true;
        // Always asks for page 1, so the listener replaces the list rather than appending.
        OrderManager.getNewOrderList(mOrderStatus, 1, listener);  /**网络请求开始*/
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        if (mOrder == null) {
            return;
        }
        OrderPageInfo info = mOrder.getPageQuery();
        // Requests the next page only when no request is pending and the last response said more
        // pages exist. For example, after page 2 with isMore true, page 3 is requested.
        if (!mLoading && info != null && info.isMore()) {
            mLoading = true;
            OrderManager.getNewOrderList(mOrderStatus, info.getPage() + 1, listener);
        }
    }

    /**
     * Reads mOrderList directly, so every change to that field must be followed by
     * notifyDataSetChanged. That call also redraws the countdown text on each tick.
     */
    private class OrderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mOrderList != null ? mOrderList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mOrderList != null ? mOrderList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are assumed to be NewOrderView, since this adapter creates no other
            // row type.
            NewOrderView itemView = convertView != null ? (NewOrderView) convertView : new NewOrderView(OrderActivity.this);
            // Each row gets the activity's container view along with its order data.
            itemView.setMainView(mMainView);
            itemView.setData(mOrderList.get(position));
            return itemView;
        }
    }

    class ToCartReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (mHandler != null) {
            // Removing every message with a null token ends the countdown chain so no tick runs
            // after the activity is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * 跳转售后客服咨询界面
     */
    private void toAfterSaleConsult() {
    // Builds a consultation source from the API host and a fixed title, then opens the
    // customer-service page through MyConsultUtils.
    String url= HttpConstants.HOST;
    String title="示例商城";
    ConsultSource source = new ConsultSource(url, title, "custom information string");
    MyConsultUtils.openConsultPage(this,source);


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean click = false;
        // While the cancel-reason picker is showing, Back closes only the picker and reports the
        // key as handled. Otherwise the default Back behaviour runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && mOptionsPickerView != null && mOptionsPickerView.isShowing()) { //  判断该页面是否存在弹框
            mOptionsPickerView.dismiss();
            click = true;
        }else {
            click = super.onKeyDown(keyCode, event);
        }
        return click;
    }

    /**
     * 订单状态栏变化回调，实现订单中响应状态栏变化
     */
    private OrderStateChangeListener orderStateListener = new OrderStateChangeListener() {
        @Override
        public void orderStateChanged(String orderNo) {
            // A changed order status reloads page 1, so the row can move out of or change within
            // the current filter.
            fetchData(false);
        }

        @Override
        public void backToAccount() {
            OrderActivity.this.finish();
        }
    };
}
