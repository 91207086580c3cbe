/*
 * Each call yields a new boolean preference entry for "is_notification_tutorial_shown".
 */
package jp.lorvizo.townwifi.util

internal object IsNotificationTutorialShownEntry : () -> Prefs.BooleanEntry {
    override fun invoke(): Prefs.BooleanEntry = Prefs.BooleanEntry("is_notification_tutorial_shown")
}
