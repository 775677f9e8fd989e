/*
 * Runs a two-step password reset on one screen, with mStep deciding what the single button does.
 * At step 1 it checks the phone number and asks LoginManager to send a code. On success it stores
 * the number, moves to step 2 and reuses the phone field for the code. At step 2 it sends the
 * stored number, the code and the new password, and the screen closes on success. The button's
 * listener is removed while a request is pending and put back on failure.
 */
package com.ralsatix.jiuyuan.ui.login;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.manager.LoginManager;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.ui.BaseActivity;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;
import com.ralsatix.jiuyuan.widgets.TitleBar;

/**
 * Description:忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity {
  private EditText mPhone;
  private TextView mButton;
  /**
   * 1 while asking for the code, 2 after the code was sent; only the step-1 success callback
   * advances it.
   */
  private int mStep;
  private View.OnClickListener mListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {

      if (mStep == 1) {

        String phone = mPhone.getText().toString();
        // Exactly 11 characters are required, counted before trimming.
        if (StringUtils.isBlank(phone) || phone.length() != 11) {
          ToastUtils.show("请输入正确的手机号码");
          return;
        }

        getPassword(phone.trim());
      } else if (mStep == 2){

        // At step 2 this field holds the verification code, because the step-1 success callback
        // cleared it and changed its hint.
        String codeString = mPhone.getText().toString();
        String password = mPassWord.getText().toString();

        if (StringUtils.isBlank(codeString)
            || StringUtils.isBlank(password) || password.trim().length() < 6) {
          ToastUtils.show("请输入验证码和新密码，且密码不能少于六位");
          return;
        }

        // Detached so repeat taps cannot send a second reset request; onFailed reattaches it, and
        // success finishes the screen instead.
        mButton.setOnClickListener(null);
        setPassword(codeString, password);
      }
    }
  };
  /**
   * Phone number that received the code, set on step-1 success and sent again with the code at
   * step 2.
   */
  private String mPhoneNum;
  private EditText mPassWord;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_forget_password);

    TitleBar titleBar = (TitleBar) findViewById(R.id.forget_title);
    titleBar.setTitle("忘记密码");

    mPassWord = (EditText) findViewById(R.id.forget_password);
    mPhone = (EditText) findViewById(R.id.forget_phone);
    mButton = (TextView) findViewById(R.id.forget_button);
    mStep = 1;
    mPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
    mButton.setOnClickListener(mListener);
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
  }

  private void getPassword(String phone) {

    // Removing the listener stops a second code request until one of the callbacks below restores
    // it.
    mButton.setOnClickListener(null);

    LoginManager.forgetPassword(phone, new RequestListener<Void>() {
      @Override
      public void onSuccess(Void t) {
        ToastUtils.show(ForgetPasswordActivity.this, "验证码已发送到您的手机");
        mPhoneNum = phone;
        mStep++;
        // The same field switches from number input to text input for the code, and the old number
        // is cleared.
        mPhone.setInputType(InputType.TYPE_CLASS_TEXT);
        mPhone.setText(null);
        mPhone.setHint("请输入验证码");
        mPassWord.setVisibility(View.VISIBLE);
        mButton.setOnClickListener(mListener);
      }

      @Override
      public void onFailed(int code, String msg) {
        ToastUtils.show(ForgetPasswordActivity.this, "找回密码错误：" + msg);
        mButton.setOnClickListener(mListener);
      }
    });
  }

  private void setPassword(String code, String password) {
    LoginManager.setPassword(mPhoneNum.trim(), code.trim(), password.trim(), new RequestListener<Void>() {
      @Override
      public void onSuccess(Void t) {
        ToastUtils.show("重设密码成功");
        finish();
      }

      @Override
      public void onFailed(int code, String msg) {
        ToastUtils.show("重设密码失败："+msg);
        mButton.setOnClickListener(mListener);
      }
    });
  }
}
