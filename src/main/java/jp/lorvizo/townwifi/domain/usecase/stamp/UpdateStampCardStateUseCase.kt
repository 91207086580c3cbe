/*
 * Applies a caller's change to the stored stamp card, turns the page when the first stamp changes,
 * and clears the full-card notice state whenever the result is not full.
 */
package jp.lorvizo.townwifi.domain.usecase.stamp

import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.StampRepository
import jp.lorvizo.townwifi.model.StampCardState

class UpdateStampCardStateUseCase @Inject constructor(
    private val repository: StampRepository,
) {
    /** [StampCardState] の更新処理 */
    suspend operator fun invoke(update: (current: StampCardState) -> StampCardState): StampCardState {
        val state = repository.updateCardState { current ->
            val newState = update(current)

            // 新しいページになった場合はページをめくる
            newState.turnPageIfNewPage(current)
        }

        if (state.isFull) return state

        // カードがいっぱいではない場合は満杯通知の状態をリセットする
        repository.setFullBalloonShown(isShown = false)
        repository.setLastSsidNotifiedFull(ssid = null)

        return state
    }

    companion object {
        /**
         * 新しいページになった場合はページをめくる
         *
         * 最初のスタンプの id が変わったかどうかで判断する。
         *
         * @return めくることになった場合は [StampCardState.page] の値をインクリメントした新しいインスタンス
         */
        fun StampCardState.turnPageIfNewPage(oldState: StampCardState): StampCardState = copy(page = oldState.page + 1).takeIf { isNewPageFrom(oldState) } ?: this

        /**
         * A new page needs a non-empty old card and either an emptied card or a different first
         * stamp id. For example, old ids [3,4] and new [5] give true, turning page 2 into 3, while
         * an empty old card never turns the page.
         */
        private fun StampCardState.isNewPageFrom(oldState: StampCardState): Boolean = oldState.stamps.isNotEmpty() && (stamps.isEmpty() || oldState.stamps[0].id != stamps[0].id)
    }
}
