/*
 * Connects the recharge activity's view fields to the views in its layout by resource id, and
 * clears those fields again. bind looks up each id through the Finder as a required view and casts
 * it to the field's declared type. unbind sets the same eleven fields back to null, so any field
 * added to one method must also be added to the other.
 */
package com.ralsatix.jiuyuan.ui.pay;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.widgets.TitleBar;

/**
 * T is bounded to the activity, so the binder writes the activity's fields directly. Those fields
 * carry no access modifier, so this class must stay in the activity's package.
 */
public class JiuCoinRechargeActivity$$ViewBinder<T extends com.ralsatix.jiuyuan.ui.pay.JiuCoinRechargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field for the Finder to report when the id is absent from the
    // source view tree. Each later lookup follows the same pattern.
    view = (View) finder.findRequiredView(source, R.id.jiu_coin_recharge_titlebar, "field 'mTitleBar'");
    target.mTitleBar = (TitleBar) finder.castView(view, R.id.jiu_coin_recharge_titlebar, "field 'mTitleBar'");
    view = (View) finder.findRequiredView(source, R.id.jiu_coin_recharge_username, "field 'mUserName'");
    target.mUserName = (TextView) finder.castView(view, R.id.jiu_coin_recharge_username, "field 'mUserName'");
    view = (View) finder.findRequiredView(source, R.id.jiu_coin_recharge_yjj_id, "field 'mYjjId'");
    target.mYjjId = (TextView) finder.castView(view, R.id.jiu_coin_recharge_yjj_id, "field 'mYjjId'");
    view = (View) finder.findRequiredView(source, R.id.jiu_coin_recharge_code, "field 'mCodeEdit'");
    target.mCodeEdit = (EditText) finder.castView(view, R.id.jiu_coin_recharge_code, "field 'mCodeEdit'");
    view = (View) finder.findRequiredView(source, R.id.jiu_coin_recharge_confirm, "field 'mConfirm'");
    target.mConfirm = (TextView) finder.castView(view, R.id.jiu_coin_recharge_confirm, "field 'mConfirm'");
    view = (View) finder.findRequiredView(source, R.id.jiu_coin_recharge_scan, "field 'mScan'");
    // mScan and mTipLayout are declared as plain View, so the found view is assigned as-is, with
    // no castView step.
    target.mScan = view;
    view = (View) finder.findRequiredView(source, R.id.jiu_coin_recharge_tip_layout, "field 'mTipLayout'");
    target.mTipLayout = view;
    view = (View) finder.findRequiredView(source, R.id.jiu_coin_recharge_tip_title, "field 'mTipTitle'");
    target.mTipTitle = (TextView) finder.castView(view, R.id.jiu_coin_recharge_tip_title, "field 'mTipTitle'");
    view = (View) finder.findRequiredView(source, R.id.jiu_coin_recharge_tip_content, "field 'mTipContent'");
    target.mTipContent = (TextView) finder.castView(view, R.id.jiu_coin_recharge_tip_content, "field 'mTipContent'");
    view = (View) finder.findRequiredView(source, R.id.jiu_coin_recharge_tip_img, "field 'mTipImg'");
    target.mTipImg = (ImageView) finder.castView(view, R.id.jiu_coin_recharge_tip_img, "field 'mTipImg'");
    view = (View) finder.findRequiredView(source, R.id.jiu_coin_recharge_direction, "field 'mDirection'");
    target.mDirection = (TextView) finder.castView(view, R.id.jiu_coin_recharge_direction, "field 'mDirection'");
  }

  /**
   * Clearing every bound field means the activity keeps no references into the view tree once
   * unbound. After this call, every field reads null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mUserName = null;
    target.mYjjId = null;
    target.mCodeEdit = null;
    target.mConfirm = null;
    target.mScan = null;
    target.mTipLayout = null;
    target.mTipTitle = null;
    target.mTipContent = null;
    target.mTipImg = null;
    target.mDirection = null;
  }
}
