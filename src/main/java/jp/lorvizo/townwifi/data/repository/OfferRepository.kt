/*
 * Builds the offerwall URL for the point service and tracks whether the offer is marked new.
 * getUrl fetches a token for "offerwall" and places it in the client_token query under the
 * configured point URL. Failures map to PointError tagged with the Offer monthly limitation group.
 */
package jp.lorvizo.townwifi.data.repository

import android.net.Uri

import javax.inject.Inject

import jp.lorvizo.townwifi.BuildConfig
import jp.lorvizo.townwifi.data.network.webservice.PointWebservice
import jp.lorvizo.townwifi.data.network.webservice.PointWebservice.Companion.token
import jp.lorvizo.townwifi.data.prefs.AppPreferences
import jp.lorvizo.townwifi.data.repository.extensions.toPointError
import jp.lorvizo.townwifi.model.error.PointError
import jp.lorvizo.townwifi.model.error.PointMonthlyLimitationGroup
import jp.lorvizo.townwifi.util.Either

import kotlinx.coroutines.flow.Flow

import timber.log.Timber

class OfferRepository @Inject constructor(
    private val prefs: AppPreferences,
    private val webservice: PointWebservice
) {
    fun isNewFlow(): Flow<Boolean> = prefs.isPointOfferNew.get()

    suspend fun setNew(isNew: Boolean) {
        prefs.isPointOfferNew.set(isNew)
    }

    /**
     * Uri.encode escapes the token for the query string. For example, a token "a b" becomes
     * "a%20b".
     */
    suspend fun getUrl(): Either<PointError, String> =
        Either.catch { webservice.token("offerwall") }
            .map { token ->
                "${BuildConfig.POINT_URL}/v2/offerwall?client_token=${Uri.encode(token)}"
            }
            .mapLeft { it.toPointError(PointMonthlyLimitationGroup.Offer) }
            .also {
                // Only a successful URL is logged. Errors pass through without a log line, unlike
                // MissionRepository, which logs both sides.
                if (it is Either.Right) {
                    Timber.d("getUrl - %s", it.value)
                }
            }
}
