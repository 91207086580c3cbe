/*
 * Maps the offer repository's new-content flag stream to a badge stream: true becomes
 * BadgeValue.New and false becomes null, and each call to invoke builds a fresh mapped flow.
 */
package jp.lorvizo.townwifi.domain.usecase.badge

import javax.inject.Inject

import jp.lorvizo.townwifi.data.repository.OfferRepository
import jp.lorvizo.townwifi.ui.theme.BadgeValue

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetOfferBadgeValueFlowUseCase @Inject constructor(
    private val repository: OfferRepository,
) {
    operator fun invoke(): Flow<BadgeValue?> {
        return repository.isNewFlow().map { isNew ->
            if (isNew) {
                BadgeValue.New
            } else {
                null
            }
        }
    }
}
