/*
 * Turns any Throwable into an AeonMobileError by choosing a reason in steps: an existing reason
 * first, then the X-Result-Code header of a server response, then the point mapping with the given
 * limitation group. The point mapping in turn falls back to the API mapping.
 */
package jp.lorvizo.townwifi.data.repository.extensions

import jp.lorvizo.townwifi.model.error.AeonMobileError
import jp.lorvizo.townwifi.model.error.AeonMobileErrorReason
import jp.lorvizo.townwifi.model.error.PointMonthlyLimitationGroup
import retrofit2.HttpException
import retrofit2.Response

/**
 * An AeonMobileError passes through unchanged, even if its reason is null; anything else is
 * wrapped together with the original throwable.
 */
internal fun Throwable.toAeonMobileError(limitationGroup: PointMonthlyLimitationGroup?): AeonMobileError {
    return this as? AeonMobileError ?: AeonMobileError(toAeonMobileErrorReason(limitationGroup), this)
}

internal fun Throwable.isAeonMobileUnauthorizedOrUnregistered(): Boolean {
    // Gives false for a non-HTTP throwable, for a response without the request-id header, and for
    // any result code other than 3-401 or 3-402, including a missing one.
    return (this as? HttpException)?.response()?.takeIf(Response<*>::isApiResponse)
        ?.let { response ->
            response.headers().getApiResultCode().let { it == "3-401" || it == "3-402" }
        }
        ?: false
}

internal fun Throwable.toAeonMobileErrorReason(limitationGroup: PointMonthlyLimitationGroup?): AeonMobileErrorReason {
    return  when {
        // An AeonMobileError with a null reason fails this test and reaches the else branch, so it
        // gets a General reason.
        this is AeonMobileError && reason != null -> reason!!
        this is HttpException ->
            response()?.takeIf(Response<*>::isApiResponse)
                ?.let { response ->
                    when (response.headers().getApiResultCode()) {
                        "3-102" -> AeonMobileErrorReason.ExchangeUncompleted
                        "3-103" -> AeonMobileErrorReason.NoValidLines
                        "3-501" -> AeonMobileErrorReason.UnderMaintenance
                        else -> null
                    }
                }
        else -> null
    } ?: AeonMobileErrorReason.General(toPointErrorReason(limitationGroup))
}
