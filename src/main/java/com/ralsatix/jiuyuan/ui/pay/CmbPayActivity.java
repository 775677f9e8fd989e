/*
 * Hosts a payment page in a JS-bridge WebView. The page address arrives as an intent extra; init
 * configures the view and attaches its clients, and then the address is loaded. While the page
 * runs, the WebViewClient checks each navigated URL. It closes the screen when the URL reaches the
 * payment return path, lets the bank keyboard helper take its own URLs, and passes the rest to the
 * bridge client. Page titles update the title bar, and every close through back() reports
 * RESULT_CODE to the caller.
 */
package com.ralsatix.jiuyuan.ui.pay;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cmb.pb.util.CMBKeyboardFunc;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.ui.BaseActivity;
import com.ralsatix.jiuyuan.utils.LogUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.widgets.TitleBar;

/**
 * 招行支付
 */
@SuppressLint("SetJavaScriptEnabled")
public class CmbPayActivity extends BaseActivity {

    /**
     * 支付后回调地址
     */
    public static final String RETURN_URL = "pay/return_url/bankcard.do";

    /**
     * Intent extra key under which the caller passes the page address.
     */
    public static final String CMB_PAY_URL = "cmb_pay_url";

    private String mPayUrl;

    private TitleBar mTitleBar;

    private BridgeWebView mWebview;

    private ProgressBar mProgressBar;

    /**
     * Set as the result by back() without result data, whether the payment finished or the user
     * left.
     */
    public static final int RESULT_CODE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmb_pay);

        mPayUrl = getIntent().getStringExtra(CMB_PAY_URL);

        // Without an address there is no page to pay on, so the activity is closed.
        if(StringUtils.isBlank(mPayUrl)) {
            finish();
        }

        mTitleBar = (TitleBar) findViewById(R.id.cmb_pay_titlebar);
        mTitleBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();//返回
            }
        });
        init();//初始化webview
        loadUrl();//加载url
    }

    @SuppressWarnings("deprecation")
    private void init() {

        mWebview = (BridgeWebView) findViewById(R.id.cmb_webview);

        mProgressBar = (ProgressBar) findViewById(R.id.web_progressbar);

        WebSettings settings = mWebview.getSettings();

        // The bridge handlers and the bank page need JavaScript. Form data and passwords are not
        // stored, and LOAD_NO_CACHE fetches every resource from the network instead of the cache.
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        //禁用放大缩小
        settings.setSupportZoom(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //注册供页面JS调用的本地处理
        mWebview.registerHandler("initCmbSignNetPay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.e("register data =", data);
            }
        });

        //调用页面的JS
        mWebview.callHandler("initCmbSignNetPay", "data from java", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Toast.makeText(CmbPayActivity.this, "callHander data =" + data, Toast.LENGTH_SHORT).show();
                LogUtils.e("callHander data =", data);
            }
        });

        mWebview.setWebViewClient(new MyWebViewClient(mWebview) {
            //返回true表示该URL已在本地处理
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.e("overrideloadUrl", url);
                // Returning true stops the WebView from loading the URL itself.
                boolean alreadyLoaded = true;
                // The match is by substring, so any URL containing the return path, on any host
                // and with any query, ends the payment screen.
                if (url.contains(RETURN_URL)) {
                    //支付完成后返回
                    back();
                } else {
                    // 再次分析，url，获取到密码和键盘密码变量名及数字键盘按钮的图片变量名以及随机因子变量名 若获取到，则使用修改的WebView
                    CMBKeyboardFunc kbFunc = new CMBKeyboardFunc(CmbPayActivity.this);// 传递Activity对象
                    if ((kbFunc.HandleUrlCall(mWebview, url))) {// 处理数字键盘相关调用
                        alreadyLoaded = true;
                    } else {
                        alreadyLoaded = super.shouldOverrideUrlLoading(view, url);// 默认调用原来的处理方式
                    }
                }
                return alreadyLoaded;
            }
        });

        mWebview.setWebChromeClient(new WebChromeClient() {

            //监测进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Example: progress 40 makes a hidden bar visible and sets it to 40; reaching 100
                // hides it until a later load reports less than 100.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (mProgressBar.getVisibility() == View.GONE) {
                        mProgressBar.setVisibility(View.VISIBLE);//开始加载时进度条出现
                    }
                    mProgressBar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);
            }

            //支付页面修改网页的标题
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (StringUtils.isNotBlank(title)) {
                    LogUtils.e("onReceivedTitle", title);
                    doSetTitle(title);
                }
                super.onReceivedTitle(view, title);
            }
        });
    }

    class MyWebViewClient extends BridgeWebViewClient {

        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only on API 19 and later is the finished page's title also applied here, in addition
            // to onReceivedTitle.
            if (Build.VERSION.SDK_INT >= 19) {//4.4及以上
                if (StringUtils.isNotBlank(view.getTitle())) {
                    LogUtils.e("onPageFinished", view.getTitle());
                    doSetTitle(view.getTitle());
                }
            }
        }
    }

    private void loadUrl() {
        mWebview.loadUrl(mPayUrl);
    }


    private void doSetTitle(String title) {
        // Titles containing ".htm", such as "pay.html", are skipped and the current title stays.
        if (title != null && title.length() > 0 && title.indexOf(".htm") == -1) {
            mTitleBar.setTitle(title);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key is consumed and routed through back(), so it closes the screen instead of
        // stepping back through the WebView's history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            result = true;
        } else {
             result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    private void back() {


        setResult(RESULT_CODE);

        finish();
    }
}
