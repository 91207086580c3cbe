/*
 * Invoking this object builds a new Prefs.BooleanEntry from the string
 * is_auth_assist_announcement_not_show_again.
 */
package jp.lorvizo.townwifi.util

internal object IsAuthAssistAnnouncementDoNotShowAgainEntry : () -> Prefs.BooleanEntry by({
    Prefs.BooleanEntry("is_auth_assist_announcement_not_show_again")
})
