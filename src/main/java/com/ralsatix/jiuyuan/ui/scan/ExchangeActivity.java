/*
 * Trades the code carried in the launching intent for a reward through ExchangeManager and shows
 * the amount received. If the user is not logged in, the one button first opens LoginActivity, and
 * a successful return runs the exchange. After a reward is shown, the same button closes the
 * screen. The trimmed code is kept in mResultCode and reused by every exchange attempt.
 */
package com.ralsatix.jiuyuan.ui.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.YApplication;
import com.ralsatix.jiuyuan.manager.ExchangeManager;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.ui.BaseActivity;
import com.ralsatix.jiuyuan.ui.login.LoginActivity;
import com.ralsatix.jiuyuan.utils.ToastUtils;
import com.ralsatix.jiuyuan.widgets.TitleBar;

public class ExchangeActivity extends BaseActivity {
    private String mResultCode;
    private View mContainer;
    private TextView mLoginBt;
    private TextView mChangeNum;

    /**
     * Callers must put the scanned text under this key, because onCreate reads and trims it
     * straight away.
     */
    public static final String RESULT_CODE = "result_code";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);

        TitleBar titleBar = (TitleBar) findViewById(R.id.exchange_title);
        titleBar.setTitle("俞姐姐玖币兑换");

        mContainer = findViewById(R.id.result_container);
        mLoginBt = (TextView) findViewById(R.id.exchange_button);
        mChangeNum = (TextView) findViewById(R.id.exchange_obtain);

        Intent intent = getIntent();
        mResultCode = intent.getStringExtra(RESULT_CODE);
        // Keeps only the text after the last slash, so "a/b/XYZ" becomes "XYZ". Text with no slash
        // gives -1 + 1 = 0 and stays whole.
        mResultCode = mResultCode.substring(mResultCode.lastIndexOf("/") + 1);
        // A logged-in user gets the exchange at once. Otherwise the button is shown as a login
        // prompt and nothing is requested yet.
        if(YApplication.getInstance().isLoin()){
            getMoney();
        }else{
            mLoginBt.setVisibility(View.VISIBLE);
            mLoginBt.setText("登录领玖币");
        }

        mLoginBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login state is checked on each click, so after a successful exchange the
                // same button just finishes the screen.
                if (YApplication.getInstance().isLoin()) {
                    finish();
                }else{
                    Intent intent = new Intent(ExchangeActivity.this, LoginActivity.class);
                    // Request code 100 must match the check in onActivityResult.
                    startActivityForResult(intent,100);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a login that returns RESULT_OK for request 100 starts the exchange. A cancelled
        // login leaves the button as a login prompt.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            getMoney();
        }
    }

    private void onGetMoney(int num){
        mLoginBt.setText("逛一逛");
        mLoginBt.setVisibility(View.VISIBLE);
        mChangeNum.setText("获得玖币 " + num);
        mChangeNum.setVisibility(View.VISIBLE);
    }

    private void getMoney(){
        // On failure the server message is toasted and no view is changed, so the user can leave
        // and scan again.
        ExchangeManager.exchange(mResultCode, new RequestListener<Integer>() {
            @Override
            public void onSuccess(Integer t) {
                onGetMoney(t);
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.show(ExchangeActivity.this,"领取失败:" + msg);
            }
        });
    }
}
