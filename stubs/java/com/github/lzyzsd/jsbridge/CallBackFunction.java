package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the JsBridge library's CallBackFunction: receives the answer to a bridge call.
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
