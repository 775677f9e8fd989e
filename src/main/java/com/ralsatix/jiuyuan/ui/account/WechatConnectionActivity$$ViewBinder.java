/*
 * ButterKnife view binder that fills the @Bind fields of WechatConnectionActivity from its
 * inflated layout and clears them again. bind runs when the activity calls ButterKnife.bind(this)
 * after setContentView. Each lookup is required, so ButterKnife throws, naming the field, if an id
 * is missing from the layout. castView converts each found view to the field's declared type.
 */
package com.ralsatix.jiuyuan.ui.account;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.widgets.TitleBar;

public class WechatConnectionActivity$$ViewBinder<T extends com.ralsatix.jiuyuan.ui.account.WechatConnectionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wechat_connection_titlebar, "field 'mTitlebar'");
    target.mTitlebar = finder.castView(view, R.id.wechat_connection_titlebar, "field 'mTitlebar'");
    // The two panel containers are plain View fields, so they are stored without a cast.
    view = finder.findRequiredView(source, R.id.wechat_connection_binded_layout, "field 'mBindedLayout'");
    target.mBindedLayout = view;
    view = finder.findRequiredView(source, R.id.wechat_connection_yjjid, "field 'mYjjIdView'");
    target.mYjjIdView = finder.castView(view, R.id.wechat_connection_yjjid, "field 'mYjjIdView'");
    view = finder.findRequiredView(source, R.id.wechat_connection_wechat_nickname, "field 'mWechatNicknameView'");
    target.mWechatNicknameView = finder.castView(view, R.id.wechat_connection_wechat_nickname, "field 'mWechatNicknameView'");
    view = finder.findRequiredView(source, R.id.wechat_connection_unbind, "field 'mUnbind'");
    target.mUnbind = finder.castView(view, R.id.wechat_connection_unbind, "field 'mUnbind'");
    view = finder.findRequiredView(source, R.id.wechat_connection_bind_failed_layout, "field 'mFailedLayout'");
    target.mFailedLayout = view;
    view = finder.findRequiredView(source, R.id.wechat_connection_bind_failed_tips, "field 'mFailedTipsView'");
    target.mFailedTipsView = finder.castView(view, R.id.wechat_connection_bind_failed_tips, "field 'mFailedTipsView'");
    view = finder.findRequiredView(source, R.id.wechat_connection_bind_failed_know, "field 'mButtonKnow'");
    target.mButtonKnow = finder.castView(view, R.id.wechat_connection_bind_failed_know, "field 'mButtonKnow'");
  }

  /**
   * Releases the view references by nulling each of the eight bound fields; the activity must not
   * use them after this.
   */
  @Override public void unbind(T target) {
    target.mTitlebar = null;
    target.mBindedLayout = null;
    target.mYjjIdView = null;
    target.mWechatNicknameView = null;
    target.mUnbind = null;
    target.mFailedLayout = null;
    target.mFailedTipsView = null;
    target.mButtonKnow = null;
  }
}
