/*
 * Holds an image source string and an int tag, which Gson reads from img_src and img_tag, with
 * value equality over both fields.
 */
package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Epimg {
    @SerializedName("img_src")
    @Expose
    private String mImgsrc;
    /**
     * An int, so a missing img_tag leaves 0, which cannot be told apart from an explicit 0.
     */
    @SerializedName("img_tag")
    @Expose
    private int mImgtag;

    @Override
    public String toString() {
        return "Epimg [mImgsrc=" + mImgsrc + ", mImgtag=" + mImgtag + "]";
    }

    @Override
    public int hashCode() {
        // Example: with mImgsrc null and mImgtag 5, the first step gives 31 * 1 + 0 = 31, then 31
        // * 31 + 5 = 966.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mImgsrc == null) ? 0 : mImgsrc.hashCode());
        result = prime * result + mImgtag;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The getClass check means a subclass never equals an Epimg. The string is compared
        // null-safely first, then the tag.
        if (getClass() != obj.getClass())
            return false;
        Epimg other = (Epimg) obj;
        if (mImgsrc == null) {
            if (other.mImgsrc != null)
                return false;
        } else if (!mImgsrc.equals(other.mImgsrc))
            return false;
        if (mImgtag != other.mImgtag)
            return false;
        return true;
    }

    public String getImgsrc() {
        return mImgsrc;
    }

    public void setImgsrc(String mImgsrc) {
        this.mImgsrc = mImgsrc;
    }

    public int getImgtag() {
        return mImgtag;
    }

    public void setImgtag(int mImgtag) {
        this.mImgtag = mImgtag;
    }

}
