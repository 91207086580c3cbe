/*
 * Maps a Throwable to an ApiError, keeping an existing one and otherwise choosing a reason from
 * the HTTP status of a server response.
 */
package jp.lorvizo.townwifi.data.repository.extensions

import jp.lorvizo.townwifi.model.error.ApiError
import jp.lorvizo.townwifi.model.error.ApiErrorReason
import retrofit2.HttpException
import retrofit2.Response

internal fun Throwable.toApiError(): ApiError {
    return this as? ApiError ?: ApiError(toApiErrorReason(), this)
}

internal fun Throwable.toApiErrorReason(): ApiErrorReason {
        return  when {
            this is ApiError -> reason
            // A null response, or one without the request-id header, yields null here and so
            // General.
            this is HttpException ->
                response()?.takeIf(Response<*>::isApiResponse)
                    ?.let { response ->
                         when (response.code()) {
                             // The end time is null when the header is absent or not an integer.
                             503 -> ApiErrorReason.UnderMaintenance(response.headers().getMaintenanceUntil())
                             426 -> ApiErrorReason.UpgradeRequired
                             else -> ApiErrorReason.General
                         }
                    }
            else -> null
        } ?: ApiErrorReason.General
}
