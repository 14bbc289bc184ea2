/*
 * Builds command strings by serialising code, device_type and rid with Gson behind a two-character
 * prefix: "51" from getDownloadCode and "54" from getDelCode.
 */
package com.zalsatec.ykds.ctrl.model;

import com.google.gson.Gson;

public class BigAppleTreaty {
  /**
   * Gson skips static fields, so these constants never appear in the JSON; they only have an
   * effect once stored in code through setCode.
   */
  public static final String TYPE_DEL_SINGLE = "01";//删除单个按键请求
  public static final String TYPE_DEL_ALL = "aa";//删除所有按键请求

  private String code; //命令类型
  private String device_type;
  private String rid;
  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public BigAppleTreaty(){
  }
  public BigAppleTreaty(String device_type,String rid){
    this.device_type = device_type;
    this.rid=rid;
  }

  /**
   * getType and setType read and write device_type, and the JSON key stays "device_type".
   */
  public String getType() {
    return device_type;
  }

  public void setType(String device_type) {
    this.device_type = device_type;
  }

  public String getRid() {
    return rid;
  }

  public void setRid(String rid) {
    this.rid = rid;
  }

  public String getDownloadCode(){
    return "51"+new Gson().toJson(this);
  }
  public String getDelCode(){
    return "54"+new Gson().toJson(this);
  }
}
