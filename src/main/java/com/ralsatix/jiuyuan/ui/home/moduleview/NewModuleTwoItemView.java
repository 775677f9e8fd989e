/*
 * Displays one product cell: a square image sized to 30% of the screen width with an optional
 * title beneath it, which opens a linked page when tapped. onFinishInflate must have looked up the
 * child views before fill is called.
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
import com.ralsatix.jiuyuan.utils.GlideUtils;
import com.ralsatix.jiuyuan.utils.ScreenUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;

public class NewModuleTwoItemView extends LinearLayout {
    private ImageView mImage;
    private TextView mGoodsName;

    public NewModuleTwoItemView(Context context) {
        super(context);
    }

    public NewModuleTwoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewModuleTwoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int screenWidth = ScreenUtils.getScreenWidth();
        // For example, a 1080-pixel-wide screen gives 324-pixel sides; the same value is used for
        // the height, so the image is square.
        final int itemWidth = (int) (screenWidth * 30.0/100);
        mImage = (ImageView)findViewById(R.id.two_item_image);
        mGoodsName = (TextView)findViewById(R.id.two_item_goods_name);
        mImage.getLayoutParams().width = itemWidth;
        mImage.getLayoutParams().height = itemWidth;
    }

    /**
     * Loads the image first, then shows the title only when it is non-blank, hiding the title view
     * otherwise.
     */
    public void fill(final HomeContent.ImageInfo imageInfo) {
        String imgUrl = imageInfo.getImgUrl();
        GlideUtils.setImage(getContext(), imgUrl, mImage, false);
        String imgTitle = imageInfo.getImgTitle();
        if(StringUtils.isBlank(imgTitle)){
            mGoodsName.setVisibility(GONE);
        }else{
            mGoodsName.setText(imgTitle);
            mGoodsName.setVisibility(VISIBLE);
        }
        // The click listener is attached only for a non-blank link. getImgSelect must parse as an
        // int when the cell is tapped, or Integer.parseInt throws NumberFormatException.
        if(StringUtils.isNotBlank(imageInfo.getLinkImgUrl())){
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeUtils.toPageByType(getContext(), Integer.parseInt(imageInfo.getImgSelect()), imageInfo.getLinkImgUrl());
                }
            });
        }
    }
}
