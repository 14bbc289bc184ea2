/*
 * Holds rid, device_type and key, and getStudyCode serialises the object with Gson and puts "55"
 * in front of the JSON.
 */
package com.zalsatec.ykds.ctrl.model;

import com.google.gson.Gson;

public class BigAppleStudy {
  private String rid;
  private String device_type;
  private String key;

  public BigAppleStudy(String rid, String device_type, String key) {
    this.rid = rid;
    this.device_type = device_type;
    this.key = key;
  }

  public String getRid() {
    return rid;
  }

  public void setRid(String rid) {
    this.rid = rid;
  }

  public String getDevice_type() {
    return device_type;
  }

  public void setDevice_type(String device_type) {
    this.device_type = device_type;
  }

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  /**
   * The field names become the JSON keys as written, so renaming a field changes the emitted text;
   * Gson's default settings leave out null fields.
   */
  public String getStudyCode(){
    return "55"+new Gson().toJson(this);
  }
}
