package com.baidu.location;

/**
 * Stand-in for a Baidu location result. The stand-in client has no location service, so the only
 * results it hands out have type TypeServerError and no address.
 */
public class BDLocation {
    public static final int TypeServerError = 167;

    private final int locType;

    BDLocation(int locType) {
        this.locType = locType;
    }

    public int getLocType() {
        return locType;
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getDistrict() {
        return null;
    }

    public String getStreet() {
        return null;
    }

    public String getAddrStr() {
        return null;
    }
}
