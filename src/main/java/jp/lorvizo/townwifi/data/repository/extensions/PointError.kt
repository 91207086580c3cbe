/*
 * Sorts a Throwable into a PointErrorReason and is the fallback for the other domain mappings.
 * Anything it cannot place is wrapped in General around the API mapping's reason.
 */
package jp.lorvizo.townwifi.data.repository.extensions

import jp.lorvizo.townwifi.model.error.ApiError
import jp.lorvizo.townwifi.model.error.PointError
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.model.error.PointMonthlyLimitationGroup
import retrofit2.HttpException
import retrofit2.Response

internal fun Throwable.toPointError(limitationGroup: PointMonthlyLimitationGroup? = null): PointError {
    return this as? PointError ?: PointError(toPointErrorReason(limitationGroup), this)
}

internal fun Throwable.toPointErrorReason(limitationGroup: PointMonthlyLimitationGroup?): PointErrorReason {
    return  when {
        // ApiError is tested before PointError and HTTP codes, so its reason is wrapped in General
        // as it stands.
        this is ApiError -> PointErrorReason.General(reason)
        this is PointError -> reason
        this is HttpException ->
            response()?.takeIf(Response<*>::isApiResponse)
                ?.let { response ->
                    when (response.code()) {
                        403 -> PointErrorReason.Blacklisted
                        // With a null limitationGroup a 406 gives null and falls to General; the
                        // Mission mapping passes Earn and so gets MonthlyLimitExceeded(Earn).
                        406 -> limitationGroup?.let(PointErrorReason::MonthlyLimitExceeded)
                        else -> null
                    }
                }
        else -> null
    } ?: PointErrorReason.General(toApiErrorReason())
}
