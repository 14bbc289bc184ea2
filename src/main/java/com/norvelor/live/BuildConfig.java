package com.norvelor.live;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.norvelor.live";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ctrl";
  public static final int VERSION_CODE = 1285;
  public static final String VERSION_NAME = "13.0.0";
}
