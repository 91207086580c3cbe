/*
 * Builds the message badge stream from the campaign and information repositories. Each source
 * counts as new when its delivery time is later than its read time. If either source is new, the
 * stream emits BadgeValue.Notification; otherwise it emits null.
 */
package jp.lorvizo.townwifi.domain.usecase.badge

import javax.inject.Inject

import jp.lorvizo.townwifi.data.repository.CampaignRepository
import jp.lorvizo.townwifi.data.repository.InformationRepository
import jp.lorvizo.townwifi.ui.theme.BadgeValue

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class GetMessageBadgeValueFlowUseCase @Inject constructor(
    campaignRepository: CampaignRepository,
    informationRepository: InformationRepository,
) {
    /**
     * Equal times count as read, so a delivery time of 5 and a read time of 5 give false; this
     * flag emits nothing until both timestamp flows have emitted.
     */
    private val isCampaignNewFlow: Flow<Boolean> =
        combine(campaignRepository.getDeliveredAtFlow(), campaignRepository.getReadAtFlow()) { deliveredAt, readAt ->
            deliveredAt > readAt
        }

    private val isInformationNewFlow: Flow<Boolean> =
        combine(informationRepository.getDeliveredAtFlow(), informationRepository.getReadAtFlow()) { deliveredAt, readAt ->
            deliveredAt > readAt
        }

    operator fun invoke(): Flow<BadgeValue?> {
        // Both flag flows are built once per instance and shared by every call; a badge appears
        // only after each has emitted at least once.
        return combine(isCampaignNewFlow, isInformationNewFlow) { campaignNew, informationNew ->
            if (campaignNew || informationNew) BadgeValue.Notification else null
        }
    }
}
