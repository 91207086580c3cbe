/*
 * Returns the segment survey URL at most once per shown flag. The flag or an unchanged card page
 * short-circuits to null, and the flag is set only after the URL fetch succeeds, so a failed fetch
 * can be tried again on a later call.
 */
package jp.lorvizo.townwifi.domain.usecase.stamp

import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.StampRepository
import jp.lorvizo.townwifi.data.repository.UserRepository
import timber.log.Timber

/**
 * スタンプカード専用のユーザー属性調査URLを返す
 *
 * - 未表示
 * - スタンプカードのページが変わった
 *
 * の場合にURLを返す
 */
class GetUserSegmentSurveyUrlUseCase @Inject constructor(
    private val repository: UserRepository,
    private val stampRepository: StampRepository,
) {
    suspend operator fun invoke(): String? {
        if (repository.isSegmentSurveyShown()) {
            Timber.v("skip - already shown")
            return null
        }
        val seenState = stampRepository.getSeenCardState()
        val newState = stampRepository.getCardState()

        // Despite the name, this is true when the seen and current page numbers are equal, meaning
        // no page turn since the card was last seen.
        val isChangedTo1stPage = seenState.page == newState.page
        if (isChangedTo1stPage) {
            Timber.v("skip - page not changed")
            return null
        }

        val url = repository.getSegmentSurveyUrl()
            .onLeft { Timber.w(it) }
            .onRight { repository.setSegmentSurveyShown(isShown = true) }
            .getOrNull()

        return url
    }
}
