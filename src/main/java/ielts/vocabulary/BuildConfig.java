package ielts.vocabulary;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final String applicationId = "ielts.vocabulary.builder";
  public static final String buildType = "release";
  public static final String flavor = "production";
  public static final int versionCode = 200;
  public static final String versionName = "ielts.2.6";
}
