package com.ralsatix.jiuyuan;

import android.app.Application;

import com.igexin.sdk.PushManager;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ralsatix.jiuyuan.manager.ConfigManager;
import com.ralsatix.jiuyuan.manager.LoginManager;
import com.ralsatix.jiuyuan.ui.messagecenter.MessageCenterActivity;
import com.ralsatix.jiuyuan.utils.PreferencesUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;

/**
 * Application singleton: holds the session (the cookie kept as accessToken) and the signed-in
 * user's fields, and sets up the image loader, push, the customer-service chat and the start-up requests.
 */
public class YApplication extends Application {

    private static YApplication sInstance;

    /**
     * Session cookie sent as the Cookie header; null or blank when logged out.
     */
    public static String accessToken;

    public String userName;
    public String userRelatedName;
    public String headerImage;
    public String userPhone;
    public String yjjNumber;
    public String inviteCode;
    public String cmbPayTips;

    public static YApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        initImageLoader();
        PushManager.getInstance().initialize(getApplicationContext());
        initUnicorn();

        ConfigManager.getConfig();

        // The session survives restarts as the stored "cookie"; it is checked against the server
        // only when one is stored.
        String cookie = PreferencesUtils.getString("cookie", "");
        if (StringUtils.isNotBlank(cookie)) {
            accessToken = cookie;
            userName = PreferencesUtils.getString("UserName", "");
            LoginManager.autoLogin();
        }
    }

    /**
     * Customer-service chat with the key CONFIG stored; a tap on its message notification opens
     * the message centre, which opens the chat.
     */
    private void initUnicorn() {
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        options.statusBarNotificationConfig.notificationEntrance = MessageCenterActivity.class;
        Unicorn.init(this, PreferencesUtils.getString("qiyu_kf_key", ""), options, null);
    }

    /**
     * Caches in memory and on disk, so YjjImageLoader.loadImage can warm the cache.
     */
    private void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
    }

    public boolean isLoin() {
        return StringUtils.isNotBlank(accessToken);
    }
}
