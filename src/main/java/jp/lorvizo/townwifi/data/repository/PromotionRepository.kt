/*
 * Passes promotions straight through to PromotionDataSource. Reads come from its flow and newly
 * received promotions are handed to its onReceive, with nothing filtered or stored here.
 */
package jp.lorvizo.townwifi.data.repository

import javax.inject.Inject
import jp.lorvizo.townwifi.data.prefs.AppPreferences
import jp.lorvizo.townwifi.data.source.PromotionDataSource
import jp.lorvizo.townwifi.model.Promotion
import kotlinx.coroutines.flow.Flow

/**
 * プロモーションに関するレポジトリ
 */
class PromotionRepository @Inject constructor(
    private val prefs: AppPreferences,
    private val dataSource: PromotionDataSource
) {
    /**
     * プロモーションを取得
     */
    fun getFlow(): Flow<Promotion> = dataSource.promotionFlow

    /**
     * Forwards the promotion unchanged to the data source that backs getFlow.
     */
    suspend fun onReceive(promotion: Promotion) {
        dataSource.onReceive(promotion)
    }
}
