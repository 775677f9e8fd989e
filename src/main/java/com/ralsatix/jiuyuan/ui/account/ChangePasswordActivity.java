/*
 * Lets the user change their password by entering the old one and the new one twice, checking the
 * input locally before sending it through AccountManager. onCreate sets the layout, binds the
 * views and makes the activity the commit button's click listener. onClick runs the checks in a
 * fixed order and stops with a toast at the first one that fails. On success a dialog is shown and
 * either of its buttons closes the screen; on failure the server's message is toasted.
 */
package com.ralsatix.jiuyuan.ui.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.manager.AccountManager;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.ui.BaseActivity;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;
import com.ralsatix.jiuyuan.widgets.SuccessDialog;
import com.ralsatix.jiuyuan.widgets.TitleBar;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener{

	@Bind(R.id.change_password_title) TitleBar mTitleBar;
	@Bind(R.id.change_password_old) EditText mPasswordOld;
	@Bind(R.id.change_password_new) EditText mPasswordNew;
	@Bind(R.id.change_password_new_again) EditText mPasswordNewAgain;
	@Bind(R.id.change_password_commit) TextView mPasswordCommit;
	@Bind(R.id.change_password_container) View mMainView;

	private int mIsEnabled = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		// Must follow setContentView, since the bound views are looked up in the layout just
		// inflated.
		ButterKnife.bind(this);
		mTitleBar.setTitle("修改密码");

		mPasswordCommit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.change_password_commit :

				// Trimming makes whitespace-only input count as blank and drops surrounding spaces
				// before the length check and the request.
				String oldPwd = mPasswordOld.getText().toString().trim();
				String newPwd = mPasswordNew.getText().toString().trim();
				String newPwdAgain = mPasswordNewAgain.getText().toString().trim();

				if (StringUtils.isBlank(oldPwd)) {
					ToastUtils.show("原密码不能为空");
					return;
				}
				// The length is measured after trimming, so "12345 " is five characters and is
				// rejected.
				if (StringUtils.isBlank(newPwd) || newPwd.length() < 6) {
					ToastUtils.show("请确认密码，不能少于六位");
					return;
				}
				if (StringUtils.isBlank(newPwdAgain)) {
					ToastUtils.show("确认密码不能为空");
					return;
				}
				// Only reached once all three fields are non-blank and the new one is at least six
				// characters.
				if (!newPwd.equals(newPwdAgain)) {
					ToastUtils.show("两次新密码不一致");
					return;
				}
				// The confirmation is sent as well, although it is equal to newPwd by this point.
				AccountManager.changePassword(oldPwd, newPwd, newPwdAgain, new
						RequestListener() {

							@Override
							public void onSuccess(Object data) {
								final SuccessDialog successDialog = new SuccessDialog(ChangePasswordActivity.this);
								successDialog.setData("成功更改密码","下次登录请使用新密码","好", null, new SuccessDialog.DialogListener() {

									@Override
									public void onOkClick() {
										// OK dismisses the dialog before finishing, while cancel
										// only finishes.
										successDialog.dismiss();
										finish();
									}

									@Override
									public void onCancelClick() {
										finish();
									}

								});
								successDialog.show();
							}

							@Override
							public void onFailed(int code, String msg) {
								ToastUtils.show(msg);
							}
						});
				break;
		}
	}


}
