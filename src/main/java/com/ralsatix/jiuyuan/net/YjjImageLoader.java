/*
 * Wraps the Universal Image Loader singleton with helpers that choose display options and handle
 * blank urls directly, without starting a load. The shared default options downsample by integer
 * factors and show default_header on failure. getDisplayImageOptions puts per-call loading and
 * error images on a clone of those defaults, and getCircleImageOptions builds rounded options with
 * memory and disk caching. The ImageLoader singleton must already be initialized before these
 * helpers run.
 */
package com.ralsatix.jiuyuan.net;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.utils.StringUtils;

public class YjjImageLoader {

    /**
     * Public and mutable, so reassigning it changes the base used by every later
     * getDisplayImageOptions call.
     */
    public static DisplayImageOptions sDefaultDisplayOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageOnFail(R.drawable.default_header)
            .build();

    public static void setImage(String url,ImageView imageView, int loadingImageId,
                                int errorImageId){

        // A blank url never reaches the loader; the error image is set at once.
        if(StringUtils.isBlank(url)){
            imageView.setImageResource(errorImageId);
        }else{
            DisplayImageOptions displayOptions = getDisplayImageOptions(
                    loadingImageId, errorImageId);
            ImageLoader.getInstance().displayImage(url,imageView,displayOptions);
        }

    }

    public static void setImage(String url,ImageView imageView){
        if(StringUtils.isNotBlank(url)) {
            ImageLoader.getInstance().displayImage(url, imageView);
        }else{
            // Clears the view so a reused ImageView keeps no earlier picture.
            imageView.setImageBitmap(null);
        }
    }

    public static void loadImage(String url){
        if(StringUtils.isNotBlank(url)){
            // Only warms the loader's caches: with a null listener, the loaded bitmap is not
            // delivered anywhere.
            ImageLoader.getInstance().loadImage(url,null);
        }
    }

    public static void setCircleImage(String url,ImageView imageView){

        if(StringUtils.isBlank(url)){
            imageView.setImageResource(R.drawable.default_header);
        }else{
            ImageLoader.getInstance().displayImage(url,imageView,getCircleImageOptions());
        }

    }


    private static DisplayImageOptions getDisplayImageOptions(int loadingImageResId, int errorImageResId) {
        DisplayImageOptions displayOptions = sDefaultDisplayOptions;
        // Both ids must be positive or the shared defaults are used unchanged; for example,
        // passing 0 as the error id also drops the loading image.
        if (loadingImageResId > 0 && errorImageResId > 0) {
            displayOptions = new DisplayImageOptions.Builder().cloneFrom(
                    sDefaultDisplayOptions).showImageOnFail(errorImageResId).showImageOnLoading(loadingImageResId).build();
        }
        return displayOptions;
    }

    /**
     * 获取圆角的Options
     */
    public static DisplayImageOptions getCircleImageOptions() {
        DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_header)
                .showImageOnFail(R.drawable.default_header)
                .displayer(new RoundedBitmapDisplayer(360))
                .cacheInMemory(true).cacheOnDisk(true).build();
        return displayOptions;
    }

    public static void clearDiskCache(){
        // Deletes every file in the loader's disk cache, including those written under
        // getCircleImageOptions; the memory cache is left as it is.
        ImageLoader.getInstance().clearDiskCache();
    }

}
