package com.ralsatix.jiuyuan.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The banner's dot indicator: the view pager indicator library's circle indicator, typed as this
 * app's PageIndicator so widgets.Banner can drive it.
 */
public class CirclePageIndicator extends com.viewpagerindicator.CirclePageIndicator implements PageIndicator {

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
