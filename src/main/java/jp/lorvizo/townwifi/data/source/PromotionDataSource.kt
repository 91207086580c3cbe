/*
 * Passes promotions from onReceive to every current collector of promotionFlow, with one shared
 * instance per injector.
 */
package jp.lorvizo.townwifi.data.source

import javax.inject.Inject
import javax.inject.Singleton
import jp.lorvizo.townwifi.model.Promotion
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

@Singleton
class PromotionDataSource @Inject constructor() {
    /**
     * With no replay, subscribers that arrive after an emit miss it; one extra buffer slot lets an
     * emit return without waiting for a slow collector.
     */
    private val _promotionFlow: MutableSharedFlow<Promotion> = MutableSharedFlow(extraBufferCapacity = 1)
    val promotionFlow: SharedFlow<Promotion> = _promotionFlow.asSharedFlow()

    suspend fun onReceive(promotion: Promotion) {
        _promotionFlow.emit(promotion)
    }
}
