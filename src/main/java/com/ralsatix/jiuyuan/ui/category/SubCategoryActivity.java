/*
 * Hosts a SubCategoryFragment on its own screen for a category list and a starting index passed
 * through startActivity. The fragment gets the same "e_index" and "e_category" arguments that
 * CategoryFragment uses. The activity closes at once when no list arrives.
 */
package com.ralsatix.jiuyuan.ui.category;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.model.Category;
import com.ralsatix.jiuyuan.ui.BaseActivity;

import java.util.ArrayList;

public class SubCategoryActivity extends BaseActivity {
    private static final String EXTRA_CATEGORIES = "extra_categories";
    private static final String EXTRA_INDEX = "extra_index";

    public static void startActivity(Context context, int index, ArrayList<Category> categories) {
        Intent intent = new Intent(context, SubCategoryActivity.class);
        intent.putExtra(EXTRA_INDEX, index);
        intent.putParcelableArrayListExtra(EXTRA_CATEGORIES, categories);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_detail);

        int index = 0;
        ArrayList<Category> categories = null;
        Intent intent = getIntent();
        if (intent != null) {
            // The index falls back to 0 when the extra is absent.
            index = intent.getIntExtra(EXTRA_INDEX, 0);
            categories = intent.getParcelableArrayListExtra(EXTRA_CATEGORIES);
        }
        // Without categories there is nothing to show, so the activity finishes instead of adding
        // an empty fragment.
        if (categories == null) {
            finish();
        } else {
            SubCategoryFragment fragment = new SubCategoryFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("e_index", index);
            bundle.putParcelableArrayList("e_category", categories);
            fragment.setArguments(bundle);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // replace swaps out anything already in the container. The transaction is not added to
            // the back stack, so back leaves the activity.
            ft.replace(R.id.subcategory_fragment, fragment);
            ft.commit();
        }
    }
}
