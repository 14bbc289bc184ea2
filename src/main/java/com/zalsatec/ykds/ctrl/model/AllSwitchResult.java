/*
 * Holds up to thirty switch values plus a mac and a type, and flattens the switches into a list on
 * request. getList walks allswitch01 through allswitch30 in numeric order and keeps only values
 * that are neither null nor empty, so the list holds 0 to 30 items. Once a slot is skipped, a list
 * index no longer matches the switch number. The setters change only their own field, and the list
 * is rebuilt from the fields on each getList call, so it shows the values as they stand at that
 * moment.
 */
package com.zalsatec.ykds.ctrl.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AllSwitchResult {

  /**
   * First of the thirty switch slots; getList treats a slot that is null or empty as absent.
   */
  private String allswitch01;

  private String allswitch02;

  private String allswitch03;

  private String allswitch04;

  private String allswitch05;

  private String allswitch06;

  private String allswitch07;

  private String allswitch08;

  private String allswitch09;

  private String allswitch10;

  private String allswitch11;

  private String allswitch12;

  private String allswitch13;

  private String allswitch14;

  private String allswitch15;

  private String allswitch16;

  private String allswitch17;

  private String allswitch18;

  private String allswitch19;

  private String allswitch20;

  private String allswitch21;

  private String allswitch22;

  private String allswitch23;

  private String allswitch24;

  private String allswitch25;

  private String allswitch26;

  private String allswitch27;

  private String allswitch28;

  private String allswitch29;

  private String allswitch30;

  /**
   * Read and written only through getMac and setMac; getList never includes it.
   */
  private String mac;

  /**
   * Like mac, it travels beside the switches but is not part of getList's output.
   */
  private String type;
  /**
   * Overwritten with a new ArrayList on each getList call, and no other method in the class reads
   * it, so a list returned earlier is not changed by later calls.
   */
  private List<String> list;

  /**
   * Returns a raw List of the non-empty switch values. Example: with allswitch01 = "A",
   * allswitch02 = "", allswitch03 = null, allswitch04 = "B" and the rest unset, the result is
   * ["A", "B"], and "B" sits at index 1 although it came from slot 04. Callers can change the
   * returned list without touching the fields.
   */
  public List getList(){
    // Starting from a new list on every call means a slot cleared through its setter does not
    // linger from an earlier call.
    list = new ArrayList<String>();
    // TextUtils.isEmpty is true for both null and "", so either one skips the slot; a value made
    // only of spaces is still kept.
    if(!TextUtils.isEmpty(allswitch01)){
      list.add(allswitch01);
    }
    if(!TextUtils.isEmpty(allswitch02)){
      list.add(allswitch02);
    }
    if(!TextUtils.isEmpty(allswitch03)){
      list.add(allswitch03);
    }
    if(!TextUtils.isEmpty(allswitch04)){
      list.add(allswitch04);
    }
    if(!TextUtils.isEmpty(allswitch05)){
      list.add(allswitch05);
    }
    if(!TextUtils.isEmpty(allswitch06)){
      list.add(allswitch06);
    }
    if(!TextUtils.isEmpty(allswitch07)){
      list.add(allswitch07);
    }
    if(!TextUtils.isEmpty(allswitch08)){
      list.add(allswitch08);
    }
    if(!TextUtils.isEmpty(allswitch09)){
      list.add(allswitch09);
    }
    // The checks run in slot order, so the list follows slot numbers 01 to 30 whatever order the
    // setters were called in.
    if(!TextUtils.isEmpty(allswitch10)){
      list.add(allswitch10);
    }
    if(!TextUtils.isEmpty(allswitch11)){
      list.add(allswitch11);
    }
    if(!TextUtils.isEmpty(allswitch12)){
      list.add(allswitch12);
    }
    if(!TextUtils.isEmpty(allswitch13)){
      list.add(allswitch13);
    }
    if(!TextUtils.isEmpty(allswitch14)){
      list.add(allswitch14);
    }
    if(!TextUtils.isEmpty(allswitch15)){
      list.add(allswitch15);
    }
    if(!TextUtils.isEmpty(allswitch16)){
      list.add(allswitch16);
    }
    if(!TextUtils.isEmpty(allswitch17)){
      list.add(allswitch17);
    }
    if(!TextUtils.isEmpty(allswitch18)){
      list.add(allswitch18);
    }
    if(!TextUtils.isEmpty(allswitch19)){
      list.add(allswitch19);
    }
    if(!TextUtils.isEmpty(allswitch20)){
      list.add(allswitch20);
    }
    if(!TextUtils.isEmpty(allswitch21)){
      list.add(allswitch21);
    }
    if(!TextUtils.isEmpty(allswitch22)){
      list.add(allswitch22);
    }
    if(!TextUtils.isEmpty(allswitch23)){
      list.add(allswitch23);
    }
    if(!TextUtils.isEmpty(allswitch24)){
      list.add(allswitch24);
    }
    if(!TextUtils.isEmpty(allswitch25)){
      list.add(allswitch25);
    }
    if(!TextUtils.isEmpty(allswitch26)){
      list.add(allswitch26);
    }
    if(!TextUtils.isEmpty(allswitch27)){
      list.add(allswitch27);
    }
    if(!TextUtils.isEmpty(allswitch28)){
      list.add(allswitch28);
    }
    if(!TextUtils.isEmpty(allswitch29)){
      list.add(allswitch29);
    }
    // This is the last slot checked; a thirty-first slot would need its own check here as well as
    // a field, getter and setter.
    if(!TextUtils.isEmpty(allswitch30)){
      list.add(allswitch30);
    }
    
    // Returns the same list object that the list field now holds.
    return list;
  }

  public String getMac() {
    return mac;
  }

  public void setMac(String mac) {
    this.mac = mac;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  /**
   * Returns the raw field, so it can give null or "" even though getList skips such values.
   */
  public String getAllswitch01() {
    return allswitch01;
  }

  /**
   * A new value shows up in getList only from its next call, because the list is rebuilt then
   * rather than kept in step.
   */
  public void setAllswitch01(String allswitch01) {
    this.allswitch01 = allswitch01;
  }

  public String getAllswitch02() {
    return allswitch02;
  }

  public void setAllswitch02(String allswitch02) {
    this.allswitch02 = allswitch02;
  }

  public String getAllswitch03() {
    return allswitch03;
  }

  public void setAllswitch03(String allswitch03) {
    this.allswitch03 = allswitch03;
  }

  public String getAllswitch04() {
    return allswitch04;
  }

  public void setAllswitch04(String allswitch04) {
    this.allswitch04 = allswitch04;
  }

  public String getAllswitch05() {
    return allswitch05;
  }

  public void setAllswitch05(String allswitch05) {
    this.allswitch05 = allswitch05;
  }

  public String getAllswitch06() {
    return allswitch06;
  }

  public void setAllswitch06(String allswitch06) {
    this.allswitch06 = allswitch06;
  }

  public String getAllswitch07() {
    return allswitch07;
  }

  public void setAllswitch07(String allswitch07) {
    this.allswitch07 = allswitch07;
  }

  public String getAllswitch08() {
    return allswitch08;
  }

  public void setAllswitch08(String allswitch08) {
    this.allswitch08 = allswitch08;
  }

  public String getAllswitch09() {
    return allswitch09;
  }

  public void setAllswitch09(String allswitch09) {
    this.allswitch09 = allswitch09;
  }

  public String getAllswitch10() {
    return allswitch10;
  }

  public void setAllswitch10(String allswitch10) {
    this.allswitch10 = allswitch10;
  }

  public String getAllswitch11() {
    return allswitch11;
  }

  public void setAllswitch11(String allswitch11) {
    this.allswitch11 = allswitch11;
  }

  public String getAllswitch12() {
    return allswitch12;
  }

  public void setAllswitch12(String allswitch12) {
    this.allswitch12 = allswitch12;
  }

  public String getAllswitch13() {
    return allswitch13;
  }

  public void setAllswitch13(String allswitch13) {
    this.allswitch13 = allswitch13;
  }

  public String getAllswitch14() {
    return allswitch14;
  }

  public void setAllswitch14(String allswitch14) {
    this.allswitch14 = allswitch14;
  }

  public String getAllswitch15() {
    return allswitch15;
  }

  public void setAllswitch15(String allswitch15) {
    this.allswitch15 = allswitch15;
  }

  public String getAllswitch16() {
    return allswitch16;
  }

  public void setAllswitch16(String allswitch16) {
    this.allswitch16 = allswitch16;
  }

  public String getAllswitch17() {
    return allswitch17;
  }

  public void setAllswitch17(String allswitch17) {
    this.allswitch17 = allswitch17;
  }

  public String getAllswitch18() {
    return allswitch18;
  }

  public void setAllswitch18(String allswitch18) {
    this.allswitch18 = allswitch18;
  }

  public String getAllswitch19() {
    return allswitch19;
  }

  public void setAllswitch19(String allswitch19) {
    this.allswitch19 = allswitch19;
  }

  public String getAllswitch20() {
    return allswitch20;
  }

  public void setAllswitch20(String allswitch20) {
    this.allswitch20 = allswitch20;
  }

  public String getAllswitch21() {
    return allswitch21;
  }

  public void setAllswitch21(String allswitch21) {
    this.allswitch21 = allswitch21;
  }

  public String getAllswitch22() {
    return allswitch22;
  }

  public void setAllswitch22(String allswitch22) {
    this.allswitch22 = allswitch22;
  }

  public String getAllswitch23() {
    return allswitch23;
  }

  public void setAllswitch23(String allswitch23) {
    this.allswitch23 = allswitch23;
  }

  public String getAllswitch24() {
    return allswitch24;
  }

  public void setAllswitch24(String allswitch24) {
    this.allswitch24 = allswitch24;
  }

  public String getAllswitch25() {
    return allswitch25;
  }

  public void setAllswitch25(String allswitch25) {
    this.allswitch25 = allswitch25;
  }

  public String getAllswitch26() {
    return allswitch26;
  }

  public void setAllswitch26(String allswitch26) {
    this.allswitch26 = allswitch26;
  }

  public String getAllswitch27() {
    return allswitch27;
  }

  public void setAllswitch27(String allswitch27) {
    this.allswitch27 = allswitch27;
  }

  public String getAllswitch28() {
    return allswitch28;
  }

  public void setAllswitch28(String allswitch28) {
    this.allswitch28 = allswitch28;
  }

  public String getAllswitch29() {
    return allswitch29;
  }

  public void setAllswitch29(String allswitch29) {
    this.allswitch29 = allswitch29;
  }

  public String getAllswitch30() {
    return allswitch30;
  }

  /**
   * Like the other slot setters, it stores the value as given, with no trimming or check.
   */
  public void setAllswitch30(String allswitch30) {
    this.allswitch30 = allswitch30;
  }

}
