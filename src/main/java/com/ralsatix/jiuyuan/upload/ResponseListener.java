package com.ralsatix.jiuyuan.upload;

import com.android.volley.Response;

/**
 * Volley's success and error callbacks in one listener: onResponse(T) and
 * onErrorResponse(VolleyError).
 */
public interface ResponseListener<T> extends Response.Listener<T>, Response.ErrorListener {
}
