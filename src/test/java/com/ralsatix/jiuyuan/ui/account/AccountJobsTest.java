package com.ralsatix.jiuyuan.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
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
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

public class AccountJobsTest extends AppTestBase {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs what the main looper has due within the next ms milliseconds (delayed finishes, countdowns). */
    private static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Intent next(Activity activity, Class<?> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T> T call(java.util.function.Consumer<Answer<T>> request) throws Exception {
        AtomicReference<Object> answer = new AtomicReference<Object>();
        request.accept(new Answer<T>(answer));
        waitFor(answered(answer));
        @SuppressWarnings("unchecked")
        T result = (T) answer.get();
        return result;
    }

    private static UserData userInfo() throws Exception {
        return call(AccountManager::getUserInfo);
    }

    /** MainActivity on the account tab, the user info shown. */
    private MainActivity accountTab() throws Exception {
        final MainActivity main = start(MainActivity.class, null);
        click(main, R.id.account_container);
        waitFor(() -> main.findViewById(R.id.account_fragment_ralsatix_id) != null
                && text(main, R.id.account_fragment_ralsatix_id).startsWith("俞姐姐号："));
        return main;
    }

    /** PersonInfoActivity from the account tab, filled from USER_INFO. */
    private PersonInfoActivity personInfo() throws Exception {
        MainActivity main = accountTab();
        click(main, R.id.account_fragment_person);
        final PersonInfoActivity person = start(PersonInfoActivity.class, next(main, PersonInfoActivity.class));
        waitFor(() -> person.findViewById(R.id.person_phone_bind_text).getVisibility() == View.GONE);
        return person;
    }

    /** The WeChat user (first and second OAuth step) for a sign-in code. */
    private static User[] wechatUser(String code) throws Exception {
        final User token = call(l -> AccountManager.getWeixinUserInfo(code, l));
        User info = call(l -> AccountManager.getWeixinUserInfo(token.getAccessToken(), token.getOpenId(), l));
        return new User[]{token, info};
    }

    /** A WXEntryActivity handed a sign-in answer with this code, as WeChat would. */
    private WXEntryActivity wechatAnswers(String code) {
        WXEntryActivity entry = start(WXEntryActivity.class, new Intent());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        entry.onResp(resp);
        return entry;
    }

    @Test
    public void j32AccountCentreShowsUserInfoAndOpensRows() throws Exception {
        final String phone = signIn();
        AccountJobsTest.<String>call(l -> GoodsDetailManager.collectionGoods("101", l));
        GoodsDetailManager.addHistory("101");
        GoodsDetailManager.addHistory("102");
        waitFor(() -> userInfo().getVisitCount() == 2);
        UserData data = userInfo();
        MainActivity main = accountTab();
        assertEquals("用户" + phone.substring(7), text(main, R.id.account_fragment_user));
        assertEquals("俞姐姐号：" + data.getYJJNumber(), text(main, R.id.account_fragment_ralsatix_id));
        assertEquals("100", text(main, R.id.account_fragment_money));
        assertEquals("（1）", text(main, R.id.account_favor_num));
        assertEquals("（2）", text(main, R.id.account_footer_num));
        assertEquals("您有1笔入账新记录", text(main, R.id.account_mycoin_num));
        assertEquals("全部订单 (0)", text(main, R.id.all_order_count));
        assertEquals(data.getUserInviteInfo().getInviteCode(), YApplication.getInstance().inviteCode);

        click(main, R.id.account_fragment_favor);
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
        View album = popupView(person, R.id.photo_album);
        album.performClick();
        assertFalse(album.isAttachedToWindow());
        Intent gallery = shadowOf(person).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File picked = new File(person.getCacheDir(), "picked.jpg");
        writeImage(picked);
        shadowOf(person).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(person).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeImage(new File(out.getPath()));
        shadowOf(person).receiveResult(crop, Activity.RESULT_OK, null);
        waitFor(() -> String.valueOf(YApplication.getInstance().headerImage).startsWith(backend.baseUrl() + "upload/"));
        assertEquals(YApplication.getInstance().headerImage, userInfo().getUser().getUserIcon());

        ClipboardManager clipboard = (ClipboardManager) person.getSystemService(Context.CLIPBOARD_SERVICE);
        click(person, R.id.person_yjjid);
        assertEquals(userInfo().getYJJNumber(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
        click(person, R.id.person_invite);
        assertEquals(userInfo().getUserInviteInfo().getInviteCode(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** A view of a popup window the activity shows. */
    private static View popupView(Activity activity, int id) {
        org.robolectric.shadows.ShadowWindowManagerImpl windows =
                org.robolectric.shadow.api.Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        for (View root : windows.getViews()) {
            if (root.findViewById(id) != null) {
                return root.findViewById(id);
            }
        }
        throw new AssertionError("no popup shows view " + id);
    }

    private static void writeImage(File file) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        out.write(new byte[]{(byte) 0xff, (byte) 0xd9});
        out.close();
    }
}
