package com.ralsatix.jiuyuan.utils;

import android.os.Build;

/**
 * Facts about the device.
 */
public class DeviceInfoUtils {

    /**
     * API level of the running system.
     */
    public static int getSDKVersionInt() {
        return Build.VERSION.SDK_INT;
    }
}
