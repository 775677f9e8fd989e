package com.ralsatix.jiuyuan.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralsatix.jiuyuan.YApplication;

/**
 * Screen sizes and dp conversion, read from the application's display metrics.
 */
public class ScreenUtils {

    /**
     * Lines a collapsed text shows in expandTextView.
     */
    private static final int COLLAPSED_LINES = 2;

    public static int getScreenWidth() {
        return YApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(int dp) {
        float density = YApplication.getInstance().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Shows textView expanded (all lines) or collapsed (two lines ending in "..."); a tap on it
     * switches between the two.
     */
    public static void expandTextView(final Context context, final TextView textView, final boolean expand) {
        if (expand) {
            textView.setMaxLines(Integer.MAX_VALUE);
            textView.setEllipsize(null);
        } else {
            textView.setMaxLines(COLLAPSED_LINES);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandTextView(context, textView, !expand);
            }
        });
    }
}
