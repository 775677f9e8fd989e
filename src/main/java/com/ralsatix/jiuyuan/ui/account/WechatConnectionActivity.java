/*
 * Shows the WeChat link state of the account and starts unbinding. onCreate reads the id,
 * nickname, failure code and failure tips from intent extras. initView then shows either the
 * bind-failed panel or the bound-account panel, depending on the code. From the bound panel,
 * unbind asks for confirmation and requests an unbind verification code through AccountManager. On
 * success it hands off to WriteVerifyCodeActivity in unbind mode and finishes itself.
 */
package com.ralsatix.jiuyuan.ui.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.manager.AccountManager;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.ui.BaseActivity;
import com.ralsatix.jiuyuan.utils.DialogUtil;
import com.ralsatix.jiuyuan.utils.PreferencesUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;
import com.ralsatix.jiuyuan.widgets.TitleBar;

/**
 * 微信连接
 */
public class WechatConnectionActivity extends BaseActivity implements View.OnClickListener {
    private static final int UNBIND_WEIXIN_REQUEST_CODE = 101;

    /**
     * Public extra keys that callers use to fill this screen; to get the failure panel, a caller
     * must also set BIND_FAILED_CODE_PARAMS to BIND_FAILED_CODE.
     */
    public static final String YJJ_ID = "yjj_id";
    public static final String WECHAT_NICKNAME = "wechat_nickname";
    public static final String BIND_FAILED_CODE_PARAMS = "bind_failed_code";
    public static final String BIND_FAILED_TIPS = "bind_failed_tips";
    /**
     * Failure-code value that selects the failure panel; any other value, including the default 0
     * when the extra is absent, shows the bound panel.
     */
    public static final int BIND_FAILED_CODE = -1011;

    @Bind(R.id.wechat_connection_titlebar)
    TitleBar mTitlebar;

    @Bind(R.id.wechat_connection_binded_layout)
    View mBindedLayout;
    @Bind(R.id.wechat_connection_yjjid)
    TextView mYjjIdView;
    @Bind(R.id.wechat_connection_wechat_nickname)
    TextView mWechatNicknameView;
    @Bind(R.id.wechat_connection_unbind)
    TextView mUnbind;
    private String mYjjId;
    private String mWechatNickname;

    @Bind(R.id.wechat_connection_bind_failed_layout)
    View mFailedLayout;
    @Bind(R.id.wechat_connection_bind_failed_tips)
    TextView mFailedTipsView;
    @Bind(R.id.wechat_connection_bind_failed_know)
    TextView mButtonKnow;
    private int mFailedCode;
    private String mFailedTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_connection);
        ButterKnife.bind(this);
        mYjjId = getIntent().getStringExtra(YJJ_ID);
        mWechatNickname = getIntent().getStringExtra(WECHAT_NICKNAME);
        // Defaults to 0 when the extra is missing, which initView treats as the bound case.
        mFailedCode = getIntent().getIntExtra(BIND_FAILED_CODE_PARAMS, 0);
        mFailedTips = getIntent().getStringExtra(BIND_FAILED_TIPS);
        initView();
    }

    private void initView() {
        mTitlebar.setTitle("微信连接");
        // Only one of the two panels becomes visible and only its button gets a listener, so
        // onClick receives unbind clicks only in the bound case.
        if (mFailedCode == BIND_FAILED_CODE) {
            mFailedLayout.setVisibility(View.VISIBLE);
            mFailedTipsView.setText(mFailedTips);
            mButtonKnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            mBindedLayout.setVisibility(View.VISIBLE);
            mYjjIdView.setText(mYjjId);
            mWechatNicknameView.setText(mWechatNickname);
            mUnbind.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wechat_connection_unbind:
                // The default confirmation text embeds the account id; a value stored under
                // "unbind_wechat_tips" in preferences replaces it entirely, without the id.
                String message = "解除绑定后，您将不能使用该微信账号登录星河号为"+mYjjId+"的账户";
                String content = PreferencesUtils.getString("unbind_wechat_tips", message);
                DialogUtil.showAlertDialog(this, "", content,
                        "确定", new DialogUtil.PositiveListener() {
                            @Override
                            public void OnPositiveClick(Dialog dialog) {
                                AccountManager.getUnbindWechatVerifyCode(new RequestListener<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        // Only the literal result "SUCCESS" moves on; any other
                                        // success payload leaves the user here with no message.
                                        if ("SUCCESS".equals(result)) {
                                            ToastUtils.show("已发送验证码");
                                            Intent intent = new Intent(WechatConnectionActivity.this, WriteVerifyCodeActivity.class);
                                            intent.putExtra(WriteVerifyCodeActivity.SERVICE_TYPE, WriteVerifyCodeActivity.SERVICE_UNBIND_WECHAT);
                                            startActivity(intent);
                                            // Finishing here means pressing back on the code entry
                                            // screen skips this one.
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void onFailed(int code, String reason) {
                                        ToastUtils.show(reason);
                                    }
                                });
                                // The dialog closes as soon as the request is sent, not when it
                                // answers; the result arrives later as a toast or as navigation.
                                dialog.dismiss();
                            }
                        }, "放弃", new DialogUtil.NegativeListener() {
                            @Override
                            public void OnNegativeClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                break;
        }
    }
}
