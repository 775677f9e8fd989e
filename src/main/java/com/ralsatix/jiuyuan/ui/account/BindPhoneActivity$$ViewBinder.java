/*
 * Connects each view field of BindPhoneActivity to its view in the layout, and clears those fields
 * again. bind looks up every id through the ButterKnife finder, which fails with the quoted field
 * description if the view is absent, then casts the view to the field's declared type. unbind sets
 * the same 21 fields back to null. bind has to run before the activity reads any of these fields,
 * so both lists must stay in step with the activity's @Bind fields.
 */
package com.ralsatix.jiuyuan.ui.account;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralsatix.jiuyuan.R;

/**
 * Typed on T so that a subclass of the activity can be bound with the same field assignments.
 */
public class BindPhoneActivity$$ViewBinder<T extends com.ralsatix.jiuyuan.ui.account.BindPhoneActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views; the activity passes itself through
   * ButterKnife.bind(this). The single view local is reused for every lookup, and each found view
   * is assigned before the next lookup starts.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only appears in the error raised for a missing or mistyped view, so
    // it should name the field that the id is assigned to.
    view = finder.findRequiredView(source, R.id.bind_phone_changepage_oldphone, "field 'mChangepageOldphone'");
    target.mChangepageOldphone = finder.castView(view, R.id.bind_phone_changepage_oldphone, "field 'mChangepageOldphone'");
    view = finder.findRequiredView(source, R.id.bind_phone_changepage_next, "field 'mChangepageNext'");
    target.mChangepageNext = finder.castView(view, R.id.bind_phone_changepage_next, "field 'mChangepageNext'");
    view = finder.findRequiredView(source, R.id.bind_phone_changepage, "field 'mChangepage'");
    target.mChangepage = finder.castView(view, R.id.bind_phone_changepage, "field 'mChangepage'");
    // The top-line field is declared as a plain View, so the found view is stored without a cast;
    // mMainView below is handled the same way.
    view = finder.findRequiredView(source, R.id.bind_phone_bind_phone_writepage_top_line, "field 'mWritepageTopLine'");
    target.mWritepageTopLine = view;
    view = finder.findRequiredView(source, R.id.bind_phone_writepage_desc, "field 'mWritepageDesc'");
    target.mWritepageDesc = finder.castView(view, R.id.bind_phone_writepage_desc, "field 'mWritepageDesc'");
    view = finder.findRequiredView(source, R.id.bind_phone_writepage_current_phone, "field 'mWritepageCurrentPhone'");
    target.mWritepageCurrentPhone = finder.castView(view, R.id.bind_phone_writepage_current_phone, "field 'mWritepageCurrentPhone'");
    view = finder.findRequiredView(source, R.id.bind_phone_writepage_new_phone, "field 'mWritepageNewPhone'");
    target.mWritepageNewPhone = finder.castView(view, R.id.bind_phone_writepage_new_phone, "field 'mWritepageNewPhone'");
    view = finder.findRequiredView(source, R.id.bind_phone_writepage_next, "field 'mWritepageNext'");
    target.mWritepageNext = finder.castView(view, R.id.bind_phone_writepage_next, "field 'mWritepageNext'");
    view = finder.findRequiredView(source, R.id.bind_phone_writepage, "field 'mWritepage'");
    target.mWritepage = finder.castView(view, R.id.bind_phone_writepage, "field 'mWritepage'");
    view = finder.findRequiredView(source, R.id.bind_phone_codepage_phone, "field 'mCodepagePhone'");
    target.mCodepagePhone = finder.castView(view, R.id.bind_phone_codepage_phone, "field 'mCodepagePhone'");
    view = finder.findRequiredView(source, R.id.bind_phone_codepage_code, "field 'mCodepageCode'");
    target.mCodepageCode = finder.castView(view, R.id.bind_phone_codepage_code, "field 'mCodepageCode'");
    view = finder.findRequiredView(source, R.id.bind_phone_codepage_commit, "field 'mCodepageCommit'");
    target.mCodepageCommit = finder.castView(view, R.id.bind_phone_codepage_commit, "field 'mCodepageCommit'");
    view = finder.findRequiredView(source, R.id.bind_phone_codepage, "field 'mCodepage'");
    target.mCodepage = finder.castView(view, R.id.bind_phone_codepage, "field 'mCodepage'");
    // The send-code view is bound like the others, but the activity gives it a click listener only
    // when its countdown ends or a send fails.
    view = finder.findRequiredView(source, R.id.bind_phone_codepage_send_code, "field 'mSendCode'");
    target.mSendCode = finder.castView(view, R.id.bind_phone_codepage_send_code, "field 'mSendCode'");
    view = finder.findRequiredView(source, R.id.bind_phone_changepage_finish, "field 'mChangepageFinish'");
    target.mChangepageFinish = finder.castView(view, R.id.bind_phone_changepage_finish, "field 'mChangepageFinish'");
    view = finder.findRequiredView(source, R.id.bind_phone_changepage_title, "field 'mChangepageTitle'");
    target.mChangepageTitle = finder.castView(view, R.id.bind_phone_changepage_title, "field 'mChangepageTitle'");
    view = finder.findRequiredView(source, R.id.bind_phone_writepage_finish, "field 'mWritepageFinish'");
    target.mWritepageFinish = finder.castView(view, R.id.bind_phone_writepage_finish, "field 'mWritepageFinish'");
    view = finder.findRequiredView(source, R.id.bind_phone_writepage_title, "field 'mWritepageTitle'");
    target.mWritepageTitle = finder.castView(view, R.id.bind_phone_writepage_title, "field 'mWritepageTitle'");
    view = finder.findRequiredView(source, R.id.bind_phone_codepage_finish, "field 'mCodepageFinish'");
    target.mCodepageFinish = finder.castView(view, R.id.bind_phone_codepage_finish, "field 'mCodepageFinish'");
    view = finder.findRequiredView(source, R.id.bind_phone_codepage_title, "field 'mCodepageTitle'");
    target.mCodepageTitle = finder.castView(view, R.id.bind_phone_codepage_title, "field 'mCodepageTitle'");
    // The container is bound last, and like every field here it is required, so a layout without
    // this id fails the whole bind.
    view = finder.findRequiredView(source, R.id.bind_phone_container, "field 'mMainView'");
    target.mMainView = view;
  }

  /**
   * Drops every view reference that bind set and leaves the views themselves untouched. Any of
   * these fields that is read after this call is null.
   */
  @Override public void unbind(T target) {
    target.mChangepageOldphone = null;
    target.mChangepageNext = null;
    target.mChangepage = null;
    target.mWritepageTopLine = null;
    target.mWritepageDesc = null;
    target.mWritepageCurrentPhone = null;
    target.mWritepageNewPhone = null;
    target.mWritepageNext = null;
    target.mWritepage = null;
    target.mCodepagePhone = null;
    target.mCodepageCode = null;
    target.mCodepageCommit = null;
    target.mCodepage = null;
    target.mSendCode = null;
    target.mChangepageFinish = null;
    target.mChangepageTitle = null;
    target.mWritepageFinish = null;
    target.mWritepageTitle = null;
    target.mCodepageFinish = null;
    target.mCodepageTitle = null;
    target.mMainView = null;
  }
}
