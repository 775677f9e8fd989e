/*
 * ButterKnife binder for WriteVerifyCodeActivity, triggered by ButterKnife.bind(this) in onCreate.
 * bind looks up each of the five required views by id, throwing with the field name if one is
 * absent, and casts it to the field type. unbind nulls the same five fields.
 */
package com.ralsatix.jiuyuan.ui.account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.widgets.TitleBar;

public class WriteVerifyCodeActivity$$ViewBinder<T extends com.ralsatix.jiuyuan.ui.account.WriteVerifyCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.write_verify_code_titlebar, "field 'mTitlebar'");
    target.mTitlebar = finder.castView(view, R.id.write_verify_code_titlebar, "field 'mTitlebar'");
    view = finder.findRequiredView(source, R.id.write_verify_code_phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.write_verify_code_phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.write_verify_code_code, "field 'mEditCode'");
    target.mEditCode = finder.castView(view, R.id.write_verify_code_code, "field 'mEditCode'");
    // The send-code view is bound here, but it gets its click listener only from the activity's
    // countdown handler, once the countdown reaches zero.
    view = finder.findRequiredView(source, R.id.write_verify_code_send_code, "field 'mSendCode'");
    target.mSendCode = finder.castView(view, R.id.write_verify_code_send_code, "field 'mSendCode'");
    view = finder.findRequiredView(source, R.id.write_verify_code_commit, "field 'mCommit'");
    target.mCommit = finder.castView(view, R.id.write_verify_code_commit, "field 'mCommit'");
  }

  @Override public void unbind(T target) {
    target.mTitlebar = null;
    target.mPhone = null;
    target.mEditCode = null;
    target.mSendCode = null;
    target.mCommit = null;
  }
}
