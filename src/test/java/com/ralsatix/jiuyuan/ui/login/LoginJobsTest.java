/*
 * Drives the login, WeChat login, registration and password-reset screens end to end under
 * Robolectric, against the backend the base class provides, and checks their toasts, results and
 * the global logged-in state. Each test types into fields by view id, taps buttons, and then waits
 * on a condition, because requests answer asynchronously while client-side checks answer at once.
 * Intents a screen starts are taken from its Robolectric shadow and handed to start() to open the
 * next screen. Results are forwarded by hand with receiveResult. Account state lives in
 * YApplication and AccountManager, so tests that sign in first log out before acting as a visitor.
 */
package com.ralsatix.jiuyuan.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsatix.jiuyuan.AppTestBase;
import com.ralsatix.jiuyuan.MainActivity;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.YApplication;
import com.ralsatix.jiuyuan.manager.AccountManager;
import com.ralsatix.jiuyuan.manager.LoginManager;
import com.ralsatix.jiuyuan.model.UserData;
import com.ralsatix.jiuyuan.ui.account.BindPhoneActivity;
import com.ralsatix.jiuyuan.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

public class LoginJobsTest extends AppTestBase {

    /**
     * Replaces the field's whole text. The view must be an EditText, AutoCompleteTextView
     * included, or the cast fails.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        // performClick runs the listener directly on the test thread, so a validation toast can be
        // read straight after it; anything that goes to the network still has to be waited for.
        activity.findViewById(id).performClick();
    }

    private static void waitForToast(final String text) throws Exception {
        // Only the latest toast is compared, so an earlier toast with the same text does not end
        // the wait.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs in through the manager; the answer: true or "failed:...". */
    private static Object login(String name, String password) throws Exception {
        // Holds whatever the Answer callback stores; get() is read only after the wait on
        // answered(answer) ends.
        AtomicReference<Object> answer = new AtomicReference<Object>();
        LoginManager.loginWithCookie(name, password, new Answer<Boolean>(answer));
        waitFor(answered(answer));
        return answer.get();
    }

    private static UserData userInfo() throws Exception {
        AtomicReference<Object> answer = new AtomicReference<Object>();
        // Same pattern as login(); the cast fails if the stored answer is not a UserData.
        AccountManager.getUserInfo(new Answer<UserData>(answer));
        waitFor(answered(answer));
        return (UserData) answer.get();
    }

    @Test
    public void j28LoginFromTheAccountTabShowsTheUser() throws Exception {
        // signIn() returns the phone of the account it made; logging out afterwards leaves a known
        // account to log back into through the UI.
        final String phone = signIn();
        AccountManager.logout();
        MainActivity main = start(MainActivity.class, null);
        // While logged out, the account tab starts the login screen; that intent is kept to route
        // the result back below.
        click(main, R.id.account_container);
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        final LoginActivity login = start(LoginActivity.class, toLogin);
        type(login, R.id.editTextUName, phone);
        type(login, R.id.editTextPwd, "secret1");
        click(login, R.id.buttonLogin);
        // The login screen finishes itself once the request succeeds; only then are its result
        // code and the global login flag checked.
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(YApplication.getInstance().isLoin());
        // Robolectric does not pass results between these screens by itself, so the OK result is
        // delivered to the main screen by hand, as the system would do when the login screen
        // closes.
        shadowOf(main).receiveResult(toLogin, Activity.RESULT_OK, null);
        waitFor(() -> {
            TextView name = (TextView) main.findViewById(R.id.account_fragment_user);
            // The tab name is built from the phone's digits after the seventh. For example, the
            // 11-digit phone 13912345678 gives substring(7) = 5678 and the expected text 用户5678.
            // The null check covers the fragment's view not existing yet.
            return name != null && ("用户" + phone.substring(7)).equals(name.getText().toString());
        });
        assertEquals("100", ((TextView) main.findViewById(R.id.account_fragment_money)).getText().toString());
    }

    /** 微信登录 on this login screen; WeChat (the stand-in) agrees; the callback screen it opens. */
    private WXEntryActivity wechatLogin(LoginActivity login) {
        // The WeChat button closes the login screen on the tap itself; the callback screen's
        // intent is left queued and is started by hand.
        click(login, R.id.login_weixin);
        assertTrue(login.isFinishing());
        return start(WXEntryActivity.class, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void j29WechatLoginMakesAnAccountThatLogsInAgain() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.account_container);
        // No signIn here, so the WeChat account is new and the entry screen sends it to bind a
        // phone.
        final WXEntryActivity entry = wechatLogin(start(LoginActivity.class, shadowOf(main).getNextStartedActivity()));
        // a new WeChat account, which binds a phone first
        waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null);
        Intent toBind = shadowOf(entry).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), toBind.getComponent().getClassName());
        // bindNewPhone returns the phone it bound, which is then expected on the account along
        // with user type 2.
        String phone = bindNewPhone(start(BindPhoneActivity.class, toBind));
        UserData user = userInfo();
        assertEquals(2, user.getUser().getUserType());
        assertEquals(phone, user.getPhoneNumber());

        // logged out, WeChat logs the same account in, never into the bind-WeChat flow (the
        // WeChat profile and the log-in answer in either order)
        for (int i = 0; i < 4; i++) {
            AccountManager.logout();
            // The toast shadow is cleared so the success toast checked below comes from this
            // round.
            ShadowToast.reset();
            // Recorded so the round can show that logging in sent no new code to this phone.
            String sms = backend.lastSmsCode(phone);
            final WXEntryActivity again = wechatLogin(start(LoginActivity.class, null));
            // Waits for both the login flag and a header image URL under the backend's img/wx-
            // path, so the round ends only after the profile has been applied as well.
            waitFor(() -> YApplication.getInstance().isLoin()
                    && String.valueOf(YApplication.getInstance().headerImage).startsWith(backend.baseUrl() + "img/wx-"));
            assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
            assertEquals(user.getYJJNumber(), userInfo().getYJJNumber());
            // An empty queue means this round started no bind screen from the entry screen.
            assertNull(shadowOf(again).getNextStartedActivity());
            assertEquals(sms, backend.lastSmsCode(phone));
        }
    }

    @Test
    public void j30RegisterWithSmsCodeAndInviteThenWelcome() throws Exception {
        // A signed-in account supplies a real invite code for the new registration.
        signIn();
        String inviteCode = userInfo().getUserInviteInfo().getInviteCode();
        AccountManager.logout();
        LoginActivity login = start(LoginActivity.class, null);
        // The title bar's function button opens registration; its intent is kept to send the
        // result back to the login screen.
        click(login, R.id.title_bar_function);
        Intent toRegister = shadowOf(login).getNextStartedActivity();
        final RegisterActivity register = start(RegisterActivity.class, toRegister);

        // the image captcha loads on a tap
        final ImageView captcha = (ImageView) register.findViewById(R.id.register_check_image);
        click(register, R.id.register_check_image);
        waitFor(() -> captcha.getDrawable() != null);

        // A phone that is unlikely to exist yet: 139 followed by eight digits taken from nanoTime.
        // For example, nanoTime % 100000000 = 42 gives 13900000042.
        String phone = String.format("139%08d", System.nanoTime() % 100000000L);
        type(register, R.id.register_phone_num, phone);
        type(register, R.id.register_invite_code, inviteCode);
        // The first tap sends the SMS and shows step two; the second tap further down submits the
        // code and the passwords.
        click(register, R.id.register_register);
        final View stepTwo = register.findViewById(R.id.register_step_two);
        waitFor(() -> stepTwo.getVisibility() == View.VISIBLE);
        // The code is read from the backend's record for this phone, not from anything on the
        // device.
        type(register, R.id.register_phone_code, backend.lastSmsCode(phone));
        type(register, R.id.register_enter_password, "secret2");
        type(register, R.id.register_enter_password_again, "secret2");
        click(register, R.id.register_register);
        waitFor(register::isFinishing);
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        WelcomeActivity welcome = start(WelcomeActivity.class, next);
        assertTrue(((TextView) welcome.findViewById(R.id.welcome_coins)).getText().toString().contains("150"));
        assertTrue(YApplication.getInstance().isLoin());
        assertEquals(phone, userInfo().getPhoneNumber());
        // a registration closes the login screen too
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // The register screen's result is forwarded by hand; the login screen closes when it gets
        // OK back.
        shadowOf(login).receiveResult(toRegister, shadowOf(register).getResultCode(), null);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void j31ForgottenPasswordIsReset() throws Exception {
        String phone = signIn();
        AccountManager.logout();
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.textForgot);
        // The reset screen is opened from the intent the forgot link queued on the login screen.
        final ForgetPasswordActivity forget = start(ForgetPasswordActivity.class, shadowOf(login).getNextStartedActivity());
        type(forget, R.id.forget_phone, phone);
        // The first tap sends the SMS and shows the password field.
        click(forget, R.id.forget_button);
        final View password = forget.findViewById(R.id.forget_password);
        waitFor(() -> password.getVisibility() == View.VISIBLE);
        // In the second step the same phone field takes the SMS code.
        type(forget, R.id.forget_phone, backend.lastSmsCode(phone));
        type(forget, R.id.forget_password, "newpass9");
        click(forget, R.id.forget_button);
        waitFor(forget::isFinishing);
        assertEquals("重设密码成功", ShadowToast.getTextOfLatestToast());
        // secret1 is the password j28 logs in with after signIn(). It must now fail and the new
        // password succeed, each answered through the manager rather than the UI.
        assertTrue(String.valueOf(login(phone, "secret1")).startsWith("failed:"));
        assertEquals(Boolean.TRUE, login(phone, "newpass9"));
    }

    @Test
    public void loginScreenRulesAndEmailCompletion() throws Exception {
        String phone = signIn();
        AccountManager.logout();
        LoginActivity login = start(LoginActivity.class, null);
        // Empty fields are refused before any request is made, so each toast is present right
        // after the click.
        click(login, R.id.buttonLogin);
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.editTextUName, phone);
        click(login, R.id.buttonLogin);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.editTextPwd, "wrong-password");
        click(login, R.id.buttonLogin);
        // A wrong password does go to the backend, so the failure toast is waited for. Afterwards
        // the screen stays open and logged out, and the button keeps its listener for a retry.
        waitForToast("登录失败");
        assertFalse(login.isFinishing());
        assertFalse(YApplication.getInstance().isLoin());
        assertTrue(login.findViewById(R.id.buttonLogin).hasOnClickListeners());

        AutoCompleteTextView name = (AutoCompleteTextView) login.findViewById(R.id.editTextUName);
        name.setText("tom");
        // A name without @ offers itself plus four domain suffixes, five entries in all, with the
        // plain name first.
        assertEquals(5, name.getAdapter().getCount());
        assertEquals("tom", name.getAdapter().getItem(0));
        assertEquals("tom@sina.com", name.getAdapter().getItem(4));
        name.setText("tom@1");
        // Once the text contains @1, only the two suffixes whose domain begins with 1 remain, in
        // list order.
        assertEquals(2, name.getAdapter().getCount());
        assertEquals("tom@163.com", name.getAdapter().getItem(0));
        assertEquals("tom@126.com", name.getAdapter().getItem(1));
    }

    @Test
    public void registerAndForgetRules() throws Exception {
        // Opened with no intent and no sign-in. Every check here is client-side until the final
        // submit.
        RegisterActivity register = start(RegisterActivity.class, null);
        // Seven digits is too short for a phone number, so no SMS is sent.
        type(register, R.id.register_phone_num, "1390000");
        click(register, R.id.register_register);
        assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());
        // 138 plus eight digits from nanoTime gives a fresh phone. The forget-password half relies
        // on it never completing registration.
        String phone = String.format("138%08d", System.nanoTime() % 100000000L);
        type(register, R.id.register_phone_num, phone);
        click(register, R.id.register_register);
        final View stepTwo = register.findViewById(R.id.register_step_two);
        waitFor(() -> stepTwo.getVisibility() == View.VISIBLE);
        click(register, R.id.register_register);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Types a code that cannot match: 111111 if the last code sent was 000000, otherwise
        // 000000.
        type(register, R.id.register_phone_code, "000000".equals(backend.lastSmsCode(phone)) ? "111111" : "000000");
        // Five characters, with the confirm field still empty, triggers the six-character toast.
        type(register, R.id.register_enter_password, "12345");
        click(register, R.id.register_register);
        assertEquals("请确认密码，不能少于六位", ShadowToast.getTextOfLatestToast());
        type(register, R.id.register_enter_password, "123456");
        type(register, R.id.register_enter_password_again, "654321");
        click(register, R.id.register_register);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(register, R.id.register_enter_password_again, "123456");
        click(register, R.id.register_register);
        // Only this submit reaches the backend, which rejects the code; the screen stays open.
        waitForToast("注册失败：验证码错误");
        assertFalse(register.isFinishing());

        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class, null);
        // Three digits fails the reset screen's own phone check.
        type(forget, R.id.forget_phone, "138");
        click(forget, R.id.forget_button);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.forget_phone, phone);
        click(forget, R.id.forget_button);
        // The phone above never finished registering, so the backend reports it as unregistered
        // and the password field stays hidden.
        waitForToast("找回密码错误：该手机号未注册");
        assertEquals(View.GONE, forget.findViewById(R.id.forget_password).getVisibility());
    }
}
