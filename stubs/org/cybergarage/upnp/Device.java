package org.cybergarage.upnp;

/** Stand-in for a UPnP device description; the stand-in control point never finds one. */
public class Device {
    private String friendlyName;
    private String manufacture;
    private String location;

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getManufacture() {
        return manufacture;
    }

    public String getLocation() {
        return location;
    }
}
