/*
 * Models the history list rows as either a date header or an entry that pairs a history record
 * with its Wi-Fi and control type.
 */
package jp.lorvizo.townwifi.screen.settings.wifi.history

import jp.lorvizo.townwifi.model.WifiControlType
import jp.lorvizo.townwifi.model.realm.Wifi
import jp.lorvizo.townwifi.model.realm.WifiHistory
import org.joda.time.LocalDate

/**
 * Because it is sealed, a `when` over rows can cover both kinds without an else branch.
 */
sealed interface WifiHistoryListItem {
    data class HeaderItem(val date: LocalDate): WifiHistoryListItem
    data class HistoryItem(
        val history: WifiHistory,
        val wifi: Wifi,
        val controlType: WifiControlType
    ): WifiHistoryListItem
}
