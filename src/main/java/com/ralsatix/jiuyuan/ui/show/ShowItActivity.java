/*
 * Shows a paged list of shown items, each row drawn by ShowItItemView through the inner adapter.
 * onCreate builds the views, asks for page 1, and registers a broadcast receiver and an EventBus
 * subscription, which onDestroy releases. Every page request goes through getData, whose callback
 * stores the returned PageQuery. Pulling the list asks for the page after that stored value, while
 * a ShowEvent restarts from page 1. A page-1 answer replaces the rows and decides where the banner
 * goes, and a later page appends its rows.
 */
package com.ralsatix.jiuyuan.ui.show;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.event.ShowEvent;
import com.ralsatix.jiuyuan.manager.ShowManager;
import com.ralsatix.jiuyuan.model.PageQuery;
import com.ralsatix.jiuyuan.model.ShowItData;
import com.ralsatix.jiuyuan.model.ShowItInfo;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.ui.BaseActivity;
import com.ralsatix.jiuyuan.ui.MyBaseAdapter;
import com.ralsatix.jiuyuan.ui.web.BrowseActivity;
import com.ralsatix.jiuyuan.utils.EventBusUtils;
import com.ralsatix.jiuyuan.utils.GlideUtils;
import com.ralsatix.jiuyuan.utils.ScreenUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;
import com.ralsatix.jiuyuan.widgets.DragRefreshListView;
import com.ralsatix.jiuyuan.widgets.TitleBar;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen that lists shown items page by page. It reloads from page 1 on a ShowEvent and closes
 * itself when the "com.ralsatix.jiuyuan.ToCart" broadcast arrives.
 */
public class ShowItActivity extends BaseActivity {


    private List<ShowItData> mShowItemList;

    /**
     * Paging state from the latest successful response; it stays null until the first one arrives,
     * so both the refresh listener and onFailed check for null before using it.
     */
    private PageQuery mPageQuery;

    private ShowAdapter mShowAdapter;
    private DragRefreshListView mListView;

    private ToCartReceiver mReceiver;

    private View mNoShowContainer;

    private ImageView mTopImageView;
    private ImageView mListViewTopImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_it);
        TitleBar titleBar = ((TitleBar) findViewById(R.id.show_it_activity_titlebar));
        titleBar.setTitle("秀一下");
        mNoShowContainer = findViewById(R.id.show_it_no_data);
        mListView = (DragRefreshListView) findViewById(R.id.show_it_activity_listview);
        mShowAdapter = new ShowAdapter(mShowItemList);

        mListView.setAdapter(mShowAdapter);
        // Pulling the list only loads more: with no page state yet, or when the server says no
        // page follows, no request is sent.
        mListView.setOnRefreshListener(new DragRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mPageQuery != null && mPageQuery.isMore()) {
                    getData(mPageQuery.getPage() + 1);
                }
            }
        });

        mTopImageView = (ImageView) findViewById(R.id.show_it_top_image_layout);
        // The banner used in the empty state is 30% of the screen width tall, e.g. 324 px on a
        // 1080 px wide screen.
        mTopImageView.getLayoutParams().height =
                (int) (ScreenUtils.getScreenWidth() * 30 * 1.0 / 100.0);

        // Banner shown as a list header when there are rows; it is built once here, re-added on
        // each page-1 load, and is 20% of the screen width tall (216 px at 1080 px).
        mListViewTopImg = (ImageView) View.inflate(this, R.layout.show_it_top_image, null);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                (int) (ScreenUtils.getScreenWidth() * 20 * 1.0 / 100.0));
        mListViewTopImg.setLayoutParams(lp);

        // First load; the refresh listener above relies on the PageQuery this stores.
        getData(1);

        mReceiver = new ToCartReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralsatix.jiuyuan.ToCart");
        // Closes this screen when the cart broadcast arrives; it is unregistered in onDestroy.
        registerReceiver(mReceiver, filter);

        EventBusUtils.register(this);
    }




    @Override
    protected void onResume() {
        super.onResume();
    }



    /**
     * Requests one page and applies it in the callback. The replace-or-append choice uses the page
     * number the server returns in PageQuery, not the argument passed here.
     */
    private void getData(int page){
        ShowManager.getShowItList(page, new RequestListener<ShowItInfo>() {
            @Override
            public void onSuccess(final ShowItInfo showItInfo) {
                List<ShowItData> showItDatas = showItInfo.getData();
                mPageQuery = showItInfo.getPageQuery();
                final ShowItInfo.Banner banner = showItInfo.getBanner();
                // An empty first page shows the empty-state container and the standalone banner
                // instead of the list header, and drops the rows a reload leaves behind.
                if (mPageQuery.getPage() == 1 && (showItDatas == null || showItDatas.size() == 0)){
                    mShowAdapter.setData(showItDatas);
                    mListView.removeHeaderView(mListViewTopImg);
                    mNoShowContainer.setVisibility(View.VISIBLE);
                    if (banner != null && StringUtils.isNotBlank(banner.getUrl())) {
                        GlideUtils.setImage(ShowItActivity.this, banner.getUrl(), mTopImageView, false);
                        mTopImageView.setVisibility(View.VISIBLE);
                        if (StringUtils.isNotBlank(banner.getLinkurl())) {
                            mTopImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    BrowseActivity.startActivity(ShowItActivity.this, banner.getLinkurl());
                                }
                            });
                        }
                    }
                    // The argument is true when the server reports no further page.
                    mListView.onRefreshComplete(!mPageQuery.isMore());
                    return;
                }

                if (mPageQuery.getPage() == 1) {
                    mShowAdapter.setData(showItDatas);
                    mNoShowContainer.setVisibility(View.GONE);
                    mTopImageView.setVisibility(View.GONE);
                    // Removing the header before the conditional add keeps a reload from attaching
                    // it a second time, and drops it when the new banner has no URL.
                    mListView.removeHeaderView(mListViewTopImg);

                    if (banner != null && StringUtils.isNotBlank(banner.getUrl())) {
                        GlideUtils.setImage(ShowItActivity.this, banner.getUrl(), mListViewTopImg, false);
                        mListViewTopImg.setVisibility(View.VISIBLE);
                        mListView.addHeaderView(mListViewTopImg);
                        if (StringUtils.isNotBlank(banner.getLinkurl())) {
                            mListViewTopImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    BrowseActivity.startActivity(ShowItActivity.this, banner.getLinkurl());
                                }
                            });
                        }
                    }
                } else {
                    // Pages after the first are appended to the rows already shown.
                    mShowAdapter.addAll(showItDatas);
                }

                mListView.onRefreshComplete(!mPageQuery.isMore());

            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.show(msg);
                // mPageQuery is still null if the very first load failed, so the call then passes
                // false.
                mListView.onRefreshComplete(mPageQuery != null && !mPageQuery.isMore());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The null check and reset keep a second pass through here from unregistering the receiver
        // twice.
        if(mReceiver != null){
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        EventBusUtils.unregister(this);
        super.onDestroy();
    }


    /**
     * A ShowEvent reloads from page 1, which replaces the rows and rebuilds the banner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowEvent event) {
        getData(1);
    }


    /**
     * Feeds ShowItData rows to the list, and each row is a ShowItItemView.
     */
    class ShowAdapter extends MyBaseAdapter<ShowItData> {

        public ShowAdapter(List<ShowItData> list) {
            super(list);
        }


        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row is reused and refilled; the cast relies on every row this adapter
            // returns being a ShowItItemView.
            ShowItItemView itemView = (ShowItItemView) view;
            if (itemView == null) {
                itemView = new ShowItItemView(ShowItActivity.this);
            }

            ShowItData showItData = (ShowItData)getItem(i);
            itemView.setData(showItData);
            return itemView;
        }
    }

    /**
     * Listens for the cart action registered in onCreate.
     */
    class ToCartReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ShowItActivity.this.finish();
        }
    }


}
