/*
 * Holds one host entry as Gson reads it from JSON: an int kind plus name, account, icon, source
 * and display-name strings, each tied to a snake_case key. It uses the same six keys as Moderator,
 * so the same JSON object can be read into either class. Only this class defines value equality:
 * equals and hashCode cover all six fields, and toString prints them for logging.
 */
package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HostList {

    /**
     * A missing host_kind leaves 0, the int default.
     */
    @SerializedName("host_kind")
    @Expose
    private int mHostKind;
    @SerializedName("host_source")
    @Expose
    private String mHostSource;
    @SerializedName("host_name")
    @Expose
    private String mHostName;
    @SerializedName("host_account")
    @Expose
    private String mHostAccount;
    @SerializedName("host_icon")
    @Expose
    private String mHostIcon;
    @SerializedName("display_name")
    @Expose
    private String mDisplayName;   

    @Override
    public String toString() {
        return "HostList [mHostKind=" + mHostKind + ", mHostSource="
                + mHostSource + ", mHostName=" + mHostName + ", mHostAccount="
                + mHostAccount + ", mHostIcon=" + mHostIcon + ", mDisplayName="
                + mDisplayName + "]";
    }

    /**
     * Keep equals and hashCode on the same six fields. Changing a field of an instance held in a
     * HashSet leaves it filed under its old hash.
     */
    @Override
    public int hashCode() {
        // Mixes the fields in the order display name, account, icon, kind, name, source, as result
        // = 31 * result + h, with 0 for a null string. Example with every string null and kind 2:
        // the first three steps give 31, 961 and 29791. The kind step gives 923521 + 2 = 923523,
        // and the last two steps multiply by 31 again, ending at 887505603.
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((mDisplayName == null) ? 0 : mDisplayName.hashCode());
        result = prime * result
                + ((mHostAccount == null) ? 0 : mHostAccount.hashCode());
        result = prime * result
                + ((mHostIcon == null) ? 0 : mHostIcon.hashCode());
        result = prime * result + mHostKind;
        result = prime * result
                + ((mHostName == null) ? 0 : mHostName.hashCode());
        result = prime * result
                + ((mHostSource == null) ? 0 : mHostSource.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses getClass, not instanceof, so subclass instances never match. Each string is
        // compared null-safely, with two nulls counting as equal, and the first mismatch returns
        // false at once.
        if (getClass() != obj.getClass())
            return false;
        HostList other = (HostList) obj;
        if (mDisplayName == null) {
            if (other.mDisplayName != null)
                return false;
        } else if (!mDisplayName.equals(other.mDisplayName))
            return false;
        if (mHostAccount == null) {
            if (other.mHostAccount != null)
                return false;
        } else if (!mHostAccount.equals(other.mHostAccount))
            return false;
        if (mHostIcon == null) {
            if (other.mHostIcon != null)
                return false;
        } else if (!mHostIcon.equals(other.mHostIcon))
            return false;
        if (mHostKind != other.mHostKind)
            return false;
        if (mHostName == null) {
            if (other.mHostName != null)
                return false;
        } else if (!mHostName.equals(other.mHostName))
            return false;
        if (mHostSource == null) {
            if (other.mHostSource != null)
                return false;
        } else if (!mHostSource.equals(other.mHostSource))
            return false;
        return true;
    }

    public int getHostKind() {
        return mHostKind;
    }

    public void setHostKind(int mHostKind) {
        this.mHostKind = mHostKind;
    }

    public String getHostSource() {
        return mHostSource;
    }

    public void setHostSource(String mHostSource) {
        this.mHostSource = mHostSource;
    }

    public String getHostName() {
        return mHostName;
    }

    public void setHostName(String mHostName) {
        this.mHostName = mHostName;
    }

    public String getHostAccount() {
        return mHostAccount;
    }

    public void setHostAccount(String mHostAccount) {
        this.mHostAccount = mHostAccount;
    }

    public String getHostIcon() {
        return mHostIcon;
    }

    public void setHostIcon(String mHostIcon) {
        this.mHostIcon = mHostIcon;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String mDisplayName) {
        this.mDisplayName = mDisplayName;
    }

}
