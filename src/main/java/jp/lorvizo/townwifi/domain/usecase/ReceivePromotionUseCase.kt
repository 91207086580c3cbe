/*
 * Handles an incoming promotion: the repository receives it first, then its point properties, when
 * present, go to HandlePointPropertiesUseCase. Promotions without a point only reach the
 * repository.
 */
package jp.lorvizo.townwifi.domain.usecase

import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.PromotionRepository
import jp.lorvizo.townwifi.model.Promotion

class ReceivePromotionUseCase @Inject constructor(
    private val repository: PromotionRepository,
    private val handlePointPropertiesUseCase: HandlePointPropertiesUseCase
) {

    suspend operator fun invoke(promotion: Promotion) {
        // 1. pass to repository
        repository.onReceive(promotion)

        // 2. handle points
        promotion.point?.let {
            handlePointPropertiesUseCase(it)
        }
    }
}
