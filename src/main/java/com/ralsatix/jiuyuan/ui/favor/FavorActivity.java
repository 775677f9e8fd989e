/*
 * Lists either favourite goods or browsing history, chosen by the IS_FAVOR boolean extra, and
 * loads it page by page through FavorManager. Each request sends mPageNum, which advances on
 * success. Loaded items are appended to mGoodsList, and the first item's hasMore flag decides
 * whether later pulls fetch again. In history mode, a title-bar button clears the history on the
 * server and empties the view. A broadcast with action com.ralsatix.jiuyuan.ToCart finishes the
 * activity; the receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.ralsatix.jiuyuan.ui.favor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.manager.FavorManager;
import com.ralsatix.jiuyuan.model.FavorItem;
import com.ralsatix.jiuyuan.model.Goods;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.ui.BaseActivity;
import com.ralsatix.jiuyuan.ui.goodsdetail.GoodsDetailActivity;
import com.ralsatix.jiuyuan.utils.ToastUtils;
import com.ralsatix.jiuyuan.widgets.DragRefreshListView;
import com.ralsatix.jiuyuan.widgets.FavorItemView;
import com.ralsatix.jiuyuan.widgets.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class FavorActivity extends BaseActivity {

	public static final String IS_FAVOR = "is_favor";
	private boolean mIsFavor;// true - myFavor(收藏的商品 ) ; false - BrowserHistory 浏览记录

	private DragRefreshListView mListView;
	private FavorAdapter mAdapter;
	private List<Goods> mGoodsList;

	/**
	 * Set from the first item of each non-empty page; an empty page leaves it unchanged.
	 */
	private boolean mHasMore;
	/**
	 * Page number sent with the next request, starting at 1; it advances only in onSuccess, so a
	 * failed request asks for the same page again.
	 */
	private int mPageNum;

	private View mNoGoods;

	private ToCartReceiver mReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favor);

		mIsFavor = getIntent().getBooleanExtra(IS_FAVOR, false);

		TitleBar titleBar = (TitleBar) findViewById(R.id.activity_favor_title);

		TextView tvNoGoods = (TextView) findViewById(R.id.activity_favor_no_goods_text);

		if (mIsFavor) {
			titleBar.setTitle("收藏的商品");
			tvNoGoods.setText("您还没有相关的收藏");
		} else {
			titleBar.setTitle("浏览记录");
			tvNoGoods.setText("您还没有浏览记录");
			titleBar.setFunctionButton("清空", new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Calls the server only when something is listed; otherwise it just shows a
					// toast.
					if (mGoodsList != null && mGoodsList.size() > 0) {
						clearHistory();
					} else {
						ToastUtils.show("没有浏览记录");
					}
				}
			});
		}

		mGoodsList = new ArrayList<Goods>();
		mNoGoods = findViewById(R.id.activity_favor_no_goods);

		mPageNum = 1;
		mHasMore = true;

		mListView = (DragRefreshListView) findViewById(R.id.activity_favor_list);
		mAdapter = new FavorAdapter();
		mListView.setAdapter(mAdapter);

		mListView.setOnRefreshListener(new DragRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pulling appends the next page. Once the server has reported no more, it only
				// ends the pull.
				if (mHasMore) {
					getData();
				} else {
					mListView.onRefreshComplete(true);
				}
			}
		});

		getData();

		mReceiver = new ToCartReceiver();
		registerReceiver(mReceiver, new IntentFilter("com.ralsatix.jiuyuan.ToCart"));

	}

	private void getData() {
		RequestListener<List<FavorItem>> listener = new RequestListener<List<FavorItem>>() {
			@Override
			public void onSuccess(List<FavorItem> list) {
				// Increments even when the page comes back empty; after pages 1 and 2 load
				// successfully, mPageNum is 3.
				mPageNum++;
				// clearHistory sets the list to null, so it is recreated before appending.
				if (mGoodsList == null) {
					mGoodsList = new ArrayList<Goods>();
				}
				if (list != null && list.size() > 0) {
					// Only the first item's flag is read; the whole page is taken to share one
					// value.
					mHasMore = list.get(0).isHasMore();
					for (FavorItem item : list) {
						mGoodsList.add(item.getProduct());
					}
				}

				// Passes the same value the pull handler uses once no more pages remain.
				mListView.onRefreshComplete(!mHasMore);
				mAdapter.notifyDataSetChanged();

				// Shows the empty state when nothing has been loaded in total, not only when this
				// page is empty.
				if (mGoodsList == null || mGoodsList.size() == 0) {
					mNoGoods.setVisibility(View.VISIBLE);
				} else {
					mNoGoods.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailed(int errorCode, String errorMessage) {
				ToastUtils.show(errorMessage);
				// Ends the pull without changing the page number or hasMore.
				mListView.onRefreshComplete(!mHasMore);
			}
		};

		if (mIsFavor) {
			FavorManager.getFavorList(mPageNum, listener);
		} else {
			FavorManager.getHistoryList(mPageNum, listener);
		}
	}

	private void clearHistory() {
		FavorManager.clearHistory(new RequestListener<Void>() {
			@Override
			public void onSuccess(Void aVoid) {
				// getCount treats null as zero rows, and getData recreates the list on its next
				// success.
				mGoodsList = null;
				mAdapter.notifyDataSetInvalidated();
				mListView.resetHasShowAll();
				mNoGoods.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailed(int errorCode, String errorMessage) {
				ToastUtils.show(errorMessage);
			}
		});
	}

	private class FavorAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mGoodsList == null ? 0 : mGoodsList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the Goods.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {

			FavorItemView itemView;
			if (view == null) {
				itemView = new FavorItemView(getApplicationContext());
			} else {
				itemView = (FavorItemView) view;
			}

			Goods goods = mGoodsList.get(position);
			itemView.setData(goods);
			// The click handler reads the goods id back from the clicked view's tag to build the
			// detail intent.
			itemView.setTag(goods.getId());
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(FavorActivity.this, GoodsDetailActivity.class);
					intent.putExtra("goods_id", (String) view.getTag());
					startActivity(intent);
				}
			});

			return itemView;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check and reset keep unregisterReceiver from running twice for the same
		// receiver.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	class ToCartReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast matching the ToCart filter closes this screen, whatever the intent
			// carries.
			finish();
		}
	}
}
