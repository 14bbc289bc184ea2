/*
 * Pairs an integer order_no with a device_id string; the no-argument constructor leaves them at 0
 * and null until the setters fill them.
 */
package com.zalsatec.ykds.ctrl.model;

public class DevicesRank {
  private int order_no;
  private String device_id;

  public DevicesRank(){

  }
  public DevicesRank(int order_no,String device_id){
    this.order_no= order_no;
    this.device_id=device_id;
  }
  public int getOrder_no() {
    return order_no;
  }

  public void setOrder_no(int order_no) {
    this.order_no = order_no;
  }

  public String getDevice_id() {
    return device_id;
  }

  public void setDevice_id(String device_id) {
    this.device_id = device_id;
  }
}
