/*
 * Plain holder for a type and four switch strings with getters, setters and toString; it has no
 * logic of its own.
 */
package com.zalsatec.ykds.ctrl.model;

public class BigKeys {
  /**
   * All five fields start as null, and only the setters change them.
   */
  private String type ;
  private String switch01;
  private String switch02;
  private String switch03;
  private String switch04;

  /**
   * Wraps each value in single quotes, so a null field prints as 'null' and an empty one as '',
   * which tells the two cases apart in logs.
   */
  @Override public String toString() {
    return "BigKeys{"
        + "type='"
        + type
        + '\''
        + ", switch01='"
        + switch01
        + '\''
        + ", switch02='"
        + switch02
        + '\''
        + ", switch03='"
        + switch03
        + '\''
        + ", switch04='"
        + switch04
        + '\''
        + '}';
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getSwitch01() {
    return switch01;
  }

  public void setSwitch01(String switch01) {
    this.switch01 = switch01;
  }

  public String getSwitch02() {
    return switch02;
  }

  public void setSwitch02(String switch02) {
    this.switch02 = switch02;
  }

  public String getSwitch03() {
    return switch03;
  }

  public void setSwitch03(String switch03) {
    this.switch03 = switch03;
  }

  public String getSwitch04() {
    return switch04;
  }

  public void setSwitch04(String switch04) {
    this.switch04 = switch04;
  }
}
