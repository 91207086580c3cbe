/*
 * Declares injectSuggestionDeniedActivity, which takes a SuggestionDeniedActivity instance to
 * inject.
 */
package jp.lorvizo.townwifi.activity;

public interface SuggestionDeniedActivity_GeneratedInjector {
  void injectSuggestionDeniedActivity(SuggestionDeniedActivity suggestionDeniedActivity);
}
