package com.ralsatix.jiuyuan.model;

/**
 * Image captcha from GET_CAPTCHA. nonce, time and signature are sent back with the code
 * typed by the user; time is sent as its decimal text.
 */
public class Captcha {

    private String captchaUrl;
    private String nonce;
    private long time;
    private String signature;

    public String getCaptchaUrl() {
        return captchaUrl;
    }

    public void setCaptchaUrl(String captchaUrl) {
        this.captchaUrl = captchaUrl;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
