/*
 * Adapts KeyModule.provide to a Dagger Factory of Boolean. get boxes the forwarded result, and
 * create returns a single shared, stateless instance.
 */
package jp.lorvizo.townwifi.screen.message.campaign;

import dagger.internal.Factory;

public final class CampaignViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CampaignViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CampaignViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The JVM creates this lazily when InstanceHolder is first used, and it does so once and
     * thread-safely.
     */
    private static final CampaignViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CampaignViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
