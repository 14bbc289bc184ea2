package com.tencent.mm.sdk.modelbase;

/** Stand-in for an old WeChat SDK request. */
public abstract class BaseReq {
    public String transaction;
}
