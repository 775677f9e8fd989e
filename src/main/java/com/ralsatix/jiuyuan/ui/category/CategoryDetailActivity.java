/*
 * Hosts one CategoryDetailFragment and picks its arguments from the launching intent. That can be
 * a category object, a bare category id, or an all-goods flag. The activity also registers a
 * receiver for the cart broadcast and unregisters it in onDestroy.
 */
package com.ralsatix.jiuyuan.ui.category;

import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.model.Category;
import com.ralsatix.jiuyuan.ui.BaseActivity;
import com.ralsatix.jiuyuan.utils.StringUtils;

/**
 * 类别详情(全部分类)界面
 */
public class CategoryDetailActivity extends BaseActivity {

    /**
     * Intent values copied in onCreate. mCategoryId becomes null when the intent lacks EXTRA_ID.
     */
    private String mCategoryId = "";
    private int mIsAllGoods;

    private ToCartReceiver mReceiver;

    /**
     * @param context    上下文
     * @param category   对象实参
     * @param categoryId 字符换参数
     */
    public static void startActivity(Context context, Category category, String categoryId) {
        // Puts the category and id under the fragment's own keys, the same keys onCreate reads
        // back. This helper never sets EXTRA_ALL_GOODS.
        Intent intent = new Intent(context, CategoryDetailActivity.class);
        intent.putExtra(CategoryDetailFragment.EXTRA_CATEGORY, category);
        intent.putExtra(CategoryDetailFragment.EXTRA_ID, categoryId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_detail);

        Bundle bundle;
        // Container that each branch below replaces with the new fragment.
        int resId = R.id.subcategory_fragment;
        Category category = null;
        Intent intent = getIntent();
        // getIntExtra falls back to 0 when the flag is absent, and 0 does not match
        // CategoryDetailFragment.ALL_GOODS.
        if (intent != null) {
            category = intent.getParcelableExtra(CategoryDetailFragment.EXTRA_CATEGORY);
            mCategoryId = intent.getStringExtra(CategoryDetailFragment.EXTRA_ID);
            mIsAllGoods = intent.getIntExtra(CategoryDetailFragment.EXTRA_ALL_GOODS, 0);
        }

        // 如果mCategoryId非空，我们就弹不显示分享按钮
        if (category == null && StringUtils.isNotBlank(mCategoryId)) {
            // Only the id is passed. The fragment then loads products by id and takes its title
            // from the response. SHOW_SHARE is left out, so the fragment reads false.
            CategoryDetailFragment fragment = new CategoryDetailFragment();
            bundle = new Bundle();
            bundle.putString(CategoryDetailFragment.EXTRA_ID, mCategoryId);
            fragment.setArguments(bundle);

            FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
            transaction.replace(resId, fragment);
            transaction.commit();
        } else if (category != null) {
            // A category object wins whenever present. Its id string is forwarded as well, and
            // sharing is switched off explicitly.
            CategoryDetailFragment fragment = new CategoryDetailFragment();
            bundle = new Bundle();
            bundle.putParcelable(CategoryDetailFragment.EXTRA_CATEGORY, category);
            bundle.putBoolean(CategoryDetailFragment.SHOW_SHARE, false);
            bundle.putString(CategoryDetailFragment.EXTRA_ID, mCategoryId);
            fragment.setArguments(bundle);

            FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
            transaction.replace(resId, fragment);
            transaction.commit();
        } else {
            // With neither a category nor an id, only the all-goods flag goes through. The
            // fragment requests products only when that flag equals ALL_GOODS.
            CategoryDetailFragment fragment = new CategoryDetailFragment();
            bundle = new Bundle();
            bundle.putInt(CategoryDetailFragment.EXTRA_ALL_GOODS, mIsAllGoods);
            fragment.setArguments(bundle);

            FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
            transaction.replace(resId, fragment);
            transaction.commit();
        }

        // A "com.ralsatix.jiuyuan.ToCart" broadcast closes this screen. The receiver is released
        // in onDestroy.
        mReceiver = new ToCartReceiver();
        registerReceiver(mReceiver, new IntentFilter("com.ralsatix.jiuyuan.ToCart"));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters once and clears the field, so the receiver is never unregistered twice.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Inner class, so finish() closes the enclosing activity. The intent's contents are ignored.
     */
    class ToCartReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }
}
