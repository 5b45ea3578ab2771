package com.seldedex.ma2;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "bz.grail";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "publicProduction";
  public static final int VERSION_CODE = 27;
  public static final String VERSION_NAME = "4.0.3";
  public static final String FLAVOR_environemnt = "public";
  public static final String FLAVOR_mode = "production";
}
