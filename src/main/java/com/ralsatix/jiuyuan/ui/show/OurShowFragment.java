/*
 * Shows a paged list of comments for one product, with a header holding an average rating bar.
 * newInstance stores the product id in the arguments, onCreate reads it back, and onCreateView
 * binds the views, adds the header and adapter, and loads page 1. Pulling the list calls for the
 * page after the last one the server reported. The fragment field mData holds the rows and is
 * changed only through the inner ShowAdapter: page 1 replaces the rows and later pages append to
 * them.
 */
package com.ralsatix.jiuyuan.ui.show;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.manager.ShowManager;
import com.ralsatix.jiuyuan.model.PageQuery;
import com.ralsatix.jiuyuan.model.ShowData;
import com.ralsatix.jiuyuan.model.ShowInfo;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.utils.ToastUtils;
import com.ralsatix.jiuyuan.widgets.DragRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 大家秀
 */
public class OurShowFragment extends Fragment {
    @Bind(R.id.our_show_no_comment) View mNoComment;
    @Bind(R.id.our_show_listview) DragRefreshListView mListView;

    private String mProductId;
    private ShowAdapter mShowAdapter;
    private List<ShowData> mData;
    /**
     * Holds the page info from the latest response. It is null until the first reply, so a pull
     * made before then requests nothing.
     */
    private PageQuery mPageQuery;
    private RatingBar mRatingBar;

    private static final String PARAM_FIELD_PRODUCT_ID = "product_id";

    public OurShowFragment() {
        // Required empty public constructor
    }

    public static OurShowFragment newInstance(String goodsId) {
        OurShowFragment fragment = new OurShowFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_FIELD_PRODUCT_ID,goodsId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, mProductId stays null and is still passed on to the comment request.
        if (getArguments() != null) {
            mProductId = getArguments().getString(PARAM_FIELD_PRODUCT_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_our_show, container, false);
        ButterKnife.bind(this,mRootView);

        View headerView = View.inflate(getActivity(),R.layout.our_show_header,null);
        mRatingBar = (RatingBar) headerView.findViewById(R.id.our_show_header_ratingbar);
        // The header is added before setAdapter, which older ListView versions require.
        mListView.addHeaderView(headerView);
        mShowAdapter = new ShowAdapter();
        mListView.setAdapter(mShowAdapter);

        mListView.setOnRefreshListener(new DragRefreshListView.OnRefreshListener(){

            @Override
            public void onRefresh() {
                if(mPageQuery != null){
                    // The next page is one past the last one reported, so a reply for page 2 makes
                    // the next pull ask for page 3.
                    getCommendList(mPageQuery.getPage() + 1);
                }
            }
        });

        getCommendList(1);

        return mRootView;
    }

    private void getCommendList(int page) {
        ShowManager.getCommentList(page, mProductId, new RequestListener<ShowInfo>() {
            @Override
            public void onSuccess(ShowInfo showInfo) {
                List<ShowData> list = showInfo.getData();
                mPageQuery = showInfo.getPageQuery();
                if(mPageQuery.getPage() == 1 && (list == null || list.size() == 0)){
                    mNoComment.setVisibility(View.VISIBLE);
                    mListView.onRefreshComplete(true);
                }else{
                    // The header rating is refreshed from each non-empty reply's average.
                    mRatingBar.setRating(showInfo.getAveLiker());
                    if(mPageQuery.getPage() == 1){
                        mShowAdapter.setData(list);
                    }else{
                        mShowAdapter.addAll(list);
                    }
                    // Passes true once the server reports no further pages.
                    mListView.onRefreshComplete(!mPageQuery.isMore());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.show(msg);
                // A failure passes false, the value used when more pages remain, so the list can
                // be pulled again.
                mListView.onRefreshComplete(false);
            }
        });
    }

    class ShowAdapter extends BaseAdapter {
        /**
         * A null list keeps the current rows, but the view is still told to refresh.
         */
        public void setData(List<ShowData> list){
            if(list != null){
                mData = list;
            }
            notifyDataSetChanged();
        }

        /**
         * Creates the row list if none exists yet, so a later page arriving first still works.
         */
        public void addAll(List<ShowData> list){
            if(mData == null){
                mData = new ArrayList<ShowData>();
            }
            if(list != null){
                mData.addAll(list);
            }

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public ShowData getItem(int i) {
            return mData == null ? null : mData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled view is reused as it is. The layout's root must be an OurShowListItem for
            // both casts to hold.
            OurShowListItem itemView = view == null ?
                    (OurShowListItem)View.inflate(getActivity(),R.layout.our_show_list_item,null) : (OurShowListItem) view;
            itemView.setData(getItem(i));
            return itemView;
        }
    }
}
