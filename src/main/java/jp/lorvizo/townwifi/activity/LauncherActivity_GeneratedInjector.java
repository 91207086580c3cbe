/*
 * Declares injectLauncherActivity, which takes a LauncherActivity instance to inject.
 */
package jp.lorvizo.townwifi.activity;

public interface LauncherActivity_GeneratedInjector {
  void injectLauncherActivity(LauncherActivity launcherActivity);
}
