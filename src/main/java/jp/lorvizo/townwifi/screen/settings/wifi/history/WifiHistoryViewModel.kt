/*
 * Builds the date-grouped list of Wi-Fi history entries shown on this screen, each tagged with the
 * control type stored for its SSID. Each new emission of all histories starts a fresh subscription
 * to the controls for those SSIDs and cancels the previous one, and each controls emission
 * rebuilds the items. The items are then grouped by the local date of createdAt, with a header
 * before each group. They are exposed as a StateFlow that is null until the first list arrives and
 * runs only while collected.
 */
package jp.lorvizo.townwifi.screen.settings.wifi.history

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.WifiControlRepository
import jp.lorvizo.townwifi.data.repository.WifiHistoryRepository
import jp.lorvizo.townwifi.model.WifiControlType
import jp.lorvizo.townwifi.model.realm.WifiControl
import jp.lorvizo.townwifi.model.realm.WifiHistory
import jp.lorvizo.townwifi.ui.extensions.toDateTime
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class WifiHistoryViewModel @Inject constructor(
    repository: WifiHistoryRepository,
    controlRepository: WifiControlRepository
) : ViewModel() {
    
    val itemsFlow: StateFlow<List<WifiHistoryListItem>?> = repository.getAllFlow()
        .flatMapLatest { histories ->
            flow {
                // Null SSIDs are dropped, and the set collapses duplicates, so each SSID is
                // queried once.
                val ssids = histories.mapNotNull { it.ssid }.toSet()
                controlRepository.getBySsidsFlow(ssids).collect { controls ->
                    emit(createHistoryItems(histories = histories, controls = controls))
                }
            }
        }
        .map { items ->
            val grouped = items.groupBy { it.history.createdAt.toDateTime().toLocalDate() }
            // groupBy keeps dates in first-seen order, so histories dated A, B, A give header A
            // with both A items, then header B.
            grouped.toList().flatMap { (date, items) ->
                listOf(WifiHistoryListItem.HeaderItem(date)) + items
            }
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = null
        )
    
    companion object {
        fun createHistoryItems(
            histories: List<WifiHistory>,
            controls: List<WifiControl>
        ): List<WifiHistoryListItem.HistoryItem> {
            // Index controls by SSID for lookup
            val controlsMap = controls.associateBy { it.ssid }
            
            // Histories without a wifi are skipped. If several controls share an SSID, associateBy
            // keeps the last one, and an SSID with no control gets WifiControlType.DEFAULT.
            return histories.mapNotNull { history ->
                val wifi = history.wifi ?: return@mapNotNull null
                val control = controlsMap[history.ssid]
                WifiHistoryListItem.HistoryItem(
                    history = history,
                    wifi = wifi,
                    controlType = control?.controlType ?: WifiControlType.DEFAULT
                )
            }
        }
    }
}
