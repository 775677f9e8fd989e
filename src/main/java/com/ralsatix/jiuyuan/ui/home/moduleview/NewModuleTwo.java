/*
 * Renders one home-page module as a full-width banner image above up to three product cells. The
 * child views are looked up once in onFinishInflate, so fill must run after inflation. fill first
 * applies the module-level title and bottom-line flags through makeFloor. It then reads only the
 * first HomeContent entry to load the banner and fill the cells. Sizes come from the screen width,
 * and each cell formats itself through NewModuleTwoItemView.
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
import com.ralsatix.jiuyuan.utils.GlideUtils;
import com.ralsatix.jiuyuan.utils.ScreenUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;

import java.util.List;

public class NewModuleTwo extends LinearLayout implements NewHomeModuleViewItem{
    private ImageView mTopImg;
    private LinearLayout mHSContainer;
    private NewModuleTwoItemView mItem0, mItem1, mItem2;
    private ImageView item0Image, item1Image, item2Image;
    private TextView item0Name, item1Name, item2Name;
    private TextView mTitle;
    private View mTitleContainer, mBottomLine;
    /**
     * Screen width in pixels, read once at inflation and used as the base for the top image size.
     */
    private int mScreenWidth;
    /**
     * 30% of the screen width, for example 324 pixels on a 1080-pixel-wide screen.
     */
    private int mItemWidth;

    public NewModuleTwo(Context context) {
        super(context);
    }

    public NewModuleTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewModuleTwo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mScreenWidth = ScreenUtils.getScreenWidth();
        mItemWidth = (int) (mScreenWidth * 3.0/10);
        LayoutInflater.from(getContext());
        mTitle = (TextView)findViewById(R.id.new_module_title);
        mTitleContainer = findViewById(R.id.new_module_title_container);
        mTopImg = (ImageView)findViewById(R.id.module_two_top_img);
        mHSContainer = (LinearLayout)findViewById(R.id.module_two_hscrollview_container);
        mItem0 = (NewModuleTwoItemView) findViewById(R.id.module_two_item0);
        mItem1 = (NewModuleTwoItemView) findViewById(R.id.module_two_item1);
        mItem2 = (NewModuleTwoItemView) findViewById(R.id.module_two_item2);
        mBottomLine = findViewById(R.id.module_two_bottom_line);
        //根据屏幕宽度设置顶部广告高度
        mTopImg.getLayoutParams().width = mScreenWidth;
        // Height is 60% of the width, a 10:6 ratio, so a 1080-pixel-wide screen gives a
        // 648-pixel-tall banner.
        mTopImg.getLayoutParams().height = (int) (mScreenWidth * 6.0 / 10);
    }

    /**
     * If the content list is null or empty, only the title row and bottom line change, and the
     * banner and cells keep whatever a previous call left them showing.
     */
    @Override
    public void fill(NewHomeModule homeModule) {

        makeFloor(homeModule);
        List<HomeContent> contentList = homeModule.getContent();
        if (contentList != null && contentList.size() > 0) {
            final HomeContent homeContent = contentList.get(0);
            List<HomeContent.BannerInfo> bannerInfos = homeContent.getBannerList();
            // Only the first banner is used. A null or empty banner list leaves bannerInfo null,
            // which skips the image load and hides the top image below.
            final HomeContent.BannerInfo bannerInfo = (bannerInfos == null || bannerInfos.isEmpty()) ? null : bannerInfos.get(0);
            if (bannerInfo != null) GlideUtils.setImage(getContext(), bannerInfo.getBannerUrl(), mTopImg, false);
            // The banner is shown only when it has a non-blank link, so an image without a link is
            // still loaded but stays hidden.
            if (bannerInfo != null && StringUtils.isNotBlank(bannerInfo.getLinkBannerUrl())) {
                mTopImg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getBannerSelect must hold a decimal integer string, because
                        // Integer.parseInt throws NumberFormatException otherwise. The parsed
                        // number is passed to HomeUtils.toPageByType together with the link.
                        HomeUtils.toPageByType(getContext(), Integer.parseInt(bannerInfo.getBannerSelect()), bannerInfo.getLinkBannerUrl());
                    }
                });
                mTopImg.setVisibility(VISIBLE);
            } else {
                mTopImg.setVisibility(GONE);
            }
            List<HomeContent.ImageInfo> imgInfos = homeContent.getImgList();
            // Cells not needed for the image count are hidden. A list with more than three entries
            // fills the three cells with its first three entries.
            if (imgInfos.size() == 0) {
                mItem0.setVisibility(GONE);
                mItem1.setVisibility(GONE);
                mItem2.setVisibility(GONE);
            }else if(imgInfos.size() == 1){
                mItem0.fill(imgInfos.get(0));
                mItem0.setVisibility(VISIBLE);
                mItem1.setVisibility(GONE);
                mItem2.setVisibility(GONE);
            }else if(imgInfos.size() == 2){
                mItem0.fill(imgInfos.get(0));
                mItem1.fill(imgInfos.get(1));
                mItem0.setVisibility(VISIBLE);
                mItem1.setVisibility(VISIBLE);
                mItem2.setVisibility(GONE);
            }else if(imgInfos.size() >= 3){
                mItem0.fill(imgInfos.get(0));
                mItem1.fill(imgInfos.get(1));
                mItem2.fill(imgInfos.get(2));
                mItem0.setVisibility(VISIBLE);
                mItem1.setVisibility(VISIBLE);
                mItem2.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 布局调整
     * @param homeModule
     */
    private void makeFloor(NewHomeModule homeModule){
        // Any non-zero spacing flag shows the bottom separator; only 0 hides it.
        int hasSpacing = homeModule.getHasSpacing();
        if(hasSpacing == 0){
            mBottomLine.setVisibility(GONE);
        }else{
            mBottomLine.setVisibility(VISIBLE);
        }
        // Likewise, a showName of 0 hides the whole title row, and the name text is set only when
        // the row is shown.
        int showName = homeModule.getShowName();
        if(showName == 0){
            mTitleContainer.setVisibility(GONE);
        }else{
            mTitle.setText(homeModule.getName());
            mTitleContainer.setVisibility(VISIBLE);
        }
    }

}
