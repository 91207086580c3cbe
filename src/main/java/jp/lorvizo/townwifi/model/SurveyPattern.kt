/*
 * Experiment groups, in which only TREAT enables the survey.
 */
package jp.lorvizo.townwifi.model

enum class SurveyPattern(val isEnabled: Boolean) {
    CONTROL(isEnabled = false),
    TREAT(isEnabled = true)
}
