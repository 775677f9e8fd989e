package com.ralsatix.jiuyuan.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralsatix.jiuyuan.YApplication;

/**
 * Version of the installed app, read from the package manager.
 */
public class AppUtils {

    /**
     * The manifest's versionName, e.g. "1.8.5"; "" if it cannot be read.
     */
    public static String getVersionName() {
        PackageInfo info = getPackageInfo(YApplication.getInstance());
        if (info == null || info.versionName == null) {
            return "";
        }
        return info.versionName;
    }

    /**
     * The manifest's versionCode; 0 if it cannot be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
