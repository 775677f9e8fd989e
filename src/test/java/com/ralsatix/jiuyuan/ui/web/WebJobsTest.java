/*
 * Tests the in-app browser: check-in from the account tab, loading a page with the app's user
 * agent, and sharing to WeChat. They also cover which URLs the WebViewClient takes over, the login
 * that puts the session cookie on the page, the reload after payment and closing. open() launches
 * BrowseActivity through its static starter and the application's recorded intent. route(), web()
 * and loaded() read the intercepted intents, the WebView and its last loaded URL through
 * Robolectric shadows.
 */
package com.ralsatix.jiuyuan.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ralsatix.jiuyuan.AppTestBase;
import com.ralsatix.jiuyuan.MainActivity;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.YApplication;
import com.ralsatix.jiuyuan.event.OrderPaySuccessEvent;
import com.ralsatix.jiuyuan.net.HttpConstants;
import com.ralsatix.jiuyuan.ui.category.CategoryDetailActivity;
import com.ralsatix.jiuyuan.ui.goodsdetail.GoodsDetailActivity;
import com.ralsatix.jiuyuan.ui.login.LoginActivity;
import com.ralsatix.jiuyuan.ui.pay.JiuCoinRechargeActivity;
import com.ralsatix.jiuyuan.utils.AppUtils;
import com.ralsatix.jiuyuan.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

public class WebJobsTest extends AppTestBase {

    /** J40: account tab > check-in opens the sign page through the token URL the stand-in gives. */
    @Test
    public void checkInLoadsTheTokenUrl() throws Exception {
        signIn();
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.account_container).performClick();
        // The account tab is set up through the main looper, so the looper is idled before its
        // check-in button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.account_sign).performClick();
        final BrowseActivity sign = start(BrowseActivity.class, shadowOf(main).getNextStartedActivity());
        // The session is everything after the first '=' of the access token: "yjjsid=abc" gives
        // "abc", and a token with no '=' is kept whole, since indexOf gives -1.
        final String session = YApplication.accessToken.substring(YApplication.accessToken.indexOf('=') + 1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (backend.baseUrl() + "static/app/sign.html?type=1&token=" + session).equals(loaded(sign));
            }
        });
    }

    /** J41: a page opens with the app's user agent and is shared to WeChat from the title bar. */
    @Test
    public void pageOpensWithTheAppAgentAndSharesToWeChat() throws Exception {
        final BrowseActivity help = open(HttpConstants.HELP_URL);
        assertEquals(HttpConstants.HELP_URL, loaded(help));
        // Only the end of the user agent is checked, which must be DOMAIN_NAME, a slash and the
        // app's version name.
        assertTrue(web(help).getSettings().getUserAgentString()
                .endsWith(HttpConstants.DOMAIN_NAME + "/" + AppUtils.getVersionName()));
        ImageView share = (ImageView) help.findViewById(R.id.title_bar_share);
        assertTrue(share.isShown() && share.getDrawable() != null);
        share.performClick();
        // The share sheet is a PopupWindow, so it is fetched from the application's shadow rather
        // than the activity's.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sheet.getContentView().findViewById(R.id.share_to_weixin).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent in place, so the condition can be polled again and again
                // while the share goes out.
                Intent next = shadowOf(help).peekNextStartedActivity();
                return next != null && WXEntryActivity.class.getName().equals(next.getComponent().getClassName());
            }
        });
    }

    /** The links the browser takes over, the login that hands the session to the page, the reload. */
    @Test
    public void interceptedLinksAndReload() throws Exception {
        BrowseActivity page = open(HttpConstants.MY_JIUCOIN);
        WebViewClient client = shadowOf(web(page)).getWebViewClient();
        String base = backend.baseUrl();
        Intent detail = route(page, client, base + "static/app/detail.html?proid=102");
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("goods_id"));
        Intent category = route(page, client, base + "static/app/category.html?categoryid=3");
        assertEquals(CategoryDetailActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(JiuCoinRechargeActivity.class.getName(),
                route(page, client, base + "static/app/jiucoinrecharge.html").getComponent().getClassName());
        // A plain site page is not taken over and stays in the web view.
        assertEquals(false, client.shouldOverrideUrlLoading(web(page), base + "static/app/help.html"));

        // A login link is taken over and opens LoginActivity for a result.
        assertTrue(client.shouldOverrideUrlLoading(web(page), base + "login.do?back=1"));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());
        signIn();
        // The result intent names LoginActivity so Robolectric can match it to the request, after
        // signIn has set up the session the page should receive.
        shadowOf(page).receiveResult(new Intent(page, LoginActivity.class), Activity.RESULT_OK, null);
        assertTrue(CookieManager.getInstance().getCookie(HttpConstants.MY_JIUCOIN).contains(YApplication.accessToken));
        // the page reloads to show the signed-in content
        assertEquals(1, shadowOf(web(page)).getReloadInvocations());

        // A different page is loaded first, so the check below shows that the payment event sends
        // the page back to its starting URL.
        web(page).loadUrl(base + "static/app/help.html");
        EventBus.getDefault().post(new OrderPaySuccessEvent(300));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HttpConstants.MY_JIUCOIN, loaded(page));

        // The "web:closePage;" scheme is taken over and finishes the activity.
        assertTrue(client.shouldOverrideUrlLoading(web(page), "web:closePage;"));
        assertTrue(page.isFinishing());
    }

    /**
     * Asserts that the client takes the URL over, then returns the intent it started, which is
     * null if nothing was started.
     */
    private static Intent route(BrowseActivity page, WebViewClient client, String url) {
        assertTrue(client.shouldOverrideUrlLoading(web(page), url));
        return shadowOf(page).getNextStartedActivity();
    }

    /**
     * BrowseActivity.startActivity is called with the application as the context, so the intent it
     * starts is recorded on the application's shadow.
     */
    private BrowseActivity open(String url) {
        Application app = RuntimeEnvironment.getApplication();
        BrowseActivity.startActivity(app, url);
        return start(BrowseActivity.class, shadowOf(app).getNextStartedActivity());
    }

    private static WebView web(Activity page) {
        return (WebView) page.findViewById(R.id.webview);
    }

    /**
     * Gives the last URL passed to loadUrl; reload calls are counted separately by the shadow.
     */
    private static String loaded(Activity page) {
        return shadowOf(web(page)).getLastLoadedUrl();
    }
}
