/*
 * Shows a success screen for a coin top-up. It binds its views, reads the topped-up amount from
 * the intent, and writes a fixed title and a sentence with that amount.
 */
package com.ralsatix.jiuyuan.ui.pay;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.ui.BaseActivity;
import com.ralsatix.jiuyuan.widgets.TitleBar;

/**
 * 玖币充值成功页面
 *
 */
public class JiuCoinRechangeSuccessActivity extends BaseActivity {

    @Bind(R.id.rechange_success_titlebar)
    TitleBar mTitleBar;

    @Bind(R.id.success_rechange_count)
    TextView mRechangeCount;

    public static final String RECHANGE_COUNT_STR = "rechange_Count";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiu_coin_rechange_success);

        ButterKnife.bind(this);

        // A missing extra gives 0, so the text reads 已充入0枚玖币; an extra of 50 gives 已充入50枚玖币.
        int rechangeCount = getIntent().getIntExtra(RECHANGE_COUNT_STR, 0);

        mTitleBar.setTitle("充值成功");
        mRechangeCount.setText("已充入" + rechangeCount + "枚玖币");



    }
}
