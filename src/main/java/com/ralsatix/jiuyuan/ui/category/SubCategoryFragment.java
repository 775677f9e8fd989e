/*
 * Shows a two-pane category browser: a list of top-level categories taken from the fragment
 * arguments, and a grid of the selected category's children. Picking a list row resets the grid
 * selection to 0 and rebuilds the grid adapter. Picking a grid cell highlights it and pushes a
 * CategoryDetailFragment onto the back stack in the category_detail_fragment container. Both
 * adapters read the shared selection indices to choose between the "on" icon and the normal icon.
 * Back, from the title bar or the back key, pops the back stack when it has entries and otherwise
 * finishes the activity.
 */
package com.ralsatix.jiuyuan.ui.category;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.model.Category;
import com.ralsatix.jiuyuan.net.YjjImageLoader;
import com.ralsatix.jiuyuan.ui.BaseFragment;
import com.ralsatix.jiuyuan.widgets.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryFragment extends BaseFragment implements View.OnClickListener, View.OnKeyListener {
	
	/**
	 * Argument keys; EXTRA_CATEGORY also carries the chosen child category to the detail fragment.
	 */
	public static final String EXTRA_INDEX = "e_index";
	public static final String EXTRA_CATEGORY = "e_category";
	
	/**
	 * Index of the selected top-level row; ListAdapter compares each position with it to show the
	 * arrow and the "on" icon.
	 */
	private int mCategoryIndex;
	
	/**
	 * Selected grid cell; doSelectCategory resets it to 0 whenever a top-level category is chosen.
	 */
	private int mSubCategoryIndex;
	
	private ArrayList<Category> mCategories;
	
	private ListView mListView;
	
	private GridView mGridView;
	
	private ListAdapter mListAdapter;
	
	private GridAdapter mGridAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, mCategories stays null so the list shows no rows, and mCategoryIndex
		// stays 0.
		Bundle bundle = getArguments();
		if (bundle != null) {
			mCategoryIndex = bundle.getInt(EXTRA_INDEX);
			mCategories = bundle.getParcelableArrayList(EXTRA_CATEGORY);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.subcategory_fragment, container,
		        false);
		mListView = (ListView) view.findViewById(R.id.listview);
		mGridView = (GridView) view.findViewById(R.id.gridview);
		mListView.setOnItemClickListener(mListItemClickListener);
		mGridView.setOnItemClickListener(mGridItemClickListener);
		
		mListAdapter = new ListAdapter();
		mListView.setAdapter(mListAdapter);
		// Must run after mListAdapter and mGridView are assigned, since doSelectCategory uses
		// both; it opens the category given by EXTRA_INDEX.
		doSelectCategory(mCategoryIndex);
		
		TitleBar titleBar = (TitleBar) view.findViewById(R.id.home_title_bar);
		titleBar.setTitle("品类");
		titleBar.getBackView().setOnClickListener(this);
		view.setOnKeyListener(this);
		return view;
	}
	
	private void goBack() {
		// With one or more entries, such as a detail fragment pushed by doSelectSubCategory,
		// popping returns to this screen; with none, the whole activity closes.
		if (getFragmentManager().getBackStackEntryCount() >= 1) {
			getFragmentManager().popBackStack();
		} else {
			getActivity().finish();
		}
    }

	@Override
    public void onClick(View v) {
	    switch (v.getId()) {
            case R.id.title_bar_finish:
                goBack();
                break;
            default:
                break;
        }
    }

	@Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
	    boolean isDone = false;
	    // Only the back key is consumed; any other key returns false so default handling
	    // continues.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        goBack();
	        isDone = true;
	    }
	    
	    return isDone;
    }
	
	private AdapterView.OnItemClickListener mListItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			doSelectCategory(position);
		}
	};
	
	private AdapterView.OnItemClickListener mGridItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			doSelectSubCategory(position);
		}
	};
	
	/**
	 * Builds a fresh GridAdapter over the chosen category's child list rather than swapping data
	 * into the old one; index must lie within mCategories.
	 */
	private void doSelectCategory(int index) {
		mSubCategoryIndex = 0;
		mCategoryIndex = index;
		// Redraws the list so the arrow and "on" icon move to the new row.
		mListAdapter.notifyDataSetChanged();
		if (mCategories != null) {
			Category category = mCategories.get(index);
			List<Category> categories = category.getChildCategories();
			mGridAdapter = new GridAdapter(categories);
			mGridView.setAdapter(mGridAdapter);
		}
	}
	
	private void doSelectSubCategory(int index) {
		// Ignores clicks when no grid has been built yet or the position is outside its data.
		if (mGridAdapter == null || index < 0 || index >= mGridAdapter.getCount()) {
			return ;
		}
		// Redraws only when the highlight moves, but the detail fragment is still pushed when the
		// same cell is clicked again.
		if (mSubCategoryIndex != index) {
			mSubCategoryIndex = index;
			mGridAdapter.notifyDataSetChanged();
		}
		Category category = mGridAdapter.getItem(index);
		CategoryDetailFragment detailFragment = new CategoryDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable(EXTRA_CATEGORY, category);
		detailFragment.setArguments(bundle);
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		// Uses add, not replace, and records a back stack entry so goBack can pop it and return to
		// the grid.
		fragmentTransaction.add(R.id.category_detail_fragment, detailFragment);
		fragmentTransaction.addToBackStack("SubCategoryFragment");
		fragmentTransaction.commit();
	}
	
	class ListAdapter extends BaseAdapter {

		@Override
        public int getCount() {
	        // Zero rows while mCategories is null, so getItem is only reached when the list
	        // exists.
	        return mCategories == null ? 0 : mCategories.size();
        }

		@Override
        public Category getItem(int position) {
	        return mCategories.get(position);
        }

		@Override
        public long getItemId(int position) {
	        // Row ids are not used; every row reports 0.
	        return 0;
        }

		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.subcategory_list_item,
				        parent, false);
				convertView.setTag(holder);
				holder.headView = (ImageView) convertView.findViewById(R.id.category_icon);
				holder.nameView = (TextView) convertView.findViewById(R.id.category_name);
				holder.arrow = convertView.findViewById(R.id.category_selected);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Category category = getItem(position);
			holder.nameView.setText(category.getCategoryName());
			// Clears any image left on a recycled row before the new icon is set, so the previous
			// category's icon does not linger.
			holder.headView.setImageBitmap(null);
			// Example: with mCategoryIndex 2, row 2 shows the arrow and getIconOnUrl, while every
			// other row hides the arrow and uses getIconUrl.
			if (position == mCategoryIndex) {
				holder.arrow.setVisibility(View.VISIBLE);
				YjjImageLoader.setImage(category.getIconOnUrl(), holder.headView);
			} else {
				holder.arrow.setVisibility(View.GONE);
				YjjImageLoader.setImage(category.getIconUrl(), holder.headView);
			}
	        return convertView;
        }
		
		class ViewHolder {
			public ImageView headView;
			public TextView nameView;
			public View arrow;
		}
		
	}
	
	class GridAdapter extends BaseAdapter {

		/**
		 * The selected category's child list, held by reference.
		 */
		private List<Category> mList;
		
		public GridAdapter(List<Category> data) {
			mList = data;
        }
		
		@Override
        public int getCount() {
			return mList != null ? mList.size() : 0;
        }

		@Override
        public Category getItem(int position) {
			return mList.get(position);
        }

		@Override
        public long getItemId(int position) {
	        return 0;
        }

		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoler holder = null;
			if (convertView == null) {
				holder = new ViewHoler();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.subcategory_grid_item,
				        parent, false);
				convertView.setTag(holder);
				holder.headView = (ImageView) convertView.findViewById(R.id.category_image);
				holder.nameView = (TextView) convertView.findViewById(R.id.category_name);
			} else {
				holder = (ViewHoler) convertView.getTag();
			}
			Category category = getItem(position);
			holder.nameView.setText(category.getCategoryName());
			holder.headView.setImageBitmap(null);
			// Cell 0 always shows the bundled "all" drawable, even when it is the selected cell.
			// With mSubCategoryIndex 3, cell 3 loads getIconOnUrl and the other cells load
			// getIconUrl.
			if (position == 0) {
				holder.headView.setImageResource(R.drawable.category_all);
			} else if (position == mSubCategoryIndex) {
				YjjImageLoader.setImage(category.getIconOnUrl(), holder.headView);
			} else {
				YjjImageLoader.setImage(category.getIconUrl(), holder.headView);
			}
			return convertView;
        }

		class ViewHoler {
			public ImageView headView;
			public TextView nameView;
		}
	}
}
