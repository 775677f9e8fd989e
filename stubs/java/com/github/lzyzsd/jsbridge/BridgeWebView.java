package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the JsBridge library's BridgeWebView: a WebView with a two-way bridge between
 * Java and the page's JS, built on addJavascriptInterface and evaluateJavascript.
 * <p>
 * On every loaded page it defines window.WebViewJavascriptBridge with
 * registerHandler(name, function(data, responseCallback)) and callHandler(name, data, callback),
 * and fires the document event "WebViewJavascriptBridgeReady". Java registers handlers with
 * registerHandler and calls the page's handlers with callHandler; calls made before the page
 * has loaded are sent once it has.
 */
@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
public class BridgeWebView extends WebView {

    private static final String JS_INTERFACE = "JavaBridge";

    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},uid=0;"
            + "function str(d){return d==null?null:String(d);}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(n,f){handlers[n]=f;},"
            + "callHandler:function(n,d,cb){var id='';if(cb){id='js_'+(++uid);callbacks[id]=cb;}"
            + JS_INTERFACE + ".send(n,str(d),id);},"
            + "_fromJava:function(n,d,id){var f=handlers[n];if(!f){return;}"
            + "f(d,function(r){if(id){" + JS_INTERFACE + ".respond(id,str(r));}});},"
            + "_respond:function(id,d){var cb=callbacks[id];if(cb){delete callbacks[id];cb(d);}}"
            + "};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady',false,false);"
            + "document.dispatchEvent(e);"
            + "})();";

    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> mCallbacks = new HashMap<>();
    private List<String> mPendingCalls = new ArrayList<>();
    private int mCallId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsInterface(), JS_INTERFACE);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /**
     * Lets the page's JS call handler by name.
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            mHandlers.put(handlerName, handler);
        }
    }

    /**
     * Calls the page's JS handler handlerName with data; its answer goes to callBack. Nothing is
     * answered when the page registered no such handler.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String id = "";
        if (callBack != null) {
            id = "java_" + (++mCallId);
            mCallbacks.put(id, callBack);
        }
        String js = "WebViewJavascriptBridge._fromJava(" + quote(handlerName) + "," + quote(data) + ","
                + quote(id) + ");";
        if (mPendingCalls != null) {
            mPendingCalls.add(js);
        } else {
            evaluateJavascript(js, null);
        }
    }

    void onBridgePageStarted() {
        if (mPendingCalls == null) {
            mPendingCalls = new ArrayList<>();
        }
    }

    void onBridgePageFinished() {
        evaluateJavascript(BRIDGE_JS, null);
        List<String> pending = mPendingCalls;
        mPendingCalls = null;
        if (pending != null) {
            for (String js : pending) {
                evaluateJavascript(js, null);
            }
        }
    }

    private static String quote(String s) {
        return s == null ? "null" : JSONObject.quote(s);
    }

    /**
     * Called by the page's JS on a background thread; the work is moved to the UI thread.
     */
    private class JsInterface {

        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = mHandlers.get(handlerName);
                    if (handler == null) {
                        return;
                    }
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String responseData) {
                            if (callbackId != null && callbackId.length() > 0) {
                                evaluateJavascript("WebViewJavascriptBridge._respond(" + quote(callbackId) + ","
                                        + quote(responseData) + ");", null);
                            }
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void respond(final String callbackId, final String data) {
            post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction callBack = mCallbacks.remove(callbackId);
                    if (callBack != null) {
                        callBack.onCallBack(data);
                    }
                }
            });
        }
    }
}
