/*
 * Sends a web page link with a thumbnail to WeChat through the SDK's IWXAPI. The constructor
 * creates and registers the API, and toasts if the client is missing or does not support the API.
 * shareWebView builds the message on a background AsyncTask. It downloads the thumbnail or falls
 * back to the launcher icon, scales it to 100 by 100, and encodes it as PNG bytes. It then passes
 * the message to share, which sends the request to the chosen scene.
 */
package com.ralsatix.jiuyuan.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 分享URL到微信
 */
public class ShareToWeixin {

    private static final String TAG = "ShareToWeixin";
    private IWXAPI mWXApi;
    private Context mContext;

    public ShareToWeixin(Context context){
        mContext = context;
        mWXApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        //将应用的appId注册到微信
        mWXApi.registerApp("YOUR_WECHAT_APP_ID");

        // These checks only warn: the instance is still returned, and share repeats them to skip
        // sending silently.
        if (!mWXApi.isWXAppInstalled()) {
            ToastUtils.show(context, "抱歉，您尚未安装微信客户端");
        } else if (!mWXApi.isWXAppSupportAPI()) {
            ToastUtils.show(context, "抱歉，您的微信客户端版本太低");
        }
    }

    public void shareWebView(final String url, final String title, final String description, final String imageUrlStr, final boolean isFriend){
        new AsyncTask<Void, Void, Void>(){
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = url;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = title;
                    Bitmap bmp;
                    // A blank URL or a failed download uses the launcher icon. If the stream
                    // decodes to null, createScaledBitmap throws and the outer catch ends the
                    // share.
                    if(StringUtils.isNotBlank(imageUrlStr)){
                        try{
                            URL imageUrl = new URL(imageUrlStr);
                            InputStream in = imageUrl.openStream();
                            try {
                                bmp = BitmapFactory.decodeStream(in);
                            } finally {
                                // Closed in finally, so the stream is released even when decoding
                                // throws.
                                in.close();
                            }
                        }catch(Exception e){
                            bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher);
                        }
                    }else{
                        bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher);
                    }
                    // Fixed 100 by 100 thumbnail with filtering; the source aspect ratio is not
                    // kept.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                    msg.description = description;
                    // The scaled copy is recycled after encoding, since only its bytes are needed.
                    msg.thumbData = bmpToByteArray(thumbBmp, true);

                    share(msg, "webpage", isFriend);
                } catch (Exception e) {
                    Log.e(TAG, "share webpage error");
                }
                return null;
            }

        }.execute();
    }

    /**
     * Returns without feedback when the client check fails, since the constructor already warned.
     */
    private void share(WXMediaMessage msg, String type, boolean isFriend) {
        Log.i(TAG, "share to weixin");
        if(!mWXApi.isWXAppInstalled() || (!mWXApi.isWXAppSupportAPI())){
            return;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Type plus current milliseconds; for example, type webpage at 1234 ms gives webpage1234.
        req.transaction = buildTransaction(type);
        req.message = msg;
        //设置分享内容给好友或朋友圈
        req.scene = isFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        mWXApi.sendReq(req);
    }

    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Bitmap转换成PNG格式的byte[]
     * @param bmp 要转换的图片
     * @param needRecycle 转换后是否回收图片
     * @return 图片数据
     */
    public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        // For PNG the quality argument of 100 has no effect, as PNG is lossless. Recycling happens
        // after compress, once the pixels are already in the stream.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    } 

}
