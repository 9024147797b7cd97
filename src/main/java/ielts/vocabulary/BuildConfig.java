package ielts.vocabulary;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ielts.vocabulary.builder";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 200;
  public static final String VERSION_NAME = "ielts.2.6";
}
