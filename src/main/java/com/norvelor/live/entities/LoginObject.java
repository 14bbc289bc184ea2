/*
 * Plain holder for three startup settings, with no Gson annotations. Until the setters run, both
 * flags read false and contentUrl is null.
 */
package com.norvelor.live.entities;

public class LoginObject {
    private boolean splashAct; //支持应用启动页面  是/否
    private String contentUrl; // 启动图内容链接地址
    private boolean topShow; //支持显示应用栏  是/否

    public boolean isSplashAct() {
        return splashAct;
    }
    public void setSplashAct(boolean splashAct) {
        this.splashAct = splashAct;
    }
    public boolean isTopShow() {
        return topShow;
    }
    public void setTopShow(boolean topShow) {
        this.topShow = topShow;
    }
    public String getContentUrl() {
        return contentUrl;
    }
    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }
    
}
