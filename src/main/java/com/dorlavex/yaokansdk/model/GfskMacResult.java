package com.dorlavex.yaokansdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

import java.util.List;

/**
 * Reply of "produceMac": the mac made for a GFSK device and the RF codes that pair it.
 */
public class GfskMacResult implements Parcelable {
    @Expose
    private String mac;
    @Expose
    private List<RfCodesBean> rfCodes;

    public String getMac() {
        return mac;
    }

    public List<RfCodesBean> getRfCodes() {
        return rfCodes;
    }

    public GfskMacResult() {
    }

    /** Passed to the pairing screen as an extra: the mac, then the codes as two lists. */
    protected GfskMacResult(Parcel in) {
        mac = in.readString();
        List<String> funCodes = in.createStringArrayList();
        List<String> codes = in.createStringArrayList();
        rfCodes = new ArrayList<>();
        for (int i = 0; i < funCodes.size(); i++) {
            RfCodesBean bean = new RfCodesBean();
            bean.funCode = funCodes.get(i);
            bean.rfCode = codes.get(i);
            rfCodes.add(bean);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        List<String> funCodes = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        if (rfCodes != null) {
            for (RfCodesBean bean : rfCodes) {
                funCodes.add(bean.funCode);
                codes.add(bean.rfCode);
            }
        }
        dest.writeString(mac);
        dest.writeStringList(funCodes);
        dest.writeStringList(codes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GfskMacResult> CREATOR = new Creator<GfskMacResult>() {
        @Override
        public GfskMacResult createFromParcel(Parcel in) {
            return new GfskMacResult(in);
        }

        @Override
        public GfskMacResult[] newArray(int size) {
            return new GfskMacResult[size];
        }
    };

    public static class RfCodesBean {
        @Expose
        private String funCode;
        @Expose
        private String rfCode;

        public String getFunCode() {
            return funCode;
        }

        public String getRfCode() {
            return rfCode;
        }
    }
}
