/*
 * Wraps the mobile-carrier and point web-service calls into Either results so that callers never
 * see a thrown exception. Each call runs inside try/catch: any Throwable becomes Either.Left and
 * is then turned into AeonMobileError or PointError, while success becomes Either.Right. Several
 * methods log only their successful results through Timber. issueAuthUrl first fetches a client
 * token and then builds a browser URL from it. setConnected is the only method that touches local
 * preferences instead of the network.
 */
package jp.lorvizo.townwifi.data.repository

import android.net.Uri

import javax.inject.Inject

import jp.lorvizo.townwifi.BuildConfig
import jp.lorvizo.townwifi.data.network.webservice.AeonMobileWebservice
import jp.lorvizo.townwifi.data.network.webservice.PointWebservice
import jp.lorvizo.townwifi.data.prefs.AppPreferences
import jp.lorvizo.townwifi.data.repository.extensions.isAeonMobileUnauthorizedOrUnregistered
import jp.lorvizo.townwifi.data.repository.extensions.toAeonMobileError
import jp.lorvizo.townwifi.data.repository.extensions.toPointError
import jp.lorvizo.townwifi.model.AeonMobilePhoneContract
import jp.lorvizo.townwifi.model.AeonMobileStatus
import jp.lorvizo.townwifi.model.error.AeonMobileError
import jp.lorvizo.townwifi.model.error.PointError
import jp.lorvizo.townwifi.model.error.PointMonthlyLimitationGroup
import jp.lorvizo.townwifi.util.Either

import timber.log.Timber

class AeonMobileRepository @Inject constructor(
    private val webservice: AeonMobileWebservice,
    private val pointWebservice: PointWebservice,
    private val prefs: AppPreferences
) {
    /**
     * Uses mapBoth to pass a token error through unchanged and to turn a token into the auth URL
     * under BuildConfig.POINT_URL. Uri.encode percent-encodes the token, so a token "a b" becomes
     * "a%20b" in the query.
     */
    suspend fun issueAuthUrl(): Either<PointError, String> =
        clientToken().mapBoth({ it }, { BuildConfig.POINT_URL + "/aeonmobile/auth?client_token=${Uri.encode(it)}" })
            .also {
                // The query carries the client token, so only the base URL is logged
                if (it is Either.Right) Timber.d("issueAuthUrl - %s", it.value.substringBefore('?'))
            }

    suspend fun logout(): Either<AeonMobileError, Unit> {
        // Revoking only needs to succeed, so the Right side carries Unit. Every failure is mapped
        // with a null limitation group.
        val result: Either<Throwable, Unit> = try {
            webservice.revoke()
            Either.Right(Unit)
        } catch (e: Throwable) {
            Either.Left(e)
        }
        return result.mapLeft {
            it.toAeonMobileError(null)
        }
    }

    suspend fun getPhoneContract(): Either<AeonMobileError, AeonMobilePhoneContract> {
        val result: Either<Throwable, AeonMobilePhoneContract> = try {
            Either.Right(webservice.getPhoneContract())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        return result.mapLeft {
            it.toAeonMobileError(null)
        }.also {
            // Logs the whole contract object, unlike issueAuthUrl, which strips its query before
            // logging.
            if (it is Either.Right) Timber.d("getPhoneContract - %s", it.value)
        }
    }

    suspend fun registerPhoneNumber(customerId: String?, lineDiv: String?, lineKeyObject: String?): Either<AeonMobileError, Unit> {
        val result: Either<Throwable, Unit> = try {
            // Makes the AeonMobileWebservice companion the receiver, so that members it declares
            // can resolve for this call.
            with(AeonMobileWebservice) {
                webservice.registerPhoneNumber(customerId, lineDiv, lineKeyObject)
            }
            Either.Right(Unit)
        } catch (e: Throwable) {
            Either.Left(e)
        }
        return result.mapLeft {
            it.toAeonMobileError(null)
        }
    }

    /**
     * The result type is nullable because getStatus returns Right(null) for the unauthorized or
     * unregistered case. Callers must treat null as "not linked" and not as a failure.
     */
    suspend fun getStatus(): Either<AeonMobileError, AeonMobileStatus?> {
        val result: Either<Throwable, AeonMobileStatus> = try {
            Either.Right(webservice.getStatus())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        // An unauthorized or unregistered user has no status rather than an error
        val status: Either<AeonMobileError, AeonMobileStatus?> = when (result) {
            is Either.Left ->
                if (result.value.isAeonMobileUnauthorizedOrUnregistered()) Either.Right(null)
                else Either.Left(result.value.toAeonMobileError(null))
            is Either.Right -> Either.Right(result.value)
        }
        return status.also {
            if (it is Either.Right) Timber.d("getStatus - %s", it.value)
        }
    }

    /**
     * Logs the point count only on success and maps errors with a null limitation group, like the
     * other read calls.
     */
    suspend fun getExchangePoints(): Either<AeonMobileError, Int> {
        val result: Either<Throwable, Int> = try {
            Either.Right(with(AeonMobileWebservice) { webservice.getExchangePoints() })
        } catch (e: Throwable) {
            Either.Left(e)
        }
        return result.mapLeft {
            it.toAeonMobileError(null)
        }.also {
            if (it is Either.Right) Timber.d("getExchangePoints - %d", it.value)
        }
    }

    suspend fun exchangePoints(points: Int): Either<AeonMobileError, Unit> {
        val result: Either<Throwable, Unit> = try {
            with(AeonMobileWebservice) {
                webservice.exchangePoints(points)
            }
            Either.Right(Unit)
        } catch (e: Throwable) {
            Either.Left(e)
        }
        return result.mapLeft {
            // Only this method passes PointMonthlyLimitationGroup.Spend when mapping errors. All
            // the others pass null.
            it.toAeonMobileError(PointMonthlyLimitationGroup.Spend)
        }
    }

    /**
     * Uses the PointWebservice companion scope and maps failures to PointError instead of
     * AeonMobileError, which is why issueAuthUrl has a PointError left type.
     */
    private suspend fun clientToken(): Either<PointError, String> {
        val result: Either<Throwable, String> = try {
            Either.Right(with(PointWebservice) { pointWebservice.token() })
        } catch (e: Throwable) {
            Either.Left(e)
        }
        return result.mapLeft {
            it.toPointError(null)
        }
    }

    /**
     * Only writes the preference flag. No method in this class reads it back or checks it against
     * the server status.
     */
    suspend fun setConnected(isConnected: Boolean) {
        prefs.isAeonMobileConnected.set(isConnected)
    }
}
