/*
 * Drives the account screens under Robolectric as a signed-in user: the account tab, the profile
 * page, phone binding, WeChat binding and unbinding, password change, settings and the verify-code
 * page. Screens are started one at a time. A click that launches another activity is checked
 * through next, and the intent it returns is used to start that activity, so each test walks the
 * same path a user would. Requests answer asynchronously, so results are awaited by polling the
 * views, the latest toast or a fresh userInfo fetch. Delayed work on the main looper is run with
 * pass. Most checks compare what a screen shows with what the backend reports.
 */
package com.ralsatix.jiuyuan.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsatix.jiuyuan.AppTestBase;
import com.ralsatix.jiuyuan.MainActivity;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.YApplication;
import com.ralsatix.jiuyuan.manager.AccountManager;
import com.ralsatix.jiuyuan.manager.GoodsDetailManager;
import com.ralsatix.jiuyuan.manager.LoginManager;
import com.ralsatix.jiuyuan.model.User;
import com.ralsatix.jiuyuan.model.UserData;
import com.ralsatix.jiuyuan.ui.login.LoginActivity;
import com.ralsatix.jiuyuan.ui.web.BrowseActivity;
import com.ralsatix.jiuyuan.utils.AppUtils;
import com.ralsatix.jiuyuan.utils.PreferencesUtils;
import com.ralsatix.jiuyuan.widgets.SuccessDialog;
import com.ralsatix.jiuyuan.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

public class AccountJobsTest extends AppTestBase {

    /**
     * Replaces the field's whole text rather than appending, so retyping one field leaves the
     * others as they were.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Polls because toasts that follow a server answer appear only once the request completes; a
     * toast raised straight from a click is read directly instead.
     */
    private static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs what the main looper has due within the next ms milliseconds (delayed finishes, countdowns). */
    private static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls check launches in
     * the order they happened; a launch of another class fails the assertion.
     */
    private static Intent next(Activity activity, Class<?> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Turns a callback-style request into a direct call: the Answer fills the reference, polling
     * waits for it, and the unchecked cast hands it back typed. A refused request can come back as
     * failed: text rather than a T, which is why one login result is passed through
     * String.valueOf.
     */
    private static <T> T call(java.util.function.Consumer<Answer<T>> request) throws Exception {
        AtomicReference<Object> answer = new AtomicReference<Object>();
        request.accept(new Answer<T>(answer));
        waitFor(answered(answer));
        @SuppressWarnings("unchecked")
        T result = (T) answer.get();
        return result;
    }

    /**
     * Called again after each change, so every check reads the backend's current user data.
     */
    private static UserData userInfo() throws Exception {
        return call(AccountManager::getUserInfo);
    }

    /** MainActivity on the account tab, the user info shown. */
    private MainActivity accountTab() throws Exception {
        final MainActivity main = start(MainActivity.class, null);
        click(main, R.id.account_container);
        // The null check covers the moment before the fragment's views exist; the prefix appears
        // once user info has been filled in.
        waitFor(() -> main.findViewById(R.id.account_fragment_ralsatix_id) != null
                && text(main, R.id.account_fragment_ralsatix_id).startsWith("俞姐姐号："));
        return main;
    }

    /** PersonInfoActivity from the account tab, filled from USER_INFO. */
    private PersonInfoActivity personInfo() throws Exception {
        MainActivity main = accountTab();
        click(main, R.id.account_fragment_person);
        final PersonInfoActivity person = start(PersonInfoActivity.class, next(main, PersonInfoActivity.class));
        // Waits for the phone-bind hint to be gone, the sign that the profile has been filled.
        waitFor(() -> person.findViewById(R.id.person_phone_bind_text).getVisibility() == View.GONE);
        return person;
    }

    @Test
    public void j32AccountCentreShowsUserInfoAndOpensRows() throws Exception {
        final String phone = signIn();
        // One favourite and two history entries produce the counts checked below; history is
        // written in the background, so the visit count is polled.
        AccountJobsTest.<String>call(l -> GoodsDetailManager.collectionGoods("101", l));
        GoodsDetailManager.addHistory("101");
        GoodsDetailManager.addHistory("102");
        waitFor(() -> userInfo().getVisitCount() == 2);
        UserData data = userInfo();
        MainActivity main = accountTab();
        // The name shows the phone from index 7 on, the last four digits of an 11-digit number, so
        // 13700000000 would show 用户0000.
        assertEquals("用户" + phone.substring(7), text(main, R.id.account_fragment_user));
        assertEquals("俞姐姐号：" + data.getYJJNumber(), text(main, R.id.account_fragment_ralsatix_id));
        assertEquals("100", text(main, R.id.account_fragment_money));
        assertEquals("（1）", text(main, R.id.account_favor_num));
        assertEquals("（2）", text(main, R.id.account_footer_num));
        assertEquals("您有1笔入账新记录", text(main, R.id.account_mycoin_num));
        assertEquals("全部订单 (0)", text(main, R.id.all_order_count));
        assertEquals(data.getUserInviteInfo().getInviteCode(), YApplication.getInstance().inviteCode);

        click(main, R.id.account_fragment_favor);
        // The favourites row opens FavorActivity in favourites mode, and the all-orders row passes
        // order state -1.
        assertTrue(next(main, com.ralsatix.jiuyuan.ui.favor.FavorActivity.class).getBooleanExtra("is_favor", false));
        click(main, R.id.account_fragment_all_order);
        assertEquals(-1, next(main, com.ralsatix.jiuyuan.ui.order.OrderActivity.class).getIntExtra("order_state", 0));
        click(main, R.id.account_fragment_about_jiubi);
        assertEquals(data.getAboutCoinUrl(), next(main, BrowseActivity.class).getStringExtra(BrowseActivity.EXTRA_URL));
        click(main, R.id.account_fragment_address);
        next(main, com.ralsatix.jiuyuan.ui.address.AddressManagerActivity.class);
    }

    @Test
    public void j33ProfileAvatarUploadAndCopies() throws Exception {
        String phone = signIn();
        final PersonInfoActivity person = personInfo();
        assertEquals(phone, text(person, R.id.person_phone));

        // avatar from the gallery: the picked image is cropped, then uploaded
        click(person, R.id.person_img_container);
        // The avatar row opens a popup rather than an activity, so its view is found among the
        // window manager's roots.
        View album = popupView(person, R.id.photo_album);
        album.performClick();
        // Choosing the album closes the popup before the gallery is launched.
        assertFalse(album.isAttachedToWindow());
        Intent gallery = shadowOf(person).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File picked = new File(person.getCacheDir(), "picked.jpg");
        // The picked file has to exist and hold an image before the activity goes on to the crop
        // step.
        writeImage(picked);
        shadowOf(person).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(person).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Nothing performs the crop here, so the test writes an image at the output path the
        // activity asked for before returning RESULT_OK.
        writeImage(new File(out.getPath()));
        shadowOf(person).receiveResult(crop, Activity.RESULT_OK, null);
        // The upload answers asynchronously; once it completes, headerImage holds a URL under the
        // backend's upload/ path.
        waitFor(() -> String.valueOf(YApplication.getInstance().headerImage).startsWith(backend.baseUrl() + "upload/"));
        assertEquals(YApplication.getInstance().headerImage, userInfo().getUser().getUserIcon());

        // a picked item with no file behind it is refused
        click(person, R.id.person_img_container);
        popupView(person, R.id.photo_album).performClick();
        shadowOf(person).receiveResult(shadowOf(person).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.example.photos/picked/9")));
        assertEquals("没有得到相册图片", ShadowToast.getTextOfLatestToast());

        ClipboardManager clipboard = (ClipboardManager) person.getSystemService(Context.CLIPBOARD_SERVICE);
        click(person, R.id.person_yjjid);
        // Tapping the id row copies the number to the clipboard and confirms with a toast; the
        // invite row copies the invite code.
        assertEquals(userInfo().getYJJNumber(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
        click(person, R.id.person_invite);
        assertEquals(userInfo().getUserInviteInfo().getInviteCode(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void j34ChangeThePhoneWithAnSmsCode() throws Exception {
        String phone = signIn();
        PersonInfoActivity person = personInfo();
        click(person, R.id.person_phone_container);
        final BindPhoneActivity bind = start(BindPhoneActivity.class, next(person, BindPhoneActivity.class));
        // The change page shows the current phone first; next switches to the page for entering
        // the new one.
        assertEquals(phone, text(bind, R.id.bind_phone_changepage_oldphone));
        click(bind, R.id.bind_phone_changepage_next);
        assertEquals("更换手机号", text(bind, R.id.bind_phone_writepage_title));
        String newPhone = bindNewPhone(bind);
        assertEquals(newPhone, text(bind, R.id.bind_phone_changepage_oldphone));
        assertEquals(newPhone, userInfo().getPhoneNumber());
        click(bind, R.id.bind_phone_changepage_finish);
        // Finishing returns the new phone to the caller as a result extra, and the session stays
        // logged in.
        assertEquals(newPhone, shadowOf(bind).getResultIntent().getStringExtra("new_phone"));
        assertTrue(YApplication.getInstance().isLoin());
    }

    /** The profile screen opened on its own, filled from USER_INFO. */
    private PersonInfoActivity person() throws Exception {
        final PersonInfoActivity person = start(PersonInfoActivity.class, null);
        waitFor(() -> person.findViewById(R.id.person_phone_bind_text).getVisibility() == View.GONE);
        return person;
    }

    /** Taps the profile's WeChat row; WeChat (the stand-in) agrees; the screen the answer leads to. */
    private Intent wechatAgrees(PersonInfoActivity person, Class<?> type) throws Exception {
        click(person, R.id.person_wechat_container);
        final WXEntryActivity entry = start(WXEntryActivity.class, next(person, WXEntryActivity.class));
        // WXEntryActivity answers by starting another activity, so that launch is what the helper
        // waits for.
        waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null);
        return next(entry, type);
    }

    @Test
    public void j35j36BindWechatTheFailurePanelAndUnbind() throws Exception {
        String phone = signIn();
        PersonInfoActivity person = personInfo();
        assertEquals(View.VISIBLE, person.findViewById(R.id.person_wechat_bind_text).getVisibility());
        Intent toCode = wechatAgrees(person, WriteVerifyCodeActivity.class);
        // Service type 105 marks the verify-code page as binding WeChat; 106 below marks
        // unbinding.
        assertEquals(105, toCode.getIntExtra(WriteVerifyCodeActivity.SERVICE_TYPE, 0));
        final WriteVerifyCodeActivity write = start(WriteVerifyCodeActivity.class, toCode);
        assertEquals(phone, text(write, R.id.write_verify_code_phone));
        // The code is taken from the SMS the backend last sent to this phone.
        type(write, R.id.write_verify_code_code, backend.lastSmsCode(phone));
        click(write, R.id.write_verify_code_commit);
        waitForToast("微信绑定成功");
        // The page finishes on a delay after the success toast, so the looper is advanced 600 ms
        // before the check.
        pass(600);
        assertTrue(write.isFinishing());
        String wechatName = ((User) toCode.getSerializableExtra(WriteVerifyCodeActivity.WECHAT_USER)).getUserNickname();
        assertEquals(wechatName, userInfo().getBindWeixin());

        // the same WeChat for another account: the bind-failure panel
        signIn();
        // The same WeChat answer now lands on WechatConnectionActivity, which shows the failure
        // panel and hides the bound layout.
        WechatConnectionActivity failed = start(WechatConnectionActivity.class, wechatAgrees(person(), WechatConnectionActivity.class));
        assertEquals(View.VISIBLE, failed.findViewById(R.id.wechat_connection_bind_failed_layout).getVisibility());
        assertEquals(View.GONE, failed.findViewById(R.id.wechat_connection_binded_layout).getVisibility());
        assertTrue(text(failed, R.id.wechat_connection_bind_failed_tips).contains("该微信已绑定"));
        click(failed, R.id.wechat_connection_bind_failed_know);
        assertTrue(failed.isFinishing());

        // back on the first account: unbind (J36)
        assertEquals(Boolean.TRUE, AccountJobsTest.<Boolean>call(l -> LoginManager.loginWithCookie(phone, "secret1", l)));
        final PersonInfoActivity bound = person();
        // The nickname becomes visible only after user info reports a binding, so it is awaited
        // before the row is tapped.
        waitFor(() -> bound.findViewById(R.id.person_wechat_nickname).getVisibility() == View.VISIBLE);
        click(bound, R.id.person_wechat_container);
        final WechatConnectionActivity connection = start(WechatConnectionActivity.class, next(bound, WechatConnectionActivity.class));
        assertEquals(View.VISIBLE, connection.findViewById(R.id.wechat_connection_binded_layout).getVisibility());
        assertEquals(userInfo().getYJJNumber(), text(connection, R.id.wechat_connection_yjjid));
        click(connection, R.id.wechat_connection_unbind);
        // Unbinding asks first: the dialog text comes from the user info's unbind tips, and the
        // positive button leads on to the code page.
        AlertDialog tips = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(userInfo().getWeiXinUnbindTips(), shadowOf(tips).getMessage().toString());
        tips.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(connection::isFinishing);
        Intent toUnbind = next(connection, WriteVerifyCodeActivity.class);
        assertEquals(106, toUnbind.getIntExtra(WriteVerifyCodeActivity.SERVICE_TYPE, 0));
        WriteVerifyCodeActivity unbind = start(WriteVerifyCodeActivity.class, toUnbind);
        type(unbind, R.id.write_verify_code_code, backend.lastSmsCode(phone));
        click(unbind, R.id.write_verify_code_commit);
        waitForToast("微信解绑成功");
        // An empty bindWeixin means the account has no WeChat binding left.
        assertEquals("", userInfo().getBindWeixin());
    }

    @Test
    public void j37ChangePasswordAndItsRules() throws Exception {
        String phone = signIn();
        PersonInfoActivity person = personInfo();
        click(person, R.id.person_change_password_container);
        ChangePasswordActivity change = start(ChangePasswordActivity.class, next(person, ChangePasswordActivity.class));
        // The rules are checked in a fixed order: old password present, new password length,
        // confirmation present, confirmation matching, then the old password on the server.
        click(change, R.id.change_password_commit);
        assertEquals("原密码不能为空", ShadowToast.getTextOfLatestToast());
        type(change, R.id.change_password_old, "secret1");
        // ' 12345 ' is seven characters long yet fails the six-character minimum, so the length is
        // measured after trimming.
        type(change, R.id.change_password_new, " 12345 ");
        click(change, R.id.change_password_commit);
        assertEquals("请确认密码，不能少于六位", ShadowToast.getTextOfLatestToast());
        type(change, R.id.change_password_new, "newpass7");
        click(change, R.id.change_password_commit);
        assertEquals("确认密码不能为空", ShadowToast.getTextOfLatestToast());
        type(change, R.id.change_password_new_again, "newpass8");
        click(change, R.id.change_password_commit);
        assertEquals("两次新密码不一致", ShadowToast.getTextOfLatestToast());
        type(change, R.id.change_password_old, "not-mine");
        type(change, R.id.change_password_new_again, "newpass7");
        click(change, R.id.change_password_commit);
        // A wrong old password is known only once the server answers, so this toast is polled
        // rather than read at once.
        waitForToast("原密码错误");

        type(change, R.id.change_password_old, "secret1");
        click(change, R.id.change_password_commit);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SuccessDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.success_dialog_button).performClick();
        assertTrue(change.isFinishing());
        // After the change, the old password is refused and the new one accepted.
        assertTrue(String.valueOf(AccountJobsTest.<Boolean>call(l -> LoginManager.loginWithCookie(phone, "secret1", l))).startsWith("failed:"));
        assertEquals(Boolean.TRUE, AccountJobsTest.<Boolean>call(l -> LoginManager.loginWithCookie(phone, "newpass7", l)));
    }

    @Test
    public void j38SettingsAboutAgreementVersionAndLogout() throws Exception {
        signIn();
        UserData data = userInfo();
        MainActivity main = accountTab();
        click(main, R.id.account_fragment_settings);
        SettingsActivity settings = start(SettingsActivity.class, next(main, SettingsActivity.class));
        // The settings page shows the same version name AppUtils reports, and that name must not
        // be empty.
        assertEquals(AppUtils.getVersionName(), text(settings, R.id.settings_version));
        assertFalse(AppUtils.getVersionName().isEmpty());
        click(settings, R.id.settings_about);
        assertEquals(data.getHelpInfo().getAboutUrl(), next(settings, BrowseActivity.class).getStringExtra(BrowseActivity.EXTRA_URL));
        click(settings, R.id.settings_condition);
        assertEquals(data.getHelpInfo().getAgreementlUrl(), next(settings, BrowseActivity.class).getStringExtra(BrowseActivity.EXTRA_URL));
        // Logging out opens LoginActivity, closes settings, and clears the in-memory session, the
        // stored cookie and the stored phone.
        click(settings, R.id.settings_logout);
        next(settings, LoginActivity.class);
        assertTrue(settings.isFinishing());
        assertFalse(YApplication.getInstance().isLoin());
        assertEquals("", PreferencesUtils.getString("cookie", null));
        assertEquals("", AccountManager.getUserPhone());
    }

    @Test
    public void verifyCodePageRules() throws Exception {
        // WriteVerifyCodeActivity: the resend countdown, a blank and a wrong code
        final String phone = signIn();
        // Stores the phone so the page opened next starts with it on file.
        AccountManager.saveUserPhone(phone);
        Intent unbind = new Intent().putExtra(WriteVerifyCodeActivity.SERVICE_TYPE, WriteVerifyCodeActivity.SERVICE_UNBIND_WECHAT);
        final WriteVerifyCodeActivity write = start(WriteVerifyCodeActivity.class, unbind);
        // The countdown is already running when the page opens: the label reads 59 seconds and the
        // button has no click listener until it ends.
        assertEquals("59秒重发", text(write, R.id.write_verify_code_send_code));
        assertFalse(write.findViewById(R.id.write_verify_code_send_code).hasOnClickListeners());
        // A code made only of spaces counts as blank.
        type(write, R.id.write_verify_code_code, "  ");
        click(write, R.id.write_verify_code_commit);
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
        // Advancing the looper a full minute runs out the countdown, restoring the resend label
        // and its tap.
        pass(60000);
        assertEquals("重新发送", text(write, R.id.write_verify_code_send_code));
        click(write, R.id.write_verify_code_send_code);
        waitForToast("尚未绑定微信");
        // A refused resend, here because the account has no WeChat, leaves the label as it was
        // instead of restarting the countdown.
        assertEquals("重新发送", text(write, R.id.write_verify_code_send_code));
        type(write, R.id.write_verify_code_code, "123456");
        click(write, R.id.write_verify_code_commit);
        waitForToast("验证码错误");
        // Unlike a successful check, a wrong code leaves the page open after the same delay.
        pass(600);
        assertFalse(write.isFinishing());

        // BindPhoneActivity with no phone on file: its input rules, and leaving it logs out
        final BindPhoneActivity bind = start(BindPhoneActivity.class, null);
        assertEquals("绑定手机号", text(bind, R.id.bind_phone_writepage_title));
        click(bind, R.id.bind_phone_writepage_next);
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.bind_phone_writepage_new_phone, "12345");
        click(bind, R.id.bind_phone_writepage_next);
        assertEquals("手机号码有误\n请重新填写", ShadowToast.getTextOfLatestToast());
        // 135 followed by the low eight digits of nanoTime, zero-padded, gives 11 digits that
        // differ between runs. For example, a nanoTime ending in 12345678 gives 13512345678.
        String newPhone = String.format("135%08d", System.nanoTime() % 100000000L);
        type(bind, R.id.bind_phone_writepage_new_phone, newPhone);
        click(bind, R.id.bind_phone_writepage_next);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the dialog sends the code, and the code page shows once that request answers.
        waitFor(() -> bind.findViewById(R.id.bind_phone_codepage).getVisibility() == View.VISIBLE);
        click(bind, R.id.bind_phone_codepage_commit);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // Picks whichever of 000000 and 000001 differs from the code actually sent, so the entry
        // is always wrong.
        type(bind, R.id.bind_phone_codepage_code, backend.lastSmsCode(newPhone).equals("000000") ? "000001" : "000000");
        click(bind, R.id.bind_phone_codepage_commit);
        // After the refused code, the page stays on the code step and the account keeps its old
        // phone.
        pass(500);
        assertEquals(View.VISIBLE, bind.findViewById(R.id.bind_phone_codepage).getVisibility());
        assertEquals(phone, userInfo().getPhoneNumber());
        // Finish on the code page goes back to the number page; finish there closes the activity
        // and logs out.
        click(bind, R.id.bind_phone_codepage_finish);
        assertEquals(View.VISIBLE, bind.findViewById(R.id.bind_phone_writepage).getVisibility());
        click(bind, R.id.bind_phone_writepage_finish);
        assertTrue(bind.isFinishing());
        assertFalse(YApplication.getInstance().isLoin());
    }

    /** A view of a popup window the activity shows. */
    private static View popupView(Activity activity, int id) {
        // Robolectric's shadow of the window manager lists the root views added to it, popups
        // included.
        org.robolectric.shadows.ShadowWindowManagerImpl windows =
                org.robolectric.shadow.api.Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        for (View root : windows.getViews()) {
            if (root.findViewById(id) != null) {
                return root.findViewById(id);
            }
        }
        // Fails the test when no shown window contains the view.
        throw new AssertionError("no popup shows view " + id);
    }

    private static void writeImage(File file) throws Exception {
        // Creates the parent directories, since the crop output path may point into a folder that
        // does not exist yet.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // An 8 by 8 bitmap compressed as JPEG at quality 90 gives a small file that decodes as a
        // real image.
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        out.write(new byte[]{(byte) 0xff, (byte) 0xd9});
        out.close();
    }
}
