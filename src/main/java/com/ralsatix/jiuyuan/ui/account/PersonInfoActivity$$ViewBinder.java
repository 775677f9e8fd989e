/*
 * Binds the profile screen's fifteen views onto the activity's fields and clears them again. bind
 * finds each id with findRequiredView, which in ButterKnife fails with the quoted field
 * description when the layout lacks that view, then casts it to the field's declared type. Fields
 * declared as plain View are assigned without a cast. unbind sets every field bound here back to
 * null, so nothing in the activity keeps a view after unbinding. bind must run after the layout
 * has been inflated, because every lookup is done against that layout.
 */
package com.ralsatix.jiuyuan.ui.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.widgets.TitleBar;

public class PersonInfoActivity$$ViewBinder<T extends com.ralsatix.jiuyuan.ui.account.PersonInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The order of lookups follows the field declarations, but each pair only depends on its own
    // id, so lines can be reordered or removed together with the matching field.
    view = finder.findRequiredView(source, R.id.person_title, "field 'mTitleBar'");
    target.mTitleBar = (TitleBar) finder.castView(view, R.id.person_title, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.person_img, "field 'mUserImg'");
    target.mUserImg = (ImageView) finder.castView(view, R.id.person_img, "field 'mUserImg'");
    view = finder.findRequiredView(source, R.id.person_img_container, "field 'mImgContainer'");
    target.mImgContainer = (RelativeLayout) finder.castView(view, R.id.person_img_container, "field 'mImgContainer'");
    view = finder.findRequiredView(source, R.id.person_phone, "field 'mPhone'");
    target.mPhone = (TextView) finder.castView(view, R.id.person_phone, "field 'mPhone'");
    // mPhoneBindText is a plain View field, so no castView is needed; the same applies to
    // mWechatBindText, mMainView, mYjjIdLayout and mInviteLayout.
    view = finder.findRequiredView(source, R.id.person_phone_bind_text, "field 'mPhoneBindText'");
    target.mPhoneBindText = view;
    view = finder.findRequiredView(source, R.id.person_phone_container, "field 'mPhoneContainer'");
    target.mPhoneContainer = (RelativeLayout) finder.castView(view, R.id.person_phone_container, "field 'mPhoneContainer'");
    view = finder.findRequiredView(source, R.id.person_change_password_container, "field 'mChangePasswordContainer'");
    target.mChangePasswordContainer = (RelativeLayout) finder.castView(view, R.id.person_change_password_container, "field 'mChangePasswordContainer'");
    view = finder.findRequiredView(source, R.id.person_wechat_nickname, "field 'mWechatNickname'");
    target.mWechatNickname = (TextView) finder.castView(view, R.id.person_wechat_nickname, "field 'mWechatNickname'");
    view = finder.findRequiredView(source, R.id.person_wechat_bind_text, "field 'mWechatBindText'");
    target.mWechatBindText = view;
    view = finder.findRequiredView(source, R.id.person_wechat_container, "field 'mWechatContainer'");
    target.mWechatContainer = (RelativeLayout) finder.castView(view, R.id.person_wechat_container, "field 'mWechatContainer'");
    // mMainView is the root container that the activity later uses as the anchor for its photo
    // popup.
    view = finder.findRequiredView(source, R.id.person_info_container, "field 'mMainView'");
    target.mMainView = view;
    view = finder.findRequiredView(source, R.id.person_yjjid, "field 'mYjjIdLayout'");
    target.mYjjIdLayout = view;
    view = finder.findRequiredView(source, R.id.person_yjjid_code, "field 'mYjjIdCode'");
    target.mYjjIdCode = (TextView) finder.castView(view, R.id.person_yjjid_code, "field 'mYjjIdCode'");
    view = finder.findRequiredView(source, R.id.person_invite, "field 'mInviteLayout'");
    target.mInviteLayout = view;
    view = finder.findRequiredView(source, R.id.person_invite_code, "field 'mInviteCode'");
    target.mInviteCode = (TextView) finder.castView(view, R.id.person_invite_code, "field 'mInviteCode'");
  }

  /**
   * Clears all fifteen fields assigned in bind; a field added to bind needs a matching null here.
   */
  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mUserImg = null;
    target.mImgContainer = null;
    target.mPhone = null;
    target.mPhoneBindText = null;
    target.mPhoneContainer = null;
    target.mChangePasswordContainer = null;
    target.mWechatNickname = null;
    target.mWechatBindText = null;
    target.mWechatContainer = null;
    target.mMainView = null;
    target.mYjjIdLayout = null;
    target.mYjjIdCode = null;
    target.mInviteLayout = null;
    target.mInviteCode = null;
  }
}
