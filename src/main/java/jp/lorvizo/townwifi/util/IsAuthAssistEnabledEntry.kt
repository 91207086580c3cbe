/*
 * Invoking this object builds a new Prefs.BooleanEntry from the string is_auth_assist_enabled.
 */
package jp.lorvizo.townwifi.util

internal object IsAuthAssistEnabledEntry : () -> Prefs.BooleanEntry by({ Prefs.BooleanEntry("is_auth_assist_enabled") })
