/*
 * Pairs the stored seen frame count with the seen card's current frame count, emits the pair only
 * when they differ, and saves the new count as seen.
 */
package jp.lorvizo.townwifi.domain.usecase.stamp

import jp.lorvizo.townwifi.data.repository.StampRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onEach

/**
 * 確認済みのスタンプ枠数とカードの現在のスタンプ枠数が異なるとき、
 * (確認済みの枠数, 現在の枠数) の組を返すユースケース。
 *
 * - 変化を検出した時点で、確認済みの枠数を現在の値に更新する。
 */
class GetStampFrameChangeFlowUseCase @Inject constructor(
    private val repository: StampRepository
) {
    operator fun invoke(): Flow<Pair<Int, Int>> {
        // combine emits nothing until both flows have produced a value, then re-pairs the latest
        // of each on every update.
        return repository.getSeenCardStateFlow()
            .combine(repository.getSeenStampFrameCountFlow()) { seenCard, seenFrameCount ->
                Pair(seenFrameCount, seenCard.stampFrameCount)
            }
            .filter { (oldFrameCount, newFrameCount) -> oldFrameCount != newFrameCount }
            .onEach { (_, newFrameCount) ->
                // 検出した枠数を確認済みとして保存する
                repository.setSeenStampFrameCount(newFrameCount)
            }
    }
}
