package com.tencent.mm.sdk.modelmsg;

/** Stand-in for a WeChat text share payload. */
public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
