package com.ralsatix.jiuyuan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.ralsatix.jiuyuan.backend.BackendServer;
import com.ralsatix.jiuyuan.manager.AccountManager;
import com.ralsatix.jiuyuan.manager.LoginManager;
import com.ralsatix.jiuyuan.model.UserData;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.ui.account.BindPhoneActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Starts the backend stand-in once per sandbox, before the application is created, and waits
 * for Volley's answers by idling the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (backend == null) {
            backend = BackendServer.start();
        }
    }

    /** Each test starts logged out: the token is a static that outlives the test's application. */
    @Before
    public void loggedOut() {
        YApplication.accessToken = null;
    }

    private final List<ActivityController<?>> mControllers = new ArrayList<ActivityController<?>>();

    /** Creates, starts and resumes the activity; it is destroyed after the test. */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        mControllers.add(controller);
        return controller.get();
    }

    /**
     * Destroys the activities the test started, last first: the tab fragments are singletons
     * that must leave one MainActivity before the next one adds them.
     */
    @After
    public void destroyActivities() {
        for (int i = mControllers.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = mControllers.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    private static int sAccounts;

    /**
     * Registers a new account through LoginManager (SMS code from the stand-in) and logs it in;
     * returns its phone number. The password is "secret1".
     */
    protected static String signIn() throws Exception {
        String phone = register(null);
        AtomicReference<Object> answer = new AtomicReference<Object>();
        LoginManager.loginWithCookie(phone, "secret1", new Answer<Boolean>(answer));
        waitFor(answered(answer));
        if (!Boolean.TRUE.equals(answer.get())) {
            fail("sign-in failed: " + answer.get());
        }
        return phone;
    }

    /**
     * Registers friends with the signed-in account's invite code: 50 coins each to it (100 at
     * sign-up), so that with the first-order discount three of them pay the socks (301).
     */
    protected static void inviteFriends(int count) throws Exception {
        AtomicReference<Object> answer = new AtomicReference<Object>();
        AccountManager.getUserInfo(new Answer<UserData>(answer));
        waitFor(answered(answer));
        String invite = ((UserData) answer.get()).getUserInviteInfo().getInviteCode();
        for (int i = 0; i < count; i++) {
            register(invite);
        }
    }

    /**
     * On BindPhoneActivity's write page: a new number, its confirmation and the SMS code from the
     * stand-in, until the change page shows it bound; returns the number.
     */
    protected static String bindNewPhone(final BindPhoneActivity bind) throws Exception {
        String phone = String.format("136%08d", System.nanoTime() % 100000000L);
        ((EditText) bind.findViewById(R.id.bind_phone_writepage_new_phone)).setText(phone);
        bind.findViewById(R.id.bind_phone_writepage_next).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> bind.findViewById(R.id.bind_phone_codepage).getVisibility() == View.VISIBLE);
        ((EditText) bind.findViewById(R.id.bind_phone_codepage_code)).setText(backend.lastSmsCode(phone));
        bind.findViewById(R.id.bind_phone_codepage_commit).performClick();
        waitFor(() -> bind.findViewById(R.id.bind_phone_changepage).getVisibility() == View.VISIBLE);
        return phone;
    }

    /** Registers a new account with the SMS code from the stand-in; returns its phone number. */
    private static String register(String invite) throws Exception {
        final String phone = String.format("137%08d", (System.currentTimeMillis() % 1000000) * 100 + sAccounts++ % 100);
        final AtomicReference<Object> answer = new AtomicReference<Object>();
        LoginManager.getCode(phone, new Answer<Void>(answer));
        waitFor(answered(answer));
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("password", "secret1");
        params.put("verify_code", backend.lastSmsCode(phone));
        if (invite != null) {
            params.put("invite_code", invite);
        }
        answer.set(null);
        LoginManager.register(params, new Answer<Integer>(answer));
        waitFor(answered(answer));
        return phone;
    }

    protected static Callable<Boolean> answered(final AtomicReference<?> answer) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer.get() != null;
            }
        };
    }

    /** Keeps a manager's answer: the value on success ("ok" for none), "failed:code:message" else. */
    protected static class Answer<T> implements RequestListener<T> {
        private final AtomicReference<Object> mAnswer;

        public Answer(AtomicReference<Object> answer) {
            mAnswer = answer;
        }

        @Override
        public void onSuccess(T result) {
            mAnswer.set(result == null ? "ok" : result);
        }

        @Override
        public void onFailed(int code, String message) {
            mAnswer.set("failed:" + code + ":" + message);
        }
    }
}
