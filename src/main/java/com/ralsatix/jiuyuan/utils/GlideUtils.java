package com.ralsatix.jiuyuan.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Glide shortcuts for list and module images.
 */
public class GlideUtils {

    /**
     * Loads url into imageView, as an animated GIF when isGif is true and as a still bitmap
     * otherwise. A blank url leaves the view as it is.
     */
    public static void setImage(Context context, String url, ImageView imageView, boolean isGif) {
        if (StringUtils.isBlank(url)) {
            return;
        }
        if (isGif) {
            Glide.with(context).load(url).asGif().into(imageView);
        } else {
            Glide.with(context).load(url).asBitmap().into(imageView);
        }
    }
}
