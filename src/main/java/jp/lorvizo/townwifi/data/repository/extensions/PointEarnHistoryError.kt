/*
 * Converts a Throwable into a PointEarnHistoryError, treating HTTP 406 on a server response as
 * OutOfRange and sending every other failure to the point mapping.
 */
package jp.lorvizo.townwifi.data.repository.extensions

import jp.lorvizo.townwifi.model.error.PointEarnHistoryError
import jp.lorvizo.townwifi.model.error.PointEarnHistoryErrorReason
import retrofit2.HttpException
import retrofit2.Response

internal fun Throwable.toPointEarnHistoryError(): PointEarnHistoryError {
    return this as? PointEarnHistoryError ?: PointEarnHistoryError(toPointEarnHistoryErrorReason(), this)
}

internal fun Throwable.toPointEarnHistoryErrorReason(): PointEarnHistoryErrorReason {
    return  when {
        this is PointEarnHistoryError && reason != null -> reason!!
        // 406 is matched here first, and the point mapping then gets a null group, so a 406 never
        // becomes MonthlyLimitExceeded for this error.
        this is HttpException ->
            response()?.takeIf(Response<*>::isApiResponse)
                ?.takeIf { it.code() == 406 }
                ?.let { PointEarnHistoryErrorReason.OutOfRange }
        else -> null
    } ?: PointEarnHistoryErrorReason.General(toPointErrorReason(null))
}
