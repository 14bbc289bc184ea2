package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A key of a remote as the server sends it: id, key name (kn), code (src), its place in the
 * matching order and the hint shown while testing it. zip, the algorithm of the code, is copied
 * from the remote.
 */
public class Key implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private int id;

    @Expose
    private String kn;

    @Expose
    private String src;

    @Expose
    private int order;

    @Expose
    private String tip;

    @Expose
    private int zip;

    public int getId() {
        return id;
    }

    public String getKn() {
        return kn;
    }

    public String getSrc() {
        return src;
    }

    public int getOrder() {
        return order;
    }

    public String getTip() {
        return tip;
    }

    public int getZip() {
        return zip;
    }

    public void setZip(int zip) {
        this.zip = zip;
    }

    /**
     * Two keys are the same command when code and algorithm match; matching keeps or drops
     * candidates by this.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof Key))
            return false;
        Key other = (Key) obj;
        return zip == other.zip && (src == null ? other.src == null : src.equals(other.src));
    }

    @Override
    public int hashCode() {
        return 31 * zip + (src == null ? 0 : src.hashCode());
    }

    @Override
    public String toString() {
        return "Key [id=" + id + ", kn=" + kn + ", src=" + src + ", order=" + order + ", tip=" + tip
                + ", zip=" + zip + "]";
    }
}
