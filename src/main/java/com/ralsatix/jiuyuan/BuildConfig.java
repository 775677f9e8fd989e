package com.ralsatix.jiuyuan;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ralsatix.jiuyuan";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yingyongbao";
  public static final int VERSION_CODE = 18;
  public static final String VERSION_NAME = "1.8.5";

  public static final boolean LOG_DEBUG = false;
}
