/*
 * Declares injectSuggestionConfirmActivity, which takes a SuggestionConfirmActivity instance to
 * inject.
 */
package jp.lorvizo.townwifi.activity;

public interface SuggestionConfirmActivity_GeneratedInjector {
  void injectSuggestionConfirmActivity(SuggestionConfirmActivity suggestionConfirmActivity);
}
