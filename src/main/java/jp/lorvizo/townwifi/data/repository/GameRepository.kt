/*
 * Keeps a preference flag marking the point game as new, and builds the game's web URL from a
 * client token fetched with token("game"). Failures are turned into PointError using the Game
 * monthly-limitation group.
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

class GameRepository @Inject constructor(
    private val prefs: AppPreferences,
    private val webservice: PointWebservice
) {
    fun isNewFlow(): Flow<Boolean> = prefs.isPointGameNew.get()

    suspend fun setNew(
        isNew: Boolean
    ) {
        prefs.isPointGameNew.set(isNew)
    }

    /**
     * On success the URL is BuildConfig.POINT_URL + "/game?client_token=" + the encoded token, so
     * a token "a b" is added as "a%20b". A failure is mapped with toPointError and the Game group.
     */
    suspend fun getUrl(): Either<PointError, String> =
        try {
            webservice
                .token("game")
                .let { Either.Right(it) }
        } catch (error: Throwable) {
            // The raw Throwable stays on the Left side so that the map step only sees the token,
            // and the conversion happens once in mapLeft.
            Either.Left(error)
        }
            .map { BuildConfig.POINT_URL + "/game?client_token=" + Uri.encode(it) }
            .mapLeft {
                it.toPointError(PointMonthlyLimitationGroup.Game)
            }
            .alsoDo {
                // The client token is left out of the log
                Timber.d("getUrl - %s", it.substringBefore('?'))
            }
}
