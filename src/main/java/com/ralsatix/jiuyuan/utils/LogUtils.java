/*
 * Thin wrappers over android.util.Log at the debug, info and error levels, each writing only when
 * the build flag BuildConfig.LOG_DEBUG is true.
 */
package com.ralsatix.jiuyuan.utils;

import android.util.Log;

import com.ralsatix.jiuyuan.BuildConfig;

/**
 * Logging that only writes when BuildConfig.LOG_DEBUG is on.
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            // String.valueOf turns a null msg into the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
