/*
 * Renders an article card for a home module. Module flags control the floor title and divider. The
 * first content entry supplies the title, brief and image, and tapping the card opens that article
 * in BrowseActivity. Child views are cached after inflation and rebound on each fill.
 */
package com.ralsatix.jiuyuan.ui.home.moduleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.model.HomeContent;
import com.ralsatix.jiuyuan.model.NewHomeModule;
import com.ralsatix.jiuyuan.net.HttpConstants;
import com.ralsatix.jiuyuan.ui.web.BrowseActivity;
import com.ralsatix.jiuyuan.utils.GlideUtils;

import java.util.List;

/**
 * Description  首页模版11
 */
public class NewModuleEleven extends LinearLayout implements NewHomeModuleViewItem{

    private View mTitleContainer, mBottomLine;
    private TextView mTitle, mContentTitle, mContent;
    private int mScreenWidth;
    private ImageView mImage;
    public NewModuleEleven(Context context) {
        super(context);
    }

    public NewModuleEleven(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewModuleEleven(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext());
        mTitleContainer = findViewById(R.id.new_module_title_container);
        mTitle = (TextView) findViewById(R.id.new_module_title);
        mImage = (ImageView) findViewById(R.id.module_eleven_img);
        mContentTitle = (TextView) findViewById(R.id.module_eleven_content_title);
        mContent = (TextView) findViewById(R.id.module_eleven_content);
        mBottomLine = findViewById(R.id.module_eleven_bottom_line);
    }

    @Override
    public void fill(NewHomeModule homeModule) {
        makeFloor(homeModule);
        List<HomeContent> content = homeModule.getContent();
        // With null or empty content, the previous title, brief, image and click target stay in
        // place.
        if(content != null && content.size() > 0) {
            final HomeContent homeContent = content.get(0);
            mContentTitle.setText(homeContent.getTitle());
            mContent.setText(homeContent.getBrief());
            GlideUtils.setImage(getContext(), homeContent.getImages(), mImage, false);
            // Each fill replaces the listener, and the captured final entry decides which article
            // opens.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: entry id 12 opens ARTICLE_URL followed by "id=12", the same form
                    // HomeUtils builds for type 2.
                    BrowseActivity.startActivity(getContext(), HttpConstants.ARTICLE_URL + "id=" + homeContent.getId());
                }
            });
        }
    }

    /**
     * 生成楼层，包括有无间隔和标题
     */
    private void makeFloor(NewHomeModule homeModule) {
        int hasSpacing = homeModule.getHasSpacing();
        // Zero hides the divider; any other value shows it.
        if (hasSpacing == 0) {
            mBottomLine.setVisibility(GONE);
        } else {
            mBottomLine.setVisibility(VISIBLE);
        }

        int showName = homeModule.getShowName();

        // The title text is updated only when the title is shown.
        if(showName == 0){
            mTitleContainer.setVisibility(GONE);
        } else {
            mTitle.setText(homeModule.getName());
            mTitleContainer.setVisibility(VISIBLE);
        }
    }
}
