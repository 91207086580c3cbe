/*
 * Configuration whose values, apart from the migrator, are fetched from the native library through
 * JNI on each call, with nothing cached on the Java side. The static initializer calls Core.load
 * so the native methods can link before first use. Core.bootstrap creates it after passing a
 * Configuration to native code, so its getters reflect what the native side stored.
 */
package jp.lorvizo.moogle;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

import jp.lorvizo.moogle.migrations.UserDataMigrator;

class ConfigurationRef implements Configuration {

  static {
    Core.load();
  }

  private native String getWorkingDirPath();

  private native String getCacheDirPath();

  private native String getResourcesDirPath();

  private native String getEnvironmentName();

  private native String getAppLanguageName();

  private native String getSettingsUrlString();

  private native String nativeGetPromotionEndpoint();

  public native int getTagVersion();

  @Override
  public File getCacheDir() {
    final String path = getCacheDirPath();
    return path == null ? null : new File(path);
  }

  public File getWorkingDir() {
    final String path = getWorkingDirPath();
    return path == null ? null : new File(path);
  }

  public File getResourcesDir() {
    final String path = getResourcesDirPath();
    return path == null ? null : new File(path);
  }

  public Environment getEnvironment() {
    // Maps the native name to a constant by uppercasing it and turning hyphens into underscores,
    // e.g. staging becomes STAGING. An unknown name makes valueOf throw IllegalArgumentException,
    // and a null name throws NullPointerException.
    final String envName = this.getEnvironmentName().toUpperCase(Locale.ROOT)
            .replace('-', '_');
    return Environment.valueOf(envName);
  }

  @Override
  public native String getPlatform();

  @Override
  public URI getSettingsUri() {
    // A null string from native code and an unparsable one both yield null rather than an
    // exception.
    String url = getSettingsUrlString();
    if (url == null) {
      return null;
    }

    try {
      return new URI(url);
    } catch (URISyntaxException e) {
      return null;
    }
  }

  @Override
  public native String getClientId();

  @Override
  public native String getClientSecret();

  @Override
  public String getPromotionEndpoint() {
    return nativeGetPromotionEndpoint();
  }

  @Override
  public native String getAppVersion();

  @Override
  public native int getAppBuildVersion();

  public Language getAppLanguage() {
    // Uses the same mapping as getEnvironment, e.g. ja becomes JA, but uppercasing follows the
    // default locale instead of Locale.ROOT.
    final String langName = this.getAppLanguageName().toUpperCase()
            .replace('-', '_');
    return Language.valueOf(langName);
  }

  public native String getSystemLanguageName();

  public native String getRegion();

  @Override
  public UserDataMigrator getUserDataMigrator() {
    // Always null, unlike AndroidConfiguration, which returns whatever was set.
    return null;
  }

  @Override
  public native String getUsername();

  @Override
  public native String getPassword();

  @Override
  public native String getComplexUserId();

  @Override
  public native boolean isResearching();
}
