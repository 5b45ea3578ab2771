package jp.co.daldeto.unisizesdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "jp.co.daldeto.unisizesdk";
  public static final String BUILD_TYPE = "release";
  // Fields from build type: release
  public static final boolean DEBUG_BUILD = false;
}
