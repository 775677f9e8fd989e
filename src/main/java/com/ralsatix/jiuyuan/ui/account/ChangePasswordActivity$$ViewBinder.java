/*
 * Binds the change-password screen's views onto the activity's fields and clears them again. bind
 * looks up each id in the inflated layout with findRequiredView, which in ButterKnife fails with
 * the quoted field description when the view is missing, then casts it to the field's type. unbind
 * nulls the same six fields so the activity no longer holds view references. bind has to run after
 * the layout is set.
 */
package com.ralsatix.jiuyuan.ui.account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.widgets.TitleBar;

public class ChangePasswordActivity$$ViewBinder<T extends com.ralsatix.jiuyuan.ui.account.ChangePasswordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is followed by a castView to the field's declared type, so a layout view of the
   * wrong class fails here rather than later in the activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.change_password_title, "field 'mTitleBar'");
    target.mTitleBar = (TitleBar) finder.castView(view, R.id.change_password_title, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.change_password_old, "field 'mPasswordOld'");
    target.mPasswordOld = (EditText) finder.castView(view, R.id.change_password_old, "field 'mPasswordOld'");
    view = finder.findRequiredView(source, R.id.change_password_new, "field 'mPasswordNew'");
    target.mPasswordNew = (EditText) finder.castView(view, R.id.change_password_new, "field 'mPasswordNew'");
    view = finder.findRequiredView(source, R.id.change_password_new_again, "field 'mPasswordNewAgain'");
    target.mPasswordNewAgain = (EditText) finder.castView(view, R.id.change_password_new_again, "field 'mPasswordNewAgain'");
    view = finder.findRequiredView(source, R.id.change_password_commit, "field 'mPasswordCommit'");
    target.mPasswordCommit = (TextView) finder.castView(view, R.id.change_password_commit, "field 'mPasswordCommit'");
    // mMainView is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.change_password_container, "field 'mMainView'");
    target.mMainView = view;
  }

  /**
   * Clears exactly the six fields set in bind.
   */
  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mPasswordOld = null;
    target.mPasswordNew = null;
    target.mPasswordNewAgain = null;
    target.mPasswordCommit = null;
    target.mMainView = null;
  }
}
