/*
 * Connects SuccessDialog's five view fields to their children in the dialog's layout, and clears
 * them again. bind looks up each id with findRequiredView, which fails with the quoted field
 * description if the view is missing. castView then converts each view to the field's declared
 * type.
 */
package com.ralsatix.jiuyuan.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralsatix.jiuyuan.R;

public class SuccessDialog$$ViewBinder<T extends SuccessDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated view passed to ButterKnife.bind; target receives the found views.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.success_dialog_close, "field 'mClose'");
    target.mClose = finder.castView(view, R.id.success_dialog_close, "field 'mClose'");
    view = finder.findRequiredView(source, R.id.success_dialog_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.success_dialog_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.success_dialog_content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.success_dialog_content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.success_dialog_button, "field 'mButton'");
    target.mButton = finder.castView(view, R.id.success_dialog_button, "field 'mButton'");
    view = finder.findRequiredView(source, R.id.success_dialog_button2, "field 'mCancelButton'");
    target.mCancelButton = finder.castView(view, R.id.success_dialog_button2, "field 'mCancelButton'");
  }

  /**
   * Nulls the same five fields that bind set, so the dialog no longer holds the layout's views.
   */
  @Override public void unbind(T target) {
    target.mClose = null;
    target.mTitle = null;
    target.mContent = null;
    target.mButton = null;
    target.mCancelButton = null;
  }
}
