/*
 * Lets the user post a "show" (photos, a star rating and text) for a product. onCreate fills the
 * product header from intent extras and wires the views. The photo button opens a picker for up to
 * five photos, whose paths come back in onActivityResult. The title bar's publish button runs
 * commitShow, which validates the input, shows a progress dialog and uploads each photo to OSS
 * under a random key. When every upload of the current batch succeeds, the keys become a JSON list
 * of URLs sent through ShowManager.updateComment. A success switches the screen to the result
 * panel and posts a ShowEvent.
 */
package com.ralsatix.jiuyuan.ui.show;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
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
import com.bumptech.glide.Glide;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.event.ShowEvent;
import com.ralsatix.jiuyuan.manager.ShowManager;
import com.ralsatix.jiuyuan.model.Goods;
import com.ralsatix.jiuyuan.net.OSSConstants;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.ui.BaseActivity;
import com.ralsatix.jiuyuan.utils.LogUtils;
import com.ralsatix.jiuyuan.utils.ScreenUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;
import com.ralsatix.jiuyuan.widgets.TitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import org.greenrobot.eventbus.EventBus;

public class WantShowActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.show_it_list_item_goods_img)
    ImageView mGoodsImg;

    @Bind(R.id.show_it_list_item_goods_name)
    TextView mGoodsName;

    @Bind(R.id.show_it_list_item_goods_size)
    TextView mGoodsSize;

    @Bind(R.id.want_show_get_photo_button)
    ImageView mGetPhotoButon;

    @Bind(R.id.want_show_photo)
    GridView mPhotoContainer;

    //成功后提示信息
    @Bind(R.id.want_show_success_container)
    RelativeLayout mSuccessContainer;

    //评分
    @Bind(R.id.want_show_ratingbar)
    RatingBar mRatingBar;

    //晒单内容
    @Bind(R.id.want_show_edit_content)
    EditText mEditContent;

    //晒单内容字数统计
    @Bind(R.id.want_show_edit_num)
    TextView mEditNum;

    //编辑文本的容器
    @Bind(R.id.want_show_edit_container)
    View mEditContainer;

    //成功之后的描述文本
    @Bind(R.id.want_show_success_desc)
    TextView mShowSuccessDesc;

    //成功之后显示
    @Bind(R.id.want_show_success_jiucoin_container)
    View mShowSuccessJiucoinContainer;


    /**
     * Built over mSelectedPhotos; onActivityResult changes that list in place and then only
     * notifies this adapter.
     */
    private PhotoAdapter mPhotoAdapter;

    /**
     * Matches picker results in onActivityResult to the request started in onClick.
     */
    private static final int PICK_REQUEST_CODE = 100;
    /**
     * Upper bound on the trimmed review text; the text watcher in onCreate cuts anything longer.
     */
    private static final int MAX_CONTENT_LENGTH = 250;

    /**
     * Read from the "product" extra; onCreate dereferences it directly, so the extra must be
     * present.
     */
    private Goods mProduct;

    /**
     * Comment id from the intent, sent with every updateComment call.
     */
    private String mCommentId;

    //设置标题栏
    private TitleBar titlebar;

    /**
     * Local paths of the picked photos, replaced on each picker result; its size is the number of
     * successful uploads commitShow waits for.
     */
    ArrayList<String> mSelectedPhotos = new ArrayList<>();

    //上传图片
    private OSS mOss;

    /**
     * Created anew on every submit; it is dismissed on upload failure, request failure or success.
     */
    private ProgressDialog mProgressDialog;

    //计数
    private int mNum = 0;

    //上传图片的文件名
    private List<String> mPhotoUrlList;

    //评分
    private int mRating;

    //展示内容
    private String mShowContent;


    /**
     * Reads the extras, fills the product header, sizes the photo grid, creates the OSS client and
     * attaches the click and text listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_want_show);
        ButterKnife.bind(this);
        titlebar = (TitleBar) findViewById(R.id.want_show_titlebar);
        titlebar.setTitle("我要秀");
        titlebar.setFunctionButton("发布", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commitShow();
            }
        });


        mCommentId = getIntent().getStringExtra("commentId");
        mProduct = (Goods) getIntent().getSerializableExtra("product");
        String productColorSize = getIntent().getStringExtra("productColorSize");

        // Loads the first detail image only when the list exists and its first entry is not blank;
        // otherwise the image view keeps its layout default.
        if (mProduct.getDetailImageArray()!=null && mProduct.getDetailImageArray().size()>0 && StringUtils.isNotBlank(mProduct.getDetailImageArray().get(0))){
            Glide.with(this).load(mProduct.getDetailImageArray().get(0)).into(mGoodsImg);
        }
        mGoodsName.setText(mProduct.getName());
        mGoodsSize.setText(productColorSize);

        // Each grid cell is 18% of the screen width, e.g. 1080 px gives 1080 * 18 / 100 = 194.4,
        // truncated to 194.
        int itemWidth = (int) (ScreenUtils.getScreenWidth() * 1f * 18 / 100);

        mPhotoAdapter = new PhotoAdapter(this,mSelectedPhotos,itemWidth,true);

        mPhotoContainer.setAdapter(mPhotoAdapter);

        // Must run before any submit, since uploadImage uses mOss.
        initOSS();

        mGetPhotoButon.setOnClickListener(this);

        mEditContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String editString = editable.toString().trim();
                int length = editString.length();
                // The length is measured on trimmed text but the cut is made on the raw editable
                // at index 250. Pasting 300 characters leaves 250 and shows "250/250". Deleting
                // from the editable fires this watcher again, which then finds the length within
                // the limit.
                if (length > MAX_CONTENT_LENGTH) {
                    editable.delete(MAX_CONTENT_LENGTH, editable.length());
                    editString = editable.toString().trim();
                }
                mEditNum.setText(editString.length()+"/"+MAX_CONTENT_LENGTH);
            }
        });


    }
    /**
     * Creates the OSS client from the endpoint and the access key pair held in OSSConstants. It
     * uses the application context, so the client does not hold this activity.
     */
    private void initOSS() {
        String endpoint = OSSConstants.END_POINT;

        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(OSSConstants.ACCESS_KEY_ID,OSSConstants.ACCESS_KEY_SECRET);
        mOss = new OSSClient(getApplicationContext(),endpoint,credentialProvider);

    }

    /**
     * Only the photo button is registered with this listener, so other ids fall through the
     * switch.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.want_show_get_photo_button:
                PhotoPickerIntent photoPickerIntent = new PhotoPickerIntent(WantShowActivity.this);
                // The picker allows at most five photos, camera capture included and GIFs
                // excluded.
                photoPickerIntent.setPhotoCount(5);
                photoPickerIntent.setShowCamera(true);
                photoPickerIntent.setShowGif(false);
                startActivityForResult(photoPickerIntent, PICK_REQUEST_CODE);
                break;
        }
    }

    /**
     * Stops with a toast if no photo is picked or the rating is zero. Otherwise it opens a
     * progress dialog and starts one upload per photo. The comment update itself happens in the
     * upload callbacks.
     */
    private void commitShow(){
        if (mSelectedPhotos == null || mSelectedPhotos.size() == 0){
            ToastUtils.show("请上传您喜欢的图片秀！");
            return;
        }
        // The cast truncates, so a half star (0.5) becomes 0 and is rejected like no rating.
        mRating = (int) mRatingBar.getRating();
        if (mRating == 0){
            ToastUtils.show("请给您购买的商品评一个喜欢程度！");
            return;
        }
        mShowContent = mEditContent.getText().toString().trim();
        String imageUrl = "";
        int antionymity = 0;

        // Touching outside cannot close the dialog, so it stays up until a callback dismisses it.
        mProgressDialog = new ProgressDialog(WantShowActivity.this);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage("发布中...");
        mProgressDialog.show();

        //上传图片
        if (mSelectedPhotos != null && mSelectedPhotos.size() > 0){
            // A new batch counts from zero, and uploads still running from an earlier one no
            // longer count.
            synchronized (this) {
                mPhotoUrlList = new ArrayList<String>();
                mNum = 0;
            }
            // Each key goes into mPhotoUrlList before its upload starts, so the list keeps
            // selection order. By the time the success count reaches the photo total, every key is
            // already in it.
            for (int i=0;i<mSelectedPhotos.size();i++){
                String objectKey = UUID.randomUUID() + ".jpg";
                mPhotoUrlList.add(objectKey);
                uploadImage(objectKey, mSelectedPhotos.get(i));
            }
        }else {
            updateComment(mCommentId, mRating, mShowContent, imageUrl, antionymity);
        }
    }

    /**
     * 设置评论
     * @param commentId 评论id
     * @param rate 星星数
     * @param content 文字内容
     * @param showPhoto 图片地址
     * @param antionymity 是否匿名
     */
    private void updateComment(String commentId, int rate, String content, String showPhoto, int antionymity) {
        // A success hands the granted count to showSuccessView. A failure clears the upload
        // counter, shows the server message and closes the dialog, leaving the form editable for
        // another submit.
        ShowManager.updateComment(commentId, rate, content, showPhoto,
                antionymity, new RequestListener<Integer>() {
                    @Override
                    public void onSuccess(Integer grantCount) {
                        showSuccessView(grantCount);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        mNum = 0;
                        ToastUtils.show(errorMsg);
                        mProgressDialog.dismiss();
                    }
                });

    }

    /**
     * Swaps the form for the result panel: it shows the success container, empties the publish
     * button, hides the editor, shows the granted count and reveals the coin container only for a
     * nonzero grant. It then posts a success ShowEvent to EventBus subscribers and hides the soft
     * keyboard.
     */
    private void showSuccessView(int grant){
        mSuccessContainer.setVisibility(View.VISIBLE);
        // Sets the title button to empty text with no listener, so commitShow cannot be triggered
        // again from it.
        titlebar.setFunctionButton("",null);
        mEditContainer.setVisibility(View.GONE);
        mProgressDialog.dismiss();
        mShowSuccessDesc.setText(""+grant);
        if (grant != 0){
            mShowSuccessJiucoinContainer.setVisibility(View.VISIBLE);
        }
        EventBus.getDefault().post(new ShowEvent(ShowEvent.SHOWEVENT_SUCCESS));
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditContent.getWindowToken(), 0);
    }

    /**
     * Only a successful result for PICK_REQUEST_CODE is handled. The selection is replaced rather
     * than extended: picking three photos and then two leaves two. A missing intent or extra
     * leaves the selection empty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == PICK_REQUEST_CODE) {
            List<String> list = null;
            if (data != null) {
                list = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            mSelectedPhotos.clear();

            if (list != null) {
                // 处理选择
                mSelectedPhotos.addAll(list);
            }
            mPhotoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 上传图片
     * @param objectKey   记录图片的唯一标示
     *
     */
    private void uploadImage(final String objectKey, String filePath){

        // Stores the file under objectKey in the bucket named by DEFAULT_BASE_PATH_NAME; the same
        // key later forms the image URL.
        PutObjectRequest put = new PutObjectRequest(OSSConstants.DEFAULT_BASE_PATH_NAME, objectKey, filePath);
        // Captures the list that is current when this upload starts. A later commitShow replaces
        // mPhotoUrlList, so callbacks from an earlier batch fail the identity check and are
        // ignored.
        final List<String> batch = mPhotoUrlList;

        mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>(){
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The comment is updated only once every selected photo of this batch has
                // uploaded; the callbacks run on several threads, so the count is kept under the
                // lock. The counter is then reset for a later submit.
                synchronized (WantShowActivity.this){
                    // With three photos, the third success raises mNum to 3, which equals the
                    // selection size, so the update runs exactly once for the batch.
                    if (batch == mPhotoUrlList && ++mNum == mSelectedPhotos.size()){
                        String showPhoto = generateImageUrl(mPhotoUrlList);
                        updateComment(mCommentId, mRating, mShowContent, showPhoto, 0);
                        mNum = 0;
                    }
                }
            }
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Any failed upload of this batch resets the counter and closes the dialog, and
                // the comment is not updated.
                synchronized (WantShowActivity.this){
                    if (batch == mPhotoUrlList) {
                        mNum = 0;
                        mProgressDialog.dismiss();
                    }
                }
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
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

    /**
     * Returns "" for a null or empty list. Otherwise it builds a JSON array with one url object
     * per key, prefixed by IMG_SERVICE. For keys a.jpg and b.jpg it gives
     * [{"url":"<IMG_SERVICE>/a.jpg"},{"url":"<IMG_SERVICE>/b.jpg"}], with a comma only between
     * entries.
     */
    private String generateImageUrl(List<String> photosUrlList){
        if (photosUrlList == null || photosUrlList.size() == 0){
            return "";
        }
        StringBuffer imageUrlBuffer = new StringBuffer();
        imageUrlBuffer.append("[");
        for (int i=0;i<photosUrlList.size();i++){
            imageUrlBuffer.append("{\"url\":\""+ OSSConstants.IMG_SERVICE + "/" + photosUrlList.get(i)+ "\"}");
            if (i != photosUrlList.size()-1){
                imageUrlBuffer.append(",");
            }
        }
        imageUrlBuffer.append("]");
        LogUtils.e("imageUrl", imageUrlBuffer.toString());
        return imageUrlBuffer.toString();
    }
}
