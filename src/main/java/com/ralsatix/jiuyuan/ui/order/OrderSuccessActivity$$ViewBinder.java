/*
 * Looks up each view the order success screen needs in the given source and stores it on the
 * target activity's field, casting it to the field's declared type; unbind clears the same ten
 * fields. Each lookup uses the layout id from the field's @Bind annotation, so the two files must
 * keep the same ids and field names.
 */
package com.ralsatix.jiuyuan.ui.order;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.widgets.RecommendationView;
import com.ralsatix.jiuyuan.widgets.TitleBar;

/**
 * The bound on T lets one binder serve the activity or any subclass of it, because it writes only
 * fields declared on the activity.
 */
public class OrderSuccessActivity$$ViewBinder<T extends com.ralsatix.jiuyuan.ui.order.OrderSuccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument names the field in the error the finder raises when the id is absent from
    // source, so a layout without any of these ids fails at bind time rather than leaving a null
    // field for later code.
    view = finder.findRequiredView(source, R.id.order_success_rootview, "field 'mMainView'");
    // mMainView is declared as a plain View, so it is stored without the castView check used for
    // the other fields.
    target.mMainView = view;
    view = finder.findRequiredView(source, R.id.order_success_titlebar, "field 'mTitlebar'");
    // castView checks the found view against the field type, so a layout element of the wrong
    // class fails here with the id and field named.
    target.mTitlebar = finder.<TitleBar>castView(view, R.id.order_success_titlebar, "field 'mTitlebar'");
    view = finder.findRequiredView(source, R.id.order_success_draw_button, "field 'mDrawButton'");
    target.mDrawButton = finder.<TextView>castView(view, R.id.order_success_draw_button, "field 'mDrawButton'");
    view = finder.findRequiredView(source, R.id.order_success_user_name, "field 'mUserName'");
    target.mUserName = finder.<TextView>castView(view, R.id.order_success_user_name, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.order_success_user_address, "field 'mUserAddress'");
    target.mUserAddress = finder.<TextView>castView(view, R.id.order_success_user_address, "field 'mUserAddress'");
    view = finder.findRequiredView(source, R.id.order_success_number, "field 'mNumber'");
    target.mNumber = finder.<TextView>castView(view, R.id.order_success_number, "field 'mNumber'");
    view = finder.findRequiredView(source, R.id.order_success_pay_price, "field 'mPayPrice'");
    target.mPayPrice = finder.<TextView>castView(view, R.id.order_success_pay_price, "field 'mPayPrice'");
    view = finder.findRequiredView(source, R.id.recommendation_title, "field 'mRecommendationTitle'");
    target.mRecommendationTitle = finder.<TextView>castView(view, R.id.recommendation_title, "field 'mRecommendationTitle'");
    view = finder.findRequiredView(source, R.id.recommendation_gridview, "field 'mRecommendationListview'");
    target.mRecommendationListview = finder.<GridView>castView(view, R.id.recommendation_gridview, "field 'mRecommendationListview'");
    view = finder.findRequiredView(source, R.id.order_success_recommend, "field 'mRemommendationLayout'");
    target.mRemommendationLayout = finder.<RecommendationView>castView(view, R.id.order_success_recommend, "field 'mRemommendationLayout'");
  }

  /**
   * Clearing all ten fields drops the target's references to the views; it only assigns null and
   * leaves listeners set during onCreate in place.
   */
  @Override public void unbind(T target) {
    target.mMainView = null;
    target.mTitlebar = null;
    target.mDrawButton = null;
    target.mUserName = null;
    target.mUserAddress = null;
    target.mNumber = null;
    target.mPayPrice = null;
    target.mRecommendationTitle = null;
    target.mRecommendationListview = null;
    target.mRemommendationLayout = null;
  }
}
