/*
 * Full-screen popup showing a description, an image caption and a share panel, with a cancel
 * button that dismisses it. Tapping the share button first notifies an optional
 * OnClickShareListener. If the host activity is not finishing and the network is up, it then
 * fetches share content from the server through OrderManager and passes its url, title,
 * description and image to ShareToWeixin. Callers fill the texts with setDesc and setImgDesc, and
 * can hide the share panel with hideShareContainer.
 */
package com.ralsatix.jiuyuan.ui.order;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.manager.OrderManager;
import com.ralsatix.jiuyuan.model.ShareContent;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.utils.NetWorkUtils;
import com.ralsatix.jiuyuan.utils.PreferencesUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;
import com.ralsatix.jiuyuan.wxapi.ShareToWeixin;

public class DrawPopupwindow extends PopupWindow implements View.OnClickListener
{
    private Context mContext;

    private TextView mDesc;

    private ImageView mImg;

    private TextView mImgDesc;

    private View mShareContainer;

    private View mWeixinCircle;

    private Button mCancel;
    
    private OnClickShareListener onClickShareListener;

    private String mTitle;

    private String mContent;

    private String mUrl;

    public DrawPopupwindow(Context context)
    {
        View layoutView = LayoutInflater.from(context).inflate(R.layout.draw_and_share_pop, null);
        setContentView(layoutView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // The background drawable lets the focusable popup dismiss on a back press or an outside
        // touch.
        setBackgroundDrawable(new BitmapDrawable());
        mContext = context;
        mDesc = (TextView) layoutView.findViewById(R.id.draw_and_share_desc);
        mImg = (ImageView) layoutView.findViewById(R.id.draw_and_share_img);
        mImgDesc = (TextView) layoutView.findViewById(R.id.draw_and_share_img_desc);
        mShareContainer = layoutView.findViewById(R.id.share_container);
        mWeixinCircle = layoutView.findViewById(R.id.share_to_weixin_circle);
        mCancel = (Button) layoutView.findViewById(R.id.share_cancel);
        // Share url, title and text are read from stored preferences, falling back to built-in
        // defaults.
        mUrl = PreferencesUtils.getString("shareUrl", "http://www.shop.example/static/app/hongbao/index.html");
        mTitle = PreferencesUtils.getString("shareTitle", "衣旧换新，免费兑换尽在花小铺！玖币拿不停，最优惠时尚！");
        mContent = PreferencesUtils.getString("shareContent", "免费兑换，注册送玖币，豪送千万，最优惠的活动，花小铺带你进入折扣的疯狂！赶紧注册下载吧！");

        mWeixinCircle.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    public void setImgDesc(String imgDesc)
    {
        mImgDesc.setText(imgDesc);
    }

    public void setDesc(String desc)
    {
        mDesc.setText(desc);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.share_to_weixin_circle:
                // The listener is told before any check, so it fires even when the activity is
                // finishing or the network is down.
                if(onClickShareListener != null){
                    onClickShareListener.onClickShare();
                }
                // Sharing is abandoned when the host activity is finishing, but the listener has
                // already been called by then.
                if (mContext instanceof Activity && ((Activity) mContext).isFinishing())
                {
                    Log.i("SharePopWindow", "share to error, activity is finishing");
                    return;
                }
                final ShareToWeixin shareToWeixin = new ShareToWeixin(mContext);
                if (isNetConnected())
                {
                    // Share content is fetched fresh on every tap. On failure the server message
                    // is shown as a toast and nothing is shared.
                    OrderManager.getShareContent(new RequestListener<ShareContent>()
                    {
                        @Override
                        public void onSuccess(ShareContent content)
                        {
                            shareToWeixin.shareWebView(content.getUrl(), content.getTitle(), content.getDescription(),
                                    content.getImageUrl(), false);
                        }

                        @Override
                        public void onFailed(int errorCode, String message)
                        {
                            ToastUtils.show(message);
                        }
                    });
                }
                break;
            case R.id.share_cancel:
                dismiss();
                break;
        }
    }

    /**
     * 隐藏分享框
     */
    public void hideShareContainer()
    {
        // INVISIBLE rather than GONE, so the panel keeps its space in the layout.
        mShareContainer.setVisibility(View.INVISIBLE);
    }
    
    public void setOnClickShareListener(OnClickShareListener l){
        this.onClickShareListener = l;
    }
    
    public interface OnClickShareListener{
        public void onClickShare();
    }

    /**
     * Returns whether the network is available and shows a connection-error toast when it is not,
     * so callers only need to check the result.
     */
    private boolean isNetConnected()
    {
        boolean isNetOk = NetWorkUtils.isNetworkAvailable(mContext);
        if (!isNetOk)
        {
            ToastUtils.show(mContext, "网络连接错误");
        }
        return isNetOk;
    }

}
