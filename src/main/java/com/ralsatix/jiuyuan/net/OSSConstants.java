package com.ralsatix.jiuyuan.net;

/**
 * Settings of the OSS image upload (after-sales and show photos). ConfigManager replaces each
 * value with the non-blank one from the startup config's ossInfo.
 */
public class OSSConstants {

    public static String ACCESS_KEY_ID = "";

    public static String ACCESS_KEY_SECRET = "";

    /**
     * OSS endpoint the client talks to.
     */
    public static String END_POINT = "";

    /**
     * Base URL the uploaded object keys are joined to ("IMG_SERVICE/key").
     */
    public static String IMG_SERVICE = "";

    /**
     * Bucket the photos are put in.
     */
    public static String DEFAULT_BASE_PATH_NAME = "";

}
