/*
 * Reads the point-pause state once and, unless paused, fetches the point response. A Left is only
 * logged as a warning, while a Right updates the survey-arrived flag and is then handed to
 * HandlePointPropertiesUseCase.
 */
package jp.lorvizo.townwifi.domain.usecase

import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.PointEarnRepository
import jp.lorvizo.townwifi.data.repository.PointSurveyRepository
import jp.lorvizo.townwifi.util.Either
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.mapLatest
import timber.log.Timber

class UpdatePointStateIfNotPausedUseCase @Inject constructor(
    private val repository: PointEarnRepository,
    private val surveyRepository: PointSurveyRepository,
    private val handlePointPropertiesUseCase: HandlePointPropertiesUseCase
) {
    suspend operator fun invoke() {
        // firstOrNull takes just the first pause value; a paused state or an empty flow both give
        // null and end the call early.
        val either = repository.isTotalPointsPausedFlow()
            .mapLatest { if (it) null else repository.getResponse() }
            .firstOrNull() ?: return
        when (either) {
            is Either.Left -> {
                Timber.w(either.value)
            }
            is Either.Right -> {
                surveyRepository.setArrived(either.value.isSurveyArrived)
                handlePointPropertiesUseCase(either.value)
            }
        }
    }
}
