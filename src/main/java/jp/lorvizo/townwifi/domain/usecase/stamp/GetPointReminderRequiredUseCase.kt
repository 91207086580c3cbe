/*
 * Decides whether the notification settings should show a reminder prompt by running three checks
 * in order and stopping at the first that fails: the reminder is still new, the reminder setting
 * is off, and the stamp card page differs from the last-seen page.
 */
package jp.lorvizo.townwifi.domain.usecase.stamp

import javax.inject.Inject

import jp.lorvizo.townwifi.data.repository.NotificationSettingsRepository
import jp.lorvizo.townwifi.data.repository.StampRepository

import timber.log.Timber

/**
 * 通知設定での、ユーザへ通知設定をリクエストするメッセージを表示するかどうか、を返す
 *
 * スタンプカードのページが進んでいたら通知する
 * 一度通知したら以降は表示しない
 */
class GetPointReminderRequiredUseCase @Inject constructor(
    private val repository: NotificationSettingsRepository,
    private val stampRepository: StampRepository,
) {
    suspend operator fun invoke(): Boolean {
        // 一度通知したらスキップ
        if (!repository.isReminderNew()) {
            Timber.v("skip - already shown")
            return false
        }

        // 通知設定が有効なら何度でもスキップ
        if (repository.getReminderSetting().isEnabled) {
            Timber.v("skip - already enabled")
            return false
        }

        // pageが進んでいるかを判定基準にする
        val seenPage = stampRepository.getSeenCardState().page
        val current = stampRepository.getCardState().page
        // Only the page numbers are compared, so any difference, forward or back, leads to true,
        // while equal pages return false.
        if (seenPage == current) {
            Timber.v("skip - page not changed")
            return false
        }

        Timber.v("required")
        return true
    }
}
