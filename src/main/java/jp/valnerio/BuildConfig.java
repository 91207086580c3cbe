package jp.valnerio;

/**
 * Build facts of the SDK module (what the Android build would generate): the product flavor of a
 * release build.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "jp.valnerio";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "bb_product";
}
