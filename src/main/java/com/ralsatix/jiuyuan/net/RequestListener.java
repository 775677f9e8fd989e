package com.ralsatix.jiuyuan.net;

/**
 * Result callback of the managers. onSuccess gets the parsed data, onFailed the server's error
 * code and message, or 10000 for network and parse errors.
 */
public interface RequestListener<T> {

    public void onSuccess(T t);

    public void onFailed(int code, String msg);

}
