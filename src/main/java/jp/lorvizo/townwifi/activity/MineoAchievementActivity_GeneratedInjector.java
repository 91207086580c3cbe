/*
 * Declares injectMineoAchievementActivity, taking a MineoAchievementActivity instance to inject.
 */
package jp.lorvizo.townwifi.activity;

public interface MineoAchievementActivity_GeneratedInjector {
  void injectMineoAchievementActivity(MineoAchievementActivity mineoAchievementActivity);
}
