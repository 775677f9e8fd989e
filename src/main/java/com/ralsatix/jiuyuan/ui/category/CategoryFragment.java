/*
 * Shows the category list and opens a SubCategoryFragment in the subcategory_fragment container
 * for a chosen row. Each time setVisiable runs, the categories are fetched from CategoryManager
 * into CategoryAdapter. The first non-empty result also opens row 0 automatically, and tapping a
 * row opens that row. Both paths pass the adapter's whole list under "e_category" and the row
 * index under "e_index", and add the fragment to the back stack. mIsFirst limits the automatic
 * opening to the first non-empty load.
 */
package com.ralsatix.jiuyuan.ui.category;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.YApplication;
import com.ralsatix.jiuyuan.manager.CategoryManager;
import com.ralsatix.jiuyuan.model.Category;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.net.YjjImageLoader;
import com.ralsatix.jiuyuan.ui.BaseFragment;
import com.ralsatix.jiuyuan.widgets.TitleBar;

import java.util.ArrayList;

public class CategoryFragment extends BaseFragment {
    /**
     * Created on the first getInstance call and reused after that, so every caller shares one
     * fragment object and its fields, including mIsFirst.
     */
    private static CategoryFragment sInstance;
    private ListView mListView;
    private CategoryAdapter mAdapter;
    /**
     * Stays true until a non-empty load has opened row 0, and is never reset, so later reloads do
     * not stack another SubCategoryFragment on top.
     */
    private boolean mIsFirst = true;

    public static CategoryFragment getInstance() {
        if (sInstance == null) {
            sInstance = new CategoryFragment();
        }
        return sInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.category_fragment, container, false);
        TitleBar titleBar = (TitleBar) view.findViewById(R.id.home_title_bar);
        titleBar.setTitle("品类");
        titleBar.hideBack();

        mListView = (ListView) view.findViewById(R.id.listview);
        mAdapter = new CategoryAdapter();
        mListView.setAdapter(mAdapter);
        // mListener is a field initializer, so it already exists when onCreateView runs.
        mListView.setOnItemClickListener(mListener);
        return view;
    }

    @Override
    public void setVisiable() {
        super.setVisiable();
        fetchCategory();
    }

    private void fetchCategory() {
        CategoryManager.getCategory(new RequestListener<ArrayList<Category>>() {

            @Override
            public void onSuccess(ArrayList<Category> data) {
                // The adapter takes the result as-is; a null list makes getCount return 0, and the
                // list empties.
                mAdapter.setCategory(data);

                // Auto-open needs a non-empty list, because checkFirstItem passes index 0 into
                // that list.
                if (data != null && data.size() > 0 && mIsFirst) {
                    checkFirstItem();
                    mIsFirst = false;
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {

            }
        });
    }

    /**
     * Mirrors a tap on position 0, using the list just stored in the adapter.
     */
    private void checkFirstItem() {
        SubCategoryFragment fragment = new SubCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("e_index", 0);
        bundle.putParcelableArrayList("e_category", mAdapter.getCategory());
        fragment.setArguments(bundle);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(R.id.subcategory_fragment, fragment);
        // The back stack entry lets a back press remove the added subcategory fragment and return
        // to the plain list.
        ft.addToBackStack("CategoryFragment");
        // commitAllowingStateLoss does not throw if the host's state was already saved, but the
        // transaction may then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * Each tap adds a new SubCategoryFragment over any earlier one, using the tapped position as
     * e_index.
     */
    private AdapterView.OnItemClickListener mListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SubCategoryFragment fragment = new SubCategoryFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("e_index", position);
            bundle.putParcelableArrayList("e_category", mAdapter.getCategory());
            fragment.setArguments(bundle);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(R.id.subcategory_fragment, fragment);
            ft.addToBackStack("CategoryFragment");
            ft.commitAllowingStateLoss();
        }
    };


    class CategoryAdapter extends BaseAdapter {

        private ArrayList<Category> mList;

        /**
         * Stores the caller's list reference and redraws; passing null clears the rows.
         */
        public void setCategory(ArrayList<Category> list) {
            mList = list;
            this.notifyDataSetChanged();
        }

        public ArrayList<Category> getCategory() {
            return mList;
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Category getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click listener relies on position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated with the application context rather than the fragment's.
                convertView = LayoutInflater.from(YApplication.getInstance()).inflate(R.layout.category_list_item, parent, false);
                convertView.setTag(holder);
                holder.headView = (ImageView) convertView.findViewById(R.id.category_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.category_name);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Category category = getItem(position);
            holder.nameView.setText(category.getCategoryName());
            // Clears the old bitmap first, so a recycled row does not keep the previous category's
            // icon while the loader sets the new one.
            holder.headView.setImageBitmap(null);
            YjjImageLoader.setImage(category.getIconUrl(), holder.headView);
            return convertView;
        }

    }

    /**
     * Holds a row's views in the row's tag, so reused rows skip findViewById.
     */
    class ViewHolder {
        public ImageView headView;
        public TextView nameView;
    }
}
