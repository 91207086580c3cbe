/*
 * Turns two repository boolean flows into the survey badge, where the new flag overrides the
 * arrived flag.
 */
package jp.lorvizo.townwifi.domain.usecase.badge

import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.PointSurveyRepository
import jp.lorvizo.townwifi.ui.theme.BadgeValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * アンケート機能のバッジ状態を監視・計算するUseCase
 * @see PointSurveyRepository
 */
class GetPointSurveyBadgeValueFlowUseCase @Inject constructor(
    private val repository: PointSurveyRepository
) {
    /**
     * アンケート機能のバッジ状態を監視するFlowを返します。
     * - 新着のアンケートがあれば「新着」としてNewを返す
     * - 到着済みのアンケートがあれば「お知らせ」としてNotificationを返す
     * - バッジが表示される状態が無くなったら「バッジなし」としてnullを返す
     */
    operator fun invoke(): Flow<BadgeValue?> {
        // flatMapLatest cancels the arrived subscription each time the new flag emits, so arrived
        // is watched only while that flag is false. The explicit type arguments let both branches
        // be typed as Flow<BadgeValue?>.
        return repository.isNewFlow().flatMapLatest<Boolean, BadgeValue?> { hasUnanswered ->
            if (hasUnanswered) {
                // 新着がある場合は常に「新着」とする
                flowOf(BadgeValue.New)
            } else {
                // 新着が無い場合のみ、「お知らせ」が存在するかをチェック
                repository.isArrivedFlow().map { hasAnswered ->
                    if (hasAnswered) BadgeValue.Notification else null
                }
            }
        }
    }
}
