/*
 * Invoking this object builds a new Prefs.LongEntry from the string campaigns_read_at.
 */
package jp.lorvizo.townwifi.util

internal object CampaignsReadAtEntry : () -> Prefs.LongEntry by({ Prefs.LongEntry("campaigns_read_at") })
