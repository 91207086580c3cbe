/*
 * Declares injectSuggestionProcedureActivity, taking a SuggestionProcedureActivity instance to
 * inject.
 */
package jp.lorvizo.townwifi.activity;

public interface SuggestionProcedureActivity_GeneratedInjector {
  void injectSuggestionProcedureActivity(
      SuggestionProcedureActivity suggestionProcedureActivity);
}
