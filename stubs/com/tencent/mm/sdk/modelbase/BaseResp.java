package com.tencent.mm.sdk.modelbase;

/** Stand-in for an old WeChat SDK response. */
public abstract class BaseResp {
}
