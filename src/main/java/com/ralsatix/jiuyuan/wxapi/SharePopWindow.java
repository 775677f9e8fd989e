/*
 * Shows a popup that shares a link to WeChat, either to a chat session or to the timeline, and
 * also has a cancel button. The share URL, title and text start from stored preferences with
 * built-in defaults. A ShareContent passed to the constructor or to setData overwrites them. The
 * click handlers read these fields only when tapped, so the latest values are the ones sent. A
 * share tap returns early while the host activity is finishing; otherwise it creates a
 * ShareToWeixin, shares only if the network is up, and dismisses. Cancel dismisses the popup and
 * then calls the optional OnCancelListener.
 */
package com.ralsatix.jiuyuan.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.model.ShareContent;
import com.ralsatix.jiuyuan.net.HttpConstants;
import com.ralsatix.jiuyuan.utils.NetWorkUtils;
import com.ralsatix.jiuyuan.utils.PreferencesUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;

public class SharePopWindow extends PopupWindow {
    private Context mContext;
    private View mWeixin;
    private View mWeixinCircle;
    private Button mCancel;
    /**
     * Share payload read at click time by the two share handlers; mImageUrl stays null unless a
     * ShareContent supplies it.
     */
    private String mUrl;
    private String mTitle;
    private String mContent;
    private String mImageUrl;
    private View mDescContainer;
    private TextView mDescTitle;
    private TextView mDescContent;
    /**
     * Made visible only for a non-blank share title; nothing in this class hides it again.
     */
    private View mShareTitleContainer;

    public void setOnCancelListener(OnCancelListener listener) {
        this.listener = listener;
    }

    /**
     * Optional; when null, cancel only dismisses the popup.
     */
    private OnCancelListener listener;


    interface OnCancelListener{
        void onCancelListener();
    }


    /**
     * init must run before initListener, because the listeners attach to views that init looks up.
     */
    public SharePopWindow(Context context, ShareContent shareContent) {
        this.mContext = context;
        init(shareContent);
        initListener();
    }

    /**
     * A popup's content view has no parent, so inflating with a null root is intended and the lint
     * warning is suppressed.
     */
    @SuppressLint("InflateParams")
    private void init(ShareContent shareContent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.share_popwindow, null);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        mWeixin = view.findViewById(R.id.share_to_weixin);
        mWeixinCircle = view.findViewById(R.id.share_to_weixin_circle);

        mDescContainer = view.findViewById(R.id.share_popwindow_desc_container);
        mDescTitle = (TextView) view.findViewById(R.id.share_popwindow_desc_title);
        mShareTitleContainer = view.findViewById(R.id.share_popwindow_desc_container);
        mDescContent = (TextView) view.findViewById(R.id.share_popwindow_desc_content);

        // When shareContent is non-null, every field is replaced by its getters, even with null
        // values, so these preference defaults apply only when no content is given.
        mUrl = PreferencesUtils.getString("shareUrl", "http://www." + HttpConstants.DOMAIN_NAME + ".com/static/app/hongbao/index.html");
        mTitle = PreferencesUtils.getString("shareTitle", "衣旧换新，免费兑换尽在俞姐姐！玺币拿不停，最优惠时尚！");
        mContent = PreferencesUtils.getString("shareContent", "免费兑换，注册送玺币，豪送千万，最优惠的活动，俞姐姐带你进入折扣的疯狂！赶紧注册下载吧！");
        if (shareContent != null) {
            mUrl = shareContent.getUrl();
            mTitle = shareContent.getTitle();
            mContent = shareContent.getDescription();
            mImageUrl = shareContent.getImageUrl();

            // Description rows keep their layout visibility unless the matching text is non-blank.
            if (StringUtils.isNotBlank(shareContent.getShareTitle())){
                mDescTitle.setText(shareContent.getShareTitle());
                mShareTitleContainer.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isNotBlank(shareContent.getShareRule())){
                mDescContent.setText(shareContent.getShareRule());
                mDescContent.setVisibility(View.VISIBLE);
            }
        }

        mCancel = (Button) view.findViewById(R.id.share_cancel);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before notifying, so the listener runs with the popup already closed.
                dismiss();
                if (listener!= null){
                    listener.onCancelListener();
                }
            }
        });
        // Taps on the content background close the popup; taps on the buttons are handled by their
        // own listeners.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Same override as in init. A null argument changes nothing, and rows shown by earlier content
     * stay visible even if the new title or rule is blank.
     */
    public void setData(ShareContent shareContent) {
        if (shareContent != null) {
            mUrl = shareContent.getUrl();
            mTitle = shareContent.getTitle();
            mContent = shareContent.getDescription();
            mImageUrl = shareContent.getImageUrl();

            if (StringUtils.isNotBlank(shareContent.getShareTitle())){
                mDescTitle.setText(shareContent.getShareTitle());
                mShareTitleContainer.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isNotBlank(shareContent.getShareRule())){
                mDescContent.setText(shareContent.getShareRule());
                mDescContent.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initListener() {
        mWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("SharePopWindow", "share to Weixin");
                // With a finishing activity the tap does nothing, and the popup is not dismissed.
                if((mContext instanceof Activity) && ((Activity) mContext).isFinishing()){
                    Log.i("SharePopWindow", "share to error, activity is finishing");
                    return;
                }
                // The constructor only toasts when WeChat is missing or too old;
                // ShareToWeixin.share then skips sending.
                ShareToWeixin share = new ShareToWeixin(mContext);
                    if (isNetConnected()){
                        // true selects the chat-session scene and sends the description text.
                        share.shareWebView(mUrl, mTitle, mContent, mImageUrl, true);
                    }

               // Dismissed whether or not the network check passed.
               dismiss();
            }
        });

        mWeixinCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("SharePopWindow", "share to Weixin circle");

                if((mContext instanceof Activity) && ((Activity) mContext).isFinishing()){
                    Log.i("SharePopWindow", "share to error, activity is finishing");
                    return;
                }
                ShareToWeixin share = new ShareToWeixin(mContext);
                    if (isNetConnected()){
                        // false selects the timeline scene, and the description is passed as an
                        // empty string.
                        share.shareWebView(mUrl, mTitle, "", mImageUrl, false);
                    }

                dismiss();
            }
        });
    }

    /**
     * Toasts on failure, so each caller only needs the returned flag.
     */
    private boolean isNetConnected(){
        boolean isNetOk = NetWorkUtils.isNetworkAvailable(mContext);
        if (!isNetOk){
            ToastUtils.show(mContext, "网络连接错误");
        }
        return isNetOk;
    }

    /**
     * Valid only after construction, since mCancel is set in init.
     */
    public void setCancelText(String text){
        mCancel.setText(text);
    }
}
