/*
 * Hosts a WebView that loads a URL passed by intent extra and diverts certain page links to native
 * screens instead of loading them. onCreate reads the extras and configures the WebView. It
 * installs a client that intercepts links and injects a script after each load, and a chrome
 * client that drives the progress bar and title. It then loads the URL, or, when the URL equals
 * HttpConstants.SIGN_URL, first fetches a token URL and loads that. mShareContent starts with the
 * page URL plus an IsShared flag and is updated by title callbacks and two JavaScript bridges.
 * Login results and payment events reload the page, and back navigation walks page history before
 * finishing.
 */
package com.ralsatix.jiuyuan.ui.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qiyukf.unicorn.api.ConsultSource;
import com.ralsatix.jiuyuan.MainActivity;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.event.OrderPaySuccessEvent;
import com.ralsatix.jiuyuan.model.ShareContent;
import com.ralsatix.jiuyuan.net.HttpConstants;
import com.ralsatix.jiuyuan.net.YjjHttpRequest;
import com.ralsatix.jiuyuan.push.ToCartReceiver;
import com.ralsatix.jiuyuan.ui.BaseActivity;
import com.ralsatix.jiuyuan.ui.category.CategoryDetailActivity;
import com.ralsatix.jiuyuan.ui.goodsdetail.GoodsDetailActivity;
import com.ralsatix.jiuyuan.ui.login.LoginActivity;
import com.ralsatix.jiuyuan.ui.messagecenter.MyConsultUtils;
import com.ralsatix.jiuyuan.ui.pay.JiuCoinRechargeActivity;
import com.ralsatix.jiuyuan.utils.AppUtils;
import com.ralsatix.jiuyuan.utils.CookieUtil;
import com.ralsatix.jiuyuan.utils.EventBusUtils;
import com.ralsatix.jiuyuan.utils.LogUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;
import com.ralsatix.jiuyuan.utils.ToastUtils;
import com.ralsatix.jiuyuan.utils.UrlUtils;
import com.ralsatix.jiuyuan.widgets.TitleBar;
import com.ralsatix.jiuyuan.wxapi.SharePopWindow;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通用浏览界面
 */
public class BrowseActivity extends BaseActivity {

    /**
     * Intent extra keys read in onCreate; a non-blank EXTRA_TITLE fixes the title bar text, so
     * page titles no longer replace it.
     */
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_TITLE = "extra_title";

    /**
     * Extra key for whether the share button appears; onCreate treats a missing extra as true.
     */
    private static final String SHOW_SHARE = "show_share";
    /**
     * Request code for the LoginActivity launched from an intercepted login link; onActivityResult
     * matches it to resync cookies and reload.
     */
    public static final int LOGIN_FROM_BROWSE = 12138;

    private TitleBar mTitleBar;
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private String mUrl;
    private String mTitle;
    /**
     * Moves JavaScript bridge calls onto the main thread; onDestroy clears its pending callbacks
     * and nulls it.
     */
    private Handler mHandler = new Handler();
    /**
     * Data handed to the share popup; JSInteraction replaces it wholesale, while page callbacks
     * update its title and description in place.
     */
    private ShareContent mShareContent;
    private SharePopWindow mSharePopWindow;
    private View mMainView;
    /**
     * Registered in onCreate for the ToCart broadcast and unregistered in onDestroy.
     */
    private ToCartReceiver mReceiver;

    public BrowseActivity() {
    }


    /**
     * 打开浏览器
     *
     * @param context context
     * @param url     url
     */
    public static void startActivity(Context context, String url) {
        // A null or empty URL opens nothing; this variant sets no share extra, so the share button
        // shows by default.
        if (!TextUtils.isEmpty(url)) {
            Intent webIntent = new Intent(context, BrowseActivity.class);
            webIntent.putExtra(BrowseActivity.EXTRA_URL, url);
            // Starting an activity from a non-Activity context, such as the application, requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(webIntent);
        }
    }

    /**
     * 打开浏览器 - 附带是否显示分享按钮的参数
     *
     * @param context   context
     * @param url       url
     * @param showShare showShare
     */
    public static void startActivity(Context context, String url, boolean showShare) {
        if (!TextUtils.isEmpty(url)) {
            Intent webIntent = new Intent(context, BrowseActivity.class);
            webIntent.putExtra(BrowseActivity.EXTRA_URL, url);
            webIntent.putExtra(BrowseActivity.SHOW_SHARE, showShare);
            if (!(context instanceof Activity)) {
                webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(webIntent);
        }
    }

    /**
     * 打开浏览器 - 并设置H5页面的标题
     *
     * @param context context
     * @param url     url
     * @param title   title
     */
    public static void startActivity(Context context, String url, String title) {
        if (!TextUtils.isEmpty(url)) {
            Intent webIntent = new Intent(context, BrowseActivity.class);
            webIntent.putExtra(BrowseActivity.EXTRA_URL, url);
            // A null or blank title here leaves the bar free to show the page's own title.
            webIntent.putExtra(BrowseActivity.EXTRA_TITLE, title);
            if (!(context instanceof Activity)) {
                webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(webIntent);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse);
        mTitleBar = (TitleBar) findViewById(R.id.browse_header_bar);
        mProgressBar = (ProgressBar) findViewById(R.id.web_progressbar);
        Intent intent = getIntent();
        // mUrl is used directly below for cookie sync, loading and the share link, so a launch
        // must supply it; the static starters only launch with a non-empty URL.
        mUrl = intent.getStringExtra(EXTRA_URL);
        mTitle = intent.getStringExtra(EXTRA_TITLE);
        mTitleBar.setTitle(mTitle);
        // 分享功能打开
        share(intent.getBooleanExtra(SHOW_SHARE, true));
        // Default share content; its URL is set at the end of onCreate and its title and
        // description by page callbacks.
        mShareContent = new ShareContent();

        mWebView = (WebView) findViewById(R.id.webview);
        initWebSetting();
        mMainView = findViewById(R.id.browse_main);
        // The title bar back arrow mirrors the hardware back key: step back in page history first,
        // and leave the screen only when there is none.
        mTitleBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    back();
                }
            }
        });
        //同步Cookie到webview中
        CookieUtil.synCookies(getApplicationContext(), mUrl);

        // Each matched pattern opens a native screen or action and returns true, so the WebView
        // stays on the current page; unmatched URLs fall through to default loading. Checks run in
        // order, so a URL matching several patterns takes the first branch.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A page closes this screen by navigating to a URL starting with web:closePage;.
                if (url.startsWith("web:closePage;")) {
                    finish();
                } else if (url.contains("/static/app/detail.html?")) {
                    try {
                        int index = url.indexOf("/static/app/detail.html?") + "/static/app/detail.html?".length();
                        String queryString = url.substring(index);
                        Map<?, ?> paramMap = UrlUtils.parseUrlParams(queryString);
                        String goodsId = (String) paramMap.get("proid");

                        Intent footDetailIntent = new Intent(BrowseActivity.this, GoodsDetailActivity.class);
                        footDetailIntent.putExtra("goods_id", goodsId);
                        startActivity(footDetailIntent);
                    } catch (Exception e) {
                        // ignore
                    }
                } else if (url.contains("login.do")) {
                    // Login runs natively; its result comes back to onActivityResult under
                    // LOGIN_FROM_BROWSE.
                    Intent loginIntent = new Intent(BrowseActivity.this, LoginActivity.class);
                    startActivityForResult(loginIntent, LOGIN_FROM_BROWSE);
                } else if (url.contains("static/app/qiyukefu.html")) {
                    // Opens the consult page with a fixed source built from the host address and a
                    // help-center title.
                    String source_page_url = HttpConstants.HOST;
                    String custom_str = "custom information string";
                    String page_title = "帮助中心";
                    ConsultSource source = new ConsultSource(source_page_url, page_title, custom_str);
                    MyConsultUtils.openConsultPage(BrowseActivity.this, source);

                } else if (url.contains("/static/app/category.html?")) {
                    try {
                        // Same extraction as the detail link, here reading categoryid, e.g.
                        // category.html?categoryid=7 opens category 7.
                        int index = url.indexOf("/static/app/category.html?") + "/static/app/category.html?".length();
                        String queryString = url.substring(index);
                        Map<?, ?> paramMap = UrlUtils.parseUrlParams(queryString);
                        String categoryId = (String) paramMap.get("categoryid");

                        CategoryDetailActivity.startActivity(BrowseActivity.this, null, categoryId);
                    } catch (Exception e) {
                        // ignore
                    }
                } else if (url.contains("jiucoinrecharge.html")) {
                    Intent rechangeIntent = new Intent(BrowseActivity.this, JiuCoinRechargeActivity.class);
                    startActivity(rechangeIntent);
                } else {
                    // Returning the default result lets the WebView load the URL itself.
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each load, reads the content of the page's description meta tag and passes
                // it to the bridge registered as getShareData. If the page has no such tag, the
                // script fails inside the page and no callback arrives.
                view.loadUrl("javascript:window.getShareData.OnGetShareData(" + "document.querySelector('meta[name=\"description\"]').getAttribute('content')" + ");");
                // With no fixed title, the document title is also applied once loading finishes,
                // only on API 19 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && StringUtils.isBlank(mTitle)) {
                    String title = view.getTitle();
                    doSetTitle(title);
                    mShareContent.setTitle(title);
                }
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtils.e("webprogress", "progress=" + newProgress);
                // 100 means loading is done, so the bar hides; any lower value shows it again, so
                // each new navigation brings the bar back.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (mProgressBar.getVisibility() == View.GONE) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                //未指定标题时使用网页标题
                if (StringUtils.isBlank(mTitle)) {
                    doSetTitle(title);
                }
                // The share title follows the page title even when a fixed title is shown in the
                // bar.
                mShareContent.setTitle(title);
                super.onReceivedTitle(view, title);
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are handed to any app that handles the URL through ACTION_VIEW; if
                // none can, the exception from startActivity is swallowed.
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {

                }

            }
        });
        // 请求token
        if (HttpConstants.SIGN_URL.equals(mUrl)) {
            // For the sign URL the page is not loaded directly: a request to GET_TOKEN with type=1
            // appended returns JSON whose tokenUrl is loaded instead. A missing tokenUrl, bad JSON
            // or a failed request shows a toast and closes the screen.
            YjjHttpRequest request = new YjjHttpRequest();
            String url = HttpConstants.GET_TOKEN;
            url += "type=1";
            Map<String, String> headers = new HashMap<>();
            request.get(url, null, headers, new YjjHttpRequest.OnRequestListener() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jsonObject = (JSONObject) JSONObject.parse(response);
                        String tokenUrl = jsonObject.getString("tokenUrl");
                        if (!TextUtils.isEmpty(tokenUrl)) {
                            mWebView.loadUrl(tokenUrl);
                            return;
                        }
                    } catch (Exception e) {

                    }
                    ToastUtils.show("获取授权失败");
                    finish();
                }

                @Override
                public void onFailed(int statusCode, String errorMsg) {
                    ToastUtils.show("获取授权失败");
                    finish();
                }
            });
        } else {
            mWebView.loadUrl(mUrl);
        }

        // The share link marks the visit as shared: a/b?x=1 becomes a/b?x=1&IsShared=1, and a/b
        // becomes a/b?IsShared=1. A '?' at index 0 is treated as absent.
        if (mUrl.indexOf('?') > 0) {
            mShareContent.setUrl(mUrl + "&IsShared=1");
        } else {
            mShareContent.setUrl(mUrl + "?IsShared=1");
        }
        mReceiver = new ToCartReceiver();
        registerReceiver(mReceiver, new IntentFilter("com.ralsatix.jiuyuan.ToCart"));
        // Subscribes onEventMainThread to payment success events until onDestroy unregisters it.
        EventBusUtils.register(this);
    }

    private void doSetTitle(String title) {
        // Ignores null or empty titles and any containing .htm, so URL-like titles do not replace
        // the current bar text.
        if (title != null && title.length() > 0 && title.indexOf(".htm") == -1) {
            mTitleBar.setTitle(title);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebSetting() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setSavePassword(false);

        // Appends the app's domain name and version to the default user agent, so each page
        // request carries both.
        String ua = webSettings.getUserAgentString() + HttpConstants.DOMAIN_NAME + "/" + AppUtils.getVersionName();
        webSettings.setUserAgentString(ua);

        // Registers the two bridges pages call, window.share.shareContent and
        // window.getShareData.OnGetShareData; the script injected in onPageFinished calls the
        // second.
        mWebView.addJavascriptInterface(new JSInteraction(), "share");
        mWebView.addJavascriptInterface(new GetShareDataInterface(), "getShareData");
    }

    @Override
    protected void onDestroy() {
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;
        if (mHandler != null) {
            // Drops any bridge runnables still queued, so none run after the activity is gone.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }

        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * 设置右上角分享按钮
     *
     * @param shareMode 展示分享按钮
     */
    private void share(boolean shareMode) {
        // False leaves the title bar without a share button. True installs a listener that reads
        // mShareContent at click time, so later updates are what gets shared.
        if (shareMode) {
            mTitleBar.showShare(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mShareContent != null) {
                        // share
                        if (mSharePopWindow == null || !mSharePopWindow.isShowing()) {
                            // A popup is built only when none is showing, so repeated taps do not
                            // stack popups; building a fresh one each time picks up the latest
                            // share content.
                            mSharePopWindow = new SharePopWindow(BrowseActivity.this, mShareContent);
                            mSharePopWindow.setData(mShareContent);
                            mSharePopWindow.showAtLocation(mMainView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    }
                }
            });
        }
    }

    /**
     * 分享
     */
    public class JSInteraction {

        @JavascriptInterface
        public void shareContent(final String title, final String image,
                                 final String link, final String description) {
            // Page script calls this off the UI thread, so the work is posted to the main thread.
            // It acts only when all four values are non-blank: it then replaces the share content
            // entirely and attaches the share button, even if the screen was opened with sharing
            // off.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!StringUtils.isBlank(title)
                            && !StringUtils.isBlank(image)
                            && !StringUtils.isBlank(link)
                            && !StringUtils.isBlank(description)) {
                        mShareContent = new ShareContent();
                        mShareContent.setDescription(description);
                        mShareContent.setImageUrl(image);
                        mShareContent.setTitle(title);
                        mShareContent.setUrl(link);
                        // share
                        share(true);
                    }
                }
            });
        }
    }

    private class GetShareDataInterface {
        @JavascriptInterface
        public void OnGetShareData(final String data) {
            // Receives the description read by the injected script; null is ignored, and any other
            // value becomes the share description on the main thread.
            if (data != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mShareContent.setDescription(data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful login from an intercepted link, cookies are resynced for the page URL
        // and the page reloads with the new session; other results do nothing here.
        if (resultCode == RESULT_OK && requestCode == LOGIN_FROM_BROWSE) {
            CookieUtil.synCookies(BrowseActivity.this, mUrl);
            mWebView.reload();
        }
    }

    /**
     * 点击返回键时检查一下，如果 MainActivity 是被销毁的，返回时需要启动
     */
    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        // If MainActivity is not running, it is started before this screen finishes, so leaving
        // here lands on the main screen.
        if (!MainActivity.sRunning) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back steps through page history first; with no history it falls to default
        // handling, which reaches onBackPressed and back().
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderPaySuccessEvent event){
        // A successful order payment reloads the originally passed URL, not necessarily the page
        // currently shown.
        mWebView.loadUrl(mUrl);
    }
}
