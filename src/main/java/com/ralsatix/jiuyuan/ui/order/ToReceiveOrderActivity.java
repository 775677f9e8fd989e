/*
 * Shows a paged list of orders, each row drawn by ToReceiveOrderView. onCreate wires the list,
 * adapter and scroll listener and picks a title from the optional UserOrder extra. onResume
 * requests page 1, and scrolling to the bottom requests the next page. Both requests report to one
 * listener, which replaces mOrderList on page 1 and appends on later pages, keeping the last
 * response in mOrder so its page info drives the next request. mLoading is set before each request
 * and cleared on every outcome, so scrolling starts no new page while one is loading.
 */
package com.ralsatix.jiuyuan.ui.order;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.manager.OrderManager;
import com.ralsatix.jiuyuan.model.Order;
import com.ralsatix.jiuyuan.model.OrderItem;
import com.ralsatix.jiuyuan.model.OrderItemGroup;
import com.ralsatix.jiuyuan.model.OrderPageInfo;
import com.ralsatix.jiuyuan.model.UserOrder;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.ui.BaseActivity;
import com.ralsatix.jiuyuan.utils.ToastUtils;
import com.ralsatix.jiuyuan.widgets.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 待收货
 */
public class ToReceiveOrderActivity extends BaseActivity {
    /**
     * Intent extra keys: USER_ORDER carries the serialized UserOrder read in onCreate; ORDER_STATE
     * is the key the row view uses when it starts OrderActivity.
     */
    public static final String USER_ORDER = "user_order";
    public static final String ORDER_STATE = "order_state";
    private UserOrder mUserOrder;
    private ListView mListView;
    private OrderAdapter mAdapter;
    /**
     * Starts empty in onCreate; page 1 replaces it with the response's own list object, and later
     * pages append to that object.
     */
    private List<OrderItem> mOrderList;
    /**
     * Last successful response; its page info gives loadMore the page number and the more-flag.
     */
    private Order mOrder;
    private boolean mLoading;
    private View mNoOrderView;
    private View mMainView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        TitleBar titleBar = (TitleBar) findViewById(R.id.order_activity_title_bar);
        mListView = (ListView) findViewById(R.id.order_list_view);
        mAdapter = new OrderAdapter();
        mOrderList = new ArrayList<>();
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(scrollListener);
        mNoOrderView = findViewById(R.id.order_no_order);
        mMainView = findViewById(R.id.order_container);

        // May be null when the activity is opened without the extra; the title and the request
        // route then fall back.
        mUserOrder = (UserOrder) getIntent().getSerializableExtra(USER_ORDER);

        if (mUserOrder != null) {
            String titleString;
            // Status codes map to fixed titles; 80 and 90 share the refund/after-sales title, and
            // any other code gets the all-orders title, as does a missing extra.
            switch (mUserOrder.getStatus()) {
                case 0:
                    titleString = "待付款订单";
                    break;
                case 10:
                    titleString = "待发货订单";
                    break;
                case 20:
                    titleString = "待审核订单";
                    break;
                case 50:
                    titleString = "待收货订单";
                    break;
                case 80:
                case 90:
                    titleString = "退款/售后";
                    break;
                default:
                    titleString = "全部订单";
                    break;
            }
            titleBar.setTitle(titleString);
        } else {
            titleBar.setTitle("全部订单");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from another screen reloads page 1 and drops any
        // pages appended by scrolling.
        fetchData(true);
    }

    /**
     * 获取第一页订单数据
     */
    private void fetchData(boolean isRefresh) {
        // With a UserOrder the first page goes through getOrder2 with its data URL, otherwise
        // through getOrder with an empty URL.
        mLoading = true;
        if (mUserOrder != null) {
            OrderManager.getOrder2(mUserOrder.getDataUrl(), 1, listener);
        } else {
            OrderManager.getOrder("", 1, listener);
        }
    }

    /**
     * Shared by first-page and next-page requests; the page number in the response, not which call
     * was made, decides whether rows are replaced or appended.
     */
    private RequestListener<Order> listener = new RequestListener<Order>() {
        @Override
        public void onSuccess(Order t) {
            // A response without a list only shows a toast, and mOrder keeps the previous page
            // info.
            if (t != null && t.getOrderList() != null) {
                mOrder = t;
                OrderPageInfo pageInfo = t.getPageQuery();

                // Without page info the response is stored in mOrder but the rows stay unchanged.
                if (pageInfo != null) {
                    // An empty first page, e.g. page 1 with 0 orders, clears the rows and shows
                    // the no-orders view.
                    if ((pageInfo.getPage() == 1) && (t.getOrderList() == null || t.getOrderList().size() == 0)) {
                        mOrderList = t.getOrderList();
                        mAdapter.notifyDataSetChanged();
                        mNoOrderView.setVisibility(View.VISIBLE);
                        mLoading = false;
                        return;
                    }
                    mNoOrderView.setVisibility(View.INVISIBLE);
                    // Page 1 replaces the rows; page 3 after pages 1 and 2 appends its orders to
                    // the end.
                    if (pageInfo.getPage() == 1 || mOrderList == null) {
                        mOrderList = t.getOrderList();
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mOrderList.addAll(t.getOrderList());
                        mAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                ToastUtils.show("订单信息获取失败");
            }
            mLoading = false;
        }

        @Override
        public void onFailed(int code, String msg) {
            ToastUtils.show(msg);
            mLoading = false;
        }
    };

    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Fires on every scroll callback while the last row is visible, e.g. first 8 plus
            // visible 4 equals total 12; loadMore's checks keep this from issuing repeated
            // requests, and an empty list never triggers it.
            if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
                loadMore();
            }
        }
    };

    private void loadMore() {
        if (mOrder != null) {
            OrderPageInfo pageInfo = mOrder.getPageQuery();
            // Requests page N+1, where N is the page of the last response, only when more pages
            // were reported and nothing is loading; both branches use getOrder.
            if (!mLoading && pageInfo != null && pageInfo.isMore()) {
                mLoading = true;
                if (mUserOrder != null)
                    OrderManager.getOrder(mUserOrder.getDataUrl(), pageInfo.getPage() + 1, listener);
                else
                    OrderManager.getOrder("", pageInfo.getPage() + 1, listener);
            }
        }
    }

    /**
     * Returns 50 as soon as any group of any order has status 50, otherwise 10, including for a
     * null or empty list.
     */
    private int getStatus(List<OrderItem> mOrderList) {
        if (mOrderList != null) {
            for (OrderItem item : mOrderList) {
                List<OrderItemGroup> itemGroups = item.getOrderItemGroups();
                for (OrderItemGroup group : itemGroups) {
                    if (group.getOrderStatus() == 50) {
                        return 50;
                    }
                }
            }
        }
        return 10;
    }

    private class OrderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mOrderList == null ? 0 : mOrderList.size();
        }

        @Override
        public Object getItem(int position) {
            return mOrderList == null ? null : mOrderList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a reused ToReceiveOrderView is rebound, and its setData resets
            // the state text and rebuilds the goods area.
            ToReceiveOrderView orderView = convertView == null ? new ToReceiveOrderView(ToReceiveOrderActivity.this) : (ToReceiveOrderView) convertView;
            // The row shows its confirm popup over this view, so it is set before the row can be
            // clicked.
            orderView.setMainView(mMainView);
            orderView.setData(mOrderList.get(position));
            orderView.setOrderStateListener(orderStateListener);
            return orderView;
        }
    }

    /**
     * A state change reloads page 1; backToAccount closes this activity before the row starts the
     * all-orders screen.
     */
    private OrderStateChangeListener orderStateListener = new OrderStateChangeListener() {
        @Override
        public void orderStateChanged(String orderNo) {
            fetchData(false);
        }

        @Override
        public void backToAccount() {
            finish();
        }
    };
}
