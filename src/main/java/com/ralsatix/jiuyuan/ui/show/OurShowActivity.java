/*
 * Hosts OurShowFragment for one product and sets the screen title. It reads the product id from
 * the PRODUCT_ID extra and hands it to the fragment's factory, which carries it into the
 * fragment's arguments.
 */
package com.ralsatix.jiuyuan.ui.show;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.ui.BaseActivity;
import com.ralsatix.jiuyuan.widgets.TitleBar;

/**
 * 大家秀Activity
 */
public class OurShowActivity extends BaseActivity {
    public static final String PRODUCT_ID = "product_id";
    private String mProductId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_our_show);
        TitleBar titleBar = (TitleBar) findViewById(R.id.our_show_titlebar);
        titleBar.setTitle("大家秀");

        Intent intent = getIntent();
        mProductId = intent.getStringExtra(PRODUCT_ID);

        OurShowFragment ourShowFragment = OurShowFragment.newInstance(mProductId);
        FragmentManager mFM = getSupportFragmentManager();
        FragmentTransaction ft = mFM.beginTransaction();
        // Replacing, rather than adding, keeps a single fragment in the container.
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        ft.replace(R.id.our_show_container,ourShowFragment).commitAllowingStateLoss();

    }
}
