package com.solmelix.whitetheme;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.solmelix.wofitpro";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "WoFitPro";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
