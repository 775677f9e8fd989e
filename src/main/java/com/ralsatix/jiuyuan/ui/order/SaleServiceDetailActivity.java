/*
 * Shows one after-sales service ticket, either a return (type 0) or an exchange (type 1), loaded
 * from the server by the id passed in the starting intent. Each onResume shows a progress dialog
 * and calls showStates. showStates fetches a SaleServiceInfo, copies the ticket, type, status,
 * processResult and afterSaleFlag into fields, and picks one state method by type and status. That
 * method shows or hides the shared views and wires the buttons that apply in that state. addDetail
 * then fills the text rows common to every state. onClick routes each user action: logistics
 * submission, refusal, receipt, supplementary payment, address choice and re-applying. Each
 * successful POST calls onResume again, so the screen is rebuilt from fresh server data.
 */
package com.ralsatix.jiuyuan.ui.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qiyukf.unicorn.api.ConsultSource;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.model.Address;
import com.ralsatix.jiuyuan.model.ExpressCompany;
import com.ralsatix.jiuyuan.model.SaleServiceInfo;
import com.ralsatix.jiuyuan.model.ServiceTicket;
import com.ralsatix.jiuyuan.net.HttpConstants;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.net.YjjHttpRequest;
import com.ralsatix.jiuyuan.ui.BaseActivity;
import com.ralsatix.jiuyuan.ui.address.AddressManagerActivity;
import com.ralsatix.jiuyuan.ui.messagecenter.MyConsultUtils;
import com.ralsatix.jiuyuan.ui.pay.PayGateActivity;
import com.ralsatix.jiuyuan.ui.show.PhotoAdapter;
import com.ralsatix.jiuyuan.ui.web.BrowseActivity;
import com.ralsatix.jiuyuan.utils.DateUtils;
import com.ralsatix.jiuyuan.utils.DialogUtil;
import com.ralsatix.jiuyuan.utils.LogUtils;
import com.ralsatix.jiuyuan.utils.ScreenUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;
import com.ralsatix.jiuyuan.widgets.MyGridView;
import com.ralsatix.jiuyuan.widgets.TitleBar;
import com.ralsatix.jiuyuan.widgets.nicespinner.NiceSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One onClick serves every view that is registered with `this`, and it dispatches on the view id.
 * Listeners are attached per state, so a button only reacts in the states that wire it.
 */
public class SaleServiceDetailActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.saleservice_titlebar)
    TitleBar headerBar;
    @Bind(R.id.refund_states)
    TextView refund_states;
    /**
     * Intent extra key for the ticket id. onCreate copies it into service_id, which every request
     * sends as the "service_id" parameter and which the express-detail and pay screens receive.
     */
    public static final String SERVICE_ID = "service_id";
    private String service_id;
    @Bind(R.id.barter_ll_jiubi)
    LinearLayout barter_ll_jiubi;
    @Bind(R.id.barter_address_edit)
    TextView barter_address_edit;
    @Bind(R.id.barter_polishing)
    TextView barterPolishing;
    @Bind(R.id.barter_divider)
    View barterDivider;
    @Bind(R.id.refund_reality_jiubi)
    TextView refund_reality_jiubi;
    @Bind(R.id.barter_reality_jiubi)
    LinearLayout barter_reality_jiubi;
    @Bind(R.id.barter_reality_money)
    TextView barter_reality_money;
    @Bind(R.id.barter_jiubi)
    TextView barter_jiubi;
    @Bind(R.id.barter_jiubi_text)
    TextView barter_jiubi_text;
    @Bind(R.id.refund_reality_money)
    TextView refund_reality_money;
    @Bind(R.id.refund_money)
    TextView refund_money;
    @Bind(R.id.refund_jiubi)
    TextView refund_jiubi;
    @Bind(R.id.refund_jiubi_text)
    TextView refund_jiubi_text;
    @Bind(R.id.refund_ll_jiubi)
    LinearLayout refund_ll_jiubi;
    @Bind(R.id.refund_ll_reality_jiubi)
    LinearLayout refund_ll_reality_jiubi;
    @Bind(R.id.refund_repress_choose)
    LinearLayout refund_repress_choose;
    @Bind(R.id.ns_choose_company)
    NiceSpinner ns_choose_company;
    @Bind(R.id.barter_logistics)
    FrameLayout barterLogistics;
    @Bind(R.id.barter_logistics_company)
    TextView barter_logistics_company;
    @Bind(R.id.barter_logistics_time)
    TextView barter_logistics_time;
    @Bind(R.id.barter_logistics_hint)
    TextView baterHint;
    @Bind(R.id.barter_show)
    RelativeLayout baterShow;
    @Bind(R.id.barter_address)
    FrameLayout barterAddress;
    //下列控件供退款使用
    @Bind(R.id.refund_amount)
    TextView refund_amount;
    @Bind(R.id.refund_mode)
    TextView refund_mode;
    @Bind(R.id.refund_confirm_time)
    TextView refund_confirm_time;
    @Bind(R.id.refund_time)
    TextView refund_time;
    @Bind(R.id.refund_number)
    TextView refund_number;
    //下列控件用于换货确认
    @Bind(R.id.confirm_receipt)
    TextView confirmReceipt;
    @Bind(R.id.barter_phone)
    TextView barter_phone;
    @Bind(R.id.barter_detail_address)
    TextView barter_detail_address;
    /**
     * Logistics confirmation dialog built by showLogisticsDialog. The dialog_cancel branch and
     * both submitCompany callbacks dismiss this field, so it must have been created before either
     * of those runs.
     */
    private AlertDialog dialog;
    @Bind(R.id.saleservice_ll)
    LinearLayout saleservice_ll;
    @Bind(R.id.barter_address_normal)
    LinearLayout barter_address_normal;
    @Bind(R.id.barter_address_arrow)
    ImageView barter_address_arrow;
    /**
     * Copied from the ticket on each load. For exchanges, value 3 sends status 5 to
     * barterWaitingSend and status 6 to barterConfirm, and addDetail then labels the buyer time as
     * a trade time.
     */
    private int processResult;

    @Bind(R.id.refund_confirm_refusal)
    LinearLayout refundConfirmRefusal;
    @Bind(R.id.confirm_refusal)
    TextView confirmRefusal;

    /**
     * Id of the exchange delivery address as a string. null means no address is chosen.
     * updateAddress sets it and hintAddress clears it, and the pay button refuses to start payment
     * while it is blank.
     */
    private String mAddressId;
    /**
     * Address list from the last response. The pay branch also requires this to be non-null before
     * payment can start.
     */
    private List<Address> maddresses;
    @Bind(R.id.barter_address_text)
    TextView barterAddressText;
    /**
     * Request code for AddressManagerActivity. Both branches of onActivityResult match on it.
     */
    private static final int SET_DEFAULT_ADDRESS = 111;
    @Bind(R.id.refund_logistics_remark)
    TextView logisicsRemark;
    @Bind(R.id.refund_apply_again)
    TextView refund_apply_again;
    @Bind(R.id.refund_accept_time)
    TextView refund_accept_time;
    @Bind(R.id.barter_boot_jiubi)
    TextView barter_boot_jiubi;
    /**
     * Request code for PayGateActivity. No branch of onActivityResult matches it; on return
     * onResume runs and reloads the ticket, which reflects any payment.
     */
    private static final int PAY_BOOT = 19;
    @Bind(R.id.refund_submit_confirm)
    TextView refund_submit_confirm;
    /**
     * Display names of express companies, in spinner order. Each successful express load clears
     * and refills it, and the spinner position indexes into it.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Maps an express company display name to the value sent as buyer_express_com. It is never
     * cleared, so repeated loads overwrite entries with equal names and keep all others.
     */
    private Map<String,String> map = new HashMap<>();
    /**
     * Display name chosen in the spinner. Submitting requires it to be non-empty, and
     * submitCompany turns it into the server value through map.
     */
    private String company;
    @Bind(R.id.refund_et_logistics)
    EditText refund_et_logistics;
    /**
     * Tracking number captured from the input when the confirmation dialog opens. submitCompany
     * sends this captured value, not the live text.
     */
    private String refundNumber;
    @Bind(R.id.refund_confirm_submit)
    LinearLayout refund_confirm_submit;
    @Bind(R.id.refund_apply_tiem)
    TextView refund_apply_tiem;
    @Bind(R.id.refund_reject_explain)
    TextView refund_reject_explain;
    /**
     * Order item of a rejected ticket. It is passed as a string to ApplyAfterSalesActivity when
     * the user applies again.
     */
    private int orderItemId;
    /**
     * Makes hintOrShowAddress pick the default address only on its first call with a non-null
     * list. Later reloads, such as after returning from the address manager, then keep the address
     * the user chose.
     */
    private boolean firstInAddress = true;
    @Bind(R.id.barter_consignee)
    TextView barter_consignee;
    @Bind(R.id.refund_prompt)
    TextView refund_prompt;
    @Bind(R.id.refund_send_time)
    TextView refund_send_time;
    @Bind(R.id.refund_application_time)
    TextView refund_application_time;
    @Bind(R.id.barter_pay)
    TextView barterPay;
    @Bind(R.id.refund_reason)
    TextView refund_reason;
    @Bind(R.id.refund_receipt_state)
    TextView refund_receipt_state;
    @Bind(R.id.refund_apply_for)
    TextView refund_apply_for;
    @Bind(R.id.refund_order_number)
    TextView refund_order_number;
    @Bind(R.id.refund_goods_name)
    TextView refund_goods_name;
    @Bind(R.id.refund_goods_sku)
    TextView refund_goods_sku;
    @Bind(R.id.refund_goods_numbers)
    TextView refund_goods_numbers;
    @Bind(R.id.refund_logistics_company)
    TextView refund_logistics_company;
    @Bind(R.id.refund_logistics_number)
    TextView refund_logistics_number;
    @Bind(R.id.refund_service_number)
    TextView refund_service_number;
    @Bind(R.id.refund_help)
    TextView refund_help;
    @Bind(R.id.refund_copy)
    TextView refund_copy;

    /**
     * Set in showStates before any state method runs. Many helpers read this field instead of
     * their parameter.
     */
    private ServiceTicket serviceTicket;
    private int refund_state;
    /**
     * 0 means return and 1 means exchange. Any other value lays out nothing, and refund_rl stays
     * hidden.
     */
    private int type;
    /**
     * Decides whether the re-apply button works: 0 disables it, 1 wires it (see canApplyClick).
     */
    private int afterSaleFlag;
    private ProgressDialog mProgress;
    @Bind(R.id.refund_phonto_contair)
    MyGridView refund_phonto_contair;
    @Bind(R.id.refund_rl)
    RelativeLayout refund_rl;
    @Bind(R.id.refund_logistics_msg)
    LinearLayout refund_logistics_msg;
    @Bind(R.id.receipt_time)
    TextView receiptTime;

    /**
     * Set only by the exchange status 6 / processResult 3 branch and never cleared here. While it
     * is true, addDetail labels refund_time as the completion time from the seller time, even when
     * a finance ticket exists.
     */
    private boolean joinBarterConfirm = false;//判断是否换货确认成功


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Loading is left to onResume, so the ticket is fetched again every time the screen
        // returns to the foreground.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saleservice_detail);
        ButterKnife.bind(this);
        service_id = getIntent().getStringExtra(SERVICE_ID);
        // The detail container stays hidden until showStates has laid out a state, so a
        // half-configured layout never appears.
        refund_rl.setVisibility(View.GONE);
        headerBar.setTitle("售后服务详情");
        // The title-bar button opens the customer-service consult page, with HttpConstants.HOST as
        // the source URL.
        headerBar.setFunctionButton("联系客服", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String sourceUrl = HttpConstants.HOST;
                String sourceTitle = "示例商城";
                ConsultSource source = new ConsultSource(sourceUrl, sourceTitle, "custom information string");

                openConsultPage(source);
            }
        });

        // Copy and help apply in every state, so they are wired once here. All other buttons are
        // wired by the state methods.
        refund_copy.setOnClickListener(this);
        refund_help.setOnClickListener(this);
    }

    /**
     * Reads a JSON array of objects and shows each object's "url" in the photo grid at 55dp per
     * item. For example, [{"url":"a"},{"url":"b"}] gives two cells. A blank string hides the grid.
     * An empty array sets no adapter but leaves the grid visible. A parse error, or an element
     * that is not an object, is caught and printed, and the grid is left unchanged.
     */
    private void addPhotoShow(String applyImageUrl) {
        if (StringUtils.isNotBlank(applyImageUrl)) {
            try {
                JSONArray imageJson = JSON.parseArray(applyImageUrl);

                ArrayList<String> imageList = new ArrayList<>();
                for (int i = 0; i < imageJson.size(); i++) {
                    String url = ((JSONObject) imageJson.get(i)).getString("url");
                    imageList.add(url);
                }
                int itemWidth = ScreenUtils.dpToPx(55);
                // imageList is never null here. The size check only skips building an adapter for
                // an empty array.
                if (imageList != null && imageList.size() > 0) {
                    PhotoAdapter photoAdapter = new PhotoAdapter(this, imageList, itemWidth, false);
                    refund_phonto_contair.setAdapter(photoAdapter);
                    photoAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            refund_phonto_contair.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        // Any dialog still showing from an earlier load is dismissed first. onResume is also
        // called directly after each successful POST, so without this the progress dialogs would
        // stack.
        super.onResume();
        if (mProgress != null && mProgress.isShowing())
            mProgress.dismiss();
        mProgress = DialogUtil.getCommonProgressDialog(this, "获取详情中...", false);
        mProgress.show();
        showStates();

    }

    /**
     * State table. For returns, statuses 0, 1, 2, 3, 5 and 6 are handled. For exchanges, statuses
     * 0 to 7 are handled, and 5 and 6 are split by processResult == 3. A status with no case skips
     * the state method, but still gets the dismiss, the reveal and addDetail.
     */
    private void showStates() {
        getSaleServiceData(new RequestListener<SaleServiceInfo>() {
            @Override
            public void onSuccess(SaleServiceInfo saleServiceInfo) {
                // The fields are filled before dispatch because the state methods,
                // showOrHintExplain, showOrHintRemark and addDetail read the fields rather than
                // the response.
                maddresses = saleServiceInfo.getAddresses();
                serviceTicket = saleServiceInfo.getServiceTicket();
                type = serviceTicket.getType();
                afterSaleFlag = saleServiceInfo.getAfterSaleFlag();
                refund_state = serviceTicket.getStatus();
                processResult = serviceTicket.getProcessResult();
                if (type == 0) {
                    switch (refund_state) {
                        case 0:
                            inReturnFor(serviceTicket);
                            break;
                        case 1:
                            applicationIsrejected(saleServiceInfo);
                            break;
                        case 2:
                            waitingForReturn(serviceTicket);
                            break;
                        case 3:
                            waitingForGoods(serviceTicket);
                            break;
                        case 5:
                            confirmProcessed(saleServiceInfo);
                            break;
                        case 6:
                            returnSuccess(saleServiceInfo);
                            break;

                    }
                } else if(type == 1) {
                    switch (refund_state) {
                        case 0:
                            barterIn(serviceTicket);
                            break;
                        case 1:
                            barterIsrejected(serviceTicket);
                            break;
                        case 2:
                            barterWitingReturn(serviceTicket);
                            break;
                        case 3:
                            barterWaitingGoods(serviceTicket);
                            break;
                        case 4:
                            barterWaitingBoot(saleServiceInfo);
                            break;
                        case 5:
                            if(processResult == 3)//等待发货
                                barterWaitingSend(saleServiceInfo);
                            else
                                barterConfirmProcessed(saleServiceInfo);
                            break;
                        case 6:
                            if(processResult == 3)//完成换货(换货确认)
                            {
                                // Must be set before addDetail runs below, because addDetail reads
                                // it to choose the refund_time label.
                                joinBarterConfirm = true;

                                barterConfirm(saleServiceInfo);
                            }
                            else
                                barterSuceess(saleServiceInfo);
                            break;

                        case 7://(收货确认)
                            barterReceipt(saleServiceInfo);
                            break;
                    }
                } else {
                    return;
                }
                // The progress dialog is dismissed and the container revealed only after the state
                // method has set visibilities. addDetail runs last, so any text it writes replaces
                // text a state method put in the same view.
                mProgress.dismiss();
                refund_rl.setVisibility(View.VISIBLE);
                addDetail(saleServiceInfo);
            }

            @Override
            public void onFailed(int code, String msg) {
                // Also reached when layout code in onSuccess throws. getSaleServiceData calls the
                // listener inside its try block and reports any exception as onFailed.
                ToastUtils.show("获取数据失败");
                mProgress.dismiss();

            }
        });
    }

    /**
     * Fills the text rows shared by all states. Labels switch on type, where 0 means return and
     * anything else means exchange. Apart from refund_apply_for and the photo grid, visibility is
     * left to the state method that ran before.
     */
    private void addDetail(SaleServiceInfo saleServiceInfo) {
        // For example, type 1 with a status name of X gives "换货状态:   X".
        refund_states.setText((serviceTicket.getType() == 0 ? "退货状态: " : "换货状态: ") + " " + saleServiceInfo.getShowStatusName());
        // Requested money and coin come from the apply fields. The actual rows just below come
        // from the process fields.
        refund_money.setText("申请退款金额: "+" ¥ "+serviceTicket.getApplyReturnMoney());
        refund_jiubi.setText("  "+serviceTicket.getApplyReturnJiuCoin());
        refund_reality_money.setText("实际退款金额: " + " " + serviceTicket.getProcessMoney());
        refund_reality_jiubi.setText("  " + serviceTicket.getProcessReturnJiuCoin());
        showOrHindPlain(serviceTicket);
        refund_order_number.setText("订单号码:  " + serviceTicket.getOrderNoStr());
        refund_goods_name.setText("商品名称:  " + serviceTicket.getOrderItem().getProduct().getName());
        refund_goods_sku.setText("SKU    ID :  " + serviceTicket.getSkuNo());
        refund_goods_numbers.setText("商品款号:  " + serviceTicket.getOrderItem().getProduct().getClothesNumber());
        refund_amount.setText((serviceTicket.getType() == 0 ? "退货数量： " : "换货数量: ") + serviceTicket.getApplyReturnCount());
        refund_receipt_state.setText("收货状态:  " + (serviceTicket.getApplyReceiveStatus() == 1 ? "已收货" : "未收货"));
        refund_reason.setText((serviceTicket.getType() == 0 ? "退货原因： " : "换货原因: ") + serviceTicket.getApplyReturnReason());
        // With a blank memo the row is hidden rather than showing an empty label.
        if (StringUtils.isBlank(serviceTicket.getApplyReturnMemo())) {
            refund_apply_for.setVisibility(View.GONE);
        } else {
            refund_apply_for.setText("申请说明:  " + serviceTicket.getApplyReturnMemo());
        }
        //添加图片
        addPhotoShow(serviceTicket.getApplyImageUrl());
        refund_logistics_company.setText("物流公司:  " + serviceTicket.getBuyerExpressComStr());
        refund_logistics_number.setText("物流单号:  " + serviceTicket.getBuyerExpressNo());
        refund_service_number.setText("服务编号:  " + serviceTicket.getIdStr());
        refund_apply_tiem.setText("申请时间:  " + DateUtils.DateFormatYMDHMS(serviceTicket.getApplyTime()));

        /**
         * 受理时间: 等待退货 受理时间是审核时间,其他均为处理后的时间,驳回是审核时间
         * 确认时间:都是审核时间
         * 发货时间:都是buyer_time
         * 退款时间 若有退款的 financeTicket有值则是退款的时间 并在此时改为"退款" 若无退款,即换货,则只有完成时间
         */
        if(serviceTicket.getStatus() == 1)
            refund_accept_time.setText("驳回时间:  " + DateUtils.DateFormatYMDHMS(serviceTicket.getExamineTime()));
        else if(serviceTicket.getStatus() == 2 || serviceTicket.getStatus() == 3)
            refund_accept_time.setText("受理时间:  " + DateUtils.DateFormatYMDHMS(serviceTicket.getExamineTime()));
        else
            refund_accept_time.setText("受理时间:  " + DateUtils.DateFormatYMDHMS(serviceTicket.getProcessTime()));

        refund_confirm_time.setText("确认时间:  " + DateUtils.DateFormatYMDHMS(serviceTicket.getExamineTime()));
        // An exchange with processResult 3 labels the buyer time as "交易时间" (trade time) instead of
        // "发货时间" (ship time).
        if(processResult == 3 && type == 1)
            refund_send_time.setText("交易时间:  " + DateUtils.DateFormatYMDHMS(serviceTicket.getBuyerTime()));
        else
            refund_send_time.setText("发货时间:  " + DateUtils.DateFormatYMDHMS(serviceTicket.getBuyerTime()));
        // A finance ticket adds refund method and number. Its return time is used for refund_time
        // unless joinBarterConfirm is set, in which case the seller time is shown as the
        // completion time.
        if(saleServiceInfo.getFinanceTicket() != null) {
            refund_mode.setText("退款方式:  " + saleServiceInfo.getFinanceTicket().getReturnTypeName());
            refund_number.setText("退款编号:  " + saleServiceInfo.getFinanceTicket().getReturnNo());
            if(joinBarterConfirm){
                Log.e("123", "完成时间");
                refund_time.setText("完成时间:  " + DateUtils.DateFormatYMDHMS(serviceTicket.getSellerTime()));
            }
            else{
                Log.e("123", "退款时间");
                refund_time.setText("退款时间:  " + DateUtils.DateFormatYMDHMS(saleServiceInfo.getFinanceTicket().getReturnTime()));
            }
        }
        else{
            refund_time.setText("完成时间:  " + DateUtils.DateFormatYMDHMS(serviceTicket.getSellerTime()));
        }

    }

    /**
     * 展示驳回说明
     * @param serviceTicket
     */
    private void showOrHindPlain(ServiceTicket serviceTicket) {
        // Only status 1 writes text here. For other statuses, the state method's own handling of
        // refund_reject_explain stands.
        if(serviceTicket.getStatus() == 1)
            refund_reject_explain.setText("驳回说明:  " + serviceTicket.getExamineMemo());
    }



    /**
     * 请求数据,换货和退款共用此接口
     *
     *
     */
    public void getSaleServiceData(final RequestListener<SaleServiceInfo> listener) {
        YjjHttpRequest request = new YjjHttpRequest();
        Map<String, String> params = new HashMap<>();
        params.put("service_id", service_id);
        request.get(HttpConstants.SALE_SERVICE, null, params, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    LogUtils.e("详情", result);
                    if (StringUtils.isNotBlank(result)) {
                        SaleServiceInfo saleServiceInfo = JSON.parseObject(result, SaleServiceInfo.class);
                        listener.onSuccess(saleServiceInfo);
                    } else {
                        listener.onFailed(1000, "数据解析错误");
                    }

                } catch (Exception e) {
                    LogUtils.e("exchange", "result=" + result);
                    listener.onFailed(1000, "数据解析错误");
                }

            }

            @Override
            public void onFailed(int code, String message) {
                listener.onFailed(code, message);
            }
        });
    }

    /**
     * 换货成功已收货
     * @param saleServiceInfo
     */
    private void barterReceipt(SaleServiceInfo saleServiceInfo) {
        showBarterConfirm(saleServiceInfo);
        confirmReceipt.setVisibility(View.GONE);//确认收货按钮消失
        refund_application_time.setText("收货时间:  " + serviceTicket.getExchangeReceivedTimeStr());
        receiptTime.setVisibility(View.VISIBLE);
        receiptTime.setText("收货时间:  " + serviceTicket.getExchangeReceivedTimeStr());
    }

    /**
     * 换货确认
     * @param saleServiceInfo
     */
    private void barterConfirm(SaleServiceInfo saleServiceInfo) {
        showBarterConfirm(saleServiceInfo);
        refund_application_time.setText("完成时间:  " + DateUtils.DateFormatYMDHMS(serviceTicket.getExamineTime()));
        confirmReceipt.setVisibility(View.VISIBLE);
        confirmReceipt.setOnClickListener(this);
    }

    /**
     * 展示换货成功的信息
     *
     * @param saleServiceInfo
     */
    private void showBarterConfirm(SaleServiceInfo saleServiceInfo) {
        barter_address_edit.setVisibility(View.GONE);
        refund_money.setVisibility(View.GONE);
        refund_ll_jiubi.setVisibility(View.GONE);
        barterLogistics.setVisibility(View.VISIBLE);
        barterAddress.setVisibility(View.VISIBLE);
        barterAddressText.setVisibility(View.GONE);
        refund_repress_choose.setVisibility(View.GONE);
        refund_confirm_submit.setVisibility(View.GONE);
        refund_logistics_msg.setVisibility(View.GONE);
        barter_reality_money.setVisibility(View.GONE);
        barter_reality_jiubi.setVisibility(View.GONE);
        barterPolishing.setVisibility(View.GONE);
        barterPay.setVisibility(View.GONE);
        refund_mode.setVisibility(View.GONE);
        refund_confirm_time.setVisibility(View.VISIBLE);
        refund_number.setVisibility(View.GONE);
        refund_reality_money.setVisibility(View.GONE);
        refund_ll_reality_jiubi.setVisibility(View.GONE);
        refund_send_time.setVisibility(View.VISIBLE);
        barter_ll_jiubi.setVisibility(View.GONE);
        refund_time.setVisibility(View.VISIBLE);
        barter_address_arrow.setVisibility(View.GONE);
        barterDivider.setVisibility(View.GONE);
        refund_prompt.setVisibility(View.VISIBLE);//放文字
        barter_logistics_company.setText(saleServiceInfo.getTrackContext());
        barter_logistics_time.setText(saleServiceInfo.getTrackTime());
        // Disabled because this state shows a fixed delivery address. Otherwise a tap could open
        // the address manager through a listener wired in an earlier state.
        barterAddress.setEnabled(false);
        showOrHintLogistics(saleServiceInfo);
        showBarterAddress(saleServiceInfo);
        if(StringUtils.isNotBlank(serviceTicket.getProcessReturnMemo()))
        refund_reject_explain.setText("换货说明:  " + serviceTicket.getProcessReturnMemo());
        else
        refund_reject_explain.setVisibility(View.GONE);
        if(StringUtils.isNotBlank(serviceTicket.getSellerMemo()))
        refund_prompt.setText("发货说明:  "+ serviceTicket.getSellerMemo());
        else
            refund_prompt.setVisibility(View.GONE);
    }

    /**
     * Both track context and track time must be non-blank to show the tracking panel. Otherwise a
     * hint is shown and the panel is disabled. The click listener to ExpressDetailsActivity is
     * attached only in the non-blank case.
     */
    private void showOrHintLogistics(SaleServiceInfo saleServiceInfo) {
        if (StringUtils.isBlank(saleServiceInfo.getTrackContext())||StringUtils.isBlank(saleServiceInfo.getTrackTime())) {
            baterShow.setVisibility(View.GONE);
            baterHint.setVisibility(View.VISIBLE);
            barterLogistics.setEnabled(false);
        } else {
            baterShow.setVisibility(View.VISIBLE);
            baterHint.setVisibility(View.GONE);
            barterLogistics.setEnabled(true);
            barterLogistics.setOnClickListener(this);
        }

    }

    /**
     * 等待发货(换货已确认)
     * @param saleServiceInfo
     */
    private void barterWaitingSend(SaleServiceInfo saleServiceInfo) {
        barterAddress.setVisibility(View.VISIBLE);
        barter_address_edit.setVisibility(View.GONE);
        refund_money.setVisibility(View.GONE);
        refund_ll_jiubi.setVisibility(View.GONE);
        barterLogistics.setVisibility(View.GONE);
        refund_logistics_msg.setVisibility(View.GONE);
        refund_prompt.setVisibility(View.GONE);
        refund_mode.setVisibility(View.GONE);
        refund_time.setVisibility(View.GONE);
        refund_number.setVisibility(View.GONE);  //初始化不让退款显示
        refund_repress_choose.setVisibility(View.GONE);
        refund_confirm_submit.setVisibility(View.GONE);
        barter_address_arrow.setVisibility(View.GONE);
        barter_reality_money.setVisibility(View.GONE);
        barter_reality_jiubi.setVisibility(View.GONE);
        barterAddressText.setVisibility(View.GONE);
        barterPay.setVisibility(View.GONE);
        // showOrHintExplain and the check below test the same memo, so whatever this line sets is
        // settled by them. A blank memo hides the row and a non-blank one shows the exchange text.
        refund_reject_explain.setVisibility(View.VISIBLE);
        //判断换货说明
        showOrHintExplain(saleServiceInfo);
        bootMoney(serviceTicket);
        refund_application_time.setVisibility(View.VISIBLE);
        refund_application_time.setText("换货时间:  " + DateUtils.DateFormatYMDHMS(serviceTicket.getExamineTime()));
        barterPolishing.setVisibility(View.GONE);
        refund_reality_money.setVisibility(View.GONE);
        refund_ll_reality_jiubi.setVisibility(View.GONE);
        barterDivider.setVisibility(View.GONE);
        refund_confirm_time.setVisibility(View.VISIBLE);
        showBarterAddress(saleServiceInfo);
        if(StringUtils.isNotBlank(serviceTicket.getProcessReturnMemo()))
            refund_reject_explain.setText("换货说明:  "+ serviceTicket.getProcessReturnMemo());
        else
        refund_reject_explain.setVisibility(View.GONE);//若没有换货说明 不展示
        //不可点击
        barterAddress.setEnabled(false);
    }

    /**
     * 展示换货后的地址信息
     * @param saleServiceInfo
     */
    private void showBarterAddress(SaleServiceInfo saleServiceInfo) {
        // expressInfo is read as "name,phone,address". For example "A,123,Street 1" fills the
        // three rows with A, 123 and Street 1. Missing parts are shown empty, and a comma inside
        // the address is kept as part of the address.
        String[] addressInfo = saleServiceInfo.getProcessOrder().getExpressInfo().split(",", 3);
        barter_consignee.setText("收货人:  " + addressInfo[0]);
        barter_phone.setText("联系人:  " + (addressInfo.length > 1 ? addressInfo[1] : ""));
        barter_detail_address.setText("收货地址:  " + (addressInfo.length > 2 ? addressInfo[2] : ""));
    }

    /**
     * 换货补款金额
     *
     * @param serviceTicket
     */
    private void bootMoney(ServiceTicket serviceTicket) {
        // The row is hidden only when both the amount is exactly 0.0 and the coin is 0. For
        // example, coin 5 and money 0.0 still show the row as "  5 +  ¥ 0.0".
        if (serviceTicket.getProcessMoney() == 0.0 && serviceTicket.getProcessReturnJiuCoin() == 0) {
            barter_ll_jiubi.setVisibility(View.GONE);
        } else {
            barter_ll_jiubi.setVisibility(View.VISIBLE);
            barter_boot_jiubi.setText("  " + serviceTicket.getProcessReturnJiuCoin() + " + " + " ¥ " + serviceTicket.getProcessMoney());
        }
    }

    /**
     * 等待补款
     *
     * @param saleServiceInfo
     */
    private void barterWaitingBoot(SaleServiceInfo saleServiceInfo) {
        // Runs first so the address rows and mAddressId are set before the layout below and before
        // any tap on pay.
        hintOrShowAddress(saleServiceInfo);
        // Read from the same SaleServiceInfo as the field, so it refers to the same ticket.
        ServiceTicket serviceTicket = saleServiceInfo.getServiceTicket();
        barter_ll_jiubi.setVisibility(View.GONE);
        refund_logistics_msg.setVisibility(View.GONE);
        barterLogistics.setVisibility(View.GONE);
        refund_money.setVisibility(View.GONE);
        refund_reality_money.setVisibility(View.GONE);
        refund_ll_reality_jiubi.setVisibility(View.GONE);
        refund_ll_jiubi.setVisibility(View.GONE);
        barterPay.setVisibility(View.GONE);
        refund_repress_choose.setVisibility(View.GONE);
        refund_confirm_submit.setVisibility(View.GONE);
        barterDivider.setVisibility(View.VISIBLE);
        refund_mode.setVisibility(View.GONE);
        refund_confirm_time.setVisibility(View.VISIBLE);
        refund_time.setVisibility(View.GONE);
        refund_number.setVisibility(View.GONE);
        barter_address_arrow.setVisibility(View.VISIBLE);
        refund_reject_explain.setVisibility(View.GONE);
        refund_prompt.setVisibility(View.GONE);
        refund_send_time.setVisibility(View.GONE);
        refund_application_time.setVisibility(View.VISIBLE);
        refund_application_time.setText("确认时间:  " + DateUtils.DateFormatYMDHMS(serviceTicket.getExamineTime()));
        showOrHintExplain(saleServiceInfo);
        barter_reality_money.setVisibility(View.VISIBLE);
        barter_reality_money.setText("实付金额: " + " ¥ " + serviceTicket.getProcessMoney());
        barter_reality_jiubi.setVisibility(View.VISIBLE);
        barter_jiubi.setText("  " + serviceTicket.getProcessReturnJiuCoin());
        barterAddress.setVisibility(View.VISIBLE);
        barterPolishing.setVisibility(View.VISIBLE);
        // Repeats the memo check with the exchange label, so the row's final state depends only on
        // whether the memo is blank.
        if(StringUtils.isNotBlank(serviceTicket.getProcessReturnMemo()))
            refund_reject_explain.setText("换货说明:  "+ serviceTicket.getProcessReturnMemo());
        else
        refund_reject_explain.setVisibility(View.GONE);
        barterPay.setVisibility(View.VISIBLE);
        // The address row opens AddressManagerActivity for a result. The pay button starts
        // PayGateActivity only if an address id is set.
        barterAddress.setOnClickListener(this);
        barterPay.setOnClickListener(this);
    }

    /**
     * On the first call with a non-null list, it walks the list in order. Each non-default entry
     * seen before the default clears the rows, and the first default fills them and stops. For
     * example, [A, B(default)] clears once and then shows B. A list with no default ends cleared,
     * with the add-address prompt shown. A null list clears the rows on every call. Later calls
     * with a non-null list change nothing.
     */
    private void hintOrShowAddress(SaleServiceInfo saleServiceInfo) {
        maddresses = saleServiceInfo.getAddresses();
        if (maddresses != null) {
            if (firstInAddress) {
                firstInAddress = false;
                for (Address maddress : maddresses) {
                    if (!maddress.isDefault()){
                        hintAddress();
                    }
                    else {
                        // The detail line is province, city, district and street joined with no
                        // separator.
                        updateAddress(String.valueOf(maddress.getAddrId()), maddress.getReceiverName(), maddress.getTelephone(),
                                maddress.getProvinceName() + maddress.getCityName() + maddress.getDistrictName() + maddress.getAddrDetail());
                        break;
                    }

                }
            }

        } else {
            hintAddress();
        }

    }

    private void hintAddress() {
        // Clearing the id makes the pay button show the add-address toast instead of starting
        // payment.
        mAddressId = null;
        barterAddressText.setText("");
        barter_consignee.setText("");
        barter_phone.setText("");
        barter_detail_address.setText("");
        barter_address_edit.setVisibility(View.VISIBLE);
        //显示添加地址
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK carries the picked address. ADDRESS_BACK carries has_default and, when it is
        // true, the default address. An address_id of -1 (absent) is stored as a null id. The
        // reload that follows in onResume does not overwrite this choice, because firstInAddress
        // is already false.
        if (resultCode == RESULT_OK && requestCode == SET_DEFAULT_ADDRESS) {
            if (data != null) {
                Log.e("123", "3333333");
                String name = data.getStringExtra("name");
                String phone = data.getStringExtra("phone");
                String detail = data.getStringExtra("detail");
                long id = data.getLongExtra("address_id", -1);
                updateAddress(id != -1 ? String.valueOf(id) : null, name, phone, detail);

            }
        } else if (resultCode == AddressManagerActivity.ADDRESS_BACK && requestCode == SET_DEFAULT_ADDRESS) {
            if (data != null) {
                boolean has_default = data.getBooleanExtra("has_default", false);
                if (has_default) {
                    String name = data.getStringExtra("name");
                    String phone = data.getStringExtra("phone");
                    String detail = data.getStringExtra("detail");
                    long id = data.getLongExtra("address_id", -1);
                    updateAddress(id != -1 ? String.valueOf(id) : null, name, phone, detail);
                } else {
                    hintAddress();

                }
            }
        }
    }

    /**
     * Fills the exchange address rows and shows their heading. The phone label here differs from
     * the one showBarterAddress uses for the same row.
     */
    private void updateAddress(String id, String name, String phone, String detail) {
        mAddressId = id;
        barterAddressText.setText("换货收货地址");
        barter_address_edit.setVisibility(View.GONE);//隐藏添加地址
        barter_consignee.setText("收货人:  " + name);
        barter_phone.setText("联系电话:  " + phone);
        barter_detail_address.setText("收货地址:  " + detail);
    }

    /**
     * 展示退款金额的界面(换货成功)
     *
     * @param saleServiceInfo
     */
    private void barterSuceess(SaleServiceInfo saleServiceInfo) {
        ServiceTicket serviceTicket = saleServiceInfo.getServiceTicket();
        refund_money.setVisibility(View.GONE);
        refund_ll_jiubi.setVisibility(View.GONE);
        barterAddress.setVisibility(View.GONE);
        refund_repress_choose.setVisibility(View.GONE);
        refund_confirm_submit.setVisibility(View.GONE);
        refund_apply_again.setVisibility(View.GONE);
        barter_ll_jiubi.setVisibility(View.GONE);
        barter_reality_money.setVisibility(View.GONE);
        barter_reality_jiubi.setVisibility(View.GONE);
        barterLogistics.setVisibility(View.GONE);
        barterPolishing.setVisibility(View.GONE);
        barterPay.setVisibility(View.GONE);
        barterDivider.setVisibility(View.VISIBLE);
        refund_logistics_msg.setVisibility(View.GONE);
        refund_application_time.setText("退款时间:  " + DateUtils.DateFormatYMDHMS(saleServiceInfo.getFinanceTicket().getReturnTime()));
        refund_mode.setVisibility(View.VISIBLE);
        refund_reality_money.setVisibility(View.VISIBLE);
        refund_ll_reality_jiubi.setVisibility(View.VISIBLE);
        refund_time.setVisibility(View.VISIBLE);
        refund_number.setVisibility(View.VISIBLE);
        showOrHintExplain(saleServiceInfo);
        if (StringUtils.isBlank(saleServiceInfo.getFinanceTicket().getReturnMemo())) {
            refund_prompt.setVisibility(View.GONE);
        } else {
            refund_prompt.setVisibility(View.VISIBLE);
            refund_prompt.setText("退款说明:  " + saleServiceInfo.getFinanceTicket().getReturnMemo());
        }
    }

    /**
     * 展示换货确认
     *
     * @param saleServiceInfo
     */
    private void barterConfirmProcessed(SaleServiceInfo saleServiceInfo) {
        refund_money.setVisibility(View.GONE);
        refund_ll_jiubi.setVisibility(View.GONE);
        barterAddress.setVisibility(View.GONE);
        barter_ll_jiubi.setVisibility(View.GONE);
        barter_reality_money.setVisibility(View.GONE);
        barter_reality_jiubi.setVisibility(View.GONE);
        barterLogistics.setVisibility(View.GONE);
        barterPolishing.setVisibility(View.GONE);
        barterPay.setVisibility(View.GONE);
        barterDivider.setVisibility(View.VISIBLE);
        refund_mode.setVisibility(View.GONE);
        refund_confirm_time.setVisibility(View.GONE);
        refund_time.setVisibility(View.GONE);
        refund_number.setVisibility(View.GONE);
        refund_apply_again.setVisibility(View.GONE);
        refund_repress_choose.setVisibility(View.GONE);
        refund_confirm_submit.setVisibility(View.GONE);
        refund_send_time.setVisibility(View.VISIBLE);
        refund_application_time.setText("确认时间:  " + DateUtils.DateFormatYMDHMS(serviceTicket.getExamineTime()));
        refund_logistics_msg.setVisibility(View.GONE);
        refund_reality_money.setVisibility(View.VISIBLE);
        refund_ll_reality_jiubi.setVisibility(View.VISIBLE);
        refund_reject_explain.setVisibility(View.VISIBLE);

        showOrHintExplain(saleServiceInfo);
        if (StringUtils.isBlank(saleServiceInfo.getReplaceBrokenTip())) {
            refund_prompt.setVisibility(View.GONE);
        } else {
            refund_prompt.setVisibility(View.VISIBLE);
            refund_prompt.setText("温馨提示:  " + saleServiceInfo.getReplaceBrokenTip());
        }

    }

    /**
     * Ignores its parameter and reads the serviceTicket and type fields. A blank process memo
     * hides the row. Otherwise the row gets a return or exchange label; for example, type 0 with
     * memo "M" gives "退货说明:  M".
     */
    private void showOrHintExplain(SaleServiceInfo saleServiceInfo) {
        //判断展示 如果空就不显示
        if(StringUtils.isBlank(serviceTicket.getProcessReturnMemo()))
            refund_reject_explain.setVisibility(View.GONE);
        else{
            refund_reject_explain.setVisibility(View.VISIBLE);
            refund_reject_explain.setText((type == 0 ? "退货说明:  " : "换货说明:  ") + serviceTicket.getProcessReturnMemo());
        }

    }

    /**
     * 换货等待收货
     *
     * @param serviceTicket
     */
    private void barterWaitingGoods(ServiceTicket serviceTicket) {
        initFirstView();
        showOrHintRemark();
        refund_money.setVisibility(View.GONE);
        refund_ll_jiubi.setVisibility(View.GONE);
        barterAddress.setVisibility(View.GONE);
        refund_apply_again.setVisibility(View.GONE);
        refund_repress_choose.setVisibility(View.GONE);
        refund_confirm_submit.setVisibility(View.GONE);
        refund_logistics_msg.setVisibility(View.VISIBLE);
        refund_send_time.setVisibility(View.GONE);
        refund_application_time.setText("换货发货时间:  " + DateUtils.DateFormatYMDHMS(serviceTicket.getExamineTime()));
        refund_reject_explain.setVisibility(View.GONE);
        refund_confirm_time.setVisibility(View.VISIBLE);

    }

    /**
     * 等待退货
     *
     * @param serviceTicket
     */
    private void barterWitingReturn(ServiceTicket serviceTicket) {
        showOrHintRefausal();
        closeKeyBoard();
        initFirstView();
        refund_reject_explain.setVisibility(View.GONE);
        refund_money.setVisibility(View.GONE);
        refund_ll_jiubi.setVisibility(View.GONE);
        barterAddress.setVisibility(View.GONE);
        refund_logistics_msg.setVisibility(View.GONE);
        refund_send_time.setVisibility(View.GONE);
        initExpressCom(new RequestListener<ExpressCompany>() {
                           @Override
                           public void onSuccess(ExpressCompany expressCompany) {
                               List<ExpressCompany.ExpressCompanyBean> expressCompanies = expressCompany.getExpressCompany();
                               list.clear();
                               // attachDataSource is called on every iteration with the growing
                               // list, so the last call leaves the full list attached. An empty
                               // response never attaches anything. A null company list throws
                               // inside the callback, and initExpressCom reports that as a
                               // failure.
                               for(ExpressCompany.ExpressCompanyBean expressCompanyBean : expressCompanies){
                                   String option = expressCompanyBean.getOption();
                                   String value = expressCompanyBean.getValue();
                                   map.put(option, value);
                                   list.add(option);
                                   ns_choose_company.attachDataSource(list);
                               }
                           }

                           @Override
                           public void onFailed(int code, String msg) {
                               ToastUtils.show("获取数据失败");
                           }
                       });

        refund_application_time.setText("受理时间:  " + DateUtils.DateFormatYMDHMS(serviceTicket.getExamineTime()));
        refund_apply_again.setVisibility(View.GONE);
        refund_repress_choose.setVisibility(View.VISIBLE);
        refund_confirm_submit.setVisibility(View.VISIBLE);
        // Stores the display name. It becomes the server value only in submitCompany through map.
        ns_choose_company.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                company = list.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        refund_submit_confirm.setOnClickListener(this);
    }

    /**
     * 换货被驳回
     *
     * @param serviceTicket
     */
    private void barterIsrejected(ServiceTicket serviceTicket) {
        initFirstView();
        refund_money.setVisibility(View.GONE);
        refund_ll_jiubi.setVisibility(View.GONE);
        barterAddress.setVisibility(View.GONE);
        refund_repress_choose.setVisibility(View.GONE);
        refund_confirm_submit.setVisibility(View.GONE);
        refund_logistics_msg.setVisibility(View.GONE);
        refund_send_time.setVisibility(View.GONE);
        refund_accept_time.setVisibility(View.VISIBLE); //需要显示接受时间,以及驳回说明,再申请
        refund_reject_explain.setVisibility(View.VISIBLE);
        refund_apply_again.setVisibility(View.VISIBLE);
        refund_application_time.setText("驳回时间:  " + DateUtils.DateFormatYMDHMS(serviceTicket.getExamineTime()));
        orderItemId = serviceTicket.getOrderItemId();
        canApplyClick();
    }

    /**
     * 换货申请中
     *
     * @param serviceTicket
     */
    private void barterIn(ServiceTicket serviceTicket) {
        initFirstView();
        refund_apply_again.setVisibility(View.GONE);
        refund_accept_time.setVisibility(View.GONE);
        refund_reject_explain.setVisibility(View.GONE);
        barterAddress.setVisibility(View.GONE);
        refund_repress_choose.setVisibility(View.GONE);
        refund_confirm_submit.setVisibility(View.GONE);
        refund_logistics_msg.setVisibility(View.GONE);
        refund_send_time.setVisibility(View.GONE);
        refund_money.setVisibility(View.GONE);
        refund_ll_jiubi.setVisibility(View.GONE);
        refund_application_time.setText("申请时间:  " + DateUtils.DateFormatYMDHMS(serviceTicket.getApplyTime()));

    }

    /**
     * 退货-退款成功
     *
     */
    private void returnSuccess(SaleServiceInfo saleServiceInfo) {

        barterAddress.setVisibility(View.GONE);
        refund_repress_choose.setVisibility(View.GONE);
        refund_confirm_submit.setVisibility(View.GONE);
        refund_apply_again.setVisibility(View.GONE);
        barter_ll_jiubi.setVisibility(View.GONE);
        barter_reality_money.setVisibility(View.GONE);
        barter_reality_jiubi.setVisibility(View.GONE);
        barterLogistics.setVisibility(View.GONE);
        barterPolishing.setVisibility(View.GONE);
        barterPay.setVisibility(View.GONE);
        barterDivider.setVisibility(View.VISIBLE);
        refund_logistics_msg.setVisibility(View.GONE);
        refund_application_time.setText("退款时间:  " + DateUtils.DateFormatYMDHMS(serviceTicket.getExamineTime()));
        refund_mode.setVisibility(View.VISIBLE);
        refund_time.setVisibility(View.VISIBLE);
        refund_number.setVisibility(View.VISIBLE);
        showOrHintExplain(saleServiceInfo);
        if (StringUtils.isBlank(saleServiceInfo.getFinanceTicket().getReturnMemo())) {
            refund_prompt.setVisibility(View.GONE);
        } else {
            refund_prompt.setVisibility(View.VISIBLE);
            refund_prompt.setText("退款说明:  " + saleServiceInfo.getFinanceTicket().getReturnMemo());
        }
    }


    /**
     * 退货-退款中(单独一个)
     *
     */
    private void confirmProcessed(SaleServiceInfo saleServiceInfo) {
        barterAddress.setVisibility(View.GONE);
        refund_repress_choose.setVisibility(View.GONE);
        refund_confirm_submit.setVisibility(View.GONE);
        refund_apply_again.setVisibility(View.GONE);
        barter_ll_jiubi.setVisibility(View.GONE);
        barter_reality_money.setVisibility(View.GONE);
        barter_reality_jiubi.setVisibility(View.GONE);
        barterLogistics.setVisibility(View.GONE);
        barterPolishing.setVisibility(View.GONE);
        barterPay.setVisibility(View.GONE);
        barterDivider.setVisibility(View.VISIBLE);
        refund_mode.setVisibility(View.GONE);
        refund_time.setVisibility(View.GONE);
        refund_number.setVisibility(View.GONE);
        refund_logistics_msg.setVisibility(View.GONE);
        refund_reality_money.setVisibility(View.VISIBLE);
        refund_ll_reality_jiubi.setVisibility(View.VISIBLE);
        refund_confirm_time.setVisibility(View.VISIBLE);
        refund_reject_explain.setVisibility(View.VISIBLE);
        refund_application_time.setText("确认时间:  " + DateUtils.DateFormatYMDHMS(serviceTicket.getExamineTime()));
        showOrHintExplain(saleServiceInfo);
        if (StringUtils.isBlank(saleServiceInfo.getRefundTips())) {
            refund_prompt.setVisibility(View.GONE);
        } else {
            refund_prompt.setVisibility(View.VISIBLE);
            refund_prompt.setText("温馨提示:  " + saleServiceInfo.getRefundTips());
        }

    }

    /**
     * 退货-等待收货
     *
     * @param serviceTicket
     */
    private void waitingForGoods(ServiceTicket serviceTicket) {
        initFirstView();
        showOrHintRemark();
        refund_apply_again.setVisibility(View.GONE);
        refund_repress_choose.setVisibility(View.GONE);
        refund_confirm_submit.setVisibility(View.GONE);
        refund_logistics_msg.setVisibility(View.VISIBLE);
        refund_reject_explain.setVisibility(View.GONE);
        refund_send_time.setVisibility(View.VISIBLE);
        refund_application_time.setText("退货发货时间:  " + DateUtils.DateFormatYMDHMS(serviceTicket.getBuyerTime()));
    }

    private void showOrHintRemark() {
        // A remark shows only when the receive status is 2 and the buyer memo is non-blank. Both
        // conditions are needed.
        if(serviceTicket.getApplyReceiveStatus() == 2 && StringUtils.isNotBlank(serviceTicket.getBuyerMemo())){
            logisicsRemark.setVisibility(View.VISIBLE);
            logisicsRemark.setText("备注:  " + serviceTicket.getBuyerMemo());
        }
        else
            logisicsRemark.setVisibility(View.GONE);
    }

    /**
     * 退货-等待退货
     *
     * @param serviceTicket
     */

    private void waitingForReturn(ServiceTicket serviceTicket) {
        //判断是否显示拒签
        showOrHintRefausal();

        // Return status 2: the buyer must enter the return courier and tracking number. This uses
        // the same async express-company loading and spinner wiring as barterWitingReturn.
        closeKeyBoard();
        initFirstView();
        initExpressCom(new RequestListener<ExpressCompany>() {
            @Override
            public void onSuccess(ExpressCompany expressCompany) {
                List<ExpressCompany.ExpressCompanyBean> expressCompanies = expressCompany.getExpressCompany();
                list.clear();
                for(ExpressCompany.ExpressCompanyBean expressCompanyBean : expressCompanies){
                    String option = expressCompanyBean.getOption();
                    String value = expressCompanyBean.getValue();
                    map.put(option, value);
                    list.add(option);
                    ns_choose_company.attachDataSource(list);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.show("获取数据失败");
            }
        });
        refund_reject_explain.setVisibility(View.GONE);
        refund_apply_again.setVisibility(View.GONE);
        refund_logistics_msg.setVisibility(View.GONE);
        refund_send_time.setVisibility(View.GONE);
        refund_repress_choose.setVisibility(View.VISIBLE);
        refund_confirm_submit.setVisibility(View.VISIBLE);
        refund_application_time.setText("受理时间:  " + DateUtils.DateFormatYMDHMS(serviceTicket.getExamineTime()));
        ns_choose_company.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                company = list.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        refund_submit_confirm.setOnClickListener(SaleServiceDetailActivity.this);

    }

    /**
     * 显示拒签
     */
    private void showOrHintRefausal() {
        // Receive status 2 shows the refusal panel and wires its button. The button's confirm
        // dialog posts SALESERVICE_REFUSAL through submitRefusal.
        if(serviceTicket.getApplyReceiveStatus() == 2){
            Log.e("123", "显示拒签 " );
            refundConfirmRefusal.setVisibility(View.VISIBLE);
            confirmRefusal.setOnClickListener(this);
        }
        else
            refundConfirmRefusal.setVisibility(View.GONE);
    }

    /**
     * 退货-申请被驳回
     *
     * @param saleServiceInfo
     */
    private void applicationIsrejected(SaleServiceInfo saleServiceInfo) {
        // Return status 1: rejected. Both the application-time row and the accept-time row show
        // the examine time, and afterSaleFlag decides whether re-applying is possible.
        initFirstView();
        refund_repress_choose.setVisibility(View.GONE);
        refund_confirm_submit.setVisibility(View.GONE);
        refund_logistics_msg.setVisibility(View.GONE);
        refund_send_time.setVisibility(View.GONE);
        refund_accept_time.setVisibility(View.VISIBLE);
        refund_apply_again.setVisibility(View.VISIBLE);
        refund_application_time.setText("完成时间:  " + DateUtils.DateFormatYMDHMS(serviceTicket.getExamineTime()));
        refund_apply_tiem.setText("申请时间:  " + DateUtils.DateFormatYMDHMS(serviceTicket.getApplyTime()));
        refund_accept_time.setText("驳回时间:  " + DateUtils.DateFormatYMDHMS(serviceTicket.getExamineTime()));
        orderItemId = serviceTicket.getOrderItemId();
        canApplyClick();
    }

    /**
     * afterSaleFlag 0 greys out the re-apply button and disables it. A value of 1 attaches the
     * click listener. Any other value leaves the button enabled with no listener, so tapping does
     * nothing.
     */
    private void canApplyClick() {
        if(afterSaleFlag == 0){
            refund_apply_again.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_refund_cacel));
            refund_apply_again.setEnabled(false);
        }
        else if(afterSaleFlag == 1){
            refund_apply_again.setOnClickListener(this);
        }
    }

    /**
     * 退货-退款申请中
     *
     * @param serviceTicket
     */
    private void inReturnFor(ServiceTicket serviceTicket) {
        initFirstView();
        refund_apply_again.setVisibility(View.GONE);
        refund_accept_time.setVisibility(View.GONE);
        barterAddress.setVisibility(View.GONE);
        refund_repress_choose.setVisibility(View.GONE);
        refund_confirm_submit.setVisibility(View.GONE);
        refund_logistics_msg.setVisibility(View.GONE);
        refund_send_time.setVisibility(View.GONE);
        refund_reject_explain.setVisibility(View.GONE);
        refund_application_time.setText("申请时间:  " + DateUtils.DateFormatYMDHMS(serviceTicket.getApplyTime()));
    }

    /**
     * Baseline for the early states: it hides the exchange-only rows and the refund result rows.
     * Callers run it first and then turn on what their state needs.
     */
    private void initFirstView() {
        barterAddress.setVisibility(View.GONE);
        barter_ll_jiubi.setVisibility(View.GONE);
        barter_reality_money.setVisibility(View.GONE);
        barter_reality_jiubi.setVisibility(View.GONE);
        barterLogistics.setVisibility(View.GONE);
        barterPolishing.setVisibility(View.GONE);
        barterPay.setVisibility(View.GONE);
        barterDivider.setVisibility(View.VISIBLE);
        refund_reality_money.setVisibility(View.GONE);
        refund_ll_reality_jiubi.setVisibility(View.GONE);
        refund_prompt.setVisibility(View.GONE);
        refund_mode.setVisibility(View.GONE);
        refund_confirm_time.setVisibility(View.GONE);
        refund_time.setVisibility(View.GONE);
        refund_number.setVisibility(View.GONE);
        logisicsRemark.setVisibility(View.GONE);
    }


    private void openConsultPage(ConsultSource source) {
        MyConsultUtils.openConsultPage(this,source);
    }

    @Override
    public void onClick(View v) {
        // The dialog_cancel and dialog_confirm ids belong to views inside the logistics dialog.
        // They reach this method because showLogisticsDialog registers this activity on them.
        switch (v.getId()) {
            case R.id.barter_logistics:
                Intent expressIntent = new Intent(this, ExpressDetailsActivity.class);
                expressIntent.putExtra("service_id", service_id);
                startActivity(expressIntent);
                break;
            case R.id.barter_address:
                // "from" tells the address manager it was opened for selection, and the current id
                // is passed so it can mark the current choice. The result comes back through
                // onActivityResult.
                Intent intentEdit = new Intent(getApplicationContext(), AddressManagerActivity.class);
                intentEdit.putExtra("from", true);
                intentEdit.putExtra("address_id", mAddressId);
                startActivityForResult(intentEdit, SET_DEFAULT_ADDRESS);
                break;
            case R.id.barter_pay:
                // Both the address list and a non-blank id are required. Otherwise a toast asks
                // the user to add an address.
                if(maddresses != null && !StringUtils.isBlank(mAddressId)) {
                    // mAddressId must hold a decimal value within int range, or Integer.parseInt
                    // throws NumberFormatException.
                    Long addrId = (long) (Integer.parseInt(mAddressId));
                    Intent payIntent = new Intent(getApplicationContext(), PayGateActivity.class);
                    payIntent.putExtra("order_price", serviceTicket.getProcessMoney());//补款金额
                    payIntent.putExtra("address_id", addrId);//地址id
                    payIntent.putExtra("service_id", service_id);
                    // from_code tells PayGateActivity that this payment is a supplementary
                    // after-sales payment. order_price is the ticket's process money.
                    payIntent.putExtra("from_code", PayGateActivity.FROM_SALE_SERVICE);//来源码
                    startActivityForResult(payIntent, PAY_BOOT);
                }
                else
                    ToastUtils.show("请添加地址信息");
                break;
            case R.id.refund_submit_confirm:
                // A missing company or blank tracking number ignores the tap silently. No dialog
                // or message is shown.
                if(TextUtils.isEmpty(company) || TextUtils.isEmpty(refund_et_logistics.getText().toString().trim()))
                    return;
                closeKeyBoard();
                showLogisticsDialog();
                break;
            case R.id.confirm_refusal:
                DialogUtil.showAlertDialog(this, null, "点击确定即表示您已与快递确定拒签收货", "确定",
                        new DialogUtil.PositiveListener() {
                            @Override
                            public void OnPositiveClick(Dialog dialog) {
                                submitRefusal(dialog);
                            }
                        }, "取消", new DialogUtil.NegativeListener() {
                            @Override
                            public void OnNegativeClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });

                break;
            case R.id.confirm_receipt:
                //弹窗
                DialogUtil.showAlertDialog(this, null, "您确定收到货了吗", "确定",
                        new DialogUtil.PositiveListener() {
                            @Override
                            public void OnPositiveClick(Dialog dialog) {
                                submitReceipt(dialog);
                            }
                        }, "取消", new DialogUtil.NegativeListener() {
                            @Override
                            public void OnNegativeClick(Dialog dialog) {

                                dialog.dismiss();
                            }
                        });

                break;
            case R.id.refund_apply_again:
                // The current screen is finished, so backing out of the new application does not
                // return to this rejected ticket.
                Intent intent = new Intent(getApplicationContext(), ApplyAfterSalesActivity.class);
                intent.putExtra("apply_order_item_id", String.valueOf(orderItemId));
                startActivity(intent);
                finish();
                break;
            case R.id.refund_copy:
                copyServiceId();
                break;
            case R.id.refund_help:
                BrowseActivity.startActivity(this, HttpConstants.HELP_URL);
                break;
            case R.id.dialog_cancel:
                // Cancelling also clears the tracking number input, so the user re-enters it
                // before submitting again.
                refund_et_logistics.setText("");
                dialog.dismiss();
                break;
            case R.id.dialog_confirm:
                // The dialog stays open until submitCompany's callback dismisses it.
                submitCompany();

                break;
            default:
                break;
        }
    }

    /**
     * POSTs SALESERVICE_RECEIPT. On success it dismisses the confirm dialog and calls onResume
     * directly, which shows a new progress dialog and reloads the ticket. On failure it only
     * dismisses, with no message to the user.
     */
    private void submitReceipt(final Dialog dialog) {
        YjjHttpRequest request = new YjjHttpRequest();
        Map<String, String> params = new HashMap<>();
        params.put("service_id", service_id);
        request.post(HttpConstants.SALESERVICE_RECEIPT, null, params, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                SaleServiceDetailActivity.this.onResume();
            }

            @Override
            public void onFailed(int code, String message) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Same flow as submitReceipt, but against SALESERVICE_REFUSAL, after the user confirms the
     * parcel was refused.
     */
    private void submitRefusal(final Dialog dialog) {
        YjjHttpRequest request = new YjjHttpRequest();
        Map<String, String> params = new HashMap<>();
        params.put("service_id", service_id);
        request.post(HttpConstants.SALESERVICE_REFUSAL, null, params, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                SaleServiceDetailActivity.this.onResume();
            }

            @Override
            public void onFailed(int code, String message) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Sends the chosen company's server value from map, together with the tracking number captured
     * when the dialog opened. Success dismisses the dialog and reloads. Failure is logged and
     * dismisses the dialog, leaving the inputs in place.
     */
    private void submitCompany() {
        YjjHttpRequest request = new YjjHttpRequest();
        Map<String, String> params = new HashMap<>();
        params.put("service_id", service_id);
        String value = map.get(company);
        params.put("buyer_express_com", value);
        params.put("buyer_express_no", refundNumber);
        request.post(HttpConstants.SALESERVICE_SUBMIT, null, params, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                SaleServiceDetailActivity.this.onResume();

            }

            @Override
            public void onFailed(int code, String message) {
                LogUtils.e("exchange", "提交失败");
                dialog.dismiss();
            }
        });

    }

    /**
     * GETs SALESERVICE_EXPRESS and parses the body into ExpressCompany. It uses the same failure
     * mapping as getSaleServiceData, and exceptions thrown by the listener's onSuccess are also
     * reported through onFailed.
     */
    private void initExpressCom(final RequestListener<ExpressCompany> listener) {
        YjjHttpRequest request = new YjjHttpRequest();
        Map<String, String> params = new HashMap<>();
        params.put("service_id", service_id);
        request.get(HttpConstants.SALESERVICE_EXPRESS, null, params, new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (StringUtils.isNotBlank(result)) {
                        ExpressCompany expressCompany = JSON.parseObject(result, ExpressCompany.class);
                        listener.onSuccess(expressCompany);
                    } else {
                        listener.onFailed(1000, "数据解析错误");
                    }
                } catch (Exception e) {
                    LogUtils.e("exchange", "result=" + result);
                    listener.onFailed(1000, "数据解析错误");
                }

            }

            @Override
            public void onFailed(int code, String message) {
                listener.onFailed(code, message);
            }
        });
    }

    private void closeKeyBoard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context
                .INPUT_METHOD_SERVICE);
        // Uses the tracking-number input's window token, so that input must be attached for the
        // call to hide the keyboard.
        inputMethodManager.hideSoftInputFromWindow(refund_et_logistics.getWindowToken(), 0);
    }

    //弹窗展示
    private void showLogisticsDialog() {
        // Builds a new confirmation dialog on each call and stores it in the dialog field,
        // replacing any earlier one. It shows the chosen company and the number. Both dialog
        // buttons route to onClick through this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.refund_submit_dialog, null);
        dialog = builder.create();
        dialog.setView(view);
        TextView refund_dialog_company = (TextView) view.findViewById(R.id.refund_dialog_company);
        TextView refund_dialog_number = (TextView) view.findViewById(R.id.refund_dialog_number);
        TextView dialog_cancel = (TextView) view.findViewById(R.id.dialog_cancel);
        TextView dialog_confirm = (TextView) view.findViewById(R.id.dialog_confirm);
        // The number is captured here. submitCompany sends this value even if the input changes
        // while the dialog is open.
        refundNumber = refund_et_logistics.getText().toString().trim();
        refund_dialog_company.setText(company);
        refund_dialog_number.setText(refundNumber);
        dialog_cancel.setOnClickListener(this);
        dialog_confirm.setOnClickListener(this);
        dialog.show();
    }

    /**
     * Copies the ticket id to the clipboard under the label "service_number" and confirms with a
     * toast. This relies on serviceTicket having been loaded by showStates.
     */
    private void copyServiceId() {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("service_number", serviceTicket.getId()));
        ToastUtils.show("服务编号复制成功");
    }
}
