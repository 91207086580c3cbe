/*
 * Launches two collectors in the given scope, then passes the store's status flow to the notifier.
 * Promotions and non-null upgrade requirements are forwarded to promotionNotifier.
 */
package jp.lorvizo.townwifi.service.captive

import jp.lorvizo.townwifi.service.captive.CaptiveService.CaptiveStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * ステータスをフォアグラウンド表示に反映する。
 */
internal suspend fun CaptiveService.collectForegroundStatus(scope: CoroutineScope) {
    //プロモーションを処理する
    promotionRepository.getFlow().onEach(promotionNotifier::onReceive).launchIn(scope)
    //アップグレード情報を処理する
    remoteConfigManager.updateRequirementFlow.filterNotNull()
        .onEach(promotionNotifier::notifyUpgradeIfNeeded)
        .launchIn(scope)

    //ステータスを処理する
    val statusFlow: Flow<CaptiveStatus> = store.statusFlow
    // The two launchIn jobs are already running in scope by this point and keep running alongside
    // this call.
    notifier.collectStatus(statusFlow)
}
