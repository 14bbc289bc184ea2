package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

/** Stand-in for the old WeChat SDK sign-in messages. */
public class SendAuth {
    /** The sign-in answer with its authorisation code. */
    public static class Resp extends BaseResp {
        public String code;
    }
}
