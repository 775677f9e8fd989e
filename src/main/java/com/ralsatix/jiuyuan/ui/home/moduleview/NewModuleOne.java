/*
 * Shows a home module as a banner whose slides come from every content entry of the module.
 * onFinishInflate sizes the banner to the screen width, applies setCenterCorp(true) and finds the
 * title and bottom line. fill applies the title and spacing flags and hides the whole module when
 * there is no content. Otherwise it hands the banner three lists aligned by index: image URLs,
 * link URLs and types.
 */
package com.ralsatix.jiuyuan.ui.home.moduleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.model.HomeContent;
import com.ralsatix.jiuyuan.model.NewHomeModule;
import com.ralsatix.jiuyuan.utils.ScreenUtils;
import com.ralsatix.jiuyuan.widgets.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: Banner组件 (轮播及活动)
 */

public class NewModuleOne extends LinearLayout implements NewHomeModuleViewItem {

    private float mLastMotionX;
    private float mLastMotionY;
    private View mTitleContainer;        // 主标题
    private TextView mTitle;
    private Banner mBanner;
    private View mBottomLine;              // 展示为底部线条

    public NewModuleOne(Context context) {
        super(context);
    }

    public NewModuleOne(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewModuleOne(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int screenWidth= ScreenUtils.getScreenWidth();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        mTitle=(TextView) findViewById(R.id.new_module_title);
        mTitleContainer = findViewById(R.id.new_module_title_container);
        mBanner=(Banner) findViewById(R.id.module_one_banner);
        mBanner.setCenterCorp(true);
        mBottomLine=findViewById(R.id.module_one_bottom_line);


        // The banner spans the screen width with height at 60% of it; a 1080-pixel screen gives
        // 1080 * 6.0 / 10 = 648.
        mBanner.getLayoutParams().width=screenWidth;
        mBanner.getLayoutParams().height=(int) (screenWidth*6.0/10);
    }

    @Override
    public void fill(NewHomeModule homeModule) {
        makeFloor(homeModule);
        List<HomeContent> content = homeModule.getContent();
        // The whole module is hidden for null or empty content and shown again once a later fill
        // has entries.
        if (null == content || content.size() == 0) {
            setVisibility(GONE);
        }else {
            setVisibility(VISIBLE);
            ArrayList<String> contentList = new ArrayList<>();
            ArrayList<String> linkList = new ArrayList<>();
            ArrayList<Integer> typeList = new ArrayList<>();
            // One pass fills all three lists, so index i in each describes the same content entry.
            // For three entries the banner receives three URLs, three links and three types in the
            // same order.
            for (HomeContent contentItem : content) {
                contentList.add(contentItem.getImageUrl());
                linkList.add(contentItem.getLinkUrl());
                typeList.add(contentItem.getType());
            }
            if (typeList.size() > 0){
                mBanner.setTypeList(typeList);
            }
            if (linkList.size() > 0) {
                mBanner.setLinkList(linkList);
            }
            if (contentList.size() > 0) {
                mBanner.setUrlList(contentList);
            }
        }
    }


    //模块渲染
    private void makeFloor(NewHomeModule homeModule) {
        // hasSpacing 0 hides the bottom line; any other value shows it.
        int hasSpacing = homeModule.getHasSpacing();
        if (hasSpacing == 0) {
            mBottomLine.setVisibility(View.GONE);
        } else {
            mBottomLine.setVisibility(View.VISIBLE);
        }

        // showName 0 hides the title container; otherwise the module name is written in and the
        // container is shown.
        int showName = homeModule.getShowName();
        if (showName == 0) {
            mTitleContainer.setVisibility(View.GONE);
        } else {
            mTitle.setText(homeModule.getName());
            mTitleContainer.setVisibility(View.VISIBLE);
        }
    }

}
