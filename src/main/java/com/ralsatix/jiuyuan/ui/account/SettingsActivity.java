/*
 * Settings screen that shows the app version and offers three actions: logout, the about page and
 * the agreement page, both opened in the in-app browser. The two page URLs arrive only as intent
 * extras set by startSetting. onCreate copies them into fields that onClick reads later. Logout
 * clears the account through AccountManager and replaces this screen with the login screen.
 */
package com.ralsatix.jiuyuan.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.manager.AccountManager;
import com.ralsatix.jiuyuan.ui.BaseActivity;
import com.ralsatix.jiuyuan.ui.login.LoginActivity;
import com.ralsatix.jiuyuan.ui.web.BrowseActivity;
import com.ralsatix.jiuyuan.utils.AppUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;
import com.ralsatix.jiuyuan.widgets.TitleBar;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys written by startSetting and read by onCreate; if only one side changes, the URL
     * fields come out null.
     */
    private static final String ABOUT_STRING = "about_url";
    private static final String AGREE_STRING = "agreement_url";
    private String mAboutUrl, mAgreementUrl;

    /**
     * Launches the screen only when context is non-null and both URLs are non-blank; otherwise it
     * returns without launching anything and gives the caller no feedback.
     */
    public static void startSetting(Context context, String H5aboutUrl, String aboutAgreementUrl) {
        if (context != null
                && !StringUtils.isBlank(H5aboutUrl)
                && !StringUtils.isBlank(aboutAgreementUrl)) {
            Intent intent = new Intent(context, SettingsActivity.class);
            intent.putExtra(ABOUT_STRING, H5aboutUrl);
            intent.putExtra(AGREE_STRING, aboutAgreementUrl);
            context.startActivity(intent);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        TitleBar titleBar = (TitleBar) findViewById(R.id.settings_title);
        titleBar.setTitle("设置");
        findViewById(R.id.settings_logout).setOnClickListener(this);
        findViewById(R.id.settings_about).setOnClickListener(this);
        findViewById(R.id.settings_condition).setOnClickListener(this);
        TextView version = (TextView) findViewById(R.id.settings_version);
        version.setText(AppUtils.getVersionName());

        // Null if the activity was started some way other than startSetting; onClick then ignores
        // that row.
        mAboutUrl = getIntent().getStringExtra(ABOUT_STRING);
        mAgreementUrl = getIntent().getStringExtra(AGREE_STRING);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
//            退出登录
            case R.id.settings_logout:

                AccountManager.logout();
                ToastUtils.show("退出登录成功");
                findViewById(R.id.settings_logout).setVisibility(View.GONE);
                // Finishing after starting the login screen removes settings from the back stack,
                // so pressing back on login does not return to a logged-out settings page.
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;

//            关于
            case R.id.settings_about:
                if (mAboutUrl != null) {
                    BrowseActivity.startActivity(this, mAboutUrl);
                }
                break;

//            条款

            case R.id.settings_condition:
                if (mAgreementUrl != null) {
                    BrowseActivity.startActivity(this, mAgreementUrl);
                }


                break;
        }
    }

}
