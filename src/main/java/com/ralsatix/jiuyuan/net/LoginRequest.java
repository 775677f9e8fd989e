package com.ralsatix.jiuyuan.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.ralsatix.jiuyuan.YApplication;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Login request whose reply is a plain JSON object {successful, Cookie, code, error, data}, not the
 * NetMetaData envelope. The session cookie is read from the "Cookie" field; when the body has none,
 * the reply's Set-Cookie header is put there, so the caller always finds it under "Cookie".
 */
public class LoginRequest extends Request<JSONObject> {

    private final Listener<JSONObject> mListener;
    private final Map<String, String> mParams;
    private final Map<String, String> mHeaders = new HashMap<String, String>();

    /**
     * @param params form fields, sent form-encoded as UTF-8; null sends no body
     */
    public LoginRequest(int method, String url, Listener<JSONObject> listener,
                        ErrorListener errorListener, Map<String, String> params) {
        super(method, url, errorListener);
        mListener = listener;
        mParams = params;
        // A login is never served from the cache.
        setShouldCache(false);
        // The session cookie is sent when a user is logged in, as YjjHttpRequest does.
        if (YApplication.getInstance().isLoin()) {
            mHeaders.put("Cookie", YApplication.getInstance().accessToken);
        }
    }

    /**
     * Adds the given headers to this request, replacing any with the same name.
     */
    public void addHeader(Map<String, String> header) {
        if (header != null) {
            mHeaders.putAll(header);
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mParams;
    }

    @Override
    protected String getParamsEncoding() {
        return "UTF-8";
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data, "UTF-8");
            JSONObject jsonObject = new JSONObject(jsonString);
            if (!jsonObject.has("Cookie") && response.headers != null) {
                String setCookie = response.headers.get("Set-Cookie");
                if (setCookie == null) {
                    setCookie = response.headers.get("set-cookie");
                }
                if (setCookie != null && setCookie.length() > 0) {
                    // Only "name=value" goes into the Cookie header later, not the attributes.
                    jsonObject.put("Cookie", setCookie.split(";")[0].trim());
                }
            }
            return Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
