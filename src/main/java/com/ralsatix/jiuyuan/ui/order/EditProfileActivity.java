/*
 * Screen for reporting the return shipment for an order. It shows the stored send-back address,
 * collects a courier choice, tracking number and phone number, and sends them with the order id
 * through AddressManager.sendbackConfirm. start() launches it with the order id as an extra.
 * mConfirmListener closes the screen on success and shows a generic toast on failure.
 */
package com.ralsatix.jiuyuan.ui.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.manager.AddressManager;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.prefs.PrefConfig;
import com.ralsatix.jiuyuan.ui.BaseActivity;
import com.ralsatix.jiuyuan.utils.ToastUtils;
import com.ralsatix.jiuyuan.widgets.TitleBar;

public class EditProfileActivity extends BaseActivity implements View.OnClickListener {

	private TextView mAddress;
	private RadioButton mSfButton;
	private RadioButton mYtButton;
	private EditText mExpreeNum;
	private EditText mPhoneNum;
	private String mOrderId;
    
	private static final String EXTRA_ORDER_ID = "order_id";
	
	public static void start(Context context, String orderId){
	    Intent intent = new Intent(context, EditProfileActivity.class);
	    intent.putExtra(EXTRA_ORDER_ID, orderId);
	    // A non-activity context has no task to start into, so Android requires
	    // FLAG_ACTIVITY_NEW_TASK.
	    if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
	    context.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_profile);
		
		TitleBar titleBar = (TitleBar) findViewById(R.id.edit_profile_title);
		titleBar.setTitle("回寄旧衣服");
		mAddress = (TextView) findViewById(R.id.edit_profile_address);
		mSfButton = (RadioButton) findViewById(R.id.express_sf);
		mYtButton = (RadioButton) findViewById(R.id.express_yt);
		mExpreeNum = (EditText) findViewById(R.id.edit_express_number);
		mPhoneNum = (EditText) findViewById(R.id.edit_profile_phone);
		mOrderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
		findViewById(R.id.edit_profile_confirm).setOnClickListener(this);

		String address = PrefConfig.getSendBackAddr();
		// A missing address only shows a toast; the form stays usable.
		if (TextUtils.isEmpty(address)) {
			ToastUtils.show("邮寄地址未获取成功");
		} else {
			mAddress.setText(address);
		}

	}

	private void doConfirm() {
		// Checks run in the order courier, tracking number, phone; the first failure shows its
		// toast and stops.
		if (!mSfButton.isChecked() && !mYtButton.isChecked()) {
			ToastUtils.show("请选择快递");
			return;
		}
		if (TextUtils.isEmpty(mExpreeNum.getText())) {
			ToastUtils.show("请填写快递单号");
			return;
		}
		if (TextUtils.isEmpty(mPhoneNum.getText())) {
			ToastUtils.show("请填写手机号码");
			return;
		}

		String company;
		// Validation guarantees that one courier is checked, so anything but SF maps to YT; if
		// both were checked, SF wins.
		if (mSfButton.isChecked()) {
			company = "SF";
		} else {
			company = "YT";
		}
		AddressManager.sendbackConfirm(mOrderId, company, mExpreeNum.getText()
				.toString(), mPhoneNum.getText().toString(), mConfirmListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_profile_confirm:
			doConfirm();
			break;

		default:
			break;
		}

	}

	/**
	 * Initialized with the activity instance, before onCreate runs, so it is non-null whenever
	 * doConfirm uses it.
	 */
	RequestListener<Void> mConfirmListener = new RequestListener<Void>() {

		@Override
		public void onSuccess(Void t) {
			ToastUtils.show("更新成功");
			finish();
		}

		@Override
		public void onFailed(int errorCode, String message) {
		    // The server's error code and message are ignored: only a generic failure toast is
		    // shown, and the screen stays open.
		    ToastUtils.show("更新失败");
		}

	};
}
