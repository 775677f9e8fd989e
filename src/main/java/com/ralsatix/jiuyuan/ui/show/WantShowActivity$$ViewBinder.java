/*
 * Binds the views of WantShowActivity's layout to its annotated fields. bind looks up each
 * required view by resource id in the source and casts it to the field's declared type. unbind
 * sets the same twelve fields back to null. bind needs the layout already in place, because a
 * required view that cannot be found makes the lookup fail.
 */
package com.ralsatix.jiuyuan.ui.show;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralsatix.jiuyuan.R;

public class WantShowActivity$$ViewBinder<T extends WantShowActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls does the same two steps. findRequiredView fails, naming the quoted field,
   * if the id is absent from the source. castView then converts the found view to the field's
   * type, so a layout view of a different class fails here rather than later in the activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.show_it_list_item_goods_img, "field 'mGoodsImg'");
    target.mGoodsImg = finder.castView(view, R.id.show_it_list_item_goods_img, "field 'mGoodsImg'");
    view = finder.findRequiredView(source, R.id.show_it_list_item_goods_name, "field 'mGoodsName'");
    target.mGoodsName = finder.castView(view, R.id.show_it_list_item_goods_name, "field 'mGoodsName'");
    view = finder.findRequiredView(source, R.id.show_it_list_item_goods_size, "field 'mGoodsSize'");
    target.mGoodsSize = finder.castView(view, R.id.show_it_list_item_goods_size, "field 'mGoodsSize'");
    view = finder.findRequiredView(source, R.id.want_show_get_photo_button, "field 'mGetPhotoButon'");
    target.mGetPhotoButon = finder.castView(view, R.id.want_show_get_photo_button, "field 'mGetPhotoButon'");
    view = finder.findRequiredView(source, R.id.want_show_photo, "field 'mPhotoContainer'");
    target.mPhotoContainer = finder.castView(view, R.id.want_show_photo, "field 'mPhotoContainer'");
    view = finder.findRequiredView(source, R.id.want_show_success_container, "field 'mSuccessContainer'");
    target.mSuccessContainer = finder.castView(view, R.id.want_show_success_container, "field 'mSuccessContainer'");
    view = finder.findRequiredView(source, R.id.want_show_ratingbar, "field 'mRatingBar'");
    target.mRatingBar = finder.castView(view, R.id.want_show_ratingbar, "field 'mRatingBar'");
    view = finder.findRequiredView(source, R.id.want_show_edit_content, "field 'mEditContent'");
    target.mEditContent = finder.castView(view, R.id.want_show_edit_content, "field 'mEditContent'");
    view = finder.findRequiredView(source, R.id.want_show_edit_num, "field 'mEditNum'");
    target.mEditNum = finder.castView(view, R.id.want_show_edit_num, "field 'mEditNum'");
    // mEditContainer and mShowSuccessJiucoinContainer are declared as plain View, so the found
    // view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.want_show_edit_container, "field 'mEditContainer'");
    target.mEditContainer = view;
    view = finder.findRequiredView(source, R.id.want_show_success_desc, "field 'mShowSuccessDesc'");
    target.mShowSuccessDesc = finder.castView(view, R.id.want_show_success_desc, "field 'mShowSuccessDesc'");
    view = finder.findRequiredView(source, R.id.want_show_success_jiucoin_container, "field 'mShowSuccessJiucoinContainer'");
    target.mShowSuccessJiucoinContainer = view;
  }

  /**
   * Clears every field that bind set, so the activity stops holding its views; any later use of
   * these fields meets null.
   */
  @Override public void unbind(T target) {
    target.mGoodsImg = null;
    target.mGoodsName = null;
    target.mGoodsSize = null;
    target.mGetPhotoButon = null;
    target.mPhotoContainer = null;
    target.mSuccessContainer = null;
    target.mRatingBar = null;
    target.mEditContent = null;
    target.mEditNum = null;
    target.mEditContainer = null;
    target.mShowSuccessDesc = null;
    target.mShowSuccessJiucoinContainer = null;
  }
}
