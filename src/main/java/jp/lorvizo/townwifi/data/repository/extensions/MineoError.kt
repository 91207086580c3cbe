/*
 * Maps a Throwable to a MineoError in the same steps as the Aeon mapping, but reads 1-prefixed
 * result codes. An existing MineoError is kept, a marked server response is sorted by its
 * X-Result-Code, and everything else gets a General reason built by the point mapping.
 */
package jp.lorvizo.townwifi.data.repository.extensions

import jp.lorvizo.townwifi.model.error.MineoError
import jp.lorvizo.townwifi.model.error.MineoErrorReason
import jp.lorvizo.townwifi.model.error.PointMonthlyLimitationGroup
import retrofit2.HttpException
import retrofit2.Response

internal fun Throwable.toMineoError(limitationGroup: PointMonthlyLimitationGroup?): MineoError {
    return this as? MineoError ?: MineoError(toMineoErrorReason(limitationGroup), this)
}

/**
 * Result code 1-401 or 1-402 gives true; a missing code, a non-HTTP throwable or a response
 * without the request-id header gives false.
 */
internal fun Throwable.isMineoUnauthorizedOrUnregistered(): Boolean {
    return (this as? HttpException)?.response()?.takeIf(Response<*>::isApiResponse)
        ?.let { response ->
            response.headers().getApiResultCode().let { it == "1-401" || it == "1-402" }
        }
        ?: false
}

internal fun Throwable.toMineoErrorReason(limitationGroup: PointMonthlyLimitationGroup?): MineoErrorReason {
    return  when {
        // A MineoError with a null reason skips this branch and goes through the General fallback.
        this is MineoError && reason != null -> reason!!
        // Any other code, such as 1-401, gives null here, so the point mapping can still recognise
        // a 403 or 406 status.
        this is HttpException ->
            response()?.takeIf(Response<*>::isApiResponse)
                ?.let { response ->
                    when (response.headers().getApiResultCode()) {
                        "1-102" -> MineoErrorReason.ExchangeUncompleted
                        "1-501" -> MineoErrorReason.UnderMaintenance
                        else -> null
                    }
                }
        else -> null
    } ?: MineoErrorReason.General(toPointErrorReason(limitationGroup))
}
