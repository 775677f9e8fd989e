/*
 * Runs a two-step phone registration screen. Step one takes a phone number and an optional invite
 * code and asks for an SMS code; once that request succeeds, step two takes the SMS code and the
 * password typed twice. onClick routes the shared main button by mStep. getCode starts a 59-second
 * resend countdown driven by mHandler. register sends the collected fields through LoginManager,
 * then autoLogin signs in with the same phone and password before opening WelcomeActivity.
 * mPhoneNum, mInvite and mStep carry state across the steps, so step one must set mPhoneNum before
 * getCode or register can use it.
 */
package com.ralsatix.jiuyuan.ui.login;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.YApplication;
import com.ralsatix.jiuyuan.manager.LoginManager;
import com.ralsatix.jiuyuan.model.Captcha;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.net.YjjImageLoader;
import com.ralsatix.jiuyuan.ui.BaseActivity;
import com.ralsatix.jiuyuan.utils.PreferencesUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * mPasswordR holds the repeated password that register compares against mPassword.
     */
    private EditText mPhone, mPassword, mPasswordR, mImageCode, mCode, mInviteCode;
    private ImageView mImageView;
    private TextView mRefreshCaptha, mGetCode, mHint;
    private String mPhoneNum;
    private String mCaptchaCode;
    private String mInvite;
    /**
     * mStepView1 and mStepView2 are toggled as a pair, so exactly one step's inputs is visible
     * after any step switch.
     */
    private View mStepView1, mStepView2, mButton, mCaptionError, mCaptionErrorHint, mRegisterDesc;
    private Captcha mCaptcha;
    /**
     * 1 or 2; decides whether the main button requests the SMS code or submits the registration,
     * and is reset to 1 by the last-step button.
     */
    private int mStep;
    /**
     * Seconds left before the code can be requested again; decremented once per handler tick.
     */
    private int mCount;
    /**
     * The only message code the countdown handler posts, so removeMessages(MESSAGE) cancels a
     * pending tick.
     */
    private static final int MESSAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_layout);

        mPhone = (EditText) findViewById(R.id.register_phone_num);
        mCode = (EditText) findViewById(R.id.register_phone_code);
        mPassword = (EditText) findViewById(R.id.register_enter_password);
        mPasswordR = (EditText) findViewById(R.id.register_enter_password_again);
        mImageCode = (EditText) findViewById(R.id.register_phone_image_code);
        mImageView = (ImageView) findViewById(R.id.register_check_image);
        mRefreshCaptha = (TextView) findViewById(R.id.register_image_not_ok);
        mRefreshCaptha.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mRefreshCaptha.getPaint().setAntiAlias(true);
        mStepView1 = findViewById(R.id.register_step_one);
        mStepView2 = findViewById(R.id.register_step_two);
        mCaptionError = findViewById(R.id.register_check_result);
        mCaptionErrorHint = findViewById(R.id.register_image_error);
        mButton = findViewById(R.id.register_register);
        mGetCode = (TextView) findViewById(R.id.register_check_button);
        mHint = (TextView) findViewById(R.id.register_hint);
        mInviteCode = (EditText) findViewById(R.id.register_invite_code);
        mRegisterDesc = findViewById(R.id.register_desc);

        mButton.setOnClickListener(this);
        mGetCode.setOnClickListener(this);
        mRefreshCaptha.setOnClickListener(this);
        mImageView.setOnClickListener(this);
        mCaptionError.setOnClickListener(this);

        // The screen starts on step one, so the first press of the main button validates the phone
        // number.
        mStep = 1;

        mImageCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides the captcha error hint, but the error view is hidden only when
                // the text is non-blank, so clearing the field leaves it as it was.
                mCaptionErrorHint.setVisibility(View.GONE);

                if(s!= null && StringUtils.isNotBlank(s.toString())) {
                    mCaptionError.setVisibility(View.GONE);
                }
            }
        });

        findViewById(R.id.register_back).setOnClickListener(this);

        findViewById(R.id.register_last_step).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks so the handler does not keep updating views after the
        // activity is destroyed.
        if(mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.register_image_not_ok:
            case R.id.register_check_result:
            case R.id.register_check_image:
                // All three captcha views reload the image in the same way.
                getCaptcha();
                break;
            case R.id.register_register:
                if(mStep == 1) {
                    mPhoneNum = mPhone.getText().toString();
                    // Only the length is checked, so any 11-character text passes here, digits or
                    // not.
                    if(StringUtils.isBlank(mPhoneNum) || mPhoneNum.length() != 11) {
                        ToastUtils.show("请输入正确手机号码");
                        return;
                    }
                    // getCode repeats the same check on mPhoneNum before sending anything.
                    getCode();
                } else {
                    register();
                }
                break;
            case R.id.register_check_button:
                // Resending uses the mPhoneNum saved in step one, not the current field text; if
                // step one never ran it is null and getCode only shows the toast.
                getCode();
                break;
            case R.id.register_back:
                finish();
                break;
            case R.id.register_last_step:
                mStepView2.setVisibility(View.GONE);
                mStepView1.setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.register_now)).setText("下一步");
                mHint.setVisibility(View.GONE);
                findViewById(R.id.register_last_step).setVisibility(View.GONE);
                mRegisterDesc.setVisibility(View.INVISIBLE);
                mStep = 1;
                break;
            default:
                break;
        }
    }

    private void showStepTwo(){
        mStepView1.setVisibility(View.GONE);
        mStepView2.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.register_now)).setText("完成");
        mStep = 2;
        findViewById(R.id.register_last_step).setVisibility(View.VISIBLE);
        // The invite code is read once, at the moment step two appears, so later edits to that
        // field are not sent.
        if(mInviteCode.getText() != null) {
            mInvite = mInviteCode.getText().toString();
        }
        mRegisterDesc.setVisibility(View.VISIBLE);
    }

    private void getCode() {
        if(StringUtils.isNotBlank(mPhoneNum) && mPhoneNum.length() == 11) {
            // Removing the listener blocks repeated taps during the countdown; it is restored when
            // the count ends or the request fails.
            mGetCode.setOnClickListener(null);
            mHandler.removeMessages(MESSAGE);
            // The first tick runs at once and shows 59, then 58 and so on; the tick after the one
            // showing 1 finds mCount at 0 and re-enables the button, about 59 seconds after the
            // first.
            mCount = 59;
            mHandler.sendEmptyMessage(MESSAGE);
            LoginManager.getCode(mPhoneNum, new RequestListener<Void>() {
                @Override
                public void onSuccess(Void t) {
                    // Also runs on a resend from step two, where switching to step two again
                    // changes nothing visible.
                    showStepTwo();
                    // The phone length is 11 here, so "13800138000" becomes "138****8000", keeping
                    // the first three and last four digits.
                    String hintString = mPhoneNum.substring(0,3) + "****" + mPhoneNum.substring(7);
                    mHint.setText("请输入手机" + hintString + "收到的短信验证码");
                    mHint.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailed(int code, String msg) {
                    ToastUtils.show(msg);
                    // Stops the countdown and re-enables the button at once, so a failed request
                    // can be retried immediately.
                    mHandler.removeCallbacksAndMessages(null);
                    mGetCode.setOnClickListener(RegisterActivity.this);
                    mGetCode.setText("重发验证码");
                }
            });
        } else {
            ToastUtils.show("请输入正确手机号码");
        }
    }

    // Counts down once per second until the code can be requested again
    @SuppressLint("HandlerLeak") private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Created on the main thread without a looper argument, so it ticks on the main looper
            // and can touch views directly.
            if(mCount>0){
                mGetCode.setText(mCount+"秒后重发");
                mCount--;
                mHandler.sendEmptyMessageDelayed(MESSAGE, 1000);
            }else{
                mGetCode.setOnClickListener(RegisterActivity.this);
                mGetCode.setText("重发验证码");
            }
        }

    };

    private void register() {
        // Final so the register callback can pass the same password on to autoLogin.
        final String password = mPassword.getText().toString();
        String code = mCode.getText().toString();
        if(StringUtils.isBlank(code)) {
            ToastUtils.show("请输入验证码");
            return;
        }
        // The password must be at least six characters; a blank one is rejected by the same toast.
        if(StringUtils.isBlank(password) || password.length() < 6) {
            ToastUtils.show("请确认密码，不能少于六位");
            return;
        }
        // The repeated entry must match exactly, including case and spaces.
        if(!password.equals(mPasswordR.getText().toString())) {
            ToastUtils.show("两次输入的密码不一致");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("phone", mPhoneNum);
        map.put("password", password);
        map.put("verify_code", code);
        // invite_code is sent only when step two captured a non-blank value; otherwise the key is
        // absent from the map.
        if(StringUtils.isNotBlank(mInvite)) {
            map.put("invite_code", mInvite);
        }
        LoginManager.register(map, new RequestListener<Integer>() {
            @Override
            public void onSuccess(Integer t) {

                ToastUtils.show("注册成功");
                // The integer returned by registration is forwarded to WelcomeActivity as coinsNum
                // on both login outcomes.
                autoLogin(password, t);
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.show("注册失败：" + msg);
            }
        });
    }

    private void getCaptcha() {
        // Both refresh triggers are detached while loading so overlapping captcha requests cannot
        // start; each callback reattaches them.
        findViewById(R.id.register_image_not_ok).setOnClickListener(null);
        // Clearing the input also fires afterTextChanged, which hides the error hint for the new
        // image.
        mImageCode.setText("");
        mImageView.setOnClickListener(null);
        mCaptionError.setVisibility(View.GONE);
        mCaptionErrorHint.setVisibility(View.GONE);

        LoginManager.getCaptcha(new RequestListener<Captcha>() {
            @Override
            public void onSuccess(Captcha t) {
                // A null result also clears mCaptcha, so no stale captcha object stays stored.
                if(t != null) {
                    mCaptcha = t;
                    YjjImageLoader.setImage(mCaptcha.getCaptchaUrl(), mImageView);
                } else {
                    mCaptcha = null;
                    ToastUtils.show("请刷新图片验证码");
                }
                mRefreshCaptha.setOnClickListener(RegisterActivity.this);
                mImageView.setOnClickListener(RegisterActivity.this);
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.show(msg);
                mRefreshCaptha.setOnClickListener(RegisterActivity.this);
                mImageView.setOnClickListener(RegisterActivity.this);
            }
        });
    }

    private void checkCaptcha() {
        mCaptchaCode = mImageCode.getText().toString();
        mPhoneNum = mPhone.getText().toString();
        if(StringUtils.isBlank(mPhoneNum) || mPhoneNum.length() != 11) {
            ToastUtils.show("请输入正确手机号码");
            return;
        }
        if(StringUtils.isBlank(mCaptchaCode) || mCaptchaCode.length() != 5) {
            ToastUtils.show("请输入正确验证码");
            return;
        }
        LoginManager.checkCaptcha(mCaptchaCode, mCaptcha, new RequestListener<Void>() {
            @Override
            public void onSuccess(Void t) {
                mStepView1.setVisibility(View.GONE);
                mStepView2.setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.register_now)).setText("完成");
                mStep = 2;
                findViewById(R.id.register_last_step).setVisibility(View.VISIBLE);
                if(mInviteCode.getText() != null) {
                    mInvite = mInviteCode.getText().toString();
                }
                getCode();
            }

            @Override
            public void onFailed(int code, String msg) {
                mCaptionError.setVisibility(View.VISIBLE);
                mCaptionErrorHint.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Whether or not login succeeds, WelcomeActivity opens and this screen finishes. Only a
     * success stores the user name in the application and in preferences and sets RESULT_OK. A
     * failure writes an empty string to the "cookie" preference instead.
     */
    private void autoLogin(final String pwd, final int coinsNum) {
        LoginManager.loginWithCookie(mPhoneNum, pwd, new RequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean t) {
                YApplication.getInstance().userName = mPhoneNum;
                PreferencesUtils.saveString("UserName", mPhoneNum);
                WelcomeActivity.startActivity(RegisterActivity.this, coinsNum);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(int code, String msg) {
                PreferencesUtils.saveString("cookie", "");
                ToastUtils.show(RegisterActivity.this, "登录失败");
                WelcomeActivity.startActivity(RegisterActivity.this, coinsNum);
                finish();
            }
        });
    }
}
