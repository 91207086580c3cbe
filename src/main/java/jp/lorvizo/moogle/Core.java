/*
 * Static entry point to the native library, which loads once, from the static initializer or from
 * ConfigurationRef. bootstrap passes a Configuration to native code, then stores a
 * ConfigurationRef that reads the values back, and by default runs prepare. reset and clear both
 * drop the Java-side shared state and the stored configuration before calling into native code.
 */
package jp.lorvizo.moogle;

import android.util.Log;

import jp.lorvizo.moogle.managers.ApiManager;
import jp.lorvizo.moogle.managers.WifiRefManager;
import jp.lorvizo.moogle.models.UserRef;

public class Core {

  private static boolean isLoaded;
  private static Configuration configuration;

  static {
    load();
  }

  public static synchronized void bootstrap(Configuration configuration) {
    bootstrap(configuration, true);
  }

  public static synchronized void bootstrap(Configuration configuration, boolean withPrepare) {
    // A second bootstrap only logs, and the new configuration is ignored.
    if (Core.isBootstrapped()) {
      Log.w("moogle.Core", "moogle already bootstrapped");
      return;
    }
    Core.bootstrapNative(configuration);

    // getConfiguration returns null until bootstrap and again after reset or clear.
    Core.configuration = new ConfigurationRef();

    if (withPrepare) {
      Core.prepare();
    }
  }

  public static synchronized void prepare() {
    Core.prepareNative();
  }

  public static void reset() {
    Core.resetShared();
    Core.resetNative();
  }

  public static void clear() {
    Core.resetShared();
    Core.clearNative();
  }

  private static native void bootstrapNative(Configuration configuration);

  private static native void prepareNative();

  private static native void resetNative();

  private static native void clearNative();

  private static void resetShared() {
    UserRef.reset();
    ApiManager.reset();
    WifiRefManager.reset();

    //  reset configuration
    configuration = null;
  }

  public static synchronized void load() {
    // The flag and the synchronized method keep repeated load calls from loading the library
    // twice.
    if (!Core.isLoaded) {
      System.loadLibrary("jmoogle2");
      Core.isLoaded = true;
    }
  }

  public static native int getVersionCode();

  public static native boolean isBootstrapped();

  public static Configuration getConfiguration() {
    return Core.configuration;
  }
}
