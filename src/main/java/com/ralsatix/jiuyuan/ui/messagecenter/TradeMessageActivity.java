/*
 * Shows the trade-message list. onCreate sets up the title bar and list widget, then fetchData
 * fills the data and attaches the adapter. The data is six TradeMessage objects created locally
 * with no network request. No refresh listener is set on the list, so pull-to-refresh here
 * triggers no load.
 */
package com.ralsatix.jiuyuan.ui.messagecenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.model.TradeMessage;
import com.ralsatix.jiuyuan.widgets.DragRefreshListView;
import com.ralsatix.jiuyuan.widgets.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class TradeMessageActivity extends Activity  {
    private DragRefreshListView mListView;
    private List<TradeMessage> mMessageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_message);
        initView();
        fetchData();
    }

    private void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.trade_message_titlebar);
        titleBar.setTitle("交易消息");

        mListView = (DragRefreshListView) findViewById(R.id.trade_message_listview);
    }

    private void fetchData() {
        List<TradeMessage> data = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            data.add(new TradeMessage());
        }
        mMessageList = data;
        // The adapter is attached only after mMessageList is assigned, so its first getCount
        // already returns six.
        TradeMessageAdapter adapter = new TradeMessageAdapter();
        mListView.setAdapter(adapter);
    }

    /**
     * Uses the same single-row-type pattern as the message center adapter. getView only creates
     * TradeMessageItemView, so the cast on recycled views holds.
     */
    class TradeMessageAdapter extends BaseAdapter {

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
                convertView = new TradeMessageItemView(TradeMessageActivity.this);
            }
            TradeMessageItemView itemView = (TradeMessageItemView) convertView;
            itemView.setData(mMessageList.get(position));
            return itemView;
        }
    }
}
