package com.zalsatec.ykds.ctrl.model;

import org.litepal.crud.DataSupport;

/**
 * The province and city the user picked.
 */
public class Location extends DataSupport {

    private int id;

    private String province;

    private String city;

    public Location() {
    }

    public Location(String province, String city) {
        this.province = province;
        this.city = city;
    }

    public int getId() {
        return id;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String toString() {
        return "Location [id=" + id + ", province=" + province + ", city=" + city + "]";
    }
}
