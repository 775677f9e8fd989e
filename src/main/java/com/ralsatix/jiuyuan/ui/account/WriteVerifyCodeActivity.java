/*
 * Verification-code entry screen shared by WeChat binding and unbinding; the SERVICE_TYPE extra
 * chooses which. A Handler drives a resend countdown on the send-code button, started at once on
 * open and again on each resend. The commit button checks the typed code and sends either the bind
 * request or the unbind request through AccountManager; binding also needs the WeChat user and
 * token extras. A successful commit toasts the server message and finishes after half a second.
 * onDestroy drops all pending handler work.
 */
package com.ralsatix.jiuyuan.ui.account;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.manager.AccountManager;
import com.ralsatix.jiuyuan.model.CommitResultInfo;
import com.ralsatix.jiuyuan.model.User;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.ui.BaseActivity;
import com.ralsatix.jiuyuan.utils.LogUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;
import com.ralsatix.jiuyuan.widgets.TitleBar;

/**
 * 微信连接 - 绑定微信
 * 微信连接 - 解绑微信
 */
public class WriteVerifyCodeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra keys read in onCreate; WECHAT_USER and WECHAT_TOKEN are used only by the bind path.
     */
    public static final String WECHAT_USER = "wechat_user";
    public static final String SERVICE_TYPE = "service_type";
    public static final String WECHAT_TOKEN = "wechat_token";

    /**
     * Values of the SERVICE_TYPE extra; with any other value, including the default 0, send-code
     * and commit clicks do nothing beyond the countdown and the blank check.
     */
    public static final int SERVICE_BIND_WECHAT = 105;
    public static final int SERVICE_UNBIND_WECHAT = 106;
    /**
     * The only message what-code the countdown posts; handleMessage does not check it.
     */
    private static final int MESSAGE = 1;

    @Bind(R.id.write_verify_code_titlebar)
    TitleBar mTitlebar;
    @Bind(R.id.write_verify_code_phone)
    TextView mPhone;
    @Bind(R.id.write_verify_code_code)
    EditText mEditCode;
    @Bind(R.id.write_verify_code_send_code)
    TextView mSendCode;
    @Bind(R.id.write_verify_code_commit)
    TextView mCommit;

    private int mServiceType;
    private User mWechatUserInfo;
    private String mWechatToken;
    /**
     * Seconds left in the resend countdown; set to 59 before each start.
     */
    private int mCount;
    /**
     * Each message with mCount above 0 shows the count, decrements it, keeps the button grey and
     * unclickable, and schedules the next tick one second later. The tick that finds 0 restores
     * the button. Starting at 59, the button shows 59 down to 1, one per second, and becomes
     * clickable again about 59 seconds after the start.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mCount > 0) {
                mSendCode.setText(mCount + "秒重发");
                mCount--;
                mSendCode.setTextColor(Color.parseColor("#BFBFBF"));
                // Clearing the listener is what stops repeat sends while the countdown runs.
                mSendCode.setOnClickListener(null);
                mHandler.sendEmptyMessageDelayed(MESSAGE, 1000);
            } else {
                mSendCode.setOnClickListener(WriteVerifyCodeActivity.this);
                mSendCode.setText("重新发送");
                mSendCode.setTextColor(getResources().getColor(R.color.s_gray));
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_verify_code);
        ButterKnife.bind(this);
        mServiceType = getIntent().getIntExtra(SERVICE_TYPE, 0);
        mWechatUserInfo = (User) getIntent().getSerializableExtra(WECHAT_USER);
        mWechatToken = getIntent().getStringExtra(WECHAT_TOKEN);
        initView();
    }

    private void initView() {
        mTitlebar.setTitle("填写验证码");
        mPhone.setText(AccountManager.getUserPhone());
        mCommit.setOnClickListener(this);

        // No code is requested on open; the countdown starts as if one had just been sent, as the
        // unbind path in WechatConnectionActivity does before launching this screen.
        mCount = 59;
        mHandler.sendEmptyMessage(MESSAGE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.write_verify_code_send_code:
                // The countdown restarts before the request answers; a failure callback cancels it
                // and re-enables the button.
                mCount = 59;
                mHandler.sendEmptyMessage(MESSAGE);
                if (mServiceType == SERVICE_BIND_WECHAT) {
                    getBindWechatVerifyCode();
                } else if (mServiceType == SERVICE_UNBIND_WECHAT) {
                    getUnbindWechatVerifyCode();
                }
                break;
            case R.id.write_verify_code_commit:
                // Whitespace-only input counts as empty; the same trimmed text is what bind and
                // unbind send.
                if (StringUtils.isBlank(mEditCode.getText().toString().trim())) {
                    ToastUtils.show("请填写验证码");
                    return;
                }
                hideSoftKeyboard();
                if (mServiceType == SERVICE_BIND_WECHAT) {
                    bindWechat();
                } else if (mServiceType == SERVICE_UNBIND_WECHAT) {
                    unbindWechat();
                }
                break;
        }
    }

    private void getBindWechatVerifyCode() {
        AccountManager.getBindWechatVerifyCode(mWechatUserInfo.getOpenId(), mWechatUserInfo.getUnionId(), mWechatToken, new RequestListener<String>() {
            @Override
            public void onSuccess(String data) {
                if (data.equals("SUCCESS")) {
                    ToastUtils.showCenter("已发送验证码");
                }
            }

            @Override
            public void onFailed(int code,String reason) {
                ToastUtils.show(reason);
                // Removes every pending tick, so the countdown stops at once and the button is
                // restored immediately instead of after the full countdown.
                mHandler.removeCallbacksAndMessages(null);
                mSendCode.setOnClickListener(WriteVerifyCodeActivity.this);
                mSendCode.setText("重新发送");
                mSendCode.setTextColor(getResources().getColor(R.color.s_gray));
            }
        });
    }

    private void getUnbindWechatVerifyCode() {
        AccountManager.getUnbindWechatVerifyCode(new RequestListener<String>() {
            @Override
            public void onSuccess(String data) {
                if (data.equals("SUCCESS")) {
                    ToastUtils.showCenter("已发送验证码");
                }
            }

            @Override
            public void onFailed(int code,String reason) {
                ToastUtils.show(reason);
                mHandler.removeCallbacksAndMessages(null);
                mSendCode.setOnClickListener(WriteVerifyCodeActivity.this);
                mSendCode.setText("重新发送");
                mSendCode.setTextColor(getResources().getColor(R.color.s_gray));
            }
        });
    }

    private void bindWechat() {
        LogUtils.e("sfa",AccountManager.getUserPhone() + " " + mWechatUserInfo.getUnionId() + mWechatUserInfo.getUserNickname() + mWechatUserInfo.getUserIcon());
        AccountManager.commitBindWechat(AccountManager.getUserPhone(), mWechatUserInfo.getUnionId(), mWechatUserInfo.getUserNickname(), mWechatUserInfo.getUserIcon(), mEditCode.getText().toString().trim(), new RequestListener<CommitResultInfo>() {
            @Override
            public void onSuccess(CommitResultInfo info) {
                if (info.getResult().equals("SUCCESS")) {
                    ToastUtils.showCenter(info.getResultMsg());
                    // The finish is posted on the countdown Handler as a Runnable, so
                    // handleMessage does not run for it, and the removal in onDestroy cancels it
                    // if the activity is already gone.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 500);
                } else {
                    ToastUtils.showCenter(info.getResultMsg());
                }
            }

            @Override
            public void onFailed(int code,String reason) {
                ToastUtils.show(reason);
            }
        });
    }

    private void unbindWechat() {
        // Sends only the stored phone number and the typed code; unlike binding, no WeChat user
        // data or token is needed.
        AccountManager.commitUnbindWechat(AccountManager.getUserPhone(), mEditCode.getText().toString().trim(), new RequestListener<CommitResultInfo>() {
            @Override
            public void onSuccess(CommitResultInfo info) {
                if (info.getResult().equals("SUCCESS")) {
                    ToastUtils.showCenter(info.getResultMsg());
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 500);
                } else {
                    ToastUtils.showCenter(info.getResultMsg());
                }
            }

            @Override
            public void onFailed(int code,String reason) {
                ToastUtils.show(reason);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all callbacks and messages stops pending ticks and the delayed finish from
        // touching views after destruction.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
