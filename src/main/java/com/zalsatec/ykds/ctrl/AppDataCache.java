/*
 * Keeps a process-wide static string map that works as a simple key-value cache shared by all
 * callers. Missing keys read back as an empty string, so an absent key and a stored empty value
 * look the same.
 */
package com.zalsatec.ykds.ctrl;

import java.util.HashMap;

public class AppDataCache {
     public static HashMap<String, String> map = new HashMap<String, String>();
     
     public static void put(String key, String value) {
          // The field is public and assignable, so the map is recreated here and in get if it was
          // set to null.
          if (map == null) {
               map = new HashMap<String, String>();
          }
          map.put(key, value);
     }
     
     public static String get(String key) {
          if (map == null) {
               map = new HashMap<String, String>();
          }
          if (map.containsKey(key)) {
               return map.get(key);
          }
          return "";
     }
     
     
}
