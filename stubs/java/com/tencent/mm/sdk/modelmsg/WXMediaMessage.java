package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat OpenSDK's WXMediaMessage: the content of a share (title, description,
 * thumbnail bytes and the shared object).
 */
public class WXMediaMessage {

    /**
     * The shared object, e.g. a WXWebpageObject.
     */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
