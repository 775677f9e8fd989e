/*
 * Connects the view fields of SaleServiceDetailActivity to the views in its layout through
 * ButterKnife, and later releases them. ButterKnife calls bind with a Finder and a source object.
 * For each resource id from R.id, bind looks the view up in that source, checks its type against
 * the target field and stores it. unbind sets the same fields back to null. Every lookup is
 * required, so all of these views must already exist in the source when bind runs. After unbind
 * the fields read as null until bind runs again.
 */
package com.ralsatix.jiuyuan.ui.order;

import android.view.View;

import butterknife.ButterKnife;

import com.ralsatix.jiuyuan.R;

/**
 * T is bounded by SaleServiceDetailActivity, so each assignment writes that class's fields
 * directly. Those fields therefore cannot be private. Renaming one in the activity needs the same
 * change in both bind and unbind here.
 */
public class SaleServiceDetailActivity$$ViewBinder<T extends SaleServiceDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs one find-then-cast pair per field and reuses the single local view between pairs.
   * findRequiredView fails when source holds no view with the id, and puts the quoted text (which
   * names the field, not the id) into its error. castView fails the same way when the found view's
   * class does not fit the field's declared type. Pairs run top to bottom, so a failure part way
   * through leaves the earlier fields set and the later ones still unassigned.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // refund_rl is the first lookup, so if the layout lacks it the failure happens before any
    // field is assigned.
    view = finder.findRequiredView(source, R.id.refund_rl, "field 'refund_rl'");
    target.refund_rl = finder.castView(view, R.id.refund_rl, "field 'refund_rl'");
    view = finder.findRequiredView(source, R.id.barter_logistics, "field 'barterLogistics'");
    target.barterLogistics = finder.castView(view, R.id.barter_logistics, "field 'barterLogistics'");
    // Field names and ids differ here, for example baterShow for barter_show and baterHint for
    // barter_logistics_hint. Only the id drives the lookup; the field name appears only in the
    // error text.
    view = finder.findRequiredView(source, R.id.barter_show, "field 'baterShow'");
    target.baterShow = finder.castView(view, R.id.barter_show, "field 'baterShow'");
    view = finder.findRequiredView(source, R.id.barter_logistics_hint, "field 'baterHint'");
    target.baterHint = finder.castView(view, R.id.barter_logistics_hint, "field 'baterHint'");
    view = finder.findRequiredView(source, R.id.barter_address_text, "field 'barterAddressText'");
    target.barterAddressText = finder.castView(view, R.id.barter_address_text, "field 'barterAddressText'");
    view = finder.findRequiredView(source, R.id.barter_address, "field 'barterAddress'");
    target.barterAddress = finder.castView(view, R.id.barter_address, "field 'barterAddress'");
    view = finder.findRequiredView(source, R.id.barter_address_normal, "field 'barter_address_normal'");
    target.barter_address_normal = finder.castView(view, R.id.barter_address_normal, "field 'barter_address_normal'");
    view = finder.findRequiredView(source, R.id.barter_address_edit, "field 'barter_address_edit'");
    target.barter_address_edit = finder.castView(view, R.id.barter_address_edit, "field 'barter_address_edit'");
    view = finder.findRequiredView(source, R.id.barter_polishing, "field 'barterPolishing'");
    target.barterPolishing = finder.castView(view, R.id.barter_polishing, "field 'barterPolishing'");
    view = finder.findRequiredView(source, R.id.barter_pay, "field 'barterPay'");
    target.barterPay = finder.castView(view, R.id.barter_pay, "field 'barterPay'");
    view = finder.findRequiredView(source, R.id.barter_divider, "field 'barterDivider'");
    // The found view is stored with no castView, so the field's declared type must accept any
    // View, and no type check with a field-named error runs for this id.
    target.barterDivider = view;
    view = finder.findRequiredView(source, R.id.refund_ll_jiubi, "field 'refund_ll_jiubi'");
    target.refund_ll_jiubi = finder.castView(view, R.id.refund_ll_jiubi, "field 'refund_ll_jiubi'");
    view = finder.findRequiredView(source, R.id.barter_jiubi_text, "field 'barter_jiubi_text'");
    target.barter_jiubi_text = finder.castView(view, R.id.barter_jiubi_text, "field 'barter_jiubi_text'");
    view = finder.findRequiredView(source, R.id.barter_ll_jiubi, "field 'barter_ll_jiubi'");
    target.barter_ll_jiubi = finder.castView(view, R.id.barter_ll_jiubi, "field 'barter_ll_jiubi'");
    view = finder.findRequiredView(source, R.id.barter_boot_jiubi, "field 'barter_boot_jiubi'");
    target.barter_boot_jiubi = finder.castView(view, R.id.barter_boot_jiubi, "field 'barter_boot_jiubi'");
    view = finder.findRequiredView(source, R.id.barter_address_arrow, "field 'barter_address_arrow'");
    target.barter_address_arrow = finder.castView(view, R.id.barter_address_arrow, "field 'barter_address_arrow'");
    view = finder.findRequiredView(source, R.id.barter_consignee, "field 'barter_consignee'");
    target.barter_consignee = finder.castView(view, R.id.barter_consignee, "field 'barter_consignee'");
    view = finder.findRequiredView(source, R.id.barter_phone, "field 'barter_phone'");
    target.barter_phone = finder.castView(view, R.id.barter_phone, "field 'barter_phone'");
    view = finder.findRequiredView(source, R.id.barter_detail_address, "field 'barter_detail_address'");
    target.barter_detail_address = finder.castView(view, R.id.barter_detail_address, "field 'barter_detail_address'");
    // headerBar is filled from saleservice_titlebar. If that id is renamed in the layout, only the
    // R.id reference here changes, not the field.
    view = finder.findRequiredView(source, R.id.saleservice_titlebar, "field 'headerBar'");
    target.headerBar = finder.castView(view, R.id.saleservice_titlebar, "field 'headerBar'");
    view = finder.findRequiredView(source, R.id.saleservice_ll, "field 'saleservice_ll'");
    target.saleservice_ll = finder.castView(view, R.id.saleservice_ll, "field 'saleservice_ll'");
    view = finder.findRequiredView(source, R.id.refund_states, "field 'refund_states'");
    target.refund_states = finder.castView(view, R.id.refund_states, "field 'refund_states'");
    view = finder.findRequiredView(source, R.id.refund_money, "field 'refund_money'");
    target.refund_money = finder.castView(view, R.id.refund_money, "field 'refund_money'");
    view = finder.findRequiredView(source, R.id.refund_jiubi_text, "field 'refund_jiubi_text'");
    target.refund_jiubi_text = finder.castView(view, R.id.refund_jiubi_text, "field 'refund_jiubi_text'");
    view = finder.findRequiredView(source, R.id.refund_jiubi, "field 'refund_jiubi'");
    target.refund_jiubi = finder.castView(view, R.id.refund_jiubi, "field 'refund_jiubi'");
    view = finder.findRequiredView(source, R.id.refund_reality_money, "field 'refund_reality_money'");
    target.refund_reality_money = finder.castView(view, R.id.refund_reality_money, "field 'refund_reality_money'");
    view = finder.findRequiredView(source, R.id.refund_ll_reality_jiubi, "field 'refund_ll_reality_jiubi'");
    target.refund_ll_reality_jiubi = finder.castView(view, R.id.refund_ll_reality_jiubi, "field 'refund_ll_reality_jiubi'");
    view = finder.findRequiredView(source, R.id.refund_reality_jiubi, "field 'refund_reality_jiubi'");
    target.refund_reality_jiubi = finder.castView(view, R.id.refund_reality_jiubi, "field 'refund_reality_jiubi'");
    view = finder.findRequiredView(source, R.id.refund_application_time, "field 'refund_application_time'");
    target.refund_application_time = finder.castView(view, R.id.refund_application_time, "field 'refund_application_time'");
    view = finder.findRequiredView(source, R.id.refund_reject_explain, "field 'refund_reject_explain'");
    target.refund_reject_explain = finder.castView(view, R.id.refund_reject_explain, "field 'refund_reject_explain'");
    view = finder.findRequiredView(source, R.id.refund_prompt, "field 'refund_prompt'");
    target.refund_prompt = finder.castView(view, R.id.refund_prompt, "field 'refund_prompt'");
    // The barter_ lookups resume after the refund_ group. No pair depends on another, so
    // reordering the pairs only changes which missing view is reported first.
    view = finder.findRequiredView(source, R.id.barter_reality_money, "field 'barter_reality_money'");
    target.barter_reality_money = finder.castView(view, R.id.barter_reality_money, "field 'barter_reality_money'");
    view = finder.findRequiredView(source, R.id.barter_reality_jiubi, "field 'barter_reality_jiubi'");
    target.barter_reality_jiubi = finder.castView(view, R.id.barter_reality_jiubi, "field 'barter_reality_jiubi'");
    view = finder.findRequiredView(source, R.id.barter_jiubi, "field 'barter_jiubi'");
    target.barter_jiubi = finder.castView(view, R.id.barter_jiubi, "field 'barter_jiubi'");
    view = finder.findRequiredView(source, R.id.barter_logistics_company, "field 'barter_logistics_company'");
    target.barter_logistics_company = finder.castView(view, R.id.barter_logistics_company, "field 'barter_logistics_company'");
    view = finder.findRequiredView(source, R.id.barter_logistics_time, "field 'barter_logistics_time'");
    target.barter_logistics_time = finder.castView(view, R.id.barter_logistics_time, "field 'barter_logistics_time'");
    view = finder.findRequiredView(source, R.id.refund_repress_choose, "field 'refund_repress_choose'");
    target.refund_repress_choose = finder.castView(view, R.id.refund_repress_choose, "field 'refund_repress_choose'");
    view = finder.findRequiredView(source, R.id.ns_choose_company, "field 'ns_choose_company'");
    target.ns_choose_company = finder.castView(view, R.id.ns_choose_company, "field 'ns_choose_company'");
    view = finder.findRequiredView(source, R.id.refund_et_logistics, "field 'refund_et_logistics'");
    target.refund_et_logistics = finder.castView(view, R.id.refund_et_logistics, "field 'refund_et_logistics'");
    // refund_confirm_submit and refund_submit_confirm are two distinct ids with the same words in
    // a different order. Each field is paired with the id of identical spelling. Mixing them up
    // would bind the other view to the field, or fail in castView if the two views' types differ.
    view = finder.findRequiredView(source, R.id.refund_confirm_submit, "field 'refund_confirm_submit'");
    target.refund_confirm_submit = finder.castView(view, R.id.refund_confirm_submit, "field 'refund_confirm_submit'");
    view = finder.findRequiredView(source, R.id.refund_submit_confirm, "field 'refund_submit_confirm'");
    target.refund_submit_confirm = finder.castView(view, R.id.refund_submit_confirm, "field 'refund_submit_confirm'");
    view = finder.findRequiredView(source, R.id.refund_order_number, "field 'refund_order_number'");
    target.refund_order_number = finder.castView(view, R.id.refund_order_number, "field 'refund_order_number'");
    view = finder.findRequiredView(source, R.id.refund_goods_name, "field 'refund_goods_name'");
    target.refund_goods_name = finder.castView(view, R.id.refund_goods_name, "field 'refund_goods_name'");
    view = finder.findRequiredView(source, R.id.refund_goods_sku, "field 'refund_goods_sku'");
    target.refund_goods_sku = finder.castView(view, R.id.refund_goods_sku, "field 'refund_goods_sku'");
    view = finder.findRequiredView(source, R.id.refund_goods_numbers, "field 'refund_goods_numbers'");
    target.refund_goods_numbers = finder.castView(view, R.id.refund_goods_numbers, "field 'refund_goods_numbers'");
    view = finder.findRequiredView(source, R.id.refund_amount, "field 'refund_amount'");
    target.refund_amount = finder.castView(view, R.id.refund_amount, "field 'refund_amount'");
    view = finder.findRequiredView(source, R.id.refund_receipt_state, "field 'refund_receipt_state'");
    target.refund_receipt_state = finder.castView(view, R.id.refund_receipt_state, "field 'refund_receipt_state'");
    view = finder.findRequiredView(source, R.id.refund_reason, "field 'refund_reason'");
    target.refund_reason = finder.castView(view, R.id.refund_reason, "field 'refund_reason'");
    view = finder.findRequiredView(source, R.id.refund_apply_for, "field 'refund_apply_for'");
    target.refund_apply_for = finder.castView(view, R.id.refund_apply_for, "field 'refund_apply_for'");
    view = finder.findRequiredView(source, R.id.refund_phonto_contair, "field 'refund_phonto_contair'");
    target.refund_phonto_contair = finder.castView(view, R.id.refund_phonto_contair, "field 'refund_phonto_contair'");
    view = finder.findRequiredView(source, R.id.refund_logistics_msg, "field 'refund_logistics_msg'");
    target.refund_logistics_msg = finder.castView(view, R.id.refund_logistics_msg, "field 'refund_logistics_msg'");
    view = finder.findRequiredView(source, R.id.refund_logistics_company, "field 'refund_logistics_company'");
    target.refund_logistics_company = finder.castView(view, R.id.refund_logistics_company, "field 'refund_logistics_company'");
    view = finder.findRequiredView(source, R.id.refund_logistics_number, "field 'refund_logistics_number'");
    target.refund_logistics_number = finder.castView(view, R.id.refund_logistics_number, "field 'refund_logistics_number'");
    view = finder.findRequiredView(source, R.id.refund_copy, "field 'refund_copy'");
    target.refund_copy = finder.castView(view, R.id.refund_copy, "field 'refund_copy'");
    view = finder.findRequiredView(source, R.id.refund_help, "field 'refund_help'");
    target.refund_help = finder.castView(view, R.id.refund_help, "field 'refund_help'");
    view = finder.findRequiredView(source, R.id.refund_service_number, "field 'refund_service_number'");
    target.refund_service_number = finder.castView(view, R.id.refund_service_number, "field 'refund_service_number'");
    view = finder.findRequiredView(source, R.id.refund_mode, "field 'refund_mode'");
    target.refund_mode = finder.castView(view, R.id.refund_mode, "field 'refund_mode'");
    // refund_apply_tiem is a separate id from refund_application_time, bound earlier, so each
    // field receives its own view.
    view = finder.findRequiredView(source, R.id.refund_apply_tiem, "field 'refund_apply_tiem'");
    target.refund_apply_tiem = finder.castView(view, R.id.refund_apply_tiem, "field 'refund_apply_tiem'");
    view = finder.findRequiredView(source, R.id.refund_accept_time, "field 'refund_accept_time'");
    target.refund_accept_time = finder.castView(view, R.id.refund_accept_time, "field 'refund_accept_time'");
    view = finder.findRequiredView(source, R.id.refund_send_time, "field 'refund_send_time'");
    target.refund_send_time = finder.castView(view, R.id.refund_send_time, "field 'refund_send_time'");
    view = finder.findRequiredView(source, R.id.refund_confirm_time, "field 'refund_confirm_time'");
    target.refund_confirm_time = finder.castView(view, R.id.refund_confirm_time, "field 'refund_confirm_time'");
    view = finder.findRequiredView(source, R.id.refund_time, "field 'refund_time'");
    target.refund_time = finder.castView(view, R.id.refund_time, "field 'refund_time'");
    view = finder.findRequiredView(source, R.id.refund_number, "field 'refund_number'");
    target.refund_number = finder.castView(view, R.id.refund_number, "field 'refund_number'");
    view = finder.findRequiredView(source, R.id.refund_apply_again, "field 'refund_apply_again'");
    target.refund_apply_again = finder.castView(view, R.id.refund_apply_again, "field 'refund_apply_again'");
    // refundConfirmRefusal comes from refund_confirm_refusal, while confirmRefusal on the next
    // pair comes from confirm_refusal. The two fields refer to different views.
    view = finder.findRequiredView(source, R.id.refund_confirm_refusal, "field 'refundConfirmRefusal'");
    target.refundConfirmRefusal = finder.castView(view, R.id.refund_confirm_refusal, "field 'refundConfirmRefusal'");
    view = finder.findRequiredView(source, R.id.confirm_refusal, "field 'confirmRefusal'");
    target.confirmRefusal = finder.castView(view, R.id.confirm_refusal, "field 'confirmRefusal'");
    // logisicsRemark is bound to refund_logistics_remark. A failing lookup here reports the
    // field's spelling in its message, not the id's.
    view = finder.findRequiredView(source, R.id.refund_logistics_remark, "field 'logisicsRemark'");
    target.logisicsRemark = finder.castView(view, R.id.refund_logistics_remark, "field 'logisicsRemark'");
    view = finder.findRequiredView(source, R.id.receipt_time, "field 'receiptTime'");
    target.receiptTime = finder.castView(view, R.id.receipt_time, "field 'receiptTime'");
    // confirmReceipt is the last lookup. Any earlier failure leaves it, along with every field
    // between the failure and here, unassigned.
    view = finder.findRequiredView(source, R.id.confirm_receipt, "field 'confirmReceipt'");
    target.confirmReceipt = finder.castView(view, R.id.confirm_receipt, "field 'confirmReceipt'");
  }

  /**
   * Clears every field that bind assigns, in the same order bind assigns them, so the activity
   * stops holding references into the view tree. It does not check whether bind ran first.
   * Afterward, any code still reading these fields sees null until bind is called again.
   */
  @Override public void unbind(T target) {
    target.refund_rl = null;
    target.barterLogistics = null;
    target.baterShow = null;
    target.baterHint = null;
    target.barterAddressText = null;
    target.barterAddress = null;
    target.barter_address_normal = null;
    target.barter_address_edit = null;
    target.barterPolishing = null;
    target.barterPay = null;
    // barterDivider is cleared like the others, even though bind stored it without a cast.
    target.barterDivider = null;
    target.refund_ll_jiubi = null;
    target.barter_jiubi_text = null;
    target.barter_ll_jiubi = null;
    target.barter_boot_jiubi = null;
    target.barter_address_arrow = null;
    target.barter_consignee = null;
    target.barter_phone = null;
    target.barter_detail_address = null;
    target.headerBar = null;
    target.saleservice_ll = null;
    target.refund_states = null;
    target.refund_money = null;
    target.refund_jiubi_text = null;
    target.refund_jiubi = null;
    target.refund_reality_money = null;
    target.refund_ll_reality_jiubi = null;
    target.refund_reality_jiubi = null;
    target.refund_application_time = null;
    target.refund_reject_explain = null;
    target.refund_prompt = null;
    target.barter_reality_money = null;
    target.barter_reality_jiubi = null;
    target.barter_jiubi = null;
    target.barter_logistics_company = null;
    target.barter_logistics_time = null;
    target.refund_repress_choose = null;
    target.ns_choose_company = null;
    target.refund_et_logistics = null;
    target.refund_confirm_submit = null;
    target.refund_submit_confirm = null;
    target.refund_order_number = null;
    target.refund_goods_name = null;
    target.refund_goods_sku = null;
    target.refund_goods_numbers = null;
    target.refund_amount = null;
    target.refund_receipt_state = null;
    target.refund_reason = null;
    target.refund_apply_for = null;
    target.refund_phonto_contair = null;
    target.refund_logistics_msg = null;
    target.refund_logistics_company = null;
    target.refund_logistics_number = null;
    target.refund_copy = null;
    target.refund_help = null;
    target.refund_service_number = null;
    target.refund_mode = null;
    target.refund_apply_tiem = null;
    target.refund_accept_time = null;
    target.refund_send_time = null;
    target.refund_confirm_time = null;
    target.refund_time = null;
    target.refund_number = null;
    target.refund_apply_again = null;
    target.refundConfirmRefusal = null;
    target.confirmRefusal = null;
    target.logisicsRemark = null;
    target.receiptTime = null;
    // A field added to bind needs a matching line here, or that view stays referenced after
    // unbind.
    target.confirmReceipt = null;
  }
}
