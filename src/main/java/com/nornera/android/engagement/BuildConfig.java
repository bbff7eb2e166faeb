package com.nornera.android.engagement;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.nornera.android.engagement";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 30511;
  public static final String VERSION_NAME = "3.5.11";
  public static final boolean TEST_THREAD_DEBUG = false;
  public static final boolean PERSISTENT_LOGGING = false;
  public static final int ENVIRONMENT_STATE = 2;
  public static final int ENVIRONMENT_PRODUCTION = 2;
  public static final int ENVIRONMENT_DEVELOP = 0;
  public static final int ENVIRONMENT_RELEASE_CANDIDATE = 1;
}
