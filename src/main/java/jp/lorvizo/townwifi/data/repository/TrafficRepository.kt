/*
 * Fetches traffic figures from TrafficWebservice and returns each result as an Either, with
 * failures turned into ApiError via toApiError and successful values logged through Timber.
 */
package jp.lorvizo.townwifi.data.repository

import javax.inject.Inject

import jp.lorvizo.townwifi.data.network.webservice.TrafficWebservice
import jp.lorvizo.townwifi.data.repository.extensions.toApiError
import jp.lorvizo.townwifi.model.UserWifiTraffic
import jp.lorvizo.townwifi.model.error.ApiError
import jp.lorvizo.townwifi.util.Either

import timber.log.Timber

class TrafficRepository @Inject constructor(
    private val webservice: TrafficWebservice,
) {
    /**
     * Runs the call with TrafficWebservice as an extra receiver in scope, so members declared on
     * that object or companion resolve inside the block.
     */
    suspend fun getLastMonthSavingTraffic(): Either<ApiError, Long> = Either.suspendCatching { with(TrafficWebservice) { webservice.getLastMonthSavingTraffic() } }
        .mapLeft { it.toApiError() }
        .onRight { Timber.d("getLastMonthSavingTraffic - %d", it) }

    /**
     * Follows the same catch, map and log steps, but formats the list with %s, which logs its
     * toString.
     */
    suspend fun getUserWifiTraffics(): Either<ApiError, List<UserWifiTraffic>> =
        Either.suspendCatching { webservice.getUserWifiTraffics() }
            .mapLeft { it.toApiError() }
            .onRight { Timber.d("getUserWifiTraffics - %s", it) }
}
