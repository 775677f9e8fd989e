package com.ralsatix.jiuyuan.model;

/**
 * Envelope of every reply of the app's server, read by net.YjjHttpRequest:
 * {"code": int, "data": ..., "error": "text"}. A code of zero or more is success and only data
 * reaches the listener; a negative code is failure with error as its message, and -999 means
 * the session is no longer valid. data is kept as text: a JSON object or array under "data"
 * comes back as its JSON text, which the managers parse again.
 */
public class NetMetaData {

    private int code;
    private String data;
    private String error;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
