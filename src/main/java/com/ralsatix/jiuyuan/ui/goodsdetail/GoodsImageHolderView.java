/*
 * Supplies the banner's page views: createView builds a centre-cropped ImageView and keeps it, and
 * UpdateUI loads the page's image URL into that same view.
 */
package com.ralsatix.jiuyuan.ui.goodsdetail;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.ralsatix.jiuyuan.utils.GlideUtils;

/**
 * One page of the goods detail banner: an image loaded from its URL.
 */
public class GoodsImageHolderView implements Holder<String> {
    /**
     * Set by createView; UpdateUI draws into it, so each holder's createView must run before its
     * UpdateUI.
     */
    private ImageView mImageView;

    @Override
    public View createView(Context context) {
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mImageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        GlideUtils.setImage(context, data, mImageView, false);
    }
}
