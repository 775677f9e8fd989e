/*
 * Screen where the user redeems a recharge code for jiu coins, either typed in or read by the
 * scanner. onCreate binds the views, shows the user's name and id from the application, and
 * fetches tip text and an image in the background. The confirm button and the scan result both
 * feed rechargeJiuCoin. That method shows a modal progress dialog kept in mProgressDialog;
 * success, failure and onDestroy each dismiss it. On success it opens the success screen with the
 * coin count and posts an event.
 */
package com.ralsatix.jiuyuan.ui.pay;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.YApplication;
import com.ralsatix.jiuyuan.event.OrderPaySuccessEvent;
import com.ralsatix.jiuyuan.manager.ExchangeManager;
import com.ralsatix.jiuyuan.model.JiuCoinRechargeTip;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.ui.BaseActivity;
import com.ralsatix.jiuyuan.ui.zxing.activity.CaptureActivity;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;
import com.ralsatix.jiuyuan.widgets.TitleBar;

import org.greenrobot.eventbus.EventBus;

/**
 * 九币充值
 */
public class JiuCoinRechargeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tags the scanner launch, so that onActivityResult acts only on the result of this request.
     */
    private final static int REQUEST_CODE = 100;

    /**
     * Bound fields must not be private, because the ViewBinder assigns them directly.
     */
    @Bind(R.id.jiu_coin_recharge_titlebar)
    TitleBar mTitleBar;
    @Bind(R.id.jiu_coin_recharge_username)
    TextView mUserName;
    @Bind(R.id.jiu_coin_recharge_yjj_id)
    TextView mYjjId;
    @Bind(R.id.jiu_coin_recharge_code)
    EditText mCodeEdit;
    @Bind(R.id.jiu_coin_recharge_confirm)
    TextView mConfirm;
    @Bind(R.id.jiu_coin_recharge_scan)
    View mScan;
    @Bind(R.id.jiu_coin_recharge_tip_layout)
    View mTipLayout;
    @Bind(R.id.jiu_coin_recharge_tip_title)
    TextView mTipTitle;
    @Bind(R.id.jiu_coin_recharge_tip_content)
    TextView mTipContent;
    @Bind(R.id.jiu_coin_recharge_tip_img)
    ImageView mTipImg;
    @Bind(R.id.jiu_coin_recharge_direction)
    TextView mDirection;

    /**
     * Replaced on every recharge attempt. It stays null until the first attempt, which is why
     * onDestroy checks for null.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiu_coin_recharge);
        // Must follow setContentView, because the ids can only be found once the layout has been
        // inflated. Before this call, every bound field is null.
        ButterKnife.bind(this);

        mTitleBar.setTitle("玖币充值");
        mConfirm.setOnClickListener(this);
        mScan.setOnClickListener(this);

        mYjjId.setText(YApplication.getInstance().yjjNumber);
        mUserName.setText(YApplication.getInstance().userName);

        // When the request fails, onFailed does nothing, so the tip views keep whatever the layout
        // gave them.
        ExchangeManager.getRechargeTip(new RequestListener<JiuCoinRechargeTip>() {
            @Override
            public void onSuccess(JiuCoinRechargeTip jiuCoinRechargeTip) {
                mTipTitle.setText(jiuCoinRechargeTip.getTipTop1());
                mTipContent.setText(jiuCoinRechargeTip.getTipTop2());
                mDirection.setText(jiuCoinRechargeTip.getTipBottom());
                // If the image fails to load, Glide shows the bundled small tip icon instead.
                Glide.with(JiuCoinRechargeActivity.this).load(jiuCoinRechargeTip.getImgTipUrl())
                        .error(R.drawable.icon_jiucoin_tip_small).dontAnimate()
                        .into(mTipImg);
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.jiu_coin_recharge_confirm: {
                String rechangeCode = mCodeEdit.getText().toString();
                // Input that StringUtils.isBlank flags gets a toast and no request. For example,
                // an empty field returns here and rechargeJiuCoin is never called.
                if (StringUtils.isBlank(rechangeCode)) {
                    ToastUtils.show("请输入充值码");
                    return;
                }
                rechargeJiuCoin(rechangeCode);
                break;
            }
            case R.id.jiu_coin_recharge_scan: {
                Intent openCameraIntent = new Intent(this, CaptureActivity.class);
                startActivityForResult(openCameraIntent, REQUEST_CODE);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 处理扫描结果，取最后一段作为充值码
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE: {
                    // The scanner screen hands back its decoded text under the "result" extra.
                    String scanResult = data.getExtras().getString("result");
                    if (StringUtils.isNotBlank(scanResult)) {
                        // Keeps only the text after the last slash. "host/r/ABC123" becomes
                        // "ABC123". Text with no slash gives lastIndexOf -1, so substring(0) keeps
                        // the whole string.
                        scanResult = scanResult.substring(scanResult.lastIndexOf("/") + 1);
                        rechargeJiuCoin(scanResult);
                    }
                    break;
                }
            }
        }
    }

    private void rechargeJiuCoin(String rechangeCode) {
        // Each attempt builds a new dialog. Turning off cancel-on-outside-touch keeps a stray tap
        // from hiding it while the request runs.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage("充值中...");
        mProgressDialog.show();
        ExchangeManager.exchange(rechangeCode, new RequestListener<Integer>() {
            @Override
            public void onSuccess(Integer jiuCoinCount) {
                mProgressDialog.dismiss();
                Intent intent = new Intent(JiuCoinRechargeActivity.this, JiuCoinRechangeSuccessActivity.class);
                // The success screen must read the count under exactly this key.
                intent.putExtra("rechange_Count", jiuCoinCount);
                startActivity(intent);
                // Posts an OrderPaySuccessEvent carrying 300 on the default bus, so subscribers
                // registered elsewhere are notified of the recharge.
                EventBus.getDefault().post(new OrderPaySuccessEvent(300));

            }

            @Override
            public void onFailed(int code, String msg) {
                mProgressDialog.dismiss();
                // Shows the failure message exactly as the listener received it. The code field
                // keeps its text, so the user can retry.
                ToastUtils.show(msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closed with the screen, so the answer of a running recharge dismisses no detached window.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
