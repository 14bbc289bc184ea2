/*
 * Sorts map entries in ascending order of their String keys parsed as integers, so "2" precedes
 * "10"; a non-numeric key throws.
 */
package com.zalsatec.ykds.ctrl.model;

import java.util.Comparator;
import java.util.Map;

public class AscKeyComparator implements Comparator<Map.Entry<String,KeyValue>> {

  @Override public int compare(Map.Entry<String, KeyValue> lhs, Map.Entry<String, KeyValue> rhs) {

      return Integer.compare(Integer.valueOf(lhs.getKey()),Integer.valueOf(rhs.getKey()));
  }
}
