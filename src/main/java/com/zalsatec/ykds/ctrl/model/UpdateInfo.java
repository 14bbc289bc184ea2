package com.zalsatec.ykds.ctrl.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import org.litepal.crud.DataSupport;

/**
 * The newest app version the server offers: version code and name, what is new, whether the
 * update is forced (1) and the apk's url. The last one seen is kept in the database and passed to
 * the update dialog.
 */
public class UpdateInfo extends DataSupport implements Parcelable {

    private int id;

    @Expose
    private int code;

    @Expose
    private String version;

    @Expose
    private String desc;

    @Expose
    private int force_update;

    @Expose
    private String url;

    public UpdateInfo() {
    }

    protected UpdateInfo(Parcel in) {
        id = in.readInt();
        code = in.readInt();
        version = in.readString();
        desc = in.readString();
        force_update = in.readInt();
        url = in.readString();
    }

    public static final Creator<UpdateInfo> CREATOR = new Creator<UpdateInfo>() {
        @Override
        public UpdateInfo createFromParcel(Parcel in) {
            return new UpdateInfo(in);
        }

        @Override
        public UpdateInfo[] newArray(int size) {
            return new UpdateInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(code);
        dest.writeString(version);
        dest.writeString(desc);
        dest.writeInt(force_update);
        dest.writeString(url);
    }

    public int getId() {
        return id;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getForce_update() {
        return force_update;
    }

    public void setForce_update(int force_update) {
        this.force_update = force_update;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The apk's url (same as url). */
    public String getApkUrl() {
        return url;
    }

    public void setApkUrl(String apkUrl) {
        this.url = apkUrl;
    }

    @Override
    public String toString() {
        return "UpdateInfo [id=" + id + ", code=" + code + ", version=" + version + ", desc=" + desc
                + ", force_update=" + force_update + ", url=" + url + "]";
    }
}
