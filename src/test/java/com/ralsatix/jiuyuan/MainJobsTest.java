/*
 * Drives MainActivity end to end against the backend server: tab switching, links that need a
 * login and resume after it, and the app-update dialog through to the install intent. The tests
 * share state that outlives each test: fragment singletons, YApplication.accessToken, preferences
 * written by ConfigManager, and the dialog, toast and started-intent records Robolectric keeps.
 * For screens that need a login, a test either logs in for real through LoginActivity via
 * logInOnScreen, or feeds MainActivity a login result directly with receiveResult.
 */
package com.ralsatix.jiuyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsatix.jiuyuan.manager.CartManager;
import com.ralsatix.jiuyuan.manager.ConfigManager;
import com.ralsatix.jiuyuan.model.MessageItem;
import com.ralsatix.jiuyuan.net.HttpConstants;
import com.ralsatix.jiuyuan.ui.account.AccountFragment;
import com.ralsatix.jiuyuan.ui.cart.CartFragment;
import com.ralsatix.jiuyuan.ui.category.CategoryDetailActivity;
import com.ralsatix.jiuyuan.ui.category.CategoryDetailFragment;
import com.ralsatix.jiuyuan.ui.category.CategoryFragment;
import com.ralsatix.jiuyuan.ui.favor.FavorActivity;
import com.ralsatix.jiuyuan.ui.goodsdetail.GoodsDetailActivity;
import com.ralsatix.jiuyuan.ui.home.HomeFragment;
import com.ralsatix.jiuyuan.ui.home.moduleview.HomeUtils;
import com.ralsatix.jiuyuan.ui.login.LoginActivity;
import com.ralsatix.jiuyuan.ui.show.ShowItActivity;
import com.ralsatix.jiuyuan.ui.web.BrowseActivity;
import com.ralsatix.jiuyuan.ui.zxing.activity.CaptureActivity;
import com.ralsatix.jiuyuan.update.DownloadFileService;
import com.ralsatix.jiuyuan.utils.PreferencesUtils;
import com.ralsatix.jiuyuan.utils.UrlUtils;
import com.ralsatix.jiuyuan.widgets.UpdateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

public class MainJobsTest extends AppTestBase {

    /** Serves a newer version in CONFIG for this test only and lets ConfigManager store it. */
    private static void configOffers(String version, boolean force) throws Exception {
        // The properties are cleared in the finally block so later tests get the default config
        // even if the wait below fails.
        System.setProperty("jiuyuan.latestVersion", version);
        System.setProperty("jiuyuan.forceUpdate", String.valueOf(force));
        try {
            ConfigManager.getConfig();
            // Each preference read uses the opposite of the expected value as its default, so a
            // missing key can never pass. With force=true, an unset force_update reads false, and
            // only a stored true meets the condition.
            waitFor(() -> version.equals(PreferencesUtils.getString("last_version", ""))
                    && force == PreferencesUtils.getBoolean(YApplication.getInstance(), "force_update", !force));
        } finally {
            System.clearProperty("jiuyuan.latestVersion");
            System.clearProperty("jiuyuan.forceUpdate");
        }
    }

    /** Logs the phone's account in on the LoginActivity MainActivity asked for; returns its result code. */
    private int logInOnScreen(Intent loginIntent, String phone) throws Exception {
        // start() records the controller, so this LoginActivity is destroyed after the test along
        // with MainActivity.
        LoginActivity login = start(LoginActivity.class, loginIntent);
        ((EditText) login.findViewById(R.id.editTextUName)).setText(phone);
        ((EditText) login.findViewById(R.id.editTextPwd)).setText("secret1");
        login.findViewById(R.id.buttonLogin).performClick();
        // LoginActivity finishing is the sign that the login request was answered; the result code
        // it set is then read from its shadow.
        waitFor(login::isFinishing);
        return shadowOf(login).getResultCode();
    }

    private static boolean shown(Fragment fragment) {
        // Idles first so that fragment transactions from the click are committed before isAdded
        // and isHidden are read.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.isAdded() && !fragment.isHidden();
    }

    // J01
    @Test
    public void tabsSwapFragmentsAndTheAccountTabLogsInFirst() throws Exception {
        // Logs in, adds a cart line on the server, then clears the token. MainActivity therefore
        // starts logged out while that account already has something in its cart.
        String phone = signIn();
        AtomicReference<Object> added = new AtomicReference<Object>();
        // The quantity is 3, yet the badge checked later is expected to read "1".
        CartManager.addToCart("101", "10101", 3, new Answer<String>(added));
        waitFor(answered(added));
        YApplication.accessToken = null;

        MainActivity activity = start(MainActivity.class, null);
        activity.findViewById(R.id.category_container).performClick();
        assertTrue(shown(CategoryFragment.getInstance()) && !shown(HomeFragment.getInstance()));
        activity.findViewById(R.id.cart_container).performClick();
        assertTrue(shown(CartFragment.getsInstance()) && !shown(CategoryFragment.getInstance()));
        activity.findViewById(R.id.home_container).performClick();
        assertTrue(shown(HomeFragment.getInstance()) && !shown(CartFragment.getsInstance()));

        activity.findViewById(R.id.scan_container).performClick();
        // The scan tab starts CaptureActivity for a result instead of swapping fragments.
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

        activity.findViewById(R.id.account_container).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // While the user is logged out, the account tab only asks for a login and never adds its
        // fragment.
        assertFalse(AccountFragment.getInstance().isAdded());
        assertEquals(Activity.RESULT_OK, logInOnScreen(login.intent, phone));
        // Hands MainActivity the login result. Without it, the account fragment would not be shown
        // even though the login succeeded.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertTrue(shown(AccountFragment.getInstance()) && !shown(HomeFragment.getInstance()));
        TextView badge = (TextView) activity.findViewById(R.id.cart_num);
        waitFor(() -> "1".equals(badge.getText().toString()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cart_num_contianer).getVisibility());

        // The first back press only shows the press-again toast; the second one finishes the
        // activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("再次点击返回键退出应用", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** The home list's row view that holds the view with this id, once the home page has loaded. */
    private static View homeRowWith(int id) throws Exception {
        // Rows are scrolled into view one at a time because a ListView only builds views for rows
        // on screen. Searching the list without scrolling would miss modules further down.
        ListView list = (ListView) HomeFragment.getInstance().getView().findViewById(R.id.home_list_view);
        // A count above one means the home modules have loaded, not just an initial row.
        waitFor(() -> list.getAdapter().getCount() > 1);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            list.setSelection(i);
            shadowOf(Looper.getMainLooper()).idle();
            View found = list.findViewById(id);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no home row with " + id);
    }

    // J05
    @Test
    public void homeLinkNeedingLoginIsResumedAfterLogin() throws Exception {
        String phone = signIn();
        YApplication.accessToken = null;
        MainActivity activity = start(MainActivity.class, null);
        homeRowWith(R.id.module_six_img_left).performClick(); // yjj://mycoins
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The request code records which link was being opened, so MainActivity knows what to open
        // once the login returns.
        assertEquals(MainActivity.LOGIN_MY_COINS_CODE, login.requestCode);
        assertEquals(Activity.RESULT_OK, logInOnScreen(login.intent, phone));
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        Intent coins = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowseActivity.class.getName(), coins.getComponent().getClassName());
        assertEquals(HttpConstants.MY_JIUCOIN, coins.getStringExtra(BrowseActivity.EXTRA_URL));

        // This link needs no login, so it switches tabs in place and starts nothing.
        homeRowWith(R.id.module_six_img_right).performClick(); // yjj://categories
        assertTrue(shown(CategoryFragment.getInstance()) && !shown(HomeFragment.getInstance()));
    }

    @Test
    public void loginGatedLinksAskWithTheirCodesAndOtherLinksOpenTheirScreens() throws Exception {
        // No sign-in is done first, so every gated link below asks for a login.
        MainActivity activity = start(MainActivity.class, null);
        String[] links = {"yjj://show", "yjj://fav", "yjj://history", "yjj://checkin", "yjj://mycoins"};
        int[] codes = {MainActivity.LOGIN_SHOW_CODE, MainActivity.LOGIN_FAV_CODE, MainActivity.LOGIN_HISTORY_CODE,
                MainActivity.LOGIN_CHECKIN_CODE, MainActivity.LOGIN_MY_COINS_CODE};
        Class<?>[] screens = {ShowItActivity.class, FavorActivity.class, FavorActivity.class, BrowseActivity.class,
                BrowseActivity.class};
        for (int i = 0; i < links.length; i++) {
            HomeUtils.toPageByType(activity, 0, links[i]);
            ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
            assertEquals(links[i], codes[i], login.requestCode);
            // No login is done here. The resumed screen depends only on MainActivity receiving
            // RESULT_OK with the matching request code.
            shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
            Intent resumed = shadowOf(activity).getNextStartedActivity();
            assertEquals(links[i], screens[i].getName(), resumed.getComponent().getClassName());
            // Both fav and history open FavorActivity; the IS_FAVOR extra is true only for fav.
            if (screens[i] == FavorActivity.class) {
                assertEquals(links[i].equals("yjj://fav"), resumed.getBooleanExtra(FavorActivity.IS_FAVOR, false));
            } else if (screens[i] == BrowseActivity.class) {
                assertEquals(links[i].equals("yjj://checkin") ? HttpConstants.SIGN_URL : HttpConstants.MY_JIUCOIN,
                        resumed.getStringExtra(BrowseActivity.EXTRA_URL));
            }
        }

        // backing out of the login resumes nothing: the last screen started stays the login
        HomeUtils.toPageByType(activity, 0, "yjj://fav");
        // The login request is answered with RESULT_CANCELED, so MainActivity must not resume the
        // link.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Sets a real token, so the history link now opens its screen directly with no login step.
        signIn();
        HomeUtils.toPageByType(activity, 0, "yjj://history");
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(FavorActivity.class.getName(), history.getComponent().getClassName());
        assertFalse(history.getBooleanExtra(FavorActivity.IS_FAVOR, true));

        // Type 2 treats the link as an article id and appends it to ARTICLE_URL as "id=1".
        HomeUtils.toPageByType(activity, 2, "1");
        assertEquals(HttpConstants.ARTICLE_URL + "id=1", shadowOf(activity).getNextStartedActivity().getStringExtra(BrowseActivity.EXTRA_URL));
        // The call is given an application context, which is not an Activity, so starting an
        // activity from it needs FLAG_ACTIVITY_NEW_TASK. The check below confirms the flag was
        // set.
        HomeUtils.toPageByType(activity.getApplicationContext(), 3, "101");
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals("101", goods.getStringExtra(GoodsDetailActivity.GOODS_ID));
        assertTrue((goods.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        MessageItem message = new MessageItem();
        // Message type 4 with linkUrl "111" opens the category detail screen for that id.
        message.setType(4);
        message.setLinkUrl("111");
        Intent category = UrlUtils.getMessageIntent(activity, message);
        assertEquals(CategoryDetailActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("111", category.getStringExtra(CategoryDetailFragment.EXTRA_ID));
    }

    // J47
    @Test
    public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        // force is false, so this is an optional update whose dialog keeps its cancel choice.
        configOffers("1.9.0", false);
        MainActivity activity = start(MainActivity.class, null);
        // Moves the looper clock ahead one second so that delayed work, such as showing the update
        // dialog, has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog && dialog.isShowing());
        assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.update_dialog_title)).getText().toString());
        dialog.findViewById(R.id.update_dialog_down).performClick();
        assertFalse(dialog.isShowing());
        // Robolectric only records the startService call, so the service is built and created by
        // hand on the next lines.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(DownloadFileService.class.getName(), service.getComponent().getClassName());

        Robolectric.buildService(DownloadFileService.class, service).create();
        AtomicReference<Intent> install = new AtomicReference<Intent>();
        // Each poll consumes one recorded started activity and keeps the first with ACTION_VIEW,
        // since other started activities may come first.
        waitFor(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                install.set(next);
            }
            return install.get() != null;
        });
        assertEquals("application/vnd.android.package-archive", install.get().getType());
        File apk = new File(install.get().getData().getPath());
        // The downloaded APK must be exactly the size stored under new_package_size, so a partial
        // file fails.
        assertEquals(PreferencesUtils.getLong(activity, "new_package_size", -1), apk.length());
    }

    @Test
    public void aForcedUpdateCannotBeDeclinedAndVersionsCompareByNumber() throws Exception {
        // As plain strings, "1.8.10" sorts below "1.8.2" to "1.8.9". The dialog appearing depends
        // on comparing each dot-separated part as a number against the installed version.
        configOffers("1.8.10", true);
        MainActivity activity = start(MainActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog && dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.update_dialog_cancel).getVisibility());
        // With cancel hidden and the dialog not cancelable, neither a button nor the back key can
        // close it.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.update_dialog_down).performClick();
        // Accepting a forced update finishes MainActivity and still starts the download service.
        assertTrue(activity.isFinishing());
        assertEquals(DownloadFileService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }
}
