package com.tencent.weibo.oauthv2;

import java.io.Serializable;

/** Stand-in for the Tencent Weibo OAuth 2 credentials holder (no Weibo sign-in here, so it only keeps what is set). */
public class OAuthV2 implements Serializable {
    private final String redirectUri;
    private String clientId;
    private String clientSecret;
    private String accessToken;
    private String openid;
    private String expiresIn;

    public OAuthV2(String redirectUri) {
        this.redirectUri = redirectUri;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getExpiresIn() {
        return expiresIn;
    }
}
