/*
 * Read-only view of the library's settings, covering app identity, storage directories, locale,
 * server endpoints and account credentials. AndroidConfiguration fills these on the Java side, and
 * ConfigurationRef reads the same values back from native code.
 */
package jp.lorvizo.moogle;

import java.io.File;
import java.net.URI;

import jp.lorvizo.moogle.migrations.UserDataMigrator;

public interface Configuration {

  String getAppVersion();

  int getAppBuildVersion();

  File getCacheDir();

  Environment getEnvironment();

  Language getAppLanguage();

  File getWorkingDir();

  File getResourcesDir();

  String getSystemLanguageName();

  String getRegion();

  String getPlatform();

  public URI getSettingsUri();

  public int getTagVersion();

  public String getClientId();

  public String getClientSecret();

  public String getPromotionEndpoint();

  public UserDataMigrator getUserDataMigrator();

  public String getUsername();

  public String getPassword();

  public String getComplexUserId();

  public boolean isResearching();
}
