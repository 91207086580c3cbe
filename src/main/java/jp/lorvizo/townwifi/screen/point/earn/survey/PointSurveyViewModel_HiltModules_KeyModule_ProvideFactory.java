/*
 * Supplies KeyModule's flag for PointSurveyViewModel through a Dagger factory, using one lazily
 * built instance.
 */
package jp.lorvizo.townwifi.screen.point.earn.survey;

import dagger.internal.Factory;

public final class PointSurveyViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive true from provide() into a Boolean.
    return provide();
  }

  public static PointSurveyViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PointSurveyViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is built on the first call to create(), and JVM class initialization
   * does this only once.
   */
  private static final class InstanceHolder {
    private static final PointSurveyViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PointSurveyViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
