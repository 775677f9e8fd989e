/*
 * Exercises the coin features: claiming coins on ExchangeActivity from a scanned or passed-in
 * code, and recharging them on JiuCoinRechargeActivity from a typed or scanned code. Scanning runs
 * without a camera. qrFrame renders text as a QR code into an NV21 frame that is fed straight to
 * CaptureActivity.decodeFrame. The capture result is then handed back to the activity that asked
 * for it. Asynchronous screens are checked by polling with waitFor through the conditions at the
 * end: shows for a TextView's text, toast for the latest toast, and next for a started activity.
 */
package com.ralsatix.jiuyuan.ui.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralsatix.jiuyuan.AppTestBase;
import com.ralsatix.jiuyuan.MainActivity;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.ui.login.LoginActivity;
import com.ralsatix.jiuyuan.ui.pay.JiuCoinRechangeSuccessActivity;
import com.ralsatix.jiuyuan.ui.pay.JiuCoinRechargeActivity;
import com.ralsatix.jiuyuan.ui.web.BrowseActivity;
import com.ralsatix.jiuyuan.net.HttpConstants;
import com.ralsatix.jiuyuan.ui.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class CoinJobsTest extends AppTestBase {

    /**
     * Width and height of both the QR image and the frame. An NV21 frame of this size holds 240 ×
     * 240 = 57,600 luma bytes plus half as many chroma bytes, 86,400 bytes in all.
     */
    private static final int SIZE = 240;

    /** J42: the scan tab decodes a QR code from a camera frame and the exchange screen claims its coins. */
    @Test
    public void scannedCodeClaimsItsCoins() throws Exception {
        signIn();
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.scan_container).performClick();
        // Tapping the scan tab starts CaptureActivity for a result, so its intent is taken from
        // the queue and started by hand.
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        CaptureActivity capture = start(CaptureActivity.class, scan);
        // The frame is passed straight to decodeFrame in place of a camera preview frame.
        capture.decodeFrame(qrFrame("http://www.shop.example/code/JY2024A001"), SIZE, SIZE);
        // The capture result is handed back to MainActivity by hand, and MainActivity then starts
        // ExchangeActivity with the decoded code.
        shadowOf(main).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        ExchangeActivity exchange = start(ExchangeActivity.class, shadowOf(main).getNextStartedActivity());
        waitFor(shows(exchange, R.id.exchange_obtain, "获得玖币 50"));
    }

    /** Logged out: login first, then the claim; a used or unknown code shows the stand-in's message; a blank frame waits. */
    @Test
    public void claimRules() throws Exception {
        // No one is signed in at this point, so the button offers login instead of a claim.
        ExchangeActivity exchange = start(ExchangeActivity.class, new Intent().putExtra(ExchangeActivity.RESULT_CODE, "JY2024A002"));
        assertEquals("登录领玖币", ((TextView) exchange.findViewById(R.id.exchange_button)).getText().toString());
        exchange.findViewById(R.id.exchange_button).performClick();
        Intent login = shadowOf(exchange).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        signIn();
        // Signing in before the login result arrives lets ExchangeActivity claim the code as soon
        // as it sees RESULT_OK.
        shadowOf(exchange).receiveResult(login, Activity.RESULT_OK, null);
        waitFor(shows(exchange, R.id.exchange_obtain, "获得玖币 50"));

        // The code claimed just above, placed behind a path prefix, is reported as used rather
        // than invalid, so the prefix does not stop it from being recognised.
        start(ExchangeActivity.class, new Intent().putExtra(ExchangeActivity.RESULT_CODE, "a/b/JY2024A002"));
        waitFor(toast("领取失败:该兑换码已被使用"));
        start(ExchangeActivity.class, new Intent().putExtra(ExchangeActivity.RESULT_CODE, "NOPE"));
        waitFor(toast("领取失败:兑换码无效"));

        CaptureActivity capture = start(CaptureActivity.class, null);
        // A zeroed buffer is a uniform black frame with no code in it. decodeFrame returns false
        // and the capture screen stays open for the next frame.
        assertFalse(capture.decodeFrame(new byte[SIZE * SIZE * 3 / 2], SIZE, SIZE));
        assertFalse(capture.isFinishing());
    }

    /** J43: the coin page's recharge link, a typed code, the success screen with the count. */
    @Test
    public void typedCodeRechargesCoins() throws Exception {
        signIn();
        BrowseActivity coins = start(BrowseActivity.class, new Intent().putExtra(BrowseActivity.EXTRA_URL, HttpConstants.MY_JIUCOIN));
        WebView page = (WebView) coins.findViewById(R.id.webview);
        // The page's navigation to the recharge page is fed to its WebViewClient, which opens
        // JiuCoinRechargeActivity instead of loading that page.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, backend.baseUrl() + "static/app/jiucoinrecharge.html");
        JiuCoinRechargeActivity recharge = start(JiuCoinRechargeActivity.class, shadowOf(coins).getNextStartedActivity());
        waitFor(shows(recharge, R.id.jiu_coin_recharge_tip_title, "输入充值卡上的充值码"));
        // isShown also requires every ancestor to be visible, not only the title view itself.
        assertTrue(recharge.findViewById(R.id.jiu_coin_recharge_tip_title).isShown());
        ((EditText) recharge.findViewById(R.id.jiu_coin_recharge_code)).setText("JY2024B100");
        recharge.findViewById(R.id.jiu_coin_recharge_confirm).performClick();
        // The confirm step runs asynchronously, so the success screen's intent is polled for.
        Intent done = next(recharge);
        JiuCoinRechangeSuccessActivity success = start(JiuCoinRechangeSuccessActivity.class, done);
        assertEquals("已充入100枚玖币", ((TextView) success.findViewById(R.id.success_rechange_count)).getText().toString());
    }

    /** Recharge rules: a blank code is refused; a scanned code sends what follows the last "/" (here an unknown one, whose message shows). */
    @Test
    public void rechargeRules() throws Exception {
        signIn();
        JiuCoinRechargeActivity recharge = start(JiuCoinRechargeActivity.class, null);
        ((EditText) recharge.findViewById(R.id.jiu_coin_recharge_code)).setText("  ");
        // A code of spaces only counts as blank. The toast is read at once, so the refusal happens
        // before any request is made.
        recharge.findViewById(R.id.jiu_coin_recharge_confirm).performClick();
        assertEquals("请输入充值码", ShadowToast.getTextOfLatestToast());
        recharge.findViewById(R.id.jiu_coin_recharge_scan).performClick();
        Intent scan = shadowOf(recharge).getNextStartedActivityForResult().intent;
        CaptureActivity capture = start(CaptureActivity.class, scan);
        // The part after the last "/" of this URL is NOPE1, a code the backend does not know.
        capture.decodeFrame(qrFrame("http://www.shop.example/recharge/NOPE1"), SIZE, SIZE);
        shadowOf(recharge).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        waitFor(toast("兑换码无效"));
    }

    /** A camera frame (NV21) showing the text as a QR code. */
    private static byte[] qrFrame(String text) throws Exception {
        // Each module of the QR image maps to one pixel of the matrix, true where the module is
        // dark.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
        byte[] yuv = new byte[SIZE * SIZE * 3 / 2];
        // Indexes below 57,600 form the luma plane and are read at column i % SIZE of row i /
        // SIZE, so i = 241 is row 1, column 1. Dark modules become 0 and light ones 255. Higher
        // indexes give a row of 240 or more, the chroma plane, and are set to 128, the neutral
        // value, so the frame carries no colour.
        for (int i = 0; i < yuv.length; i++) {
            int y = i / SIZE;
            yuv[i] = (byte) (y >= SIZE ? 128 : matrix.get(i % SIZE, y) ? 0 : 255);
        }
        return yuv;
    }

    private static Intent next(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity takes the intent off the queue, so each call to this
                // helper returns a different started activity. The one-element array lets the
                // callback hand the intent out.
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    private static Callable<Boolean> shows(final Activity activity, final int id, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The view's text is read again on each poll, so the condition passes once an
                // asynchronous load has filled it in.
                return text.equals(((TextView) activity.findViewById(id)).getText().toString());
            }
        };
    }

    private static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }
}
