/*
 * Builds a redirect URL that carries a client token fetched from PointWebservice and the caller's
 * id. A failed token fetch skips building the URL and turns the exception into a PointError.
 */
package jp.lorvizo.townwifi.data.repository

import android.net.Uri
import javax.inject.Inject
import jp.lorvizo.townwifi.BuildConfig
import jp.lorvizo.townwifi.data.network.webservice.PointWebservice
import jp.lorvizo.townwifi.data.repository.extensions.toPointError
import jp.lorvizo.townwifi.model.error.PointError
import jp.lorvizo.townwifi.util.Either
import jp.lorvizo.townwifi.util.flatMap
import timber.log.Timber

class PointDelegateRepository @Inject constructor(
    private val webservice: PointWebservice
) {
    /**
     * Any Throwable from the token fetch becomes a Left, so flatMap only runs with a real token.
     * Uri.encode percent-escapes both values, so an id such as "a&b" becomes "a%26b" and cannot
     * add a query parameter.
     */
    suspend fun getUrl(id: String): Either<PointError, String> = try {
        Either.Right(with(PointWebservice) { webservice.token() })
    } catch (e: Throwable) {
        Either.Left(e)
    }.flatMap { token ->
        Either.Right("${BuildConfig.POINT_URL}/redirect?client_token=${Uri.encode(token)}&id=${Uri.encode(id)}")
    }.mapLeft {
        it.toPointError()
    }
        // The URL carries the client token, so only the id is logged
        .tap { Timber.d("getUrl - %s", id) }
}
