/*
 * Finds the "no comment" view and the list view in the fragment's inflated layout and assigns them
 * to OurShowFragment's bound fields. unbind sets both fields back to null, so the fragment must
 * not touch them after that.
 */
package com.ralsatix.jiuyuan.ui.show;

import android.view.View;

import butterknife.ButterKnife;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.widgets.DragRefreshListView;

public class OurShowFragment$$ViewBinder<T extends OurShowFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.our_show_no_comment, "field 'mNoComment'");
    target.mNoComment = view;
    view = finder.findRequiredView(source, R.id.our_show_listview, "field 'mListView'");
    // castView returns the found view typed as the field's DragRefreshListView.
    target.mListView = finder.castView(view, R.id.our_show_listview, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mNoComment = null;
    target.mListView = null;
  }
}
