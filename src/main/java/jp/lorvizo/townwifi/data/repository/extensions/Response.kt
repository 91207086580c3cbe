/*
 * Header helpers shared by the error mappings.
 */
package jp.lorvizo.townwifi.data.repository.extensions

import okhttp3.Headers
import org.joda.time.DateTime
import retrofit2.Response

/**
 * Only the presence of the request-id header counts; its value is ignored.
 */
internal fun <T> Response<T>.isApiResponse() = headers().get("X-Townwifi-Request-Id") != null

// The header holds epoch seconds
internal fun Headers.getMaintenanceUntil() = get("X-Maintenance-Until")?.toIntOrNull()?.let { DateTime(it * 1000L) }

/**
 * A missing header returns null, which matches no result-code branch.
 */
internal fun Headers.getApiResultCode(): String? = get("X-Result-Code")
