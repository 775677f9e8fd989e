package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the JsBridge library's BridgeHandler: Java code the page's JS calls by name
 * (registered with BridgeWebView.registerHandler). function answers the JS caller.
 */
public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
