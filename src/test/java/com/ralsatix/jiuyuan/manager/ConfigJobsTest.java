/*
 * Exercises YApplication's start-up configuration and session restore against the test backend.
 * Each test either reruns onCreate or calls ConfigManager.getConfig, then polls preferences until
 * the answer lands, because both requests complete asynchronously. The backend's configLeftOut and
 * failing sets shape what the config request returns. They are emptied after every test, so later
 * tests see a full config again. OSSConstants.ACCESS_KEY_ID is a static field shared by all tests,
 * so the test that changes it puts it back in a finally block.
 */
package com.ralsatix.jiuyuan.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralsatix.jiuyuan.AppTestBase;
import com.ralsatix.jiuyuan.YApplication;
import com.ralsatix.jiuyuan.net.OSSConstants;
import com.ralsatix.jiuyuan.prefs.PrefConfig;
import com.ralsatix.jiuyuan.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Test;

import java.util.Arrays;

public class ConfigJobsTest extends AppTestBase {

    @After
    public void fullConfigAgain() {
        backend.configLeftOut.clear();
        backend.failing.clear();
    }

    /** Waits for the answer to the CONFIG request YApplication made at start. */
    private static void startUpConfigStored() throws Exception {
        // last_version starts out null and is written by the config answer, so any non-null value
        // means the start-up request has been stored.
        waitFor(() -> PreferencesUtils.getString("last_version", null) != null);
    }

    // J02
    @Test
    public void startUpStoresTheConfigAndRestoresTheStoredSession() throws Exception {
        String phone = signIn();
        String cookie = YApplication.accessToken;
        YApplication app = YApplication.getInstance();
        // Clears the in-memory session and the stored phone but leaves the stored cookie, so
        // onCreate has to rebuild the session from preferences.
        YApplication.accessToken = null;
        app.userName = null;
        PreferencesUtils.saveString("user_phone", "");

        app.onCreate();
        // isLoin is already true before the phone has been fetched, so the login state comes
        // straight from the stored cookie.
        assertTrue(app.isLoin());
        waitFor(() -> phone.equals(AccountManager.getUserPhone()));
        assertEquals(cookie, YApplication.accessToken);
        assertEquals(phone, app.userRelatedName);
        assertFalse(app.userName.isEmpty());

        assertEquals("1.8.5", PreferencesUtils.getString("last_version", null));
        assertEquals(backend.baseUrl() + "download/jiuyuan.apk", PreferencesUtils.getString("new_apk_url", null));
        assertEquals("玖元好物", PreferencesUtils.getString("shareTitle", null));
        assertTrue(PrefConfig.getSendBackAddr().contains("售后部"));
        assertEquals(backend.baseUrl() + "img/nav-cart-on.png", PreferencesUtils.getString("nav_cart_icon_on", null));
        assertEquals("stand-in-key", OSSConstants.ACCESS_KEY_ID);
        assertEquals("stand-in-kf-key", PreferencesUtils.getString("qiyu_kf_key", null));
        assertEquals("一网通银行卡支付，支持招行及他行借记卡", app.cmbPayTips);
    }

    @Test
    public void aRejectedStoredCookieIsCleared() throws Exception {
        PreferencesUtils.saveString("cookie", "yjjsid=0ld5e55i0n");
        PreferencesUtils.saveString("UserName", "13700000000");
        YApplication app = YApplication.getInstance();
        app.onCreate();
        assertTrue(app.isLoin());
        // The stored cookie counts as a login at first; the later answer rejecting it clears the
        // session and both stored values.
        waitFor(() -> !app.isLoin());
        assertEquals("", PreferencesUtils.getString("cookie", null));
        assertEquals("", PreferencesUtils.getString("UserName", null));
    }

    @Test
    public void aPartialConfigKeepsWhatItLacksAndAFailedOneForgetsTheNewVersion() throws Exception {
        startUpConfigStored();
        String key = OSSConstants.ACCESS_KEY_ID;
        try {
            backend.configLeftOut.addAll(Arrays.asList("navConfig", "ossInfo", "shareContent", "exchangeDescription"));
            OSSConstants.ACCESS_KEY_ID = "kept-key";
            PreferencesUtils.saveString("shareTitle", "kept");
            // last_version already holds 1.8.5 from start-up, so it is blanked here to make the
            // new answer observable.
            PreferencesUtils.saveString("last_version", "");
            ConfigManager.getConfig();
            waitFor(() -> "1.8.5".equals(PreferencesUtils.getString("last_version", null)));
            // With navConfig left out, the nav icon keys come back blank, while the missing
            // ossInfo and shareContent leave their old values alone.
            assertEquals("", PreferencesUtils.getString("nav_home_icon", null));
            assertEquals("", PreferencesUtils.getString("nav_account_icon_on", null));
            assertEquals("kept-key", OSSConstants.ACCESS_KEY_ID);
            assertEquals("kept", PreferencesUtils.getString("shareTitle", null));
            assertNull(PreferencesUtils.getString("exchangeDescription", null));
        } finally {
            OSSConstants.ACCESS_KEY_ID = key;
        }

        backend.failing.add("api/config");
        // Seeded with 1.9.0 so the reset to 0.0.0 after a failed request is distinguishable from
        // the old value, while new_apk_url is kept.
        PreferencesUtils.saveString("last_version", "1.9.0");
        ConfigManager.getConfig();
        waitFor(() -> "0.0.0".equals(PreferencesUtils.getString("last_version", null)));
        assertFalse(PreferencesUtils.getString("new_apk_url", "").isEmpty());
    }
}
