/*
 * Derives which message tabs need a badge from the campaign and information delivered and read
 * times, and turns information actions into one-shot events for the screen: a URI to open, or a
 * request to open the Play Store.
 */
package jp.lorvizo.townwifi.screen.message

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.CampaignRepository
import jp.lorvizo.townwifi.data.repository.InformationRepository
import jp.lorvizo.townwifi.screen.message.information.InformationAction
import jp.lorvizo.townwifi.ui.content.message.MessageTab
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/**
 * Holds the message screen's tab badges and hands the tabs' actions to the screen: a tab has a
 * badge while something was delivered after it was last read.
 */
@HiltViewModel
class MessageViewModel @Inject constructor(
    campaignRepository: CampaignRepository,
    informationRepository: InformationRepository,
) : ViewModel() {

    /**
     * Recomputed whenever any of the four times changes, and emptySet until each of them has
     * emitted once. isAfter is strict, so equal delivered and read times give no badge; e.g.
     * campaign delivered later than read, information read after delivery, gives {Campaign}.
     */
    val badgeTabsFlow: StateFlow<Set<MessageTab>> = combine(
        campaignRepository.getDeliveredAtFlow(),
        campaignRepository.getReadAtFlow(),
        informationRepository.getDeliveredAtFlow(),
        informationRepository.getReadAtFlow(),
    ) { campaignDeliveredAt, campaignReadAt, informationDeliveredAt, informationReadAt ->
        setOfNotNull(
            MessageTab.Campaign.takeIf { campaignDeliveredAt.isAfter(campaignReadAt) },
            MessageTab.Information.takeIf { informationDeliveredAt.isAfter(informationReadAt) },
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptySet())

    /**
     * With no collector an emitted URI is discarded; with a busy collector one URI is buffered and
     * any further one is dropped, because tryEmit then returns false rather than suspending.
     */
    private val _urlFlow = MutableSharedFlow<Uri>(extraBufferCapacity = 1)
    val urlFlow: SharedFlow<Uri> = _urlFlow

    private val _playStoreFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val playStoreFlow: SharedFlow<Unit> = _playStoreFlow

    fun onAction(action: InformationAction) {
        when (action) {
            is InformationAction.OpenUri -> _urlFlow.tryEmit(action.uri)
            InformationAction.OpenPlayStore -> _playStoreFlow.tryEmit(Unit)
        }
    }
}
