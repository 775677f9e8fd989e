/*
 * Drives the home tab's list from paged replies of HomeManager.getNewHomeModules. loadPage issues
 * one request at a time; its reply either replaces the rows (page 1) or appends them (later
 * pages), and it updates the paging state that the pull-up handler reads. toRows flattens each
 * module into its own row plus local rows holding two goods each. HomeAdapter picks a view type
 * per row and inflates the template layout for it, and each row view fills itself from its module.
 * The adapter and paging state live in the fragment, not in its view, so they outlast
 * onDestroyView.
 */
package com.ralsatix.jiuyuan.ui.home;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.manager.HomeManager;
import com.ralsatix.jiuyuan.model.HomeGoodsMeta;
import com.ralsatix.jiuyuan.model.NewHomeInfo;
import com.ralsatix.jiuyuan.model.NewHomeModule;
import com.ralsatix.jiuyuan.model.PageQuery;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.ui.BaseFragment;
import com.ralsatix.jiuyuan.ui.home.moduleview.NewHomeModuleViewItem;
import com.ralsatix.jiuyuan.ui.home.moduleview.NewModuleEmpty;
import com.ralsatix.jiuyuan.utils.ToastUtils;
import com.ralsatix.jiuyuan.widgets.DragRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab: the modules of HomeManager.getNewHomeModules, one list row per module, drawn by
 * the NewModule* view of its template ("模板8-1".."模板8-14"). A module's product list follows it
 * as rows of two goods. Pulling down reloads page 1; pulling up at the end loads the next page.
 */
public class HomeFragment extends BaseFragment {
    /**
     * getInstance hands out this one fragment every time, so its rows and paging state are kept
     * between showings of the tab.
     */
    private static HomeFragment sInstance;

    /**
     * Read by widgets.Banner, which turns pull-to-refresh off while a banner is being swiped.
     */
    public SwipeRefreshLayout mSwipeContainer;

    private DragRefreshListView mListView;
    private View mLoadFailed;
    /**
     * Created with the fragment, not with its view, so the rows survive onDestroyView and
     * setVisiable can test whether anything has loaded.
     */
    private HomeAdapter mAdapter = new HomeAdapter();
    /**
     * Paging info from the last successful reply, or null when that reply had none; null or no
     * more pages means pull-up loads nothing.
     */
    private PageQuery mPageQuery;
    /**
     * True while a request is in flight; loadPage drops every call made meanwhile, whatever page
     * it asks for.
     */
    private boolean mLoading;

    /**
     * Layouts of the templates, indexed by NewHomeModule.ModuleType ordinal (8-1 .. 8-14).
     */
    private static final int[] MODULE_LAYOUTS = {
            R.layout.new_module_one, R.layout.new_module_two, R.layout.new_module_three,
            R.layout.new_module_four, R.layout.new_module_five, R.layout.new_module_six,
            R.layout.new_module_seven, R.layout.new_module_eight, R.layout.new_module_nine,
            R.layout.new_module_ten, R.layout.new_module_eleven, R.layout.new_module_twelve,
            R.layout.new_module_thirteen, R.layout.new_module_fourteen};

    public static HomeFragment getInstance() {
        if (sInstance == null) {
            sInstance = new HomeFragment();
        }
        return sInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        mSwipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.home_swipe_container);
        mListView = (DragRefreshListView) view.findViewById(R.id.home_list_view);
        mLoadFailed = view.findViewById(R.id.home_load_failed);

        mListView.setAdapter(mAdapter);
        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down always restarts from page 1, which replaces the rows in onSuccess.
                loadPage(1);
            }
        });
        mListView.setOnRefreshListener(new DragRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-up asks for the page after the last one loaded, but only when the last
                // reply said more pages exist.
                if (mPageQuery != null && mPageQuery.isMore()) {
                    loadPage(mPageQuery.getPage() + 1);
                } else {
                    // Ends the pull-up at once with the same flag onSuccess passes when no further
                    // page exists.
                    mListView.onRefreshComplete(true);
                }
            }
        });
        mLoadFailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage(1);
            }
        });
        // First load; the retry view and setVisiable also reload page 1 when nothing could be
        // shown.
        loadPage(1);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The callbacks in loadPage check mListView for null, so a reply arriving after the view
        // is gone touches no view.
        mListView.setAdapter(null);
        mListView = null;
        mSwipeContainer = null;
        mLoadFailed = null;
    }

    @Override
    public void setVisiable() {
        super.setVisiable();
        // A home page that failed or never loaded is tried again whenever the tab is shown.
        if (mListView != null && mAdapter.getCount() == 0) {
            loadPage(1);
        }
    }

    /**
     * Requests one page of modules and routes the reply: page 1 replaces the rows, other pages are
     * appended.
     */
    private void loadPage(final int page) {
        if (mLoading) {
            return;
        }
        mLoading = true;
        HomeManager.getNewHomeModules(page, new RequestListener<NewHomeInfo>() {
            @Override
            public void onSuccess(NewHomeInfo info) {
                // Cleared before the view check, so a reply that arrives after onDestroyView still
                // lets the next load start.
                mLoading = false;
                if (mListView == null) {
                    return;
                }
                mSwipeContainer.setRefreshing(false);
                // A null reply gives an empty row list, so page 1 then clears the list.
                List<NewHomeModule> rows = toRows(info == null ? null : info.getModules());
                if (page == 1) {
                    mAdapter.setData(rows);
                    // A fresh page 1 lets the list show its load-more state again after an earlier
                    // last page.
                    mListView.resetHasShowAll();
                } else {
                    mAdapter.addAll(rows);
                }
                mPageQuery = info == null ? null : info.getPageQuery();
                // E.g. a reply whose paging says isMore false passes true here, the same flag as
                // pulling up with nothing left.
                mListView.onRefreshComplete(mPageQuery == null || !mPageQuery.isMore());
                // A success after a failed first load swaps the retry view back for the list.
                mLoadFailed.setVisibility(View.GONE);
                mSwipeContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed(int code, String msg) {
                mLoading = false;
                if (mListView == null) {
                    return;
                }
                mSwipeContainer.setRefreshing(false);
                mListView.onRefreshComplete(false);
                // With rows already shown a failure keeps them and only shows the message.
                if (mAdapter.getCount() == 0) {
                    // Nothing to show: the whole page becomes the retry view.
                    mSwipeContainer.setVisibility(View.GONE);
                    mLoadFailed.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * Each module is one row; its product list (if any) follows as local rows of two goods.
     */
    private List<NewHomeModule> toRows(List<NewHomeModule> modules) {
        // E.g. a module with three products becomes three rows: the module itself, then (p0, p1),
        // then (p2, null); null modules are skipped.
        List<NewHomeModule> rows = new ArrayList<>();
        if (modules == null) {
            return rows;
        }
        for (NewHomeModule module : modules) {
            if (module == null) {
                continue;
            }
            rows.add(module);
            ArrayList<HomeGoodsMeta> products = module.getProductList();
            if (products == null) {
                continue;
            }
            for (int i = 0; i < products.size(); i += 2) {
                NewHomeModule row = new NewHomeModule();
                row.setLocalModule(true);
                row.setLocalLeft(products.get(i));
                row.setLocalRight(i + 1 < products.size() ? products.get(i + 1) : null);
                rows.add(row);
            }
        }
        return rows;
    }

    private class HomeAdapter extends BaseAdapter {
        /**
         * Its own list: setData copies the given rows, so later changes go through setData and
         * addAll only.
         */
        private final List<NewHomeModule> mRows = new ArrayList<>();

        void setData(List<NewHomeModule> rows) {
            mRows.clear();
            mRows.addAll(rows);
            notifyDataSetChanged();
        }

        void addAll(List<NewHomeModule> rows) {
            mRows.addAll(rows);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mRows.size();
        }

        @Override
        public NewHomeModule getItem(int position) {
            return mRows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // One type per template (Unknown included) and one for the rows of goods.
            return NewHomeModule.ModuleType.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            NewHomeModule module = getItem(position);
            if (module.isLocalModule()) {
                // All goods rows share this one type, which lies past every template ordinal.
                return NewHomeModule.ModuleType.size();
            }
            return module.getModuleType().ordinal();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NewHomeModule module = getItem(position);
            // A reused view already matches this row's type because the list recycles by view
            // type; the cast below needs every template layout root to implement
            // NewHomeModuleViewItem.
            if (convertView == null) {
                int type = getItemViewType(position);
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                if (type == NewHomeModule.ModuleType.size()) {
                    convertView = inflater.inflate(R.layout.new_home_item, parent, false);
                } else if (type < MODULE_LAYOUTS.length) {
                    // Only template ordinals below the table's length have a layout.
                    convertView = inflater.inflate(MODULE_LAYOUTS[type], parent, false);
                } else {
                    // Unknown template: nothing of the module itself is shown.
                    convertView = new NewModuleEmpty(getActivity());
                }
            }
            ((NewHomeModuleViewItem) convertView).fill(module);
            return convertView;
        }
    }
}
