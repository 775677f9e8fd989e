/*
 * Lets the user file a return or exchange request for one order item. onCreate binds the views,
 * reads the order item id from the launching intent, asks OrderManager for the order summary and
 * the option lists behind three spinners, and builds an OSS client. On submit, commitApply checks
 * that a service type, receipt status, count and reason have been chosen. Selected photos are
 * first uploaded asynchronously under random names, and the last successful upload sends the
 * request with a JSON array of their URLs; a request without photos is sent at once. A successful
 * request swaps the form for a success view whose button opens the ticket's detail screen.
 */
package com.ralsatix.jiuyuan.ui.order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.manager.OrderManager;
import com.ralsatix.jiuyuan.model.ApplyAfterSalesInfo;
import com.ralsatix.jiuyuan.model.CommitAfterSalesApplyResult;
import com.ralsatix.jiuyuan.model.OrderDetail;
import com.ralsatix.jiuyuan.model.OrderItem;
import com.ralsatix.jiuyuan.net.HttpConstants;
import com.ralsatix.jiuyuan.net.OSSConstants;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.ui.BaseActivity;
import com.ralsatix.jiuyuan.ui.show.PhotoAdapter;
import com.ralsatix.jiuyuan.ui.web.BrowseActivity;
import com.ralsatix.jiuyuan.utils.DialogUtil;
import com.ralsatix.jiuyuan.utils.LogUtils;
import com.ralsatix.jiuyuan.utils.ScreenUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;
import com.ralsatix.jiuyuan.widgets.MyGridView;
import com.ralsatix.jiuyuan.widgets.TitleBar;
import com.ralsatix.jiuyuan.widgets.nicespinner.NiceSpinner;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.iwf.photopicker.utils.PhotoPickerIntent;

/**
 * 申请售后
 */

public class ApplyAfterSalesActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which callers pass the order item id. initData reads it once, and the
     * id is sent with both the fetch and the commit.
     */
    public static final String APPLY_AFTERSALES_ORDER_ID = "apply_order_item_id";
    /**
     * These two values are passed as the serviceType argument of commit, while mServiceType uses
     * -1 to mean that nothing is chosen yet.
     */
    private static final int SERVICE_TYPE_RETURN = 0;   // 申请服务类型为：退货
    private static final int SERVICE_TYPE_EXCHANGE = 1; // 申请服务类型为：换货
    /**
     * Matched in onActivityResult so that only results coming back from the photo picker are
     * handled.
     */
    private static final int PICK_REQUEST_CODE = 100;   // 选择照片的请求码

    @Bind(R.id.apply_titlebar)
    TitleBar mTitlebar;             // 标题栏

    @Bind(R.id.apply_content_layout)
    View mContentLayout;            // 申请售后页面主体

    @Bind(R.id.apply_info_order_no)
    TextView mOrderInfoOrderNo;     // 订单号

    @Bind(R.id.apply_info_order_status)
    TextView mOrderInfoOrderStatus; // 订单状态

    @Bind(R.id.apply_info_order_skuid)
    TextView mOrderInfoSkuid;       // SKUID

    @Bind(R.id.apply_info_order_goods_model_no)
    TextView mOrderInfoGoodsNo; // 商品款号

    @Bind(R.id.apply_info_order_goods_count)
    TextView mOrderInfoGoodsCount;  // 商品数量

    @Bind(R.id.apply_info_order_jiucoin)
    TextView mOrderInfoJiucoin;     // 抵扣的九币

    @Bind(R.id.apply_info_order_real_pay)
    TextView mOrderInfoRealPay;     // 实付金额

    @Bind(R.id.apply_service_radiogroup)
    RadioGroup mServiceRadioGroup;  // 申请服务类型(退货or换货) -- 选择框

    @Bind(R.id.apply_service_return)
    RadioButton mServiceReturn;     // 申请服务类型 -- 退货

    @Bind(R.id.apply_service_exchange)
    RadioButton mServiceExchange;   // 申请服务类型 -- 换货

    @Bind(R.id.apply_service_need_know)
    TextView mServiceNeedKnow;      // 服务须知

    @Bind(R.id.apply_spinner_status)
    NiceSpinner mSpinnerStatus;     // 收货状态

    @Bind(R.id.apply_spinner_num)
    NiceSpinner mSpinnerNum;        // 申请数量

    @Bind(R.id.apply_spinner_reason)
    NiceSpinner mSpinnerReason;     // 申请原因

    @Bind(R.id.apply_instructions)
    EditText mApplyInstructions;    // 申请说明

    @Bind(R.id.apply_open_photo)
    TextView mOpenPhoto;            // 开启照片选择器(添加照片)

    @Bind(R.id.apply_photo_gridview)
    MyGridView mPhotoGridView;      // 已选择照片列表

    @Bind(R.id.apply_commit)
    TextView mCommit;               // 提交按钮

    @Bind(R.id.apply_commit_success_layout)
    View mCommitSuccessLayout;      // 申请提交成功后的view

    @Bind(R.id.apply_check_details)
    TextView mCheckDetails;         // 查看申请详情

    /**
     * Holds the local paths returned by the picker. The same object is passed to PhotoAdapter in
     * initView, and onActivityResult clears and refills it in place instead of reassigning it.
     */
    private ArrayList<String> mSelectedPhotos = new ArrayList<>();      // 已选择的照片列表对象
    private PhotoAdapter mPhotoAdapter;
    /**
     * Stays -1 until a radio button is checked, and commitApply refuses to submit while it is -1.
     */
    private int mServiceType = -1;                                      // 申请服务类型(退货or换货)
    /**
     * Set only from a successful commit response; the check-details button reads it.
     */
    private String mServiceTicketId;                                    // 售后ID

    // 选择申请服务类型时的状态改变监听
    private RadioGroup.OnCheckedChangeListener mCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {//重写onCheckedChanged监听器
            // Compares the group's checked id with the two button ids. Any other id, such as -1
            // after the group is cleared, leaves mServiceType and the colours unchanged. The
            // chosen option turns main_red and the other turns s_gray.
            if (radioGroup.getCheckedRadioButtonId() == R.id.apply_service_return) {
                mServiceType = SERVICE_TYPE_RETURN;
                mServiceReturn.setTextColor(getResources().getColor(R.color.main_red));
                mServiceExchange.setTextColor(getResources().getColor(R.color.s_gray));
            } else if (radioGroup.getCheckedRadioButtonId() == R.id.apply_service_exchange) {
                mServiceType = SERVICE_TYPE_EXCHANGE;
                mServiceReturn.setTextColor(getResources().getColor(R.color.s_gray));
                mServiceExchange.setTextColor(getResources().getColor(R.color.main_red));
            }
        }
    };

    private String mOrderItemId;

    private ArrayList<ApplyAfterSalesInfo.ApplyOption> mStatusList;    // 收货状态列表对象
    /**
     * The three value fields stay null until the user picks an entry in the matching spinner;
     * checkOptions treats null or blank as not chosen.
     */
    private String mStatusValue;                                        // 收货状态值

    private ArrayList<ApplyAfterSalesInfo.ApplyOption> mGoodsNumList;  // 申请数量列表对象
    private String mGoodsNumValue;                                      // 申请数量值

    private ArrayList<ApplyAfterSalesInfo.ApplyOption> mReasonList;    // 申请原因列表对象
    private String mReasonValue;                                        // 申请原因值

    private ProgressDialog mProgressDialog;
    private ProgressDialog mCommitProgressDialog;

    /**
     * Random object names for the current submission, in the same order as mSelectedPhotos. The
     * list is replaced on every submit, so upload callbacks from an earlier attempt can be
     * recognised and ignored.
     */
    private List<String> mPhotoUrlList; // 所有图片上传后的url列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding must come before initView, which dereferences the bound views. The OSS client is
        // built after the asynchronous fetch starts, but it is only used once the user submits.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_after_sales);
        ButterKnife.bind(this);
        initView();
        initData();
        initOSS();
    }

    private void initView() {
        mTitlebar.setTitle("申请售后");
        mServiceNeedKnow.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        mServiceNeedKnow.getPaint().setAntiAlias(true);//抗锯齿
        // Each photo cell is 18% of the screen width, truncated to an int. On a 1080 px wide
        // screen that is 1080 * 18 / 100 = 194.4, stored as 194.
        int itemSize = (int) (1.0f * ScreenUtils.getScreenWidth() * 18 / 100);
        mPhotoAdapter = new PhotoAdapter(this, mSelectedPhotos, itemSize, true);
        mPhotoGridView.setAdapter(mPhotoAdapter);
        mServiceRadioGroup.setOnCheckedChangeListener(mCheckedChangeListener);
        mOpenPhoto.setOnClickListener(this);
        mCommit.setOnClickListener(this);
        mServiceNeedKnow.setOnClickListener(this);
    }

    private void initData() {
        mOrderItemId = getIntent().getStringExtra(APPLY_AFTERSALES_ORDER_ID);
        // This loading dialog is closed by both callbacks in fetchData, whether the request
        // succeeds or fails.
        mProgressDialog = DialogUtil.getCommonProgressDialog(this, "获取信息中...", true);
        mProgressDialog.show();
        fetchData();
    }

    private void fetchData() {
        OrderManager.getApplyAfterSalesInfo(mOrderItemId, new RequestListener<ApplyAfterSalesInfo>() {

            @Override
            public void onSuccess(ApplyAfterSalesInfo applyAfterSalesInfo) {
                // A null result leaves the order fields and spinners empty, and a failed request
                // shows no message; in both cases the dialog still closes.
                if (applyAfterSalesInfo != null) {
                    fillData(applyAfterSalesInfo);
                }
                mProgressDialog.dismiss();
            }

            @Override
            public void onFailed(int code, String msg) {
                mProgressDialog.dismiss();
            }
        });
    }

    /**
     * Expects the response to carry both the order and the order item, and the item to carry a
     * product; a null in any of these throws here.
     */
    private void fillData(ApplyAfterSalesInfo applyAfterSalesInfo) {
        OrderItem orderNew = applyAfterSalesInfo.getOrderNew();
        OrderDetail orderDetail = applyAfterSalesInfo.getOrderItem();
        mOrderInfoOrderNo.setText("订单号码：" + orderNew.getOrderNoStr());
        mOrderInfoOrderStatus.setText("订单状态：" + orderNew.getOrderStatusName());
        mOrderInfoSkuid.setText("SKU ID：" + orderDetail.getSkuId());
        mOrderInfoGoodsNo.setText("商品款号：" + orderDetail.getProduct().getClothesNumber());
        mOrderInfoGoodsCount.setText("商品数量：" + orderDetail.getBuyCount());
        mOrderInfoJiucoin.setText(orderNew.getCoinUsed() + "");
        // Shows the order's total pay plus its express fee, formatted through the
        // two_decimal_places_rmb string resource.
        mOrderInfoRealPay.setText("实付金额：" + getResources().getString(R.string.two_decimal_places_rmb,
                orderNew.getTotalPay() + orderNew.getTotalExpressMoney()));
        initSpinner(applyAfterSalesInfo);
    }

    /**
     * Splits each server list into parallel display texts and submit values. The casts require the
     * lists to be ArrayList instances.
     */
    private void initSpinner(ApplyAfterSalesInfo applyAfterSalesInfo) {

        mReasonList = (ArrayList<ApplyAfterSalesInfo.ApplyOption>) applyAfterSalesInfo.getApplyReturnReasonList();
        final List<String> reasonOptionList = convertOptionList(mReasonList);
        final List<String> reasonValueList = convertValueList(mReasonList);

        mStatusList = (ArrayList<ApplyAfterSalesInfo.ApplyOption>) applyAfterSalesInfo.getReceiveStatusList();
        final List<String> statusOptionList = convertOptionList(mStatusList);
        final List<String> statusValueList = convertValueList(mStatusList);

        mGoodsNumList = (ArrayList<ApplyAfterSalesInfo.ApplyOption>) applyAfterSalesInfo.getApplyReturnCountList();
        final List<String> goodsNumOptionList = convertOptionList(mGoodsNumList);
        final List<String> goodsNumValueList = convertValueList(mGoodsNumList);

        // attachDataSource removes the first text of each option list to use as the hint, and
        // convertValueList has already removed the first value, so spinner position n maps to
        // value n. For example, texts [hint, A, B] with values [v0, a, b] give the entries A, B,
        // and picking position 1 stores b.
        attachDataSource(mSpinnerReason, reasonOptionList);
        attachDataSource(mSpinnerStatus, statusOptionList);
        attachDataSource(mSpinnerNum, goodsNumOptionList);

        mSpinnerReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Each listener stores the submit value for the picked position; onNothingSelected
                // keeps whatever value was stored before.
                mReasonValue = reasonValueList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mSpinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                mStatusValue = statusValueList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mSpinnerNum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                mGoodsNumValue = goodsNumValueList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private List<String> convertOptionList(List<ApplyAfterSalesInfo.ApplyOption> list) {

        List<String> optionList = new ArrayList<>();
        for (ApplyAfterSalesInfo.ApplyOption opt : list) {
            optionList.add(opt.getOption());
        }
        return optionList;
    }

    private List<String> convertValueList(List<ApplyAfterSalesInfo.ApplyOption> list) {

        List<String> valueList = new ArrayList<>();
        for (ApplyAfterSalesInfo.ApplyOption opt : list) {
            valueList.add(opt.getValue());
        }
        // A one-element list keeps its element. This matches attachDataSource, which attaches
        // nothing to a spinner whose text list has one element or none.
        if (valueList.size() > 1) {
            valueList.remove(0);
        }
        return valueList;
    }

    private void attachDataSource(NiceSpinner spinner, List<String> list) {
        // A list of zero or one text sets no hint and gives the spinner no entries here.
        if (list.size() > 1) {
            spinner.setHint(list.get(0));
            // 第一项为提示文字(即spinner的hint),所以删除第一项
            list.remove(0);
            spinner.attachDataSource(list);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.apply_service_need_know:
                BrowseActivity.startActivity(this, HttpConstants.APPLY_AFTERSALE_USER_NEED_KNOW);
                break;

            case R.id.apply_open_photo:
                openPhotoPicker();
                break;

            case R.id.apply_commit:
                commitApply();
                break;

            // This listener is registered only after a successful commit, and a blank ticket id is
            // ignored. Otherwise the detail screen opens with the id under "service_id", and this
            // screen finishes so the user does not return to the submitted form.
            case R.id.apply_check_details:
                if (StringUtils.isNotBlank(mServiceTicketId)) {
                    Intent intent = new Intent(this, SaleServiceDetailActivity.class);
                    intent.putExtra("service_id", mServiceTicketId);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    private void openPhotoPicker() {
        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        // The picker allows up to five photos, offers the camera and hides GIFs.
        intent.setPhotoCount(5);
        intent.setShowCamera(true);
        intent.setShowGif(false);
        startActivityForResult(intent, PICK_REQUEST_CODE);
    }

    private void commitApply() {

        // The checks run in a fixed order and stop at the first missing item, so each tap shows at
        // most one prompt.
        if (mServiceType == -1) {
            ToastUtils.show("请选择申请服务类型");
            return;
        } else if (!checkOptions(mStatusValue, "请选择收货状态")) {
            return;
        } else if (!checkOptions(mGoodsNumValue, "请选择申请数量")) {
            return;
        } else if (!checkOptions(mReasonValue, "请选择申请原因")) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);// 隐藏键盘
        imm.hideSoftInputFromWindow(mApplyInstructions.getWindowToken(), 0);

        mCommitProgressDialog = DialogUtil.getCommonProgressDialog(this, "提交申请中...", true);
        mCommitProgressDialog.show();
        // The counter and name list are reset under the same activity lock that the upload
        // callbacks take, before any upload starts. Each photo gets a fresh UUID plus ".jpg" as
        // its name, and that name is recorded before its upload begins so the success callback can
        // find it.
        if (mSelectedPhotos != null && mSelectedPhotos.size() > 0) {    // 若用户选择了图片，需要先上传图片到阿里云才能提交
            synchronized (this) {
                mNum = 0;
                mPhotoUrlList = new ArrayList<>();
            }
            for (int i = 0; i < mSelectedPhotos.size(); i++) {
                String urlName = UUID.randomUUID().toString() + ".jpg";
                mPhotoUrlList.add(urlName);
                uploadImage(urlName, mSelectedPhotos.get(i));
            }
        } else {
            // Without photos the request goes straight out with a null image argument.
            commit(mOrderItemId, mServiceType, mStatusValue, mGoodsNumValue,
                    mReasonValue, mApplyInstructions.getText().toString().trim(), null);
        }
    }

    /**
     * Sends the request through OrderManager. On success it stores the ticket id, hides the form,
     * shows the success layout and only then enables the check-details button. On failure it shows
     * the server message and resets the upload counter, so a retry counts from zero.
     */
    private void commit(String orderId, int serviceType, String receiveStatusValue,
                        String applyCountValue, String applyReason, String instructions, String imageUrl) {
        /**
         * @param orderId            订单项ID
         * @param serviceType        申请类型 0：退货  1：换货
         * @param receiveStatusValue 收货状态值
         * @param applyCountValue    申请数量
         * @param applyReason        申请原因
         * @param instructions       文字说明
         * @param imageUrl           图片JsonArray格式字符串
         */
        OrderManager.commitApplyAfterSalesInfo(orderId, serviceType, receiveStatusValue,
                applyCountValue, applyReason, instructions, imageUrl, new RequestListener<CommitAfterSalesApplyResult>() {

                    @Override
                    public void onSuccess(CommitAfterSalesApplyResult commitAfterSalesApplyResult) {
                        mServiceTicketId = commitAfterSalesApplyResult.getServiceTicket().getId();
                        mContentLayout.setVisibility(View.GONE);
                        mCommitSuccessLayout.setVisibility(View.VISIBLE);
                        mCheckDetails.setOnClickListener(ApplyAfterSalesActivity.this);
                        mCommitProgressDialog.dismiss();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        ToastUtils.show(msg);
                        mNum = 0;
                        mCommitProgressDialog.dismiss();
                    }
                });
    }

    // 检查是否有漏填/选项目
    private boolean checkOptions(String option, String tips) {
        // Null, empty or whitespace-only values count as missing, and the caller's prompt is
        // shown.
        if (StringUtils.isNotBlank(option)) {
            return true;
        } else {
            ToastUtils.show(tips);
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results for the picker's request code are taken. The previous selection
        // is always replaced as a whole, and a result without data or without the
        // "SELECTED_PHOTOS" extra leaves the selection empty.
        if (resultCode == Activity.RESULT_OK && requestCode == PICK_REQUEST_CODE) {
            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            mSelectedPhotos.clear();

            if (photos != null) {
                mSelectedPhotos.addAll(photos);
            }
            mPhotoAdapter.notifyDataSetChanged();
        }
    }

    /**************************************************************************************
     *                                  上传图片及图片url转换
     **************************************************************************************/
    private OSS mOss;                   // OSS实例
    private int mNum = 0;               // 已上传成功的图片数量

    // 初始化 OSS
    private void initOSS() {
        String endpoint = OSSConstants.END_POINT;
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(OSSConstants.ACCESS_KEY_ID, OSSConstants.ACCESS_KEY_SECRET);
        // Builds the client from the endpoint and the key pair in OSSConstants, using the
        // application context.
        mOss = new OSSClient(getApplicationContext(), endpoint, credentialProvider);
    }

    // 上传图片
    private void uploadImage(String urlName, String imagePath) {

        // Targets the bucket named by DEFAULT_BASE_PATH_NAME, with the UUID name as the object key
        // and the local file path as the source.
        PutObjectRequest put = new PutObjectRequest(OSSConstants.DEFAULT_BASE_PATH_NAME, urlName, imagePath);

        mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // 回调可能在多个线程中同时执行，计数需在同步块内进行
                synchronized (ApplyAfterSalesActivity.this) {
                    // A key missing from the current name list belongs to an earlier submission
                    // and is dropped without counting. When the count reaches the number of
                    // selected photos, for example on the third success out of three, the JSON is
                    // built, commit runs once and the counter resets.
                    if (!mPhotoUrlList.contains(request.getObjectKey())) {
                        return;
                    }
                    mNum++;
                    if (mNum == mSelectedPhotos.size()) {
                        String imageUrl = generateImageUrl(mPhotoUrlList);
                        commit(mOrderItemId, mServiceType, mStatusValue, mGoodsNumValue,
                                mReasonValue, mApplyInstructions.getText().toString().trim(), imageUrl);
                        mNum = 0;
                    }
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                synchronized (ApplyAfterSalesActivity.this) {
                    // A failed upload resets the counter and closes the dialog without showing any
                    // message; local errors go to the stack trace and service errors to the log.
                    mNum = 0;
                }
                mCommitProgressDialog.dismiss();
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常，如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    // 将图片名字拼为图片网址字符串(Json格式数据)
    private String generateImageUrl(List<String> photoUrlList) {
        // A null or empty list gives "". For the names a.jpg and b.jpg the result is
        // [{"url":"P/a.jpg"},{"url":"P/b.jpg"}], where P is IMG_SERVICE, with commas only between
        // elements. The names are UUIDs plus ".jpg", so they contain no quotes that would need
        // escaping.
        String imageUrl = "";
        if (photoUrlList != null && photoUrlList.size() != 0) {
            StringBuffer sb = new StringBuffer();
            sb.append("[");
            for (int i = 0; i < photoUrlList.size(); i++) {
                sb.append("{\"url\":\"" + OSSConstants.IMG_SERVICE + "/" + photoUrlList.get(i) + "\"}");
                if (i != (photoUrlList.size() - 1)) {
                    sb.append(",");
                }
            }
            sb.append("]");
            LogUtils.e("imageUrl", sb.toString());
            imageUrl = sb.toString();
        }

        return imageUrl;
    }
}
