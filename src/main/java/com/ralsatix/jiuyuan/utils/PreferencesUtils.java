/*
 * Reads and writes app settings and login data in one private SharedPreferences file. Every method
 * goes through getAppPreferences, which always uses the application context, so the Context
 * argument never changes which file is used. Named accessors cover fixed keys such as the welcome
 * flag, login way, push settings, saved credentials and user info, and they save with commit().
 * The generic get and save methods take any key and save with apply(). A value must be read with
 * the type it was saved with, because SharedPreferences throws ClassCastException on a type
 * mismatch.
 */
package com.ralsatix.jiuyuan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsatix.jiuyuan.YApplication;

public class PreferencesUtils {

    //是否显示欢迎页
    private static final String IS_SHOW_WELCOME = "is_show_welcome";
    //上次登录方式
    private static final String LAST_TIME_LOGIN_WAY = "last_time_login_way";
    //判断是否接受推送消息
    private static final String RECEVIVER_PUSH_MESSAGE = "receiver_push_message";
    //判断是否播放声音
    private static final String PLAY_SOUND_RECEIVER_MESSAGE = "play_sound_receiver";
    //保存用户信息
    private static final String USER_INFO = "user_info";

    /**
     * These keys are public so other code can pass them to the generic accessors; renaming one
     * makes earlier saved values unreachable.
     */
    public static final String USER_NAME = "haitao_user_name";
    public static final String USER_PASSWORD = "haitao_user_password";

    public static SharedPreferences getAppPreferences(Context context) {
        // The parameter is overwritten before use, so the caller's context, even a short-lived
        // Activity or null, is never used or held.
        context = YApplication.getInstance().getApplicationContext();
        // The name package + "_preferences" in MODE_PRIVATE is the same file
        // PreferenceManager.getDefaultSharedPreferences uses, so values are shared with it.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static String getUserName(Context ctx) {
        // Returns "" rather than null when nothing is saved, so callers should test for empty, not
        // null.
        String ret = getAppPreferences(ctx).getString(USER_NAME, "");
        return ret;
    }

    public static void setUserName(Context ctx, String username) {
        // commit() writes to disk synchronously on the calling thread, and its boolean result is
        // ignored.
        getAppPreferences(ctx).edit().putString(USER_NAME, username).commit();
    }

    public static String getUserPassword(Context ctx) {
        String ret = getAppPreferences(ctx).getString(USER_PASSWORD, "");
        return ret;
    }


    public static void setUserPassword(Context ctx, String password) {
        getAppPreferences(ctx).edit().putString(USER_PASSWORD, password).commit();
    }


    public static final String THIRD_PART_URS_EMAIL = "third_part_urs_email";
    public static final String THIRD_PART_URS_TOKEN = "third_part_urs_token";

    public static String getThirdPartUrsEmail(Context ctx) {
        String ret = getAppPreferences(ctx).getString(THIRD_PART_URS_EMAIL, "");
        return ret;
    }

    public static void setThirdPartUrsEmail(Context ctx, String email) {
        getAppPreferences(ctx).edit().putString(THIRD_PART_URS_EMAIL, email).commit();
    }

    public static String getThirdPartUrsToken(Context ctx) {
        String ret = getAppPreferences(ctx).getString(THIRD_PART_URS_TOKEN, "");
        return ret;
    }


    public static void setThirdPartUrsToken(Context ctx, String token) {
        getAppPreferences(ctx).edit().putString(THIRD_PART_URS_TOKEN, token).commit();
    }

    /**
     * 当前登录用户的登录方式
     *
     * @param ctx
     * @return
     */
    public static int getLastTimeLoginWay(Context ctx) {
        // Returns 0 when no login way has been stored.
        int ret = getAppPreferences(ctx).getInt(LAST_TIME_LOGIN_WAY, 0);
        return ret;
    }


    public static void setLastTimeLoginWay(Context ctx, int way) {
        getAppPreferences(ctx).edit().putInt(LAST_TIME_LOGIN_WAY, way).commit();
    }

    /**
     * 是否显示欢迎页
     *
     * @param ctx
     * @return
     */
    public static boolean isShowWelcome(Context ctx) {
        // Defaults to true, so the welcome page keeps showing until false is saved.
        boolean ret = getAppPreferences(ctx).getBoolean(IS_SHOW_WELCOME, true);
        return ret;
    }


    public static void setShowWelcome(Context ctx, boolean isWelcome) {
        getAppPreferences(ctx).edit().putBoolean(IS_SHOW_WELCOME, isWelcome).commit();
    }

    //判断是否接受推送消息
    public static void setCanReceiverMessage(Context ctx, boolean flag) {
        getAppPreferences(ctx).edit().putBoolean(RECEVIVER_PUSH_MESSAGE, flag).commit();
    }

    public static boolean getCanReceiverMessage(Context ctx) {
        // Push delivery and its sound both default to on until a value is saved.
        return getAppPreferences(ctx).getBoolean(RECEVIVER_PUSH_MESSAGE, true);
    }

    //判断 是否播放推送消息声音
    public static void setPlaySound(Context ctx, boolean play) {
        getAppPreferences(ctx).edit().putBoolean(PLAY_SOUND_RECEIVER_MESSAGE, play).commit();
    }

    public static boolean getPlaySound(Context ctx) {
        return getAppPreferences(ctx).getBoolean(PLAY_SOUND_RECEIVER_MESSAGE, true);

    }


    public static void setUserInfo(Context ctx, String userInfo) {
        getAppPreferences(ctx).edit().putString(USER_INFO, userInfo).commit();
    }

    public static String getUserInfo(Context ctx) {
        // Unlike the other string getters this defaults to null, so callers must handle null when
        // no user info is stored.
        return getAppPreferences(ctx).getString(USER_INFO, null);
    }


    public static int getInt(Context context, String name, int default_value) {
        SharedPreferences sp = getAppPreferences(context);
        return sp.getInt(name, default_value);
    }

    public static long getLong(Context context, String name, long default_value) {
        SharedPreferences sp = getAppPreferences(context);
        return sp.getLong(name, default_value);
    }


    public static String getString(Context context, String name, String default_value) {
        SharedPreferences sp = getAppPreferences(context);
        return sp.getString(name, default_value);
    }


    /**
     * Uses the application context, for callers that have no Context.
     */
    public static String getString(String name, String default_value) {
        Context context = YApplication.getInstance().getApplicationContext();
        return getString(context, name, default_value);
    }

    public static boolean getBoolean(Context context, String name, boolean default_value) {
        SharedPreferences sp = getAppPreferences(context);
        return sp.getBoolean(name, default_value);
    }


    public static boolean getBoolean(String name, boolean default_value) {
        Context context = YApplication.getInstance().getApplicationContext();
        return getBoolean(context, name, default_value);
    }


    public static float getFloat(Context context, String name, float default_value) {
        SharedPreferences sp = getAppPreferences(context);
        return sp.getFloat(name, default_value);
    }

    public static float getFloat(String name, float default_value) {
        Context context = YApplication.getInstance().getApplicationContext();
        return getFloat(context, name, default_value);
    }

    public static void saveInt(Context context, String name, int value) {
        SharedPreferences sp = getAppPreferences(context);
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after saving already sees the new value.
        sp.edit().putInt(name, value).apply();
    }

    public static void saveLong(Context context, String name, long value) {
        SharedPreferences sp = getAppPreferences(context);
        sp.edit().putLong(name, value).apply();
    }

    public static void saveLong(String name, long value) {
        Context context = YApplication.getInstance().getApplicationContext();
        saveLong(context, name, value);
    }

    public static void saveFloat(Context context, String name, float value) {
        SharedPreferences sp = getAppPreferences(context);
        sp.edit().putFloat(name, value).apply();
    }

    public static void saveFloat(String name, float value) {
        Context context = YApplication.getInstance().getApplicationContext();
        saveFloat(context, name, value);
    }

    public static void saveString(Context context, String name, String value) {
        SharedPreferences sp = getAppPreferences(context);
        sp.edit().putString(name, value).apply();
    }


    public static void saveString(String name, String value) {
        Context context = YApplication.getInstance().getApplicationContext();
        saveString(context, name, value);
    }

    public static void saveBoolean(Context context, String name, boolean value) {
        SharedPreferences sp = getAppPreferences(context);
        sp.edit().putBoolean(name, value).apply();
    }

    public static void saveBoolean(String name, boolean value) {
        Context context = YApplication.getInstance().getApplicationContext();
        saveBoolean(context, name, value);
    }

}
