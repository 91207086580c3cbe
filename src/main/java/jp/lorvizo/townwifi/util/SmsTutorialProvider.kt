/*
 * Builds a fresh boolean preference entry under key "sms_tutorial" per call.
 */
package jp.lorvizo.townwifi.util

internal object SmsTutorialProvider: () -> Prefs.BooleanEntry {
    override fun invoke() = Prefs.BooleanEntry("sms_tutorial")
}
