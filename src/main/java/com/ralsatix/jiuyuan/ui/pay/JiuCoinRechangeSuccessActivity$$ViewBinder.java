/*
 * Binds the title bar field and the count text field of JiuCoinRechangeSuccessActivity to their
 * layout views. bind throws with the quoted field name if either id is missing, and unbind nulls
 * both fields.
 */
package com.ralsatix.jiuyuan.ui.pay;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.widgets.TitleBar;

public class JiuCoinRechangeSuccessActivity$$ViewBinder<T extends com.ralsatix.jiuyuan.ui.pay.JiuCoinRechangeSuccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rechange_success_titlebar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.rechange_success_titlebar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.success_rechange_count, "field 'mRechangeCount'");
    target.mRechangeCount = finder.castView(view, R.id.success_rechange_count, "field 'mRechangeCount'");
  }

  /**
   * unbind releases exactly the two fields that bind set.
   */
  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mRechangeCount = null;
  }
}
