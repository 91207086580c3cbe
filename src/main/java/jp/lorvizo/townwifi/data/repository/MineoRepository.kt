/*
 * Wraps the mineo and point web services and the app preferences behind suspend functions that
 * return Either results instead of throwing. Each remote call runs inside Either.catching and
 * converts any failure into a MineoError or PointError; most calls then log only successful
 * results. The status lookup treats an unauthorized or unregistered failure as a null status, and
 * isLoggedIn builds on that. Local counters and flags are read with first() and written with set()
 * on preference entries.
 */
package jp.lorvizo.townwifi.data.repository

import android.net.Uri

import javax.inject.Inject

import jp.lorvizo.townwifi.BuildConfig
import jp.lorvizo.townwifi.data.network.webservice.MineoWebservice
import jp.lorvizo.townwifi.data.network.webservice.PointWebservice
import jp.lorvizo.townwifi.data.prefs.AppPreferences
import jp.lorvizo.townwifi.data.repository.extensions.isMineoUnauthorizedOrUnregistered
import jp.lorvizo.townwifi.data.repository.extensions.toMineoError
import jp.lorvizo.townwifi.data.repository.extensions.toPointError
import jp.lorvizo.townwifi.model.MineoExchangePoints
import jp.lorvizo.townwifi.model.MineoPhoneNumber
import jp.lorvizo.townwifi.model.MineoStatus
import jp.lorvizo.townwifi.model.error.MineoError
import jp.lorvizo.townwifi.model.error.PointError
import jp.lorvizo.townwifi.model.error.PointMonthlyLimitationGroup
import jp.lorvizo.townwifi.util.Either

import timber.log.Timber

/**
 * Keeps no state of its own: persistent values live in AppPreferences, and the remote data comes
 * from the two injected web services.
 */
class MineoRepository @Inject constructor(
    private val prefs: AppPreferences,
    private val mineoWebservice: MineoWebservice,
    private val pointWebservice: PointWebservice,
) {
    /**
     * Fetches a client token through clientToken and embeds it in the auth URL. Uri.encode keeps
     * characters such as '&' or '+' in the token from breaking the query string. If the token
     * fetch fails, its PointError is returned unchanged and no URL is built.
     */
    suspend fun issueAuthUrl(): Either<PointError, String> =
        clientToken().map {
            "${BuildConfig.POINT_URL}/mineo/auth?client_token=${Uri.encode(it)}"
        }.also {
            // The URL carries the client token, so it is not logged
            if (it is Either.Right) Timber.d("issueAuthUrl - issued")
        }

    suspend fun logout(): Either<MineoError, Boolean> =
        Either.catching {
            with(MineoWebservice) { mineoWebservice.logout() }
        }
            .mapLeft { it.toMineoError(null) }
            .also {
                if (it is Either.Right) Timber.d("logout - %b", it.value)
            }

    suspend fun getPhoneNumbers(): Either<MineoError, List<MineoPhoneNumber>> =
        Either.catching {
            with(MineoWebservice) { mineoWebservice.getPhoneNumbers() }
        }
            .mapLeft { it.toMineoError(null) }
            .also {
                if (it is Either.Right) Timber.d("getPhoneNumbers - %s", it.value)
            }

    suspend fun registerPhoneNumber(customerId: String): Either<MineoError, Boolean> =
        Either.catching {
            with(MineoWebservice) { mineoWebservice.registerPhoneNumber(customerId) }
        }
            .mapLeft { it.toMineoError(null) }
            .also {
                if (it is Either.Right) Timber.d("registerPhoneNumber - %b", it.value)
            }

    suspend fun getStatus(): Either<MineoError, MineoStatus?> =
        Either.catching {
            // The raw failure is kept instead of being passed through mapLeft, so the unauthorized
            // or unregistered check below can inspect it before it is converted.
            mineoWebservice.getStatus()
        }
            .let {
                // An unauthorized or unregistered user has no status rather than an error
                when (it) {
                    is Either.Left ->
                        if (it.value.isMineoUnauthorizedOrUnregistered()) Either.Right(null) else Either.Left(it.value.toMineoError(null))
                    is Either.Right -> Either.Right(it.value)
                }
            }
            .also {
                if (it is Either.Right) Timber.d("getStatus - %s", it.value)
            }

    suspend fun getExchangePatterns(): Either<MineoError, List<MineoExchangePoints>> =
        Either.catching {
            with(MineoWebservice) { mineoWebservice.getExchangePatterns() }
        }
            .mapLeft { it.toMineoError(null) }
            .also {
                if (it is Either.Right) Timber.d("getExchangePatterns - %s", it.value)
            }

    suspend fun exchangePointsAndGetTotalPackets(
        mineoExchangePoints: MineoExchangePoints,
    ): Either<MineoError, Int> =
        Either.catching {
            // Unlike the other calls, failures here are converted with
            // PointMonthlyLimitationGroup.Spend instead of null.
            with(MineoWebservice) { mineoWebservice.exchangePointsAndGetTotalPackets(mineoExchangePoints) }
        }
            .mapLeft { it.toMineoError(PointMonthlyLimitationGroup.Spend) }
            .also {
                if (it is Either.Right) Timber.d("exchangePointsAndGetTotalPackets - %d", it.value)
            }

    /**
     * A failed status lookup stays a Left, so a network error is reported as an error. Only a null
     * status, from an unauthorized or unregistered user, yields false.
     */
    suspend fun isLoggedIn(): Either<MineoError, Boolean> =
        getStatus()
            .map { it != null }

    suspend fun getAchievedExchangePacketsThreshold(): Int {
        // Reads the stored value once through first() instead of observing later changes.
        return prefs.mineoAchievedExchangePacketsThreshold.first()
    }

    suspend fun setAchievedExchangePacketsThreshold(value: Int) {
        prefs.mineoAchievedExchangePacketsThreshold.set(value)
    }

    suspend fun incrementVideoWatchedCount(): Int {
        // Returns the new count after saving it, so a stored 2 becomes 3, and 3 is both written
        // and returned.
        return (prefs.mineoVideoWatchedCount.first() + 1).also {
            prefs.mineoVideoWatchedCount.set(it)
        }
    }

    suspend fun setConnected(isConnected: Boolean) {
        prefs.isMineoConnected.set(isConnected)
    }

    // region private

    /**
     * Token for 'pt' authentication on client
     */
    private suspend fun clientToken(): Either<PointError, String> =
        Either.catching {
            // Failures become PointError rather than MineoError, which is why issueAuthUrl reports
            // PointError.
            with(PointWebservice) { pointWebservice.token() }
        }
            .mapLeft { it.toPointError(null) }

    // endregion
}
