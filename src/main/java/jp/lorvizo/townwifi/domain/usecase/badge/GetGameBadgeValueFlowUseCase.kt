/*
 * Maps the game repository's stream of new-content flags to a badge stream: each true becomes
 * BadgeValue.New and each false becomes null.
 */
package jp.lorvizo.townwifi.domain.usecase.badge

import javax.inject.Inject

import jp.lorvizo.townwifi.data.repository.GameRepository
import jp.lorvizo.townwifi.ui.theme.BadgeValue

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetGameBadgeValueFlowUseCase @Inject constructor(
    private val repository: GameRepository,
) {
    /**
     * Each call builds a new mapped flow over isNewFlow(), and nothing is cached here.
     */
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
