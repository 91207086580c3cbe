/*
 * Provides the current time in two ways: a Flow of device time in a chosen zone from the local
 * data source, and a one-shot server time from the API. The server time comes back as Either, so a
 * failure arrives as an ApiError value instead of being thrown.
 */
package jp.lorvizo.townwifi.data.repository

import javax.inject.Inject
import jp.lorvizo.townwifi.data.network.webservice.OpenApiWebservice
import jp.lorvizo.townwifi.data.network.webservice.OpenApiWebservice.Companion.timestamp
import jp.lorvizo.townwifi.data.repository.extensions.toApiError
import jp.lorvizo.townwifi.data.source.DeviceDateTimeDataSource
import jp.lorvizo.townwifi.model.error.ApiError
import jp.lorvizo.townwifi.util.Either
import kotlinx.coroutines.flow.Flow
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Instant

class DateTimeRepository @Inject constructor(
    private val source: DeviceDateTimeDataSource,
    private val api: OpenApiWebservice
) {
    fun getDeviceDateTimeFlow(timeZone: DateTimeZone): Flow<DateTime> =
        source.getFlow(timeZone)

    /**
     * The timestamp text is read as seconds: "1500" becomes 1500 * 1000 = 1500000 ms, then an
     * Instant, then a DateTime in the default zone. If toLong fails on text that is not a number,
     * the catch below handles it.
     */
    suspend fun getRemoteDateTime(): Either<ApiError, DateTime> = try {
        api
            .timestamp()
            .toLong()
            .times(1000L)
            .let { Instant(it) }
            .toDateTime()
            .let { Either.Right(it) }
    } catch (error: Throwable) {
        Either.Left(error.toApiError())
    }
}
