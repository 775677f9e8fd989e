package com.ralsatix.jiuyuan.model;

/**
 * One entry of the "banners" list of HOME_BANNER. No caller reads a field of it yet.
 */
public class BannerData {
}
