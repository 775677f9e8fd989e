/*
 * Shows a paged after-sales list of orders, or of service tickets in the progress mode chosen by
 * an intent extra, with a keyword search whose results appear in a second list laid over the
 * first. onCreate binds the views and reads the mode and an optional order number, then initView
 * wires the listeners and initData builds the adapters; onResume reloads page 1 every time the
 * screen comes back. Each main-list load that returns rows runs searchData(1), so results for a
 * set key follow every refresh. mHasData records whether the main list has rows and decides what
 * clearing the search box shows. A broadcast receiver lives from initData until onDestroy.
 */
package com.ralsatix.jiuyuan.ui.order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.manager.OrderManager;
import com.ralsatix.jiuyuan.model.Order;
import com.ralsatix.jiuyuan.model.OrderItem;
import com.ralsatix.jiuyuan.model.OrderPageInfo;
import com.ralsatix.jiuyuan.model.ServiceTicket;
import com.ralsatix.jiuyuan.model.ServiceTicketListInfo;
import com.ralsatix.jiuyuan.net.HttpConstants;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.push.ToCartReceiver;
import com.ralsatix.jiuyuan.ui.order.adapter.AfterSalesOrderAdapter;
import com.ralsatix.jiuyuan.ui.web.BrowseActivity;
import com.ralsatix.jiuyuan.utils.DialogUtil;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;
import com.ralsatix.jiuyuan.widgets.ClearEditText;
import com.ralsatix.jiuyuan.widgets.DragRefreshListView;
import com.ralsatix.jiuyuan.widgets.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 售后订单列表
 */
public class AfterSalesOrderListActivity extends Activity implements View.OnClickListener {


    /**
     * Intent extra keys read in onCreate: the list mode and an order number that is searched as
     * soon as the main list loads.
     */
    public static final String AFTERSALES_LIST_TYPE = "aftersales_list_type";
    /**
     * Only TYPE_COMMON and TYPE_PROGRESS are handled by the mode branches below; TYPE_COMMON is
     * used when the extra is absent.
     */
    public static final int TYPE_COMMON = 10;
    public static final int TYPE_PROGRESS = 20;
    public static final String AFTERSALES_ORDER_NO = "aftersales_no";
    private int mListType;
    private String mOrderNo;

    @Bind(R.id.after_sales_order_list_listview)
    DragRefreshListView mOrderListView;

    @Bind(R.id.after_sales_order_list_query)
    TextView mQuery;
    @Bind(R.id.after_sales_order_list_help)
    TextView mHelp;
    @Bind(R.id.after_sales_order_list_button_container)
    LinearLayout mBottomButtonContainer;


    /**
     * Both adapters are chosen per mode in initData; the main one starts with no data and is
     * filled by the first successful fetch.
     */
    private AfterSalesOrderAdapter mOrderAdapter;
    private AfterSalesOrderAdapter mResultAdapter; //搜索结果数据适配器
    /**
     * Page info from the last successful response of each list. A pull requests getPage() + 1, and
     * while a field is still null a pull requests nothing.
     */
    private OrderPageInfo mDataPageQuery;
    private OrderPageInfo mResultPageQuery;
    /**
     * Only one of these two lists is used, depending on the mode; it is handed to the search
     * adapter and cleared before a new search.
     */
    private List<OrderItem> mResultList = new ArrayList<>();
    private List<ServiceTicket> mServiceResultList = new ArrayList<>();

    @Bind(R.id.order_search_layout_edittext)
    ClearEditText mSearchEdittext; //搜索框
    @Bind(R.id.order_no_order)
    View mNoOrderLayout; //没有订单的提示框
    @Bind(R.id.after_sales_order_list_search_result_listview)
    DragRefreshListView mSearchResultListView;
    @Bind(R.id.after_sales_order_list_titlebar)
    TitleBar mTitlebar;


    private ToCartReceiver mReceiver; //广播接收者
    /**
     * Stays null unless an order number was passed or a search was submitted; searchData does
     * nothing while it is blank.
     */
    private String mSearchKey; //搜索内容
    private boolean mHasData = false; //用于监听search输入框的内容变化,true说明有订单，false没有订单
    private ProgressDialog mLoadingDialog;
    private ProgressDialog mSearchLoadingDialog;

    private boolean mIsFirstInto = true; //是否是第一次进入

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sales_order_list);
        ButterKnife.bind(this);
        mListType = getIntent().getIntExtra(AFTERSALES_LIST_TYPE, TYPE_COMMON); //默认为普通订单
        mOrderNo = getIntent().getStringExtra(AFTERSALES_ORDER_NO); //启动售后服务页面携带的订单号
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mLoadingDialog is created at the end of initView, so onCreate must run before this line;
        // the check avoids calling show on a dialog that is already visible.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        // Page 1 replaces the main list, so returning to the screen discards pages loaded earlier.
        fetchData(1); //刷新数据，重新获取

    }

    /**
     * 初始化界面配置
     */
    private void initView() {
        // Progress mode hides the query and help buttons, because the query button itself opens
        // this screen in progress mode.
        if (mListType == TYPE_COMMON) {
            mTitlebar.setTitle("售后订单"); //设置页面标题

        } else if (mListType == TYPE_PROGRESS) {
            mTitlebar.setTitle("售后服务");
            mBottomButtonContainer.setVisibility(View.GONE); //隐藏底部查询和帮助按钮
        }
        mQuery.setOnClickListener(this);
        mHelp.setOnClickListener(this);

        // Searches start only from the keyboard search action; typing alone never sends a request.
        mSearchEdittext.setOnEditorActionListener(mSearchEditorListener); //搜索框监听

        /**
         *搜索框内容清空监听
         */
        mSearchEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty edits are ignored. Emptying the box drops the key and the search list,
                // then shows the main list or the no-order hint according to mHasData, undoing the
                // hiding done by the search callbacks.
                if (s.length() == 0) {
                    mSearchKey = ""; //清空数据
                    if (mHasData) {
                        mNoOrderLayout.setVisibility(View.GONE);
                        mOrderListView.setVisibility(View.VISIBLE);
                    } else {
                        mNoOrderLayout.setVisibility(View.VISIBLE);
                        mOrderListView.setVisibility(View.GONE);
                    }
                    mResultList.clear(); //清除result数据
                    mSearchResultListView.setVisibility(View.GONE); //隐藏搜索的结果列表
                }
            }
        });

        /**
         * 订单列表刷新时加载下一页
         */
        mOrderListView.setOnRefreshListener(new DragRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Example: after page 2 has loaded, a pull requests page 3 of the unfiltered list.
                if (mDataPageQuery != null) {
                    fetchData(mDataPageQuery.getPage() + 1);
                }
            }
        });
        /*
         * 搜索结果listview的加载刷新
         */
        mSearchResultListView.setOnRefreshListener(new DragRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Uses the page info from the search response, so a pull loads the next page of
                // results for the current mSearchKey.
                if (mResultPageQuery != null) {
                    searchData(mResultPageQuery.getPage() + 1);
                }
            }
        });

        //显示订单加载进度
        mLoadingDialog = DialogUtil.getCommonProgressDialog(this, "获取订单中...", true);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Both modes use the same adapter class; mListType tells it which element type it holds,
        // and the search adapter gets the result list that matches that type.
        if (mListType == TYPE_COMMON) {
            mOrderAdapter = new AfterSalesOrderAdapter(this, null, mListType);
            mOrderListView.setAdapter(mOrderAdapter); //设置列表适配器
            mResultAdapter = new AfterSalesOrderAdapter(this, mResultList, mListType);
            mSearchResultListView.setAdapter(mResultAdapter);

        } else if (mListType == TYPE_PROGRESS) {
            mOrderAdapter = new AfterSalesOrderAdapter(this, null, mListType);
            mOrderListView.setAdapter(mOrderAdapter);
            mResultAdapter = new AfterSalesOrderAdapter(this, mServiceResultList, mListType);
            mSearchResultListView.setAdapter(mResultAdapter);
        }
        mSearchLoadingDialog = DialogUtil.getCommonProgressDialog(this, "搜索相关订单中...", true);
        // mSearchKey is set before setText. Since the text is not empty, the watcher does nothing
        // and no search starts here; the search runs as searchData(1) after the first main-list
        // load in onResume.
        if (StringUtils.isNotBlank(mOrderNo)) {
            mSearchKey = mOrderNo; //搜索关键字为订单号
            mSearchEdittext.setText(mSearchKey);

        }

        //动态注册广播接收者
        mReceiver = new ToCartReceiver();
        // Registered here and unregistered in onDestroy, so the receiver is active for the
        // activity's whole life.
        registerReceiver(mReceiver, new IntentFilter("com.ralsatix.jiuyuan.ToCart"));
    }

    /**
     * Passes an empty key so the server returns the unfiltered list; any other mode value sends no
     * request.
     */
    private void fetchData(int page) {
        if (mListType == TYPE_COMMON) {
            fetchCommonOrderList(page, "");
        } else if (mListType == TYPE_PROGRESS) {
            fetchServiceProgressList(page, "");
        }
    }

    /**
     * Called with page 1 after every main-list load, and with the next page on a pull in the
     * search list.
     */
    private void searchData(int page) {
        if (StringUtils.isNotBlank(mSearchKey)) {
            if (mListType == TYPE_COMMON) {
                searchCommonOrder(page, mSearchKey);
            } else if (mListType == TYPE_PROGRESS) {
                searchServiceOrder(page, mSearchKey);
            }
        }
    }

    /**
     * 获取售后服务进度列表
     */
    private void fetchServiceProgressList(int page, String searchKey) {
        // Results are handled through the listener. mDataPageQuery is replaced on every success,
        // and a pull then relies on it for the next page number.
        OrderManager.getServiceOrderList(page, searchKey, new RequestListener<ServiceTicketListInfo>() {
            @Override
            public void onSuccess(ServiceTicketListInfo serviceTicketListInfo) {
                mDataPageQuery = serviceTicketListInfo.getPageQuery();
                List<ServiceTicket> serviceTicketList = serviceTicketListInfo.getServiceTicketList();
                // Falls to the no-order branch when page info is missing or page 1 has a null
                // list. Example: page 1 with zero tickets shows the hint, while an empty page 2
                // goes to the list branch and appends nothing.
                if (mDataPageQuery != null && !(mDataPageQuery.getPage() == 1 && serviceTicketList == null)) {
                    // An empty page 1 shows the no-order hint and marks mHasData false.
                    if (mDataPageQuery.getPage() == 1 && serviceTicketList.size() == 0) {
                        mNoOrderLayout.setVisibility(View.VISIBLE);
                        mHasData = false; //没有订单标志为false
                        mLoadingDialog.dismiss();
                    } else {
                        mNoOrderLayout.setVisibility(View.GONE);

                        mHasData = true;
                        // Page 1 replaces the adapter's rows and later pages are appended; a null
                        // list on a later page leaves the rows as they were.
                        if (mDataPageQuery.getPage() == 1 && serviceTicketList != null) {
                            mOrderAdapter.setData(serviceTicketList);
                        } else if (mDataPageQuery.getPage() > 1 && serviceTicketList != null) {
                            mOrderAdapter.addAll(serviceTicketList);
                        }
                        // Passes true when the server reports no more pages.
                        mOrderListView.onRefreshComplete(!mDataPageQuery.isMore());
                        // A main-list load that ends in the hint branch never runs the search.
                        mLoadingDialog.dismiss();
                        //每加载一次,用于填充搜索结果
                        searchData(1); //每次刷新查询订单后都需要重新搜索关键字
                    }
                } else {
                    mNoOrderLayout.setVisibility(View.VISIBLE); //无订单
                    mHasData = false;
                    mLoadingDialog.dismiss();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.show(msg);
                // A failure passes true as in the last-page case, shows the server message, and
                // leaves mHasData and the visible layout unchanged.
                mOrderListView.onRefreshComplete(true);
                mLoadingDialog.dismiss();
            }
        });
    }

    /**
     * 获取普通订单列表
     */
    private void fetchCommonOrderList(int page, String searchKey) {
        // Same flow as the service-ticket fetch, but for order items and with a different
        // OrderManager request.
        OrderManager.getNewAfterSalesOrderList(page, searchKey, new RequestListener<Order>() {
            @Override
            public void onSuccess(Order order) {
                mDataPageQuery = order.getPageQuery();
                List<OrderItem> orderList = order.getOrderList();
                // Page 1 with a null list or missing page info shows the hint, and page 1 with an
                // empty list does the same through the inner check.
                if (mDataPageQuery != null && !(mDataPageQuery.getPage() == 1 && orderList == null)) {
                    if (mDataPageQuery.getPage() == 1 && orderList.size() == 0) {
                        mNoOrderLayout.setVisibility(View.VISIBLE);
                        mHasData = false; //没有订单标志为false
                        mLoadingDialog.dismiss();
                    } else {
                        mNoOrderLayout.setVisibility(View.GONE);
                        mHasData = true;
                        // A list with rows marks mHasData true, so clearing the search box later
                        // shows this list again.
                        if (mDataPageQuery.getPage() == 1 && orderList != null) {
                            mOrderAdapter.setData(orderList);
                        } else if (mDataPageQuery.getPage() > 1 && orderList != null) {
                            mOrderAdapter.addAll(orderList);
                        }
                        mOrderListView.onRefreshComplete(!mDataPageQuery.isMore());
                        mLoadingDialog.dismiss();
                        //每加载一次,用于填充搜索结果
                        searchData(1); //每次刷新查询订单后都需要重新搜索关键字
                    }

                } else {
                    mNoOrderLayout.setVisibility(View.VISIBLE); //无订单
                    mHasData = false;
                    mLoadingDialog.dismiss();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.show(msg);
                mOrderListView.onRefreshComplete(true);
                mLoadingDialog.dismiss();
            }
        });
    }

    //搜索框输入完毕监听
    private TextView.OnEditorActionListener mSearchEditorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Returns true for the search action even when the key is blank, so the event counts
            // as handled; other editor actions return false.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The key is trimmed, so input made only of spaces is blank and sends no request.
                mSearchKey = mSearchEdittext.getText().toString().trim();
                if (StringUtils.isNotBlank(mSearchKey)) {
                    //如果搜索内容不为空，则链接服务器搜索对应的数据
                    mSearchLoadingDialog.show(); //处理搜索数据
                    // Clears the mode's result list before asking for page 1 of the new key.
                    if (mListType == TYPE_COMMON) {
                        mResultList.clear();
                        searchCommonOrder(1, mSearchKey);
                    } else if (mListType == TYPE_PROGRESS) {
                        mServiceResultList.clear();
                        searchServiceOrder(1, mSearchKey);
                    }
                }
                return true;
            }
            return false;
        }
    };


    /**
     * 纯搜索普通订单
     */
    private void searchCommonOrder(int page, final String searchKey) {

        // Uses the same request as the main list but with the key, and stores its paging in
        // mResultPageQuery so the two lists page separately.
        OrderManager.getNewAfterSalesOrderList(page, searchKey,
                new RequestListener<Order>() {
                    @Override
                    public void onSuccess(Order order) {
                        mResultPageQuery = order.getPageQuery();
                        List<OrderItem> orderList = order.getOrderList();
                        // The search dialog is dismissed on every success before the branches,
                        // including the no-result ones.
                        mSearchLoadingDialog.dismiss();
                        if (mResultPageQuery != null && !(mResultPageQuery.getPage() == 1 && orderList == null)) {
                            // An empty page 1 result hides both lists but leaves mHasData untouched.
                            // Clearing the box then brings back the main list.
                            if (mResultPageQuery.getPage() == 1 && orderList.size() == 0) {
                                mNoOrderLayout.setVisibility(View.VISIBLE); //显示没有订单
                                mSearchResultListView.setVisibility(View.GONE); //隐藏search结果列表
                                mOrderListView.setVisibility(View.GONE); //隐藏订单列表
                            } else {
                                mNoOrderLayout.setVisibility(View.GONE); //隐藏没有订单的提示
                                mSearchResultListView.setVisibility(View.VISIBLE); //显示search结果列表
                                // Page 1 replaces the results and hides the main list, so the
                                // results take its place until the box is cleared.
                                if (mResultPageQuery.getPage() == 1 && orderList != null) {
                                    mResultAdapter.setData(orderList);
                                    mSearchResultListView.setVisibility(View.VISIBLE);
                                    mOrderListView.setVisibility(View.GONE);
                                } else if (mResultPageQuery.getPage() > 1 && orderList != null) {
                                    mResultAdapter.addAll(orderList);
                                }
                                // Runs for any later page too, so an empty later page only ends
                                // loading for the search list.
                                mSearchResultListView.onRefreshComplete(!mResultPageQuery.isMore());
                            }
                        } else {
                            mNoOrderLayout.setVisibility(View.VISIBLE); //无订单
                            mSearchResultListView.setVisibility(View.GONE);
                            mOrderListView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        ToastUtils.show(msg);
                        mSearchResultListView.onRefreshComplete(true);
                        mSearchLoadingDialog.dismiss();
                    }
                });
    }

    /**
     * 搜索服务订单
     */
    private void searchServiceOrder(int page, final String searchKey) {
        // Same handling as the order search, with service tickets and the service request.
        OrderManager.getServiceOrderList(page, searchKey,
                new RequestListener<ServiceTicketListInfo>() {
                    @Override
                    public void onSuccess(ServiceTicketListInfo serviceTicketListInfo) {
                        mResultPageQuery = serviceTicketListInfo.getPageQuery();
                        List<ServiceTicket> serviceTicketList = serviceTicketListInfo.getServiceTicketList();
                        mSearchLoadingDialog.dismiss();
                        // Shows the results for any page above 1, or for page 1 with at least one
                        // ticket. Example: page 1 with a null or empty list goes to the hint
                        // branch; page 2 with an empty list appends nothing.
                        if (mResultPageQuery != null && (mResultPageQuery.getPage() != 1
                                || serviceTicketList != null && serviceTicketList.size() != 0)) {
                            mNoOrderLayout.setVisibility(View.GONE); //隐藏没有订单的提示
                            mSearchResultListView.setVisibility(View.VISIBLE); //显示search结果列表
                            if (mResultPageQuery.getPage() == 1 && serviceTicketList != null) {
                                mResultAdapter.setData(serviceTicketList);
                                mSearchResultListView.setVisibility(View.VISIBLE);
                                mOrderListView.setVisibility(View.GONE);
                            } else if (mResultPageQuery.getPage() > 1 && serviceTicketList != null) {
                                mResultAdapter.addAll(serviceTicketList);
                            }
                            mSearchResultListView.onRefreshComplete(!mResultPageQuery.isMore());
                        } else {
                            mNoOrderLayout.setVisibility(View.VISIBLE); //无订单
                            mSearchResultListView.setVisibility(View.GONE);
                            mOrderListView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        ToastUtils.show(msg);
                        mSearchResultListView.onRefreshComplete(true);
                        mSearchLoadingDialog.dismiss();
                    }
                });
    }


    @Override
    protected void onDestroy() {
        //动态注销广播接收者
        if (mReceiver != null) {
            // Unregisters the receiver registered in initData; the null check together with the
            // reset means this call runs at most once.
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDestroy();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.after_sales_order_list_query: //售后服务进度查询
                // Opens a second instance of this activity in progress mode without an order
                // number, so it shows the full service-ticket list.
                Intent intent = new Intent(AfterSalesOrderListActivity.this, AfterSalesOrderListActivity.class);
                intent.putExtra(AFTERSALES_LIST_TYPE, TYPE_PROGRESS);
                startActivity(intent);
                break;
            case R.id.after_sales_order_list_help: //进入售后服务帮助页面
                // Opens the help page at HttpConstants.HELP_URL in BrowseActivity.
                BrowseActivity.startActivity(this, HttpConstants.HELP_URL);
                break;


            default:
                break;
        }

    }
}
