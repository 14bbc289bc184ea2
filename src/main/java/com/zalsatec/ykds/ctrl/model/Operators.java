package com.zalsatec.ykds.ctrl.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.zalsatec.ykds.sys.model.Shop;

/**
 * A TV provider of an area: its id, name and local name, the set-top-box brand it uses (bid) and
 * the remote version (v), the area, whether it cooperates and its shop.
 */
public class Operators implements Parcelable {

    @Expose
    private String id;

    @Expose
    private String name;

    @Expose
    private String localName;

    @Expose
    private int bid;

    @Expose
    private int v;

    @Expose
    private String areaId;

    @Expose
    private String areaName;

    @Expose
    private String cooperate;

    @Expose
    private Shop shop;

    public Operators() {
    }

    protected Operators(Parcel in) {
        id = in.readString();
        name = in.readString();
        localName = in.readString();
        bid = in.readInt();
        v = in.readInt();
        areaId = in.readString();
        areaName = in.readString();
        cooperate = in.readString();
        shop = (Shop) in.readSerializable();
    }

    public static final Creator<Operators> CREATOR = new Creator<Operators>() {
        @Override
        public Operators createFromParcel(Parcel in) {
            return new Operators(in);
        }

        @Override
        public Operators[] newArray(int size) {
            return new Operators[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(localName);
        dest.writeInt(bid);
        dest.writeInt(v);
        dest.writeString(areaId);
        dest.writeString(areaName);
        dest.writeString(cooperate);
        dest.writeSerializable(shop);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocalName() {
        return localName;
    }

    public int getBid() {
        return bid;
    }

    public int getV() {
        return v;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getCooperate() {
        return cooperate;
    }

    public Shop getShop() {
        return shop;
    }

    @Override
    public String toString() {
        return "Operators [id=" + id + ", name=" + name + ", localName=" + localName + ", bid=" + bid
                + ", v=" + v + ", areaId=" + areaId + ", areaName=" + areaName + ", cooperate=" + cooperate
                + ", shop=" + shop + "]";
    }
}
