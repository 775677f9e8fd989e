/*
 * Lets the user bind a phone number to the account or replace the bound one, using three panels in
 * one layout: a change panel that shows the current number, a write panel for typing a new number,
 * and a code panel for the SMS verification code. Each show method calls hideAll first, so one
 * panel is visible at a time. onCreate opens the change panel when the "phone" extra is non-blank
 * and the write panel otherwise. mCurrentPhone, mIsBindSuccess and the countdown fields are shared
 * by the click handlers, the back key and the Handler. onDestroy logs the account out unless a
 * number was bound.
 */
package com.ralsatix.jiuyuan.ui.account;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.manager.AccountManager;
import com.ralsatix.jiuyuan.model.CommitResultInfo;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.ui.BaseActivity;
import com.ralsatix.jiuyuan.utils.DialogUtil;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.bind_phone_changepage_oldphone)
    TextView mChangepageOldphone;
    @Bind(R.id.bind_phone_changepage_next)
    TextView mChangepageNext;
    @Bind(R.id.bind_phone_changepage)
    LinearLayout mChangepage;

    @Bind(R.id.bind_phone_bind_phone_writepage_top_line)
    View mWritepageTopLine;
    @Bind(R.id.bind_phone_writepage_desc)
    LinearLayout mWritepageDesc;
    @Bind(R.id.bind_phone_writepage_current_phone)
    TextView mWritepageCurrentPhone;
    @Bind(R.id.bind_phone_writepage_new_phone)
    EditText mWritepageNewPhone;
    @Bind(R.id.bind_phone_writepage_next)
    TextView mWritepageNext;
    @Bind(R.id.bind_phone_writepage)
    LinearLayout mWritepage;

    @Bind(R.id.bind_phone_codepage_phone)
    TextView mCodepagePhone;
    @Bind(R.id.bind_phone_codepage_code)
    EditText mCodepageCode;
    @Bind(R.id.bind_phone_codepage_commit)
    TextView mCodepageCommit;
    @Bind(R.id.bind_phone_codepage)
    LinearLayout mCodepage;
    @Bind(R.id.bind_phone_codepage_send_code)
    TextView mSendCode;

    @Bind(R.id.bind_phone_changepage_finish)
    TextView mChangepageFinish;

    @Bind(R.id.bind_phone_changepage_title)
    TextView mChangepageTitle;

    @Bind(R.id.bind_phone_writepage_finish)
    TextView mWritepageFinish;
    @Bind(R.id.bind_phone_writepage_title)
    TextView mWritepageTitle;

    @Bind(R.id.bind_phone_codepage_finish)
    TextView mCodepageFinish;
    @Bind(R.id.bind_phone_codepage_title)
    TextView mCodepageTitle;

    @Bind(R.id.bind_phone_container)
    View mMainView;

    /**
     * The bound number. It starts from the "phone" extra, is replaced after a successful commit,
     * and is returned as "new_phone" when the user leaves from the change panel; blank means no
     * number is bound.
     */
    private String mCurrentPhone;
    /**
     * Seconds left on the resend countdown. It is set to 59 and decremented once per handler
     * message.
     */
    private int mCount;
    private static final int MESSAGE = 0x01;
    /**
     * True while a countdown is running, so that reopening the code panel keeps the current count
     * instead of restarting it.
     */
    private boolean mIsCountDown = false;
    /**
     * Becomes true only in showChangePage when mCurrentPhone is non-blank. While it is false,
     * onDestroy logs the account out.
     */
    private boolean mIsBindSuccess;

    /**
     * Runs the resend countdown on the main thread. Starting from 59, the label reads 59 at once,
     * then 58, and so on down to 1 at 58 seconds. The next message, at about 59 seconds, finds
     * mCount at 0, re-enables the view and ends the countdown.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mCount > 0) {
                mSendCode.setText(mCount + "秒重发");
                mCount--;
                mSendCode.setTextColor(Color.parseColor("#BFBFBF"));
                // Removing the listener blocks a second send during the countdown. initClick never
                // sets one on mSendCode, so the view is clickable only after the countdown ends or
                // a send fails.
                mSendCode.setOnClickListener(null);
                mHandler.sendEmptyMessageDelayed(MESSAGE, 1000);
            } else {
                mIsCountDown = false;
                mSendCode.setOnClickListener(BindPhoneActivity.this);
                mSendCode.setText("重新发送");
                mSendCode.setTextColor(getResources().getColor(R.color.s_gray));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);

        initClick();

        mCurrentPhone = getIntent().getStringExtra("phone");

        // A blank or missing extra means no number is bound yet, so the flow starts at entry
        // instead of showing a current number.
        if (StringUtils.isBlank(mCurrentPhone)) {
            //没有绑定手机号码，输入号码
            showWritePage();
        } else {
            showChangePage();
        }
    }

    private void initClick() {
        mChangepageNext.setOnClickListener(this);
        mWritepageNext.setOnClickListener(this);
        mCodepageCommit.setOnClickListener(this);
        mChangepageFinish.setOnClickListener(this);
        mWritepageFinish.setOnClickListener(this);
        mCodepageFinish.setOnClickListener(this);
    }

    private void showChangePage() {
        hideAll();
        // Clearing the entry field means a later visit to the write panel starts empty.
        mWritepageNewPhone.setText("");
        mChangepageOldphone.setText(mCurrentPhone);
        mChangepage.setVisibility(View.VISIBLE);
        if (StringUtils.isNotBlank(mCurrentPhone)) {
            mIsBindSuccess = true;
        }
    }

    private void showWritePage() {
        hideAll();
        // The code field is cleared so a code typed for an earlier number is not resubmitted.
        mCodepageCode.setText("");
        // The same panel serves first binding and replacement. With no current number it hides the
        // current-number description, shows the top line and uses the binding title.
        if (StringUtils.isBlank(mCurrentPhone)) {
            mWritepageDesc.setVisibility(View.GONE);
            mWritepageTopLine.setVisibility(View.VISIBLE);
            mWritepageTitle.setText("绑定手机号");
        } else {
            mWritepageDesc.setVisibility(View.VISIBLE);
            mWritepageTopLine.setVisibility(View.GONE);
            mWritepageCurrentPhone.setText(mCurrentPhone);
            mWritepageTitle.setText("更换手机号");
        }
        mWritepage.setVisibility(View.VISIBLE);
    }

    private void showCodePage(String newPhone) {
        hideAll();
        mCodepagePhone.setText(newPhone);
        mCodepage.setVisibility(View.VISIBLE);
        // If a countdown is already running, for example after going back and confirming another
        // number, the remaining count carries over rather than resetting to 59.
        if (!mIsCountDown) {
            mCount = 59;
            // A zero delay posts the first tick straight away, so the label shows 59 at once.
            mHandler.sendEmptyMessageDelayed(MESSAGE, 0);
            mIsCountDown = true;
        }
    }

    private void hideAll() {
        mChangepage.setVisibility(View.GONE);
        mWritepage.setVisibility(View.GONE);
        mCodepage.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_phone_changepage_next:
                // 下一步输入新手机号页面
                showWritePage();
                break;
            case R.id.bind_phone_codepage_commit:
                // 下一步提交获取到的验证码
                commitBindPhone();
                break;
            case R.id.bind_phone_writepage_next:
                // 下一步校验要绑定的手机号是否合法,发送验证码
                checkPhoneAndSendCode();
                break;
            case R.id.bind_phone_changepage_finish:
                //点击完成,返回当前手机号
                Intent intent = new Intent();
                intent.putExtra("new_phone", mCurrentPhone);
                setResult(Activity.RESULT_OK, intent);
                this.finish();
                break;
            case R.id.bind_phone_writepage_finish:
                //如果没有绑定过手机号码
                if (StringUtils.isBlank(mCurrentPhone)) {
                    //logout
                    if (!mIsBindSuccess) {
                        AccountManager.logout();
                    }
                    this.finish();
                } else {
                    showChangePage();
                }
                break;
            case R.id.bind_phone_codepage_finish:
                showWritePage();
                break;
            case R.id.bind_phone_codepage_send_code:
                // Resend path. The code is requested again for the number already shown on the
                // code panel, and the countdown restarts before the reply arrives.
                String phone = mCodepagePhone.getText().toString().trim();
                if (StringUtils.isNotBlank(phone)) {
                    mCount = 59;
                    mHandler.sendEmptyMessage(MESSAGE);
                    mIsCountDown = true;
                    AccountManager.getBindPhoneVerifyCode(phone, new RequestListener<String>() {
                        @Override
                        public void onSuccess(String s) {
                            if ("SUCCESS".equals(s)) {
                                ToastUtils.showCenter("已发送验证码");
                            }
                        }

                        @Override
                        public void onFailed(int errorCode, String reason) {
                            // Passing null clears every pending message of this handler, which
                            // stops the countdown at once before the view is re-enabled.
                            mHandler.removeCallbacksAndMessages(null);
                            mIsCountDown = false;
                            mSendCode.setOnClickListener(BindPhoneActivity.this);
                            mSendCode.setText("重新发送");
                            mSendCode.setTextColor(getResources().getColor(R.color.s_gray));
                        }
                    });
                }
                break;
        }
    }

    /**
     * Submits the code-panel number together with the typed code. On a "SUCCESS" result, that
     * number becomes mCurrentPhone, is saved through AccountManager, and the change panel opens,
     * which also sets mIsBindSuccess. A null or non-"SUCCESS" result leaves the code panel as it
     * is and shows no message.
     */
    private void commitBindPhone() {
        String code = mCodepageCode.getText().toString().trim();
        if (StringUtils.isBlank(code)) {
            ToastUtils.showCenter("验证码不能为空");
        } else {
            AccountManager.commitBindPhone(mCodepagePhone.getText().toString().trim(), code,
                    new RequestListener<CommitResultInfo>() {
                        @Override
                        public void onSuccess(CommitResultInfo commitResultInfo) {
                            if (commitResultInfo != null && "SUCCESS".equals(commitResultInfo.getResult())) {
                                ToastUtils.showCenter(commitResultInfo.getResultMsg());
                                // The number is read again from the code panel, which showCodePage
                                // filled with the validated entry.
                                mCurrentPhone = mCodepagePhone.getText().toString().trim();
                                AccountManager.saveUserPhone(mCurrentPhone);
                                showChangePage();
                            }
                        }

                        @Override
                        public void onFailed(int errorCode, String reason) {
                            ToastUtils.showCenter(reason);
                        }
                    });
        }
    }

    /**
     * Checks the typed number, blank first and then isMobilePhone, and asks for confirmation in a
     * dialog. It then requests a code behind a progress dialog. Only a "SUCCESS" reply moves to
     * the code panel. The progress dialog is dismissed on success, on another reply and on
     * failure.
     */
    private void checkPhoneAndSendCode() {
        final String newPhone = mWritepageNewPhone.getText().toString().trim();
        if (StringUtils.isBlank(newPhone)) {
            ToastUtils.showCenter("请填写手机号", 0);
        } else if (!StringUtils.isMobilePhone(newPhone)) {
            ToastUtils.showCenter("手机号码有误\n请重新填写", 0);
        } else {
            DialogUtil.showAlertDialog(this, "确认手机号码", "我们将发送验证码短信到这个号码:\n" + newPhone, "确定",
                    new DialogUtil.PositiveListener() {
                        @Override
                        public void OnPositiveClick(Dialog dialog) {
                            // The confirm dialog is dismissed before the progress dialog is shown,
                            // so the two never stack.
                            dialog.dismiss();
                            final ProgressDialog sendCodeProgress = DialogUtil.getCommonProgressDialog(BindPhoneActivity.this,
                                    "获取验证码中...", true);
                            sendCodeProgress.show();
                            AccountManager.getBindPhoneVerifyCode(newPhone, new RequestListener<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    if ("SUCCESS".equals(s)) {
                                        showCodePage(newPhone);
                                        ToastUtils.showCenter("已发送验证码");
                                    } else {
                                        ToastUtils.showCenter("获取验证码失败");
                                    }
                                    sendCodeProgress.dismiss();
                                }

                                @Override
                                public void onFailed(int errorCode, String reason) {
                                    ToastUtils.show(reason);
                                    sendCodeProgress.dismiss();
                                }
                            });
                        }
                    }, "取消",
                    new DialogUtil.NegativeListener() {
                        @Override
                        public void OnNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    /**
     * The back key does what the finish button of the visible panel does, and it is always
     * consumed. Other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandle;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mChangepage.getVisibility() == View.VISIBLE) {
                //点击完成,返回当前手机号
                Intent intent = new Intent();
                intent.putExtra("new_phone", mCurrentPhone);
                setResult(Activity.RESULT_OK, intent);
                this.finish();
            } else if (mWritepage.getVisibility() == View.VISIBLE) {
                if (StringUtils.isBlank(mCurrentPhone)) {
                    //logout
                    if (!mIsBindSuccess) {
                        AccountManager.logout();
                    }
                    this.finish();
                } else {
                    showChangePage();
                }
            } else if (mCodepage.getVisibility() == View.VISIBLE) {
                showWritePage();
            }
            // Back is consumed even if no panel is visible, in which case it does nothing.
            isHandle = true;
        } else {
            isHandle = super.onKeyDown(keyCode, event);
        }
        return isHandle;
    }

    /**
     * Removing the handler's messages stops the countdown from touching views after destroy.
     * Whatever way the activity ends, the account is logged out if mIsBindSuccess is still false.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (!mIsBindSuccess) {
            AccountManager.logout();
        }
    }
}
