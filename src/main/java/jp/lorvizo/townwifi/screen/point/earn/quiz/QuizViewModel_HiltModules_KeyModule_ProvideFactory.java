/*
 * Wraps QuizViewModel_HiltModules.KeyModule.provide() as a Dagger factory of Boolean. create()
 * returns a single shared instance from a holder class that the JVM loads on first use, and get()
 * boxes the constant true.
 */
package jp.lorvizo.townwifi.screen.point.earn.quiz;

import dagger.internal.Factory;

public final class QuizViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static QuizViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return QuizViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final QuizViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new QuizViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
