/*
 * Pairs a screen name with event extras, defaulting to Empty.
 */
package jp.lorvizo.townwifi.model

data class ScreenIdentifier(
    val name: ScreenName,
    val extras: EventExtras = EventExtras.Empty
)
