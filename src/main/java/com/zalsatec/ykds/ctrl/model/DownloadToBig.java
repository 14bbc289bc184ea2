package com.zalsatec.ykds.ctrl.model;

/**
 * Tells a big hub which scene (id) to put on which of its scene buttons (s, two digits). Sent as
 * "59" + its JSON.
 */
public class DownloadToBig {

    private String id;

    private String s;

    private String mac;

    public DownloadToBig(String id, String s, String mac) {
        this.id = id;
        this.s = s;
        this.mac = mac;
    }

    /** A custom scene: s is its number, two digits like the button slots. */
    public DownloadToBig(int id, int s) {
        this.id = String.valueOf(id);
        this.s = (s < 10 ? "0" : "") + s;
    }

    /** As above, with the scene id as the server sent it. */
    public DownloadToBig(String id, int s) {
        this(0, s);
        this.id = id;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }
}
