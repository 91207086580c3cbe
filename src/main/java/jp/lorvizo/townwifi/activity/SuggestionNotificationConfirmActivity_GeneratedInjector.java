/*
 * Declares injectSuggestionNotificationConfirmActivity, which takes a
 * SuggestionNotificationConfirmActivity instance to inject.
 */
package jp.lorvizo.townwifi.activity;

public interface SuggestionNotificationConfirmActivity_GeneratedInjector {
  void injectSuggestionNotificationConfirmActivity(
      SuggestionNotificationConfirmActivity suggestionNotificationConfirmActivity);
}
