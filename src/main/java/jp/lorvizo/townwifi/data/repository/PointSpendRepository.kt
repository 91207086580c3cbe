/*
 * Turns point-spending calls on PointWebservice into Either results, so callers get a PointError
 * instead of an exception. Each method wraps its call in Either.catch and maps any throwable
 * through toPointError. Only the exchange URLs pass PointMonthlyLimitationGroup.Spend; the others
 * pass null. The URL methods fetch a token and add it as a client_token query parameter.
 * Successful values are logged with Timber.
 */
package jp.lorvizo.townwifi.data.repository

import android.net.Uri
import jp.lorvizo.townwifi.BuildConfig
import jp.lorvizo.townwifi.data.network.webservice.PointWebservice
import jp.lorvizo.townwifi.data.repository.extensions.toPointError
import jp.lorvizo.townwifi.model.PointSpend
import jp.lorvizo.townwifi.model.PointSpendExchangeService
import jp.lorvizo.townwifi.model.PointSpendHistory
import jp.lorvizo.townwifi.model.error.PointError
import jp.lorvizo.townwifi.model.error.PointMonthlyLimitationGroup
import jp.lorvizo.townwifi.util.Either
import timber.log.Timber
import javax.inject.Inject

class PointSpendRepository @Inject constructor(
    private val webservice: PointWebservice
) {
    suspend fun get(): Either<PointError, PointSpend> {
        return Either.catch {
            webservice.getSpend()
        }.mapLeft { throwable ->
            throwable.toPointError(null)
        }.also {
            // also returns the original Either, so this map only logs on Right and its result is
            // discarded.
            it.map { value ->
                Timber.d("get - $value")
            }
        }
    }

    /**
     * The token is concatenated by hand here, so Uri.encode is what keeps characters such as & or
     * = from breaking the query string.
     */
    suspend fun getExchangePovoUrl(): Either<PointError, String> {
        return Either.catch {
            // with(PointWebservice) puts the companion's scope in place so token() resolves on
            // webservice.
            with(PointWebservice) { webservice.token() }
        }.map { token ->
            "${BuildConfig.POINT_URL}/exchange/povo?client_token=${Uri.encode(token)}"
        }.mapLeft { throwable ->
            throwable.toPointError(PointMonthlyLimitationGroup.Spend)
        }.also {
            it.map {
                // The resulting URL carries the client token, so only the base URL is logged
                Timber.d("getPovoUrl - ${BuildConfig.POINT_URL}/exchange/povo")
            }
        }
    }

    /**
     * appendQueryParameter encodes the token itself, and it keeps any query parameters already in
     * linkUrl.
     */
    suspend fun getExchangeServiceUrl(service: PointSpendExchangeService): Either<PointError, String> {
        return Either.catch {
            with(PointWebservice) { webservice.token() }
        }.map { token ->
            Uri.parse(service.linkUrl).buildUpon()
                .appendQueryParameter("client_token", token)
                .build()
                .toString()
        }.mapLeft { throwable ->
            throwable.toPointError(PointMonthlyLimitationGroup.Spend)
        }.also {
            it.map {
                // Only the link is logged, without the token-bearing result.
                Timber.d("getExchangeServiceUrl - ${service.linkUrl}")
            }
        }
    }

    suspend fun getHistories(): Either<PointError, List<PointSpendHistory>> {
        return Either.catch {
            webservice.getSpendHistories()
        }.mapLeft { throwable ->
            throwable.toPointError(null)
        }.also {
            it.map { value ->
                Timber.d("getHistories - $value")
            }
        }
    }

    suspend fun getHistoryUrl(history: PointSpendHistory): Either<PointError, String?> {
        // A history with no link returns Right(null) at once, without fetching a token.
        val historyLinkUrl = history.linkUrl ?: return Either.Right(null)
        return Either.catch {
            with(PointWebservice) { webservice.token() }
        }.map { token ->
            Uri.parse(historyLinkUrl).buildUpon()
                .appendQueryParameter("client_token", token)
                .build()
                .toString()
        }.mapLeft { throwable ->
            throwable.toPointError(null)
        }.also {
            it.map {
                Timber.d("getHistoryUrl - $historyLinkUrl")
            }
        }
    }
}
