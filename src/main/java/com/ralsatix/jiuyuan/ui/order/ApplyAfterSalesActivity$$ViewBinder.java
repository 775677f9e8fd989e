/*
 * Fills the annotated view fields of the after-sales application screen from its inflated layout,
 * and clears them again. bind walks the layout once. It looks up each resource id with
 * findRequiredView and casts the result to the field's declared type, so it only works after the
 * activity has set its content view. unbind sets the same fields back to null. The description
 * string passed with each lookup names the field, and ButterKnife puts it in the error it raises
 * when a required id is missing from the layout.
 */
package com.ralsatix.jiuyuan.ui.order;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.widgets.MyGridView;
import com.ralsatix.jiuyuan.widgets.TitleBar;
import com.ralsatix.jiuyuan.widgets.nicespinner.NiceSpinner;

/**
 * The type bound lets this binder accept ApplyAfterSalesActivity or any subclass of it, and it
 * writes the fields such a subclass inherits.
 */
public class ApplyAfterSalesActivity$$ViewBinder<T extends ApplyAfterSalesActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A single local is reused for every lookup; each result is cast and stored before the
        // next lookup overwrites it.
        View view;
        // findRequiredView searches the source for the id and raises an error instead of returning
        // null. As a result, every field assigned below is non-null once bind returns.
        view = finder.findRequiredView(source, R.id.apply_titlebar, "field 'mTitlebar'");
        target.mTitlebar = finder.castView(view, R.id.apply_titlebar, "field 'mTitlebar'");
        view = finder.findRequiredView(source, R.id.apply_content_layout, "field 'mContentLayout'");
        // The content layout field is declared as a plain View, so the raw lookup result is stored
        // without castView; the commit-success layout further down is handled the same way.
        target.mContentLayout = view;
        view = finder.findRequiredView(source, R.id.apply_info_order_no, "field 'mOrderInfoOrderNo'");
        target.mOrderInfoOrderNo = finder.castView(view, R.id.apply_info_order_no, "field 'mOrderInfoOrderNo'");
        view = finder.findRequiredView(source, R.id.apply_info_order_status, "field 'mOrderInfoOrderStatus'");
        target.mOrderInfoOrderStatus = finder.castView(view, R.id.apply_info_order_status, "field 'mOrderInfoOrderStatus'");
        view = finder.findRequiredView(source, R.id.apply_info_order_skuid, "field 'mOrderInfoSkuid'");
        target.mOrderInfoSkuid = finder.castView(view, R.id.apply_info_order_skuid, "field 'mOrderInfoSkuid'");
        view = finder.findRequiredView(source, R.id.apply_info_order_goods_model_no, "field 'mOrderInfoGoodsNo'");
        target.mOrderInfoGoodsNo = finder.castView(view, R.id.apply_info_order_goods_model_no, "field 'mOrderInfoGoodsNo'");
        view = finder.findRequiredView(source, R.id.apply_info_order_goods_count, "field 'mOrderInfoGoodsCount'");
        target.mOrderInfoGoodsCount = finder.castView(view, R.id.apply_info_order_goods_count, "field 'mOrderInfoGoodsCount'");
        view = finder.findRequiredView(source, R.id.apply_info_order_jiucoin, "field 'mOrderInfoJiucoin'");
        target.mOrderInfoJiucoin = finder.castView(view, R.id.apply_info_order_jiucoin, "field 'mOrderInfoJiucoin'");
        view = finder.findRequiredView(source, R.id.apply_info_order_real_pay, "field 'mOrderInfoRealPay'");
        target.mOrderInfoRealPay = finder.castView(view, R.id.apply_info_order_real_pay, "field 'mOrderInfoRealPay'");
        view = finder.findRequiredView(source, R.id.apply_service_radiogroup, "field 'mServiceRadioGroup'");
        target.mServiceRadioGroup = finder.castView(view, R.id.apply_service_radiogroup, "field 'mServiceRadioGroup'");
        view = finder.findRequiredView(source, R.id.apply_service_return, "field 'mServiceReturn'");
        target.mServiceReturn = finder.castView(view, R.id.apply_service_return, "field 'mServiceReturn'");
        view = finder.findRequiredView(source, R.id.apply_service_exchange, "field 'mServiceExchange'");
        target.mServiceExchange = finder.castView(view, R.id.apply_service_exchange, "field 'mServiceExchange'");
        view = finder.findRequiredView(source, R.id.apply_service_need_know, "field 'mServiceNeedKnow'");
        target.mServiceNeedKnow = finder.castView(view, R.id.apply_service_need_know, "field 'mServiceNeedKnow'");
        // The three spinners are cast to the custom NiceSpinner widget. If the layout puts another
        // view type at these ids, castView fails here at bind time, not later when the activity
        // first uses the field.
        view = finder.findRequiredView(source, R.id.apply_spinner_status, "field 'mSpinnerStatus'");
        target.mSpinnerStatus = finder.castView(view, R.id.apply_spinner_status, "field 'mSpinnerStatus'");
        view = finder.findRequiredView(source, R.id.apply_spinner_num, "field 'mSpinnerNum'");
        target.mSpinnerNum = finder.castView(view, R.id.apply_spinner_num, "field 'mSpinnerNum'");
        view = finder.findRequiredView(source, R.id.apply_spinner_reason, "field 'mSpinnerReason'");
        target.mSpinnerReason = finder.castView(view, R.id.apply_spinner_reason, "field 'mSpinnerReason'");
        view = finder.findRequiredView(source, R.id.apply_instructions, "field 'mApplyInstructions'");
        target.mApplyInstructions = finder.castView(view, R.id.apply_instructions, "field 'mApplyInstructions'");
        view = finder.findRequiredView(source, R.id.apply_open_photo, "field 'mOpenPhoto'");
        target.mOpenPhoto = finder.castView(view, R.id.apply_open_photo, "field 'mOpenPhoto'");
        view = finder.findRequiredView(source, R.id.apply_photo_gridview, "field 'mPhotoGridView'");
        target.mPhotoGridView = finder.castView(view, R.id.apply_photo_gridview, "field 'mPhotoGridView'");
        view = finder.findRequiredView(source, R.id.apply_commit, "field 'mCommit'");
        target.mCommit = finder.castView(view, R.id.apply_commit, "field 'mCommit'");
        view = finder.findRequiredView(source, R.id.apply_commit_success_layout, "field 'mCommitSuccessLayout'");
        target.mCommitSuccessLayout = view;
        view = finder.findRequiredView(source, R.id.apply_check_details, "field 'mCheckDetails'");
        target.mCheckDetails = finder.castView(view, R.id.apply_check_details, "field 'mCheckDetails'");
    }

    @Override
    public void unbind(T target) {
        // Drops every reference that bind set, in the same order, so the activity stops holding
        // the view tree. The fields must not be used again until bind runs once more.
        target.mTitlebar = null;
        target.mContentLayout = null;
        target.mOrderInfoOrderNo = null;
        target.mOrderInfoOrderStatus = null;
        target.mOrderInfoSkuid = null;
        target.mOrderInfoGoodsNo = null;
        target.mOrderInfoGoodsCount = null;
        target.mOrderInfoJiucoin = null;
        target.mOrderInfoRealPay = null;
        target.mServiceRadioGroup = null;
        target.mServiceReturn = null;
        target.mServiceExchange = null;
        target.mServiceNeedKnow = null;
        target.mSpinnerStatus = null;
        target.mSpinnerNum = null;
        target.mSpinnerReason = null;
        target.mApplyInstructions = null;
        target.mOpenPhoto = null;
        target.mPhotoGridView = null;
        target.mCommit = null;
        target.mCommitSuccessLayout = null;
        target.mCheckDetails = null;
    }
}
