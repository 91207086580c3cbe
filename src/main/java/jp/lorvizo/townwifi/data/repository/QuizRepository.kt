/*
 * Builds the quiz page URL by fetching a client token from the point webservice and adding it,
 * URL-encoded, as a query parameter to the configured point URL; any failure becomes a PointError
 * tagged with the Quiz limitation group.
 */
package jp.lorvizo.townwifi.data.repository

import android.net.Uri
import javax.inject.Inject
import jp.lorvizo.townwifi.BuildConfig
import jp.lorvizo.townwifi.data.network.webservice.PointWebservice
import jp.lorvizo.townwifi.data.repository.extensions.toPointError
import jp.lorvizo.townwifi.model.error.PointError
import jp.lorvizo.townwifi.model.error.PointMonthlyLimitationGroup
import jp.lorvizo.townwifi.util.Either
import timber.log.Timber

class QuizRepository @Inject constructor(private val webservice: PointWebservice) {

    /**
     * Either.catch turns an exception from the token call into a Left, so the URL is built only
     * when a token was obtained.
     */
    suspend fun getUrl(): Either<PointError, String> = Either.catch { with(PointWebservice) { webservice.token("quiz") } }
            .map { "${BuildConfig.POINT_URL}/quiz?client_token=${Uri.encode(it)}" }
            .mapLeft { it.toPointError(PointMonthlyLimitationGroup.Quiz) }
            // The URL carries the client token, so it is not written to the log
            .also { if (it is Either.Right) Timber.d("getUrl - obtained quiz url") }
}
