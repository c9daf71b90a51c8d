package com.fenreria.sdk.core;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.fenreria.sdk.core";
  public static final String BUILD_TYPE = "release";

  public static final String BUILD_TIME = "2022-01-06 12:10:52";

  public static final String BUILD_COMMIT_ID = "07bbe36";
  public static final String VERSION_NAME = "0.4.4";
}
