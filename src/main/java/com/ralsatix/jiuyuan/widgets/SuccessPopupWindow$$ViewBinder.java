/*
 * Connects SuccessPopupWindow's seven view fields to children of its inflated layout by id, and
 * clears them on unbind. Each required lookup fails with the quoted field description when its id
 * is missing, and castView converts the view to the field's declared type.
 */
package com.ralsatix.jiuyuan.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralsatix.jiuyuan.R;

public class SuccessPopupWindow$$ViewBinder<T extends SuccessPopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.success_dialog_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.success_dialog_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.success_dialog_content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.success_dialog_content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.success_dialog_button, "field 'mButton'");
    target.mButton = finder.castView(view, R.id.success_dialog_button, "field 'mButton'");
    view = finder.findRequiredView(source, R.id.success_dialog_button2, "field 'mButtonCancel'");
    target.mButtonCancel = finder.castView(view, R.id.success_dialog_button2, "field 'mButtonCancel'");
    view = finder.findRequiredView(source, R.id.success_dialog_icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.success_dialog_icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.success_dialog_close, "field 'mClose'");
    target.mClose = finder.castView(view, R.id.success_dialog_close, "field 'mClose'");
    // mDialogContainer is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.success_dialog_container, "field 'mDialogContainer'");
    target.mDialogContainer = view;
  }

  /**
   * Clears all seven fields, so the popup no longer references the layout's views.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mContent = null;
    target.mButton = null;
    target.mButtonCancel = null;
    target.mIcon = null;
    target.mClose = null;
    target.mDialogContainer = null;
  }
}
