/*
 * Supplies AppLogTree objects. create() returns one shared factory held by InstanceHolder, while
 * get() builds a new AppLogTree on every call.
 */
package jp.lorvizo.townwifi.util;

import dagger.internal.Factory;

public final class AppLogTree_Factory implements Factory<AppLogTree> {
  @Override
  public AppLogTree get() {
    return newInstance();
  }

  public static AppLogTree_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppLogTree newInstance() {
    return new AppLogTree();
  }

  /**
   * The nested holder class delays creating the shared factory until create() first reads
   * INSTANCE.
   */
  private static final class InstanceHolder {
    private static final AppLogTree_Factory INSTANCE = new AppLogTree_Factory();
  }
}
