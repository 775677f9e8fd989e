/*
 * Home-page module view that shows two square images side by side, under an optional title row and
 * above an optional bottom line. After XML inflation, onFinishInflate looks up the child views and
 * sizes each image to half the screen width. fill then applies the module's header and spacing
 * flags through makeFloor. It binds the first two content entries to the left and right images,
 * each with its own click handler. The child lookups must finish before fill runs, because fill
 * and makeFloor use those fields directly.
 */
package com.ralsatix.jiuyuan.ui.home.moduleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.model.HomeContent;
import com.ralsatix.jiuyuan.model.NewHomeModule;
import com.ralsatix.jiuyuan.utils.GlideUtils;
import com.ralsatix.jiuyuan.utils.ScreenUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;

import java.util.List;

/**
 * Function：模板6
 */
public class NewModuleSix extends LinearLayout implements NewHomeModuleViewItem {
    /**
     * Module头部布局,整个模板的标题
     */
    private View mTitleContainer;
    private ImageView mLeftImage;
    private ImageView mRightImage;
    private TextView mTitle;
    private View mBottomLine;

    public NewModuleSix(Context context) {
        super(context);
    }

    public NewModuleSix(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewModuleSix(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs only after the XML children exist; each lookup fills a field that fill and
        // makeFloor read later.
        mTitleContainer = findViewById(R.id.new_module_title_container);
        mTitle = (TextView) findViewById(R.id.new_module_title);
        mLeftImage = (ImageView) findViewById(R.id.module_six_img_left);
        mRightImage = (ImageView) findViewById(R.id.module_six_img_right);
        mBottomLine = findViewById(R.id.module_six_bottom_line);

        // Half the width ScreenUtils reports, truncated: 1080 gives 540, and 1081 gives 540.5 cut
        // to 540. Width and height both use it, so each image is square and the pair together
        // takes the full reported width.
        int imgWidth = (int) (ScreenUtils.getScreenWidth()*1/2d);
        mLeftImage.getLayoutParams().width = imgWidth;
        mLeftImage.getLayoutParams().height = imgWidth;
        mRightImage.getLayoutParams().width = imgWidth;
        mRightImage.getLayoutParams().height = imgWidth;
    }

    @Override
    public void fill(final NewHomeModule homeModule) {
        // Header and bottom line are updated before the content check, so they change even when
        // the entries are not bound.
        makeFloor(homeModule);
        List<HomeContent> content = homeModule.getContent();

        // Images and listeners are bound only for exactly two entries; any other count leaves both
        // images and any earlier listeners as they were.
        if (content.size() == 2) {
            final HomeContent homeContentLeft = content.get(0);
            final HomeContent homeContentRight = content.get(1);
            GlideUtils.setImage(getContext(), homeContentLeft.getImage(), mLeftImage, false);
            GlideUtils.setImage(getContext(), homeContentRight.getImage(), mRightImage, false);
            mLeftImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A blank link makes the tap do nothing; otherwise the entry's type and link
                    // go to HomeUtils.toPageByType.
                    if (StringUtils.isNotBlank(homeContentLeft.getLinkUrl())) {
                        HomeUtils.toPageByType(getContext(), homeContentLeft.getType(), homeContentLeft.getLinkUrl());
                    }
                }
            });

            mRightImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same rule as the left image, applied to the second entry.
                    if (StringUtils.isNotBlank(homeContentRight.getLinkUrl())) {
                        HomeUtils.toPageByType(getContext(), homeContentRight.getType(), homeContentRight.getLinkUrl());
                    }
                }
            });
        }
    }

    /**
     * hasSpacing 0 hides the bottom line and any other value shows it; showName 0 hides the title
     * row, and any other value sets the module name into it and shows it.
     */
    private void makeFloor(NewHomeModule homeModule) {
        int hasSpacing = homeModule.getHasSpacing();
        if(hasSpacing == 0) {
            mBottomLine.setVisibility(View.GONE);
        } else  {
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
