/*
 * Home-page module view with an optional title row, a full-width top image, a content title and an
 * optional brief text beneath it. onFinishInflate looks up the children and sizes the image from
 * the screen width. fill applies the header and spacing flags via makeFloor, then binds the first
 * content entry. It also makes the whole module open an article page for that entry's id.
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
import com.ralsatix.jiuyuan.utils.ScreenUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;

import java.util.List;

/**
 * Function：模板10 结构：上图下文
 */
public class NewModuleTen extends LinearLayout implements NewHomeModuleViewItem {
    private int mScreenWidth;
    /**
     * Module头部布局,整个模板的标题
     */
    private View mTitleContainer;
    private TextView mTitle;

    private ImageView mTopImg;
    private TextView mContentTitle;
    private TextView mContent;
    private View mBottomLine;

    public NewModuleTen(Context context) {
        super(context);
    }

    public NewModuleTen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewModuleTen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Cached so the image size below is derived from the width ScreenUtils reports at
        // inflation time.
        mScreenWidth = ScreenUtils.getScreenWidth();
        LayoutInflater.from(getContext());

        mTitleContainer = findViewById(R.id.new_module_title_container);
        mTitle = (TextView) findViewById(R.id.new_module_title);

        mTopImg = (ImageView) findViewById(R.id.module_ten_top_img);
        mContentTitle = (TextView) findViewById(R.id.module_ten_content_title);
        mContent = (TextView) findViewById(R.id.module_ten_content);
        mBottomLine = findViewById(R.id.module_ten_bottom_line);

        mTopImg.getLayoutParams().width = mScreenWidth;
        // Height is 48% of the width: 1080 * 4.8 / 10 = 518.4, truncated to 518.
        mTopImg.getLayoutParams().height = (int) (mScreenWidth * 4.8 / 10);
    }

    @Override
    public void fill(NewHomeModule homeModule) {
        // Runs before the content check, so the header and line still update when the content list
        // is null or empty.
        makeFloor(homeModule);
        final List<HomeContent> content = homeModule.getContent();
        // Only the first entry is shown; with null or empty content, the texts, image and click
        // handler keep whatever an earlier fill set.
        if (null != content && content.size() > 0) {
            final HomeContent homeContent = content.get(0);
            String images = homeContent.getImages();
            String brief = homeContent.getBrief();
            String title = homeContent.getTitle();

            // A blank brief hides the text view rather than showing it empty; otherwise the text
            // is set before ScreenUtils.expandTextView is called on it.
            if (StringUtils.isBlank(brief)) {
                mContent.setVisibility(View.GONE);
            } else {
                mContent.setText(brief);
                ScreenUtils.expandTextView(getContext(), mContent, false);
                mContent.setVisibility(View.VISIBLE);
            }
            // Title and image are set without a blank check, unlike the brief.
            mContentTitle.setText(title);
            GlideUtils.setImage(getContext(), images, mTopImg, false);

            // The listener goes on the module view itself and replaces any earlier one, so a tap
            // on the module that no child consumes opens the article.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is the constant prefix followed by id= and the entry id; an id of 42
                    // yields ARTICLE_URL followed by id=42.
                    BrowseActivity.startActivity(getContext(), HttpConstants.ARTICLE_URL + "id="+homeContent.getId());
                }
            });
        }
    }

    /**
     * hasSpacing 0 hides the bottom line and any other value shows it; showName 0 hides the title
     * row, otherwise the module name is set and the row is shown.
     */
    private void makeFloor(NewHomeModule homeModule) {
        int hasSpacing = homeModule.getHasSpacing();
        if (hasSpacing == 0) {
            mBottomLine.setVisibility(View.GONE);
        } else {
            mBottomLine.setVisibility(View.VISIBLE);
        }

        int showName = homeModule.getShowName();
        if (showName == 0) {
            mTitleContainer.setVisibility(GONE);
        } else {
            mTitle.setText(homeModule.getName());
            mTitleContainer.setVisibility(VISIBLE);
        }
    }
}
