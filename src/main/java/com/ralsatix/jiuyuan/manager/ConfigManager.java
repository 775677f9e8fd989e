/*
 * Downloads the startup configuration and spreads it across the app. Update details, nav icon
 * URLs, share text and a service key go into preferences. Server hosts and storage settings
 * overwrite static fields in HttpConstants and OSSConstants. Everything runs in one try block in a
 * fixed order, so an exception from a required field stops the rest and leaves earlier writes in
 * place, while optional sections are null-checked. No listener is taken: results show only through
 * the stored values, and a request failure resets only last_version.
 */
package com.ralsatix.jiuyuan.manager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralsatix.jiuyuan.YApplication;
import com.ralsatix.jiuyuan.model.HomeIcon;
import com.ralsatix.jiuyuan.net.HttpConstants;
import com.ralsatix.jiuyuan.net.OSSConstants;
import com.ralsatix.jiuyuan.net.YjjHttpRequest;
import com.ralsatix.jiuyuan.net.YjjImageLoader;
import com.ralsatix.jiuyuan.prefs.PrefConfig;
import com.ralsatix.jiuyuan.utils.LogUtils;
import com.ralsatix.jiuyuan.utils.PreferencesUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 参数数据初始化
 */
public class ConfigManager {
    public static void getConfig() {
        YjjHttpRequest request = new YjjHttpRequest();
        String url = HttpConstants.CONFIG;
        Map<String, String> map = new HashMap<String, String>();
        request.get(url, null, map, new YjjHttpRequest.OnRequestListener() {

            @Override
            public void onSuccess(String result) {
                try {
                    if (StringUtils.isNotBlank(result)) {
                        // The body must be a JSON object; any other shape makes the cast throw,
                        // and the empty catch swallows it, so nothing is saved.
                        JSONObject json = (JSONObject) JSON.parse(result);
                        // address, androidUpdate and versionUpdate are read without null checks.
                        // If any one is absent, the call on it throws and every later step is
                        // skipped, including the host and icon updates.
                        JSONObject address = (JSONObject) json.get("address");
                        String addr = (String) address.get("addrFull");

                        String serverString = json.getString("serverUrl");
                        //判断是否要更换服务域名
                        String hostsString = json.getString("serverUrlHttps");

                        JSONObject update = (JSONObject) json.get("androidUpdate");
                        String lastVersion = update.getString("latestVersion");
                        String downloadUrl = update.getString("downloadUrl");
                        String size = update.getString("size");
                        JSONObject versionUpdate = (JSONObject) json.get("versionUpdate");
                        String forceUpdateString = versionUpdate.getString("forceUpdate");
                        String versionUpdateContent = versionUpdate.getString("versionUpdateContent");
                        String versionUpdateTitle = versionUpdate.getString("versionUpdateTitle");
                        boolean forceUpdate;
                        // Only the exact text "true" turns on forced update; "TRUE", "1" or any
                        // other value gives false, and a missing value throws from equals.
                        if (forceUpdateString.equals("true")) {
                            forceUpdate = true;
                        } else {
                            forceUpdate = false;
                        }
                        PreferencesUtils.saveBoolean("force_update", forceUpdate);
                        PreferencesUtils.saveString("last_version", lastVersion);
                        // The read-back default 0.0.0 matches the value onFailed writes, so both
                        // the unset case and the failed-request case read as the same fallback.
                        LogUtils.e("last_version", PreferencesUtils.getString("last_version", "0.0.0"));
                        PreferencesUtils.saveString("new_apk_url", downloadUrl);
                        PreferencesUtils.saveString("version_update_content", versionUpdateContent);
                        PreferencesUtils.saveString("version_update_title", versionUpdateTitle);
                        // The size parse has its own catch, so a missing or non-numeric size such
                        // as "12MB" leaves new_package_size unchanged without stopping the
                        // remaining settings.
                        try {
                            PreferencesUtils.saveLong("new_package_size", Long.parseLong(size));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (StringUtils.isNotBlank(serverString)) {
                            // HOST and WEB_HOST both take the same value; a blank serverUrl leaves
                            // both as they were.
                            HttpConstants.HOST = serverString;
                            HttpConstants.WEB_HOST = serverString;

                            String regularExpression = "[.]";
                            // The domain is the second dot-separated piece, e.g. "x.y.z" gives
                            // "y". A value with no dot yields one piece, and DOMAIN_NAME is kept.
                            String array[] = serverString.split(regularExpression);
                            if (array.length >= 2) {
                                HttpConstants.DOMAIN_NAME = array[1];
                            }
                        }

                        if (StringUtils.isNotBlank(hostsString)) {
                            HttpConstants.HOSTS = hostsString;
                        }

                        // shareContent is optional: when it is absent, the four share keys keep
                        // their earlier values. When it is present, all four are written, with
                        // whatever getString returns for a missing field.
                        JSONObject share = json.getJSONObject("shareContent");
                        if (share != null) {
                            PreferencesUtils.saveString("shareImage", share.getString("imageUrl"));
                            PreferencesUtils.saveString("shareTitle", share.getString("title"));
                            PreferencesUtils.saveString("shareContent", share.getString("description"));
                            PreferencesUtils.saveString("shareUrl", share.getString("url"));
                        }

                        // Only addr is null-checked here; the address object itself was already
                        // dereferenced above.
                        if (addr != null) {
                            PrefConfig.setSendBackAddr(addr);
                        }

                        // Each navConfig entry's index picks the tab: 0 home, 1 category, 2 scan,
                        // 3 account, 4 cart. Any other index stores nothing.
                        List<HomeIcon> icons = JSONObject.parseArray(json.getString("navConfig"), HomeIcon.class);
                        //保存底部图标
                        if (icons != null && icons.size() > 0) {
                            for (int i = 0; i < icons.size(); i++) {
                                HomeIcon icon = icons.get(i);
                                String normal = icon.getIconUrl();
                                String onString = icon.getIconOnUrl();

                                switch (icon.getIndex()) {
                                    case 0:
                                        PreferencesUtils.saveString("nav_home_icon", normal);
                                        PreferencesUtils.saveString("nav_home_icon_on", onString);
                                        break;
                                    case 1:
                                        PreferencesUtils.saveString("nav_category_icon", normal);
                                        PreferencesUtils.saveString("nav_category_icon_on", onString);
                                        break;
                                    case 2:
                                        PreferencesUtils.saveString("nav_scan_icon", normal);
                                        PreferencesUtils.saveString("nav_scan_icon_on", onString);
                                        break;
                                    case 3:
                                        PreferencesUtils.saveString("nav_account_icon", normal);
                                        PreferencesUtils.saveString("nav_account_icon_on", onString);
                                        break;
                                    case 4:
                                        PreferencesUtils.saveString("nav_cart_icon", normal);
                                        PreferencesUtils.saveString("nav_cart_icon_on", onString);
                                        break;
                                }
                                // Both URLs go to the image loader for every entry, whatever its
                                // index.
                                YjjImageLoader.loadImage(normal);
                                YjjImageLoader.loadImage(onString);
                            }
                        } else {
                            // With no icon list, all ten keys are reset to empty strings, so icons
                            // from an earlier config do not linger.
                            PreferencesUtils.saveString("nav_home_icon", "");
                            PreferencesUtils.saveString("nav_home_icon_on", "");
                            PreferencesUtils.saveString("nav_category_icon", "");
                            PreferencesUtils.saveString("nav_category_icon_on", "");
                            PreferencesUtils.saveString("nav_scan_icon", "");
                            PreferencesUtils.saveString("nav_scan_icon_on", "");
                            PreferencesUtils.saveString("nav_cart_icon", "");
                            PreferencesUtils.saveString("nav_cart_icon_on", "");
                            PreferencesUtils.saveString("nav_account_icon", "");
                            PreferencesUtils.saveString("nav_account_icon_on", "");
                        }


                        String exchangeDescription = json.getString("exchangeDescription");
                        // Passed straight through without a blank check, whether or not
                        // exchangeDescription is present.
                        PreferencesUtils.saveString("exchangeDescription", exchangeDescription);


                        JSONObject ossInfo = (JSONObject) json.get("ossInfo");
                        if (ossInfo != null) {
                            String ossDefaultBasePathName = ossInfo.getString("defaultBasePathName");
                            String ossAccessKeyId = ossInfo.getString("accessKeyId");
                            String ossAccessKeySecret = ossInfo.getString("accessKeySecret");
                            String ossEndPoint = ossInfo.getString("endPoint");
                            String ossImgService = ossInfo.getString("imgService");
                            // Each storage field overrides its static value only when non-blank. A
                            // blank or missing field keeps what OSSConstants already holds, so a
                            // partial ossInfo mixes new and old values.
                            if (StringUtils.isNotBlank(ossAccessKeyId)) {
                                OSSConstants.ACCESS_KEY_ID = ossAccessKeyId;
                            }
                            if (StringUtils.isNotBlank(ossAccessKeySecret)) {
                                OSSConstants.ACCESS_KEY_SECRET = ossAccessKeySecret;
                            }
                            if (StringUtils.isNotBlank(ossEndPoint)) {
                                OSSConstants.END_POINT = ossEndPoint;
                            }

                            if (StringUtils.isNotBlank(ossImgService)) {
                                OSSConstants.IMG_SERVICE = ossImgService;
                            }
                            if (StringUtils.isNotBlank(ossDefaultBasePathName)) {
                                OSSConstants.DEFAULT_BASE_PATH_NAME = ossDefaultBasePathName;
                            }
                        }

                        JSONObject qiyukfInfo = (JSONObject) json.get("qiyukfInfo");
                        if (qiyukfInfo != null) {
                            String qiyuAppKey = qiyukfInfo.getString("appKey");
                            // The key is saved only when non-blank, so an empty value keeps the
                            // previously stored key.
                            if (StringUtils.isNotBlank(qiyuAppKey)) {
                                PreferencesUtils.saveString("qiyu_kf_key", qiyuAppKey);
                            }
                        }


                        String cmbPayTips = json.getString("cmbPayTips");
                        // cmbPayTips lives on the application instance in memory rather than in
                        // preferences, so it lasts only while the process runs and is set again by
                        // each successful getConfig.
                        YApplication.getInstance().cmbPayTips = cmbPayTips;

                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // A failed request resets the stored version to 0.0.0 and leaves every other
                // setting as an earlier successful call saved it.
                PreferencesUtils.saveString("last_version", "0.0.0");
            }
        });
    }

}
