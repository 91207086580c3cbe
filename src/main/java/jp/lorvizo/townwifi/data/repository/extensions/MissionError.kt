/*
 * Converts a Throwable into a MissionError; only HTTP 410 on a server response counts as Expired,
 * and everything else goes to the point mapping.
 */
package jp.lorvizo.townwifi.data.repository.extensions

import jp.lorvizo.townwifi.model.error.MissionError
import jp.lorvizo.townwifi.model.error.MissionErrorReason
import jp.lorvizo.townwifi.model.error.PointMonthlyLimitationGroup
import retrofit2.HttpException
import retrofit2.Response

internal fun Throwable.toMissionError(): MissionError {
    return this as? MissionError ?: MissionError(toMissionErrorReason(), this)
}

internal fun Throwable.toMissionErrorReason(): MissionErrorReason {
    return when {
        this is MissionError && reason != null -> reason!!
        // A status other than 410 yields null and reaches the Earn-group point mapping, where a
        // 406 becomes MonthlyLimitExceeded(Earn).
        this is HttpException ->
            response()?.takeIf(Response<*>::isApiResponse)
                ?.takeIf { it.code() == 410 }
                ?.let { MissionErrorReason.Expired }
        else -> null
    } ?: MissionErrorReason.General(toPointErrorReason(PointMonthlyLimitationGroup.Earn))
}
