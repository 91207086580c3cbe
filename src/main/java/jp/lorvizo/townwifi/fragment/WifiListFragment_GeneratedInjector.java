package jp.lorvizo.townwifi.fragment;

/**
 * Declares the hook through which a WifiListFragment receives its injected members.
 */
public interface WifiListFragment_GeneratedInjector {
  void injectWifiListFragment(WifiListFragment wifiListFragment);
}
