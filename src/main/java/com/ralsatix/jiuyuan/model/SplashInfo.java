package com.ralsatix.jiuyuan.model;

/**
 * 启动页信息（GET_SPLASH）。应用中没有读取它的字段的代码。
 */
public class SplashInfo {
}
