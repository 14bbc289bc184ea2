/*
 * Holds one host entry read by Gson, under the same JSON keys as HostList; DetailsMore keeps a
 * list of these from its host_list key. It defines no equals or hashCode, so two Moderators with
 * identical fields are still distinct in sets and in List.equals.
 */
package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Moderator {
    @SerializedName("host_name")
    @Expose
    private String hostName;
    @SerializedName("host_account")
    @Expose
    private String hostAccount;
    /**
     * The host_icon key lands in the field named hostImg, so the accessors are getHostImg and
     * setHostImg, not getHostIcon.
     */
    @SerializedName("host_icon")
    @Expose
    private String hostImg;
    /**
     * The explicit 0 matches the int default. Gson creates the object through its no-argument
     * constructor, so the field stays 0 when host_kind is absent.
     */
    @SerializedName("host_kind")
    @Expose
    private int hostKind = 0;
    @SerializedName("host_source")
    @Expose
    private String hostSource;
    @SerializedName("display_name")
    @Expose
    private String displayName;

    /**
     * @return the displayName
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * @param displayName the displayName to set
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getHostImg() {
        return hostImg;
    }

    public void setHostImg(String hostImg) {
        this.hostImg = hostImg;
    }

    public int getHostKind() {
        return hostKind;
    }

    public void setHostKind(int hostKind) {
        this.hostKind = hostKind;
    }

    public String getHostSource() {
        return hostSource;
    }

    public void setHostSource(String hostSource) {
        this.hostSource = hostSource;
    }

    public String getHostAccount() {
        return hostAccount;
    }

    public void setHostAccount(String hostAccount) {
        this.hostAccount = hostAccount;
    }

    @Override
    public String toString() {
        return "Moderator [hostKind=" + hostKind + ", hostSource="
                + hostSource + ", hostName=" + hostName + ", hostAccount="
                + hostAccount + ", hostImg=" + hostImg + ", displayName="
                + displayName + "]";
    }
    
}
