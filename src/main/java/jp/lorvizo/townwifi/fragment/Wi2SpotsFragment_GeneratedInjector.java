package jp.lorvizo.townwifi.fragment;

/**
 * Declares the hook through which a Wi2SpotsFragment receives its injected members.
 */
public interface Wi2SpotsFragment_GeneratedInjector {
  void injectWi2SpotsFragment(Wi2SpotsFragment wi2SpotsFragment);
}
