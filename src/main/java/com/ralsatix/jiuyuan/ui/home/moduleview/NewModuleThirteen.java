/*
 * Home-page module view for one brand. It shows a title row, the brand logo and name, an optional
 * description, and a block of one large and four small images, each of which can be tapped.
 * onFinishInflate sets the image container's height from the screen width and looks up the
 * children. fill applies header and spacing flags via makeFloor, then binds the brand fields from
 * the first content entry. It stores that entry's image list in imgs and loads up to five images
 * from it. The class is its own click listener: onClick maps the tapped view's id back to an index
 * in imgs and reads that entry's skip type and content.
 */
package com.ralsatix.jiuyuan.ui.home.moduleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.model.Brand;
import com.ralsatix.jiuyuan.model.HomeContent;
import com.ralsatix.jiuyuan.model.NewHomeModule;
import com.ralsatix.jiuyuan.utils.GlideUtils;
import com.ralsatix.jiuyuan.utils.ScreenUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;

import java.util.List;

/**
 * Function：模板13
 */
public class NewModuleThirteen extends LinearLayout implements NewHomeModuleViewItem, View.OnClickListener {
    /**
     * Module头部布局,整个模板的标题
     */
    private View mTitleContainer;
    private TextView mTitle;
    private TextView mBrandName;
    private ImageView mBrandLogo;
    private TextView mGoodsDesc;
    private ImageView mBigImg;
    private ImageView mImg1;
    private ImageView mImg2;
    private ImageView mImg3;
    private ImageView mImg4;
    private View mImagesContainer;
    private View mBottomLine;
    /**
     * Shared between fill and onClick: fill replaces it with the current entry's image list, and
     * onClick reads it at tap time, so a tap uses the list from the latest fill that had content.
     * Index 0 belongs to the large image, and indexes 1 to 4 to mImg1 to mImg4.
     */
    private List<HomeContent.Imgs> imgs;

    public NewModuleThirteen(Context context) {
        super(context);
    }

    public NewModuleThirteen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewModuleThirteen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        int screenWidth = ScreenUtils.getScreenWidth();
        // Container height is 60% of the width, computed in float: 1080 * 4 / 10 * 1.5 = 648.
        int bannerImgHeight = (int) (((float) screenWidth) * 4 / 10 * 1.5);

        mTitleContainer = findViewById(R.id.new_module_title_container);
        mTitle = (TextView) findViewById(R.id.new_module_title);
        mImagesContainer = findViewById(R.id.module_thirteen_images_container);
        // A new LinearLayout.LayoutParams replaces the container's inflated params, so only the
        // MATCH_PARENT width and the computed height remain; margins or weight set for it in XML
        // no longer apply.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerImgHeight);
        mImagesContainer.setLayoutParams(layoutParams);

        mBrandName = (TextView) findViewById(R.id.module_thirteen_brand_name);
        mBrandLogo = (ImageView) findViewById(R.id.module_thirteen_brand_logo);
        mGoodsDesc = (TextView) findViewById(R.id.module_thirteen_goods_desc);
        mBigImg = (ImageView) findViewById(R.id.module_thirteen_big_images);
        mImg1 = (ImageView) findViewById(R.id.module_thirteen_one_images);
        mImg2 = (ImageView) findViewById(R.id.module_thirteen_two_images);
        mImg3 = (ImageView) findViewById(R.id.module_thirteen_three_images);
        mImg4 = (ImageView) findViewById(R.id.module_thirteen_four_images);
        mBottomLine = findViewById(R.id.module_thirteen_bottom_line);
    }


    @Override
    public void fill(final NewHomeModule homeModule) {

        // Header and line update before the content check, even when no content is present.
        makeFloor(homeModule);

        List<HomeContent> content = homeModule.getContent();
        if (null != content && content.size() > 0) {
            final HomeContent homeContent = content.get(0);
            // Logo and description are shown only when non-blank; the brand name is set as given.
            Brand brand = homeContent.getBrand();

            // A blank logo URL hides the logo view instead of leaving an older image visible in
            // it.
            if (StringUtils.isNotBlank(brand.getBrandIdentity())) {
                GlideUtils.setImage(getContext(), brand.getBrandIdentity(), mBrandLogo, false);
                mBrandLogo.setVisibility(View.VISIBLE);
            } else {
                mBrandLogo.setVisibility(View.GONE);
            }

            mBrandName.setText(brand.getBrandName());

            if (StringUtils.isNotBlank(brand.getDescription())) {
                mGoodsDesc.setText(brand.getDescription());
                // Text is set before ScreenUtils.expandTextView is called on the same view.
                ScreenUtils.expandTextView(getContext(), mGoodsDesc, false);
                mGoodsDesc.setVisibility(View.VISIBLE);
            } else {
                mGoodsDesc.setVisibility(View.GONE);
            }

            // Kept in the field so onClick can resolve taps later against the same list.
            imgs = homeContent.getImgs();
            if (imgs != null && imgs.size() > 0) {
                // Each slot loads only when its index exists, the entry is non-null and its URL is
                // non-blank; a slot that fails these checks keeps whatever image it had. With
                // three entries, the large image, mImg1 and mImg2 load, while mImg3 and mImg4 are
                // left as they were.
                if (StringUtils.isNotBlank(imgs.get(0).getBannerImg())) {
                    GlideUtils.setImage(getContext(), imgs.get(0).getBannerImg(), mBigImg, false);
                }
                if (imgs.size() > 1 && imgs.get(1) != null && StringUtils.isNotBlank(imgs.get(1).getBannerImg())) {
                    GlideUtils.setImage(getContext(), imgs.get(1).getBannerImg(), mImg1, false);
                }
                if (imgs.size() > 2 && imgs.get(2) != null && StringUtils.isNotBlank(imgs.get(2).getBannerImg())) {
                    GlideUtils.setImage(getContext(), imgs.get(2).getBannerImg(), mImg2, false);
                }
                if (imgs.size() > 3 && imgs.get(3) != null && StringUtils.isNotBlank(imgs.get(3).getBannerImg())) {
                    GlideUtils.setImage(getContext(), imgs.get(3).getBannerImg(), mImg3, false);
                }
                if (imgs.size() > 4 && imgs.get(4) != null && StringUtils.isNotBlank(imgs.get(4).getBannerImg())) {
                    GlideUtils.setImage(getContext(), imgs.get(4).getBannerImg(), mImg4, false);
                }
            }
            // Listeners are attached to all five views however many images loaded; onClick checks
            // the bounds at tap time instead.
            mBigImg.setOnClickListener(this);
            mImg1.setOnClickListener(this);
            mImg2.setOnClickListener(this);
            mImg3.setOnClickListener(this);
            mImg4.setOnClickListener(this);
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

    /**
     * Picks the index from the tapped view's id: the large image is 0 and the four small images
     * are 1 to 4. Each case breaks without action when imgs is null, too short, or holds null at
     * that index. Otherwise it passes that entry's skip type and skip content to
     * HomeUtils.toPageByType. Tapping mImg4 when the list has four entries hits size <= 4 and does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.module_thirteen_big_images:
                if (imgs == null || imgs.size() <= 0 || imgs.get(0) == null) break;
                int type0 = imgs.get(0).getSkipType();
                String content0 = imgs.get(0).getSkipContent();
                HomeUtils.toPageByType(getContext(), type0, content0);
                break;
            case R.id.module_thirteen_one_images:
                if (imgs == null || imgs.size() <= 1 || imgs.get(1) == null) break;
                int type1 = imgs.get(1).getSkipType();
                String content1 = imgs.get(1).getSkipContent();
                HomeUtils.toPageByType(getContext(), type1, content1);
                break;
            case R.id.module_thirteen_two_images:
                if (imgs == null || imgs.size() <= 2 || imgs.get(2) == null) break;
                int type2 = imgs.get(2).getSkipType();
                String content2 = imgs.get(2).getSkipContent();
                HomeUtils.toPageByType(getContext(), type2, content2);
                break;
            case R.id.module_thirteen_three_images:
                if (imgs == null || imgs.size() <= 3 || imgs.get(3) == null) break;
                int type3 = imgs.get(3).getSkipType();
                String content3 = imgs.get(3).getSkipContent();
                HomeUtils.toPageByType(getContext(), type3, content3);
                break;
            case R.id.module_thirteen_four_images:
                if (imgs == null || imgs.size() <= 4 || imgs.get(4) == null) break;
                int type4 = imgs.get(4).getSkipType();
                String content4 = imgs.get(4).getSkipContent();
                HomeUtils.toPageByType(getContext(), type4, content4);
                break;
        }
    }
}
