package com.baidu.location;

/** Stand-in for the Baidu location request options: keeps what is set. */
public class LocationClientOption {
    String coorType;
    boolean isNeedAddress;
    int priority;
    String prodName;
    String serviceName;
    boolean disableCache;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void disableCache(boolean disableCache) {
        this.disableCache = disableCache;
    }
}
