/*
 * Declares injectMissionActivity, which takes a MissionActivity instance to be injected.
 */
package jp.lorvizo.townwifi.activity;

public interface MissionActivity_GeneratedInjector {
  void injectMissionActivity(MissionActivity missionActivity);
}
