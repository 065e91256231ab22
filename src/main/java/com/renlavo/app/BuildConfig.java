package com.renlavo.app;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "hk.org.renlavo.ecarelink";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "googleplayGlobal";
  public static final int VERSION_CODE = 50;
  public static final String VERSION_NAME = "1.1.25";
  public static final String FLAVOR_default = "googleplay";
  public static final String FLAVOR_region = "global";
  public static final boolean IS_HERMES_ENABLED = true;
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = false;
}
