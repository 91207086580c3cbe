/*
 * Converts a Throwable into a PointInterestError. HTTP 400 on a server response means NotTarget,
 * and every other failure gets a General reason from the point mapping.
 */
package jp.lorvizo.townwifi.data.repository.extensions

import jp.lorvizo.townwifi.model.error.PointInterestError
import jp.lorvizo.townwifi.model.error.PointInterestErrorReason
import retrofit2.HttpException
import retrofit2.Response

internal fun Throwable.toPointInterestError(): PointInterestError {
    return this as? PointInterestError ?: PointInterestError(toPointInterestErrorReason(), this)
}

internal fun Throwable.toPointInterestErrorReason(): PointInterestErrorReason {
    return  when {
        this is PointInterestError && reason != null -> reason!!
        // With no limitation group the point step turns 403 into Blacklisted and leaves 406 as
        // General.
        this is HttpException ->
            response()?.takeIf(Response<*>::isApiResponse)
                ?.takeIf { it.code() == 400 }
                ?.let { PointInterestErrorReason.NotTarget }
        else -> null
    } ?: PointInterestErrorReason.General(toPointErrorReason(null))
}
