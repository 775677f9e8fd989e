/*
 * A Volley StringRequest whose headers, form parameters and parameter encoding are supplied
 * through setters rather than by overriding per request. Every instance gets a 60-second timeout
 * with two retries and skips Volley's cache. Callers must call setHeaders, and setParams for a
 * POST, before adding the request to a queue, because Volley reads these getters only when the
 * request runs.
 */
package com.ralsatix.jiuyuan.net;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public class YjjStringRequest extends StringRequest {
    /**
     * Default number of retries for this request
     */
    public static final int DEFAULT_RETRIES = 2;

    /**
     * Default timeout for this request, in ms
     */
    public static final int DEFAULT_TIMEOUT_MS = 60000;

    /**
     * Null until setHeaders is called; the reference is kept rather than copied, so changes the
     * owner makes to the map later show up in the request.
     */
    private Map<String, String> mHeaderMap;
    private Map<String, String> mParams;
    private String mParamsEncoding = "UTF-8";

    public YjjStringRequest(int method, String url,
                            Listener<String> listener, ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        initial();
    }

    public YjjStringRequest(String url, Listener<String> listener,
                            ErrorListener errorListener) {
        super(url, listener, errorListener);
        initial();
    }

    private void initial() {
        // Each retry adds the current timeout times the 1.0 multiplier, so the attempts wait 60,
        // 120 and 240 seconds, up to 420 seconds in all before the error listener runs.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
                DEFAULT_TIMEOUT_MS, DEFAULT_RETRIES, 1.0f);
        setRetryPolicy(retryPolicy);
        // Volley's response cache is off, so every request goes to the network.
        setShouldCache(false);
    }


    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaderMap;
    }


    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mParams;
    }

    /**
     * Volley uses this to encode getParams into the POST body and to build its content type.
     */
    @Override
    protected String getParamsEncoding() {
        return mParamsEncoding;
    }

    public void setParams(Map<String, String> params) {
        this.mParams = params;
    }

    public void setParamsEncoding(String paramsEncoding) {
        this.mParamsEncoding = paramsEncoding;
    }

    public void setHeaders(Map<String, String> headerMap) {
        this.mHeaderMap = headerMap;
    }

}
