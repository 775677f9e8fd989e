package com.ralsatix.jiuyuan.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

/**
 * Builds styled text.
 */
public class SpannableUtils {

    /**
     * Returns text with the characters from start (inclusive) to end (exclusive) drawn at size
     * pixels.
     */
    public static SpannableString setTextSize(String text, int start, int end, int size) {
        SpannableString sp = new SpannableString(text);
        sp.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }
}
