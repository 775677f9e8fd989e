/*
 * Home-page module view that binds only a title row: fill passes the module to makeFloor, which
 * shows or hides the header according to the module's showName flag. onFinishInflate caches the
 * screen width, derives an item width from it and looks up the title views, which must exist
 * before fill runs.
 */
package com.ralsatix.jiuyuan.ui.home.moduleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.model.NewHomeModule;
import com.ralsatix.jiuyuan.utils.ScreenUtils;

/**
 * Function：模板12
 */
public class NewModuleTwelve extends LinearLayout implements NewHomeModuleViewItem {
    private int mScreenWidth;
    private int mItemWidth;

    /**
     * Module头部布局,整个模板的标题
     */
    private View mTitleContainer;
    private TextView mTitle;

    public NewModuleTwelve(Context context) {
        super(context);
    }

    public NewModuleTwelve(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewModuleTwelve(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mScreenWidth = ScreenUtils.getScreenWidth();
        // Three tenths of the width, truncated: 1080 * 3.0 / 10.0 = 324.
        mItemWidth = (int) (mScreenWidth * 3.0 / 10.0);
        LayoutInflater.from(getContext());

        // Lookups need the inflated children, so they come after super.onFinishInflate; makeFloor
        // uses both fields directly.
        mTitle = (TextView) findViewById(R.id.new_module_title);
        mTitleContainer = findViewById(R.id.new_module_title_container);
    }

    @Override
    public void fill(NewHomeModule homeModule) {
        makeFloor(homeModule);
    }

    /**
     * showName 0 hides the title row; any other value sets the module name and shows the row.
     */
    private void makeFloor(NewHomeModule homeModule) {
        homeModule.getHasSpacing();

        int showName = homeModule.getShowName();
        if (showName == 0) {
            mTitleContainer.setVisibility(GONE);
        } else {
            mTitle.setText(homeModule.getName());
            mTitleContainer.setVisibility(VISIBLE);
        }
    }
}
