/*
 * Handles sign-in by account and password, with email-domain suggestions, and also offers a WeChat
 * authorization request. initLogin wires the account and password fields, their clear buttons and
 * the suggestion adapter, and setOnClickListener wires the login, forgot-password and WeChat
 * views. A login click checks both fields, calls LoginManager.loginWithCookie and swaps the button
 * label for a progress bar. On success it stores the account, uploads the push client id, requests
 * user info and finishes with RESULT_OK. The login handler is detached while a request is pending,
 * and a failure calls setOnClickListener again to restore it.
 */
package com.ralsatix.jiuyuan.ui.login;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.YApplication;
import com.ralsatix.jiuyuan.manager.AccountManager;
import com.ralsatix.jiuyuan.manager.LoginManager;
import com.ralsatix.jiuyuan.model.UserData;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.ui.BaseActivity;
import com.ralsatix.jiuyuan.ui.account.BindPhoneActivity;
import com.ralsatix.jiuyuan.utils.PreferencesUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;
import com.ralsatix.jiuyuan.widgets.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity {

  /**
   * Request code for RegisterActivity; a RESULT_OK from it makes this screen finish with RESULT_OK
   * too.
   */
  public static final int REGISTER_CODE = 101;
  /**
   * Candidate domain suffixes for account suggestions, offered in this order.
   */
  private static final String[] MAIL_KINDS = {"", "@qq.com", "@163.com", "@126.com", "@sina.com"};
  private AutoCompleteTextView mUserName;
  private EditText mPassWord;
  private View mLoginBt;
  private View mProgressbar;
  private TextView mEntryTextView;
  /**
   * Account and password read at click time; mAccount is what gets saved after a successful login.
   */
  private String mAccount;
  private String mPwd;
  private View mWeixinLogin;
  private View mWeixinLoginText;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 可见屏上方的输入框
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    setContentView(R.layout.activity_login);
    TitleBar headerBar = (TitleBar) findViewById(R.id.login_title);
    headerBar.setTitle("登录");
    headerBar.setFunctionButton("注册", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // 跳转到注册页面
        startActivityForResult(new Intent(
                LoginActivity.this, RegisterActivity.class), REGISTER_CODE);
      }
    });
    initLogin();
    setOnClickListener();
    // Must come after setOnClickListener, which assigns mWeixinLogin and mWeixinLoginText used by
    // the animation.
    doWeixinAnimator();
  }

  private void doWeixinAnimator() {
    // Slides the WeChat button up from 400 pixels below its layout position into place over 800
    // ms.
    ObjectAnimator weixinAnimator = ObjectAnimator.ofFloat(mWeixinLogin, "translationY",400,0);
    weixinAnimator.setDuration(800).start();
    // The listener is added right after start() and still gets the end event, which shows the
    // caption and fades it in over 500 ms.
    weixinAnimator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {}

      @Override
      public void onAnimationEnd(Animator animation) {
        mWeixinLoginText.setVisibility(View.VISIBLE);
        ObjectAnimator.ofFloat(mWeixinLoginText,"alpha",0,1).setDuration(500).start();
      }

      @Override
      public void onAnimationCancel(Animator animation) {}

      @Override
      public void onAnimationRepeat(Animator animation) {}
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  private void initLogin() {
    // Shared by the text watcher, which replaces its mList, and by the account field that shows
    // its entries.
    final TextAdapter adapter = new TextAdapter(this);

    mUserName = (AutoCompleteTextView) findViewById(R.id.editTextUName);
    final ImageButton delNameButton = (ImageButton) findViewById(R.id.imagetBtnUname);
    ImageButton delPwdButton = (ImageButton) findViewById(R.id.imagetBtnPwd);

    delNameButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mUserName.setText(null);
      }
    });

    if (mUserName != null) {
      Editable etable = mUserName.getText();
      // Puts the cursor at the end of any existing text.
      Selection.setSelection(etable, etable.length());
      mUserName.setAdapter(adapter);

      // Editview中文字的获取
      mUserName.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
          String input = s.toString();
          String domainPart = null;
          String account = null;
          // Whitespace-only input counts as blank: the clear button hides and no domain split is
          // made, though the list below still fills because it checks only length.
          if (!StringUtils.isBlank(input)) {
            delNameButton.setVisibility(View.VISIBLE);

            // "domainPart" holds the text from the first '@' on, "account" the text before it.
            // Example: "tom@1" gives domainPart "@1" and account "tom".
            if (input.contains("@")) {
              domainPart = input.substring(input.indexOf("@"), input.length());
              account = input.substring(0, input.indexOf("@"));
            }
          } else {

            delNameButton.setVisibility(View.GONE);
          }

          List<String> tempList = new ArrayList<>();
          if (input.length() > 0) {
            if (!StringUtils.isBlank(domainPart)) {
              for (int i = 0; i < MAIL_KINDS.length; i++) {
                if (MAIL_KINDS[i].contains(domainPart)) {
                  tempList.add(account + MAIL_KINDS[i]);
                }
              }
            } else {
              // Without a domain part, every suffix is appended to the whole input, so "tom"
              // yields five entries, one per MAIL_KINDS element.
              for (int i = 0; i < MAIL_KINDS.length; i++) {
                tempList.add(i, input + MAIL_KINDS[i]);
              }
            }
          }
          // Replaces the list the adapter reads; the adapter's filter publishes whatever list is
          // current.
          adapter.mList = tempList;
        }
      });

      // The clear button shows only while the field has focus and holds non-blank text.
      mUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
          if (hasFocus) {
            if (!StringUtils.isBlank(mUserName.getText().toString())) {
              delNameButton.setVisibility(View.VISIBLE);
            }
          } else {
            delNameButton.setVisibility(View.GONE);
          }
        }
      });
    }

    mPassWord = (EditText) findViewById(R.id.editTextPwd);
    delPwdButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mPassWord.setText(null);
      }
    });

    // Picking a suggestion moves focus to the password field.
    mUserName.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mPassWord != null) {
          mPassWord.requestFocus();
        }
      }
    });

    mPassWord.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {}

      @Override
      public void afterTextChanged(Editable s) {
        String input = s.toString();
        if (!StringUtils.isBlank(input)) {
          delPwdButton.setVisibility(View.VISIBLE);
        } else {
          delPwdButton.setVisibility(View.GONE);
        }
      }
    });

    mPassWord.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
          if (!StringUtils.isBlank(mPassWord.getText().toString())) {
            delPwdButton.setVisibility(View.VISIBLE);
          }
        } else {
          delPwdButton.setVisibility(View.GONE);
        }
      }
    });


    mEntryTextView = (TextView) findViewById(R.id.buttonLoginText);
    mProgressbar = findViewById(R.id.progressbar_login);
  }

  private void setOnClickListener() {
    mLoginBt = findViewById(R.id.buttonLogin);
    if (mLoginBt != null) {
      mLoginBt.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Detached at once so repeated taps cannot start a second login; each validation failure
          // puts this same listener back.
          mLoginBt.setOnClickListener(null);

          mAccount = mUserName.getText().toString();
          mPwd = mPassWord.getText().toString();

          if (StringUtils.isBlank(mAccount)) {
            ToastUtils.show(LoginActivity.this, "账号不能为空");
            mLoginBt.setOnClickListener(this);
          } else if (StringUtils.isBlank(mPwd)) {
            ToastUtils.show(LoginActivity.this, "密码不能为空");
            mLoginBt.setOnClickListener(this);
          } else {
            // The request is only started here; the keyboard is hidden and the progress bar shown
            // right after the call returns, and both callbacks hide the progress bar again.
            LoginManager.loginWithCookie(mAccount, mPwd, new RequestListener<Boolean>() {
              @Override
              public void onSuccess(Boolean t) {
                /*保存用户信息*/
                YApplication.getInstance().userName = mAccount;
                PreferencesUtils.saveString("UserName", mAccount);
                PreferencesUtils.saveBoolean("weixinLogin", false);

                cancelProgressBar();
                ToastUtils.show(LoginActivity.this, "登录成功");
                //上传个推cid
                if (StringUtils.isNotBlank(PushManager.getInstance()
                        .getClientid(YApplication.getInstance().getApplicationContext()))) {
                  AccountManager.updateCID(PushManager.getInstance()
                          .getClientid(YApplication.getInstance().getApplicationContext()));
                }

                // This request is not awaited: the activity finishes right after it is issued. Its
                // callback later either stores the phone number or, when the account has none,
                // opens BindPhoneActivity.
                AccountManager.getUserInfo(new RequestListener<UserData>() {
                  @Override
                  public void onSuccess(UserData userData) {
                    if (StringUtils.isNotBlank(userData.getPhoneNumber())) {
                      PreferencesUtils.saveString("user_phone",userData.getPhoneNumber());
                    } else {
                      Intent intent = new Intent(LoginActivity.this, BindPhoneActivity.class);
                      startActivity(intent);
                    }
                  }

                  @Override
                  public void onFailed(int code, String msg) {
                    // 暂时不做处理
                  }
                });
                setResult(RESULT_OK);
                finish();
              }

              @Override
              public void onFailed(int code, String msg) {
                // On failure the stored cookie preference is emptied and setOnClickListener runs
                // again, restoring the login handler and re-registering the other click handlers.
                PreferencesUtils.saveString("cookie", "");
                cancelProgressBar();
                ToastUtils.show(LoginActivity.this, "登录失败");
                setOnClickListener();
              }
            });
            hideSoftKeyboard();
            showProgressBar();
          }
        }
      });
    }

    TextView textForgot = (TextView) findViewById(R.id.textForgot);
    if (textForgot != null) {
      textForgot.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
        }
      });
    }

    mWeixinLogin = findViewById(R.id.login_weixin);
    mWeixinLoginText = findViewById(R.id.login_weixin_text);
    mWeixinLogin.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //微信登录
        final IWXAPI api = WXAPIFactory.createWXAPI(LoginActivity.this, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
        if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
          SendAuth.Req req = new SendAuth.Req();
          req.scope = "snsapi_userinfo";
          req.state = "demo_app";
          api.sendReq(req);
          finish();
        } else {
          ToastUtils.show("未安装微信或者微信版本太低");
        }
      }
    });
  }

  /**
   * Swaps the button label for the progress indicator; cancelProgressBar reverses it.
   */
  public void showProgressBar() {
    mEntryTextView.setVisibility(View.GONE);
    mProgressbar.setVisibility(View.VISIBLE);
  }

  public void cancelProgressBar() {
    mEntryTextView.setVisibility(View.VISIBLE);
    mProgressbar.setVisibility(View.GONE);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only a RESULT_OK from the registration screen closes login, passing RESULT_OK on to this
    // screen's caller.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case REGISTER_CODE:
          setResult(RESULT_OK);
          finish();
          break;
      }
    }
  }

  /**
   * Suggestion adapter whose mList is filled from outside by the account text watcher; getView
   * shows the entry at each position in a TextView inflated from login_auto_complete_textview.
   */
  class TextAdapter extends BaseAdapter implements Filterable {

    private LayoutInflater mInflater;
    private MyFilter mFilter;
    List<String> mList = new ArrayList<>();

    public TextAdapter(Context context) {
      mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
      // A null list counts as empty.
      return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
      if (mList == null || position < 0 || mList.size() <= position) {
        return null;
      }
      return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Inflates without a parent and reuses convertView as is, so the layout's root must be a
      // TextView for the cast to hold.
      TextView txt = (TextView) (convertView == null ?
              mInflater.inflate(R.layout.login_auto_complete_textview, null) : convertView);
      if (position >= 0 && position < mList.size()) {
        txt.setText(mList.get(position));
      }
      return txt;
    }

    @Override
    public Filter getFilter() {
      if (mFilter == null) {
        mFilter = new MyFilter();
      }
      return mFilter;
    }

    private class MyFilter extends Filter {
      @Override
      protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        if (mList == null) {
          mList = new ArrayList<>();
        }
        results.values = mList;
        results.count = mList.size();
        return results;
      }

      @Override
      protected void publishResults(CharSequence constraint, FilterResults results) {
        // A non-empty result refreshes the dropdown; an empty one marks the data set invalid.
        if (results.count > 0) {
          notifyDataSetChanged();
        } else {
          notifyDataSetInvalidated();
        }
      }
    }
  }
}
