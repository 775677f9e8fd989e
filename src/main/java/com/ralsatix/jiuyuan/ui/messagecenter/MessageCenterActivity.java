/*
 * Shows the message center screen: a customer-service header row with a live unread count, a
 * trade-messages header row kept hidden, and a paged list of messages loaded through
 * MessageManager. onCreate builds the views, loads page 1 and sets up pull-to-refresh so that each
 * pull asks for the page after the last one received. getData replaces the list when page 1
 * arrives and appends later pages. An EventBus event reloads from page 1, a broadcast closes the
 * screen, and an unread-count listener keeps the header text current. The receiver, the EventBus
 * subscription and the unread listener are added during onCreate and removed in onDestroy.
 */
package com.ralsatix.jiuyuan.ui.messagecenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.event.MessageEvent;
import com.ralsatix.jiuyuan.manager.MessageManager;
import com.ralsatix.jiuyuan.model.MessageItem;
import com.ralsatix.jiuyuan.model.MessageListInfo;
import com.ralsatix.jiuyuan.model.PageQuery;
import com.ralsatix.jiuyuan.net.HttpConstants;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.ui.BaseActivity;
import com.ralsatix.jiuyuan.utils.EventBusUtils;
import com.ralsatix.jiuyuan.utils.LogUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;
import com.ralsatix.jiuyuan.widgets.DragRefreshListView;
import com.ralsatix.jiuyuan.widgets.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageCenterActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar mTitleBar;
    private DragRefreshListView mListView;

    private View mCounselContainer;
    private ImageView mCounselImage;
    private TextView mCounselTitle;
    private TextView mCounselDesc;
    private TextView mCounselTime;
    private View mCounselView;

    private View mTradeContainer;
    private ImageView mTradeImage;
    private TextView mTradeTitle;
    private TextView mTradeDesc;
    private TextView mTradeTime;
    private View mTradeView;

    /**
     * Backing list for MessageAdapter. It starts empty and is replaced by the response's list when
     * page 1 arrives, so the adapter reads this field on each call instead of keeping its own
     * reference.
     */
    private List<MessageItem> mMessageList;
    private MessageAdapter mMessageAdapter;
    private ToCartReceiver mReceiver;
    /**
     * Paging state from the last successful response. It stays null until the first response,
     * which is why the refresh listener checks it before asking for the next page.
     */
    private PageQuery mPageQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        initView();
        mMessageList = new ArrayList<>();
        mMessageAdapter = new MessageAdapter();
        mListView.setAdapter(mMessageAdapter);
        mCounselView.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        // When the screen is opened from a customer-service notification carrying this extra, the
        // chat opens at once on top of this screen.
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {
            String sourceUrl = HttpConstants.HOST;
            String sourceTitle = "小艾";
            ConsultSource source = new ConsultSource(sourceUrl, sourceTitle, "custom information string");
            Unicorn.openServiceActivity(this, "小艾", source);
            // Swaps in an empty intent so later getIntent calls no longer carry the notification
            // extra.
            setIntent(new Intent());
        }

        getData(1);

        mListView.setOnRefreshListener(new DragRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mPageQuery != null) {
                    // For example, once page 2 has loaded, a pull requests page 3.
                    getData(mPageQuery.getPage() + 1);
                }
            }
        });
        mReceiver = new ToCartReceiver();
        // Any broadcast with this action finishes the activity through ToCartReceiver.
        registerReceiver(mReceiver, new IntentFilter("com.ralsatix.jiuyuan.ToCart"));
        EventBusUtils.register(this);
    }

    @Override
    protected void onResume() {
        // Refreshes the unread-count text each time the screen returns to the foreground, reading
        // the count from Unicorn directly.
        mCounselDesc.setText("您有" + Unicorn.getUnreadCount() + "条未读的消息");
        super.onResume();
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.message_center_title);
        mTitleBar.setTitle("消息中心");
        mListView = (DragRefreshListView) findViewById(R.id.message_center_listview);
        mCounselView = findViewById(R.id.message_center_header_counsel);
        mCounselContainer = mCounselView.findViewById(R.id.message_center_header_item_container);
        mCounselImage = (ImageView) mCounselView.findViewById(R.id.message_center_header_item_img);
        mCounselTitle = (TextView) mCounselView.findViewById(R.id.message_center_header_item_title);
        mCounselDesc = (TextView) mCounselView.findViewById(R.id.message_center_header_item_content);
        mCounselTime = (TextView) mCounselView.findViewById(R.id.message_center_header_item_time);
        mCounselTitle.setText("小艾");
        mCounselImage.setImageResource(R.drawable.icon_counsel);

        mTradeView = findViewById(R.id.message_center_header_trade);
        mTradeContainer = mTradeView.findViewById(R.id.message_center_header_item_container);
        mTradeImage = (ImageView) mTradeView.findViewById(R.id.message_center_header_item_img);
        mTradeTitle = (TextView) mTradeView.findViewById(R.id.message_center_header_item_title);
        mTradeDesc = (TextView) mTradeView.findViewById(R.id.message_center_header_item_content);
        mTradeTime = (TextView) mTradeView.findViewById(R.id.message_center_header_item_time);
        mTradeTitle.setText("交易消息");
        mTradeImage.setImageResource(R.drawable.icon_counsel);
        // Both header rows share this activity as their click handler, and onClick tells them
        // apart by view id.
        mCounselView.setOnClickListener(this);
        mTradeView.setOnClickListener(this);
        //先隐藏交易消息
        mTradeView.setVisibility(View.GONE);
        //设置未读消息监听，当未读消息数量变化时会回调到这里
        addUnreadCountChangeListener(true);
    }

    /**
     * Loads one page asynchronously. The callbacks update mPageQuery, the backing list and the
     * refresh state of the list widget.
     */
    private void getData(int page) {
        MessageManager.getMessageList(page, new RequestListener<MessageListInfo>() {
            @Override
            public void onSuccess(MessageListInfo messageListInfo) {
                mPageQuery = messageListInfo.getPageQuery();
                if (mMessageList == null) {
                    mMessageList = new ArrayList<>();
                }
                // A response with null data leaves the list unchanged but still ends the refresh
                // below.
                if (messageListInfo.getData() != null) {
                    // Page 1 replaces the whole list, which also drops stale rows after a reload
                    // from onEventMainThread. Later pages are appended in arrival order.
                    if (mPageQuery.getPage() == 1) {
                        mMessageList = messageListInfo.getData();
                    } else {
                        mMessageList.addAll(messageListInfo.getData());
                    }
                    mMessageAdapter.notifyDataSetChanged();
                }
                // The flag passed is true when the server reports no more pages. For example, page
                // 3 with isMore false ends paging with true.
                mListView.onRefreshComplete(mPageQuery.isMore() ? false : true);
            }

            @Override
            public void onFailed(int status, String errorMessage) {
                ToastUtils.show(errorMessage);
                // On failure the list and mPageQuery stay as they were, so the next pull asks for
                // the same next page again.
                mListView.onRefreshComplete(false);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.message_center_header_counsel://客服
                String sourceUrl = HttpConstants.HOST;
                String sourceTitle = "小艾";
                ConsultSource source = new ConsultSource(sourceUrl, sourceTitle, "custom information string");
                openConsultPage(source);
                break;
            case R.id.message_center_header_trade://交易消息
                Intent intent = new Intent(this, TradeMessageActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 打开跟客服的聊天窗口
     */
    private void openConsultPage(ConsultSource source) {
        // Delegates to MyConsultUtils, which pushes user info to Unicorn before opening the chat.
        MyConsultUtils.openConsultPage(this, source);
    }

    private void addUnreadCountChangeListener(boolean flag) {
        // Passing true registers the shared listener with Unicorn and passing false removes it.
        // initView registers it and onDestroy removes it.
        Unicorn.addUnreadCountChangeListener(listener, flag);
    }

    /**
     * Created when the activity instance is constructed, so it already exists when initView
     * registers it during onCreate.
     */
    private UnreadCountChangeListener listener = new UnreadCountChangeListener() {
        @Override
        public void onUnreadCountChange(int count) {
            // Reads the count from Unicorn again instead of using the callback argument.
            mCounselDesc.setText("您有" + Unicorn.getUnreadCount() + "条未读的消息");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        EventBusUtils.unregister(this);
        // Removes the unread listener so Unicorn stops calling back into the views of this
        // destroyed activity.
        addUnreadCountChangeListener(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        // Only events whose what equals 1001 trigger a reload; all others are ignored.
        if (event.getWhat() == 1001) {
            // Resets the list widget's shown-all state before starting again from page 1.
            mListView.resetHasShowAll();
            getData(1);
            LogUtils.e("新消息事件", "刷新界面");
        }
    }

    class ToCartReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    /**
     * Adapter over mMessageList with a single row type. Since getView only ever creates
     * MessageContentItemView, every recycled view it gets back can be cast to that type.
     */
    class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMessageList == null ? 0 : mMessageList.size();
        }

        @Override
        public Object getItem(int position) {
            return mMessageList == null ? null : mMessageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = new MessageContentItemView(MessageCenterActivity.this);
            }
            MessageContentItemView itemView = (MessageContentItemView) convertView;
            // Rebinds the recycled row to the item at this position, replacing its text, image and
            // tap target.
            itemView.setData(mMessageList.get(position));
            return itemView;
        }
    }

}
