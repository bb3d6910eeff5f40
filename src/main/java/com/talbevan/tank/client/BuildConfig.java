package com.talbevan.tank.client;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talbevan.tank.client";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1400096;
  public static final String VERSION_NAME = "1.57.6";
}
