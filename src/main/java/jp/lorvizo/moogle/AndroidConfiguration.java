/*
 * Builds the Android-side Configuration. createGeneral installs the shared asset manager and, only
 * once, a browser factory. It then derives the working and resources directories from the app's
 * files directory, refreshes the bundled resource files, and fills in the app version, locale, app
 * language, platform string, settings URI and session configuration. Values it does not derive
 * keep their field defaults, or stay null or zero, until a setter assigns them. The private
 * helpers run only from createGeneral, and prepareResources needs resourcesDir set before it is
 * called.
 */
package jp.lorvizo.moogle;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

import jp.lorvizo.moogle.assets.AssetsManager;
import jp.lorvizo.moogle.browser.AndroidBrowserFactory;
import jp.lorvizo.moogle.http.AndroidSessionConfiguration;
import jp.lorvizo.moogle.http.SessionConfiguration;
import jp.lorvizo.moogle.migrations.UserDataMigrator;

public class AndroidConfiguration implements Configuration {

  private UserDataMigrator userDataMigrator;
  private String appVersion;
  private int appBuildVersion;
  /**
   * createGeneral replaces appLanguage, but environment stays PRODUCTION unless setEnvironment is
   * called.
   */
  private Environment environment = Environment.PRODUCTION;
  private Language appLanguage = Language.JA;
  private URI settingsUri;
  /**
   * These fallbacks are kept only when fillLocale gets a null locale; otherwise the default
   * locale's language and country replace them.
   */
  private String systemLanguageName = "ja";
  private String region = "JP";
  private String platform;
  private File cacheDir;
  private File workingDir;
  private File resourcesDir;
  /**
   * createGeneral never assigns tagVersion or the credential fields below, so they read as 0 or
   * null until their setters run.
   */
  private int tagVersion;
  private String clientId;
  private String clientSecret;
  private String promotionEndpoint;
  private String username;
  private String password;
  private String complexUserId;
  private boolean isResearching;
  private SessionConfiguration sessionConfiguration;

  /* package */ AndroidConfiguration() {
  }

  /**
   * Copies versionName and versionCode from the package manager's record for this package. A
   * missing prerequisite or a NameNotFoundException logs and returns early, leaving both fields
   * untouched, which means null and 0 on a fresh instance. A null versionName falls back to 1.0.0
   * and still takes the versionCode.
   */
  private void fillPackageInfo(Context applicationContext) {
    if (applicationContext == null) {
      Log.w("moogle.Configuration", "missing ApplicationContext");
      return;
    }
    PackageManager packageManager = applicationContext.getPackageManager();
    if (packageManager == null) {
      Log.w("moogle.Configuration", "missing PackageManager");
      return;
    }
    String packageName = applicationContext.getPackageName();
    if (packageName == null) {
      Log.w("moogle.Configuration", "missing package name");
      return;
    }
    Log.v("moogle.Configuration", "fill package info of \"" + packageName + "\"");
    PackageInfo packageInfo = null;
    try {
      packageInfo = packageManager.getPackageInfo(applicationContext.getPackageName(), 0);
      if (packageInfo == null) {
        Log.w("moogle.Configuration", "missing PackageInfo");
        return;
      }
    } catch (PackageManager.NameNotFoundException e) {
      Log.e("moogle.Configuration", "failed to fill package info", e);
      return;
    }
    String versionName = packageInfo.versionName;
    if (versionName == null) {
      Log.w("moogle.Configuration", "missing PackageInfo.versionName");
      versionName = "1.0.0";
    }
    this.appVersion = versionName;
    this.appBuildVersion = packageInfo.versionCode;
  }

  /**
   * Locale getters return an empty string rather than null when a part is unset, so a locale with
   * no country sets region to an empty string instead of keeping JP.
   */
  private void fillLocale(Locale locale) {
    if (locale == null) {
      return;
    }
    String country = locale.getCountry();
    if (country != null) {
      this.region = country;
    }
    String language = locale.getLanguage();
    if (language != null) {
      this.systemLanguageName = language;
    }
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("<Configuration environment=").append(environment.toString());
    sb.append(" app_language=").append(appLanguage.toString());
    sb.append(" working_dir=").append(toString(workingDir));
    sb.append(" resources_dir=").append(toString(resourcesDir));
    sb.append(" system_language_name=").append(toString(systemLanguageName));
    sb.append(" region=").append(toString(region));
    sb.append(" app_version=").append(toString(appVersion));
    sb.append(" app_build_version=").append(appBuildVersion);
    sb.append(" tag_version=").append(tagVersion);
    sb.append(" platform=").append(toString(platform));
    sb.append(" settings_uri=").append(toString(settingsUri == null ? null : settingsUri.toString()));
    sb.append(" client_id=").append(toString(clientId));
    sb.append(" client_secret=").append(toString(clientSecret));
    sb.append(" username=").append(toString(username));
    sb.append(" password=").append(toString(password));
    sb.append(" complex_user_id=").append(toString(complexUserId));
    sb.append(" researching=").append(isResearching);
    sb.append('>');
    return sb.toString();
  }

  /**
   * Keeps resourcesDir in step with the bundled files by using a version file whose first line
   * holds a revision number. When that number equals REVISION the copy is skipped. A missing file,
   * an empty file (readLine gives null, so parseInt throws), unreadable text or any other number
   * leads to deleting the per-language databases and recopying all three raw resources.
   */
  private void prepareResources(Context context) {
    // The directory must exist before the copies below can open their output files; if it cannot
    // be made, startup stops with a RuntimeException.
    if (!this.resourcesDir.exists()) {
      if (!this.resourcesDir.mkdirs()) {
        throw new RuntimeException("failed to make resources directory: " + resourcesDir);
      }
    }

    // Changing this value forces a recopy on every installation whose stored marker differs from
    // it.
    final int REVISION = 108;
    File file = new File(this.resourcesDir, "version");
    if (file.exists()) {
      BufferedReader reader = null;
      try {
        reader = new BufferedReader(new FileReader(file));
        String line = reader.readLine();
        reader.close();
        int version = Integer.parseInt(line);
        if (version == REVISION) {
          Log.v("moogle.Configuration", "skip to copy resources");
          return;
        }
      } catch (IOException | NumberFormatException e) {
        // A failure while reading or parsing only logs, then falls through to a full recopy.
        if (reader != null) {
          try {
            reader.close();
          } catch (Exception ex) {
          }
        }

        //  error. But continue...
        Log.e("moogle.Configuration", "fail opening file: " + file, e);
      }
    }

    Log.d("moogle.Configuration", "cleaning resources");
    // Removes eight per-language database files by name; removeResource skips names that are
    // absent without any error.
    this.removeResource("staging.en.db");
    this.removeResource("staging.ja.db");
    this.removeResource("staging.zh-Hans.db");
    this.removeResource("staging.zh-Hant.db");
    this.removeResource("production.en.db");
    this.removeResource("production.ja.db");
    this.removeResource("production.zh-Hans.db");
    this.removeResource("production.zh-Hant.db");

    Log.d("moogle.Configuration", "copying resources");
    copyResource(context, R.raw.cacert, "cacert.pem");
    copyResource(context, R.raw.staging, "staging.db");
    copyResource(context, R.raw.production, "production.db");

    // The marker is written only after all three copies succeed. A copy that throws leaves the old
    // or missing marker in place, so the next start repeats the whole copy.
    FileWriter fileWriter = null;
    try {
      fileWriter = new FileWriter(file);
      fileWriter.write(String.valueOf(REVISION));
      fileWriter.close();
    } catch (IOException e) {
      if (fileWriter != null) {
        try {
          fileWriter.close();
        } catch (Exception ex) {
        }
      }
      throw new RuntimeException("fail writing file: " + file, e);
    }
  }

  /**
   * File.delete returns false for a missing file, so only actual removals are logged.
   */
  private void removeResource(String fileName) {
    File f = new File(this.resourcesDir, fileName);
    if (f.delete()) {
      Log.d("moogle.Configuration", "removed - " + fileName);
    }
  }

  private void copyResource(Context context, int resId, String fileName) {
    File file = new File(this.resourcesDir, fileName);
    this.copyResource(context, resId, file);
  }

  /**
   * Streams the raw resource into outFile in 8 KB chunks, replacing any existing file. The open
   * streams are closed on each failure path before the error is rethrown as a RuntimeException, so
   * a failed open or write stops createGeneral. A partly written file may stay behind until the
   * next recopy overwrites it.
   */
  private void copyResource(Context context, int resId, File outFile) {
    InputStream in = context.getResources().openRawResource(resId);
    FileOutputStream outStream;
    try {
      outStream = new FileOutputStream(outFile);
    } catch (FileNotFoundException e) {
      try {
        in.close();
      } catch (Exception ex) {
      }
      throw new RuntimeException("failed to open file: " + outFile, e);
    }

    try {
      byte copyBuffer[] = new byte[8192];
      int read;
      while ((read = in.read(copyBuffer)) != -1) {
        outStream.write(copyBuffer, 0, read);
      }
      in.close();
      outStream.close();
    } catch (IOException e) {
      try {
        in.close();
      } catch (Exception ex) {
      }
      try {
        outStream.close();
      } catch (Exception ex) {
      }
      throw new RuntimeException("failed to write file: " + outFile, e);
    }
  }

  /**
   * Null-safe quoting helpers for toString; a file prints as its absolute path in quotes.
   */
  private static String toString(File file) {
    return toString(file == null ? null : file.getAbsolutePath());
  }

  private static String toString(String str) {
    if (str == null) {
      return "null";
    }
    else {
      return '\"' + str + '\"';
    }
  }

  /**
   * Synchronized so two calls cannot interleave their setup of the shared singletons. The asset
   * manager is replaced on every call, while the browser factory is created only the first time,
   * from the application context. If getFilesDir returns null, the working and resources
   * directories stay null and no resources are prepared.
   */
  public static synchronized AndroidConfiguration createGeneral(Context context) {

    AssetsManager.setShared(new AssetsManager(context, "jmoogle"));
    if (AndroidBrowserFactory.getShared() == null) {
      Context app = context.getApplicationContext();
      AndroidBrowserFactory.setShared(new AndroidBrowserFactory(app));
    }

    AndroidConfiguration c = new AndroidConfiguration();
    c.cacheDir = context.getCacheDir();
    File dir = context.getFilesDir();
    if (dir != null) {
      c.workingDir = new File(dir, "moogle");
      c.resourcesDir = new File(c.workingDir, "resources");
      c.prepareResources(context);
    }

    c.fillPackageInfo(context.getApplicationContext());
    c.fillLocale(Locale.getDefault());

    // The app language comes from the app_language string resource through Language.detect, so it
    // follows the app's resources rather than the device locale that fillLocale reads.
    c.appLanguage = Language.detect(context.getResources().getString(R.string.app_language));
    // Joins Android, the OS release and the product name with semicolons.
    c.platform = "Android;" + Build.VERSION.RELEASE + ";" + Build.PRODUCT;

    try {
      // A relative URI holding only a path, with no scheme or host; a parse failure only logs and
      // leaves settingsUri null.
      c.settingsUri = new URI("/android.json");
    } catch (URISyntaxException e) {
      Log.e("moogle.Configuration", "failed to parse settings URI", e);
    }

    c.sessionConfiguration = AndroidSessionConfiguration.create();

    return c;
  }

  /**
   * Null unless setUserDataMigrator was called; createGeneral never assigns it.
   */
  public UserDataMigrator getUserDataMigrator() {
    return this.userDataMigrator;
  }

  public String getAppVersion() {
    return appVersion;
  }

  public int getAppBuildVersion() {
    return appBuildVersion;
  }

  public File getCacheDir() {
    return cacheDir;
  }

  public Environment getEnvironment() {
    return this.environment;
  }

  public Language getAppLanguage() {
    return this.appLanguage;
  }

  public File getWorkingDir() {
    return workingDir;
  }

  public File getResourcesDir() {
    return resourcesDir;
  }

  public String getSystemLanguageName() {
    return systemLanguageName;
  }

  public String getRegion() {
    return region;
  }

  public String getPlatform() {
    return this.platform;
  }

  @Override
  public URI getSettingsUri() {
    return this.settingsUri;
  }

  @Override
  public int getTagVersion() {
    return this.tagVersion;
  }

  @Override
  public String getClientId() {
    return clientId;
  }

  @Override
  public String getClientSecret() {
    return clientSecret;
  }

  @Override
  public String getPromotionEndpoint() {
    return promotionEndpoint;
  }

  @Override
  public String getUsername() {
    return this.username;
  }

  @Override
  public String getPassword() {
    return this.password;
  }

  @Override
  public String getComplexUserId() {
    return this.complexUserId;
  }
  @Override
  public boolean isResearching() {
    return this.isResearching;
  }

  /**
   * Setters assign without validation or synchronization; they can override any value
   * createGeneral derived after it returns.
   */
  public void setUserDataMigrator(UserDataMigrator userDataMigrator) {
    this.userDataMigrator = userDataMigrator;
  }

  public void setAppVersion(String appVersion) {
    this.appVersion = appVersion;
  }

  public void setAppBuildVersion(int appBuildVersion) {
    this.appBuildVersion = appBuildVersion;
  }

  public void setCacheDir(File cacheDir) {
    this.cacheDir = cacheDir;
  }

  /**
   * environment must not be null, because toString calls its toString directly; the same holds for
   * setAppLanguage.
   */
  public void setEnvironment(Environment environment) {
    this.environment = environment;
  }

  public void setAppLanguage(Language appLanguage) {
    this.appLanguage = appLanguage;
  }

  public void setWorkingDir(File workingDir) {
    this.workingDir = workingDir;
  }

  public void setResourcesDir(File resourcesDir) {
    this.resourcesDir = resourcesDir;
  }

  public void setSystemLanguageName(String systemLanguageName) {
    this.systemLanguageName = systemLanguageName;
  }

  public void setRegion(String region) {
    this.region = region;
  }

  public void setPlatform(String platform) {
    this.platform = platform;
  }

  public void setSettingsUri(URI settingsUri) {
    this.settingsUri = settingsUri;
  }

  public void setTagVersion(int tagVersion) {
    this.tagVersion = tagVersion;
  }

  public void setClientId(String clientId) {
    this.clientId = clientId;
  }

  public void setClientSecret(String clientSecret) {
    this.clientSecret = clientSecret;
  }

  public void setPromotionEndpoint(String promotionEndpoint) {
    this.promotionEndpoint = promotionEndpoint;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setComplexUserId(String complexUserId) {
    this.complexUserId = complexUserId;
  }

  public void setResearching(boolean isResearching) {
    this.isResearching = isResearching;
  }
}
