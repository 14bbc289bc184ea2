package com.tencent.mm.sdk.modelmsg;

/** Stand-in for a WeChat web page share payload. */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
