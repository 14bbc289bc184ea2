package com.tencent.weibo.api;

import com.tencent.weibo.oauthv2.OAuthV2;

import java.io.IOException;

/** Stand-in for the Tencent Weibo posting API: the service is not reachable here, so every post fails with an IOException. */
public class TAPI {

    public TAPI(String oauthVersion) {
    }

    public String add(OAuthV2 oAuth, String format, String content, String clientip) throws Exception {
        throw new IOException("Tencent Weibo service not available");
    }

    public String addPic(OAuthV2 oAuth, String format, String content, String clientip, String picpath) throws Exception {
        throw new IOException("Tencent Weibo service not available");
    }

    public void shutdownConnection() {
    }
}
