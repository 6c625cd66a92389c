package com.milevo.iap.google;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.milevo.iap.ongate";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ongate";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.0";
}
