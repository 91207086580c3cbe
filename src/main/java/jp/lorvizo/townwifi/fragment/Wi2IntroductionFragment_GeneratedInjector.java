package jp.lorvizo.townwifi.fragment;

/**
 * Declares the hook through which a Wi2IntroductionFragment receives its injected members.
 */
public interface Wi2IntroductionFragment_GeneratedInjector {
  void injectWi2IntroductionFragment(
      Wi2IntroductionFragment wi2IntroductionFragment);
}
