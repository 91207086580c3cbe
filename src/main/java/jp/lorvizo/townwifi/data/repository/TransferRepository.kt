/*
 * Wraps the transfer and point webservices and app preferences behind Either results, so callers
 * get typed errors instead of exceptions. Each remote call runs inside Either.catch, and any
 * thrown failure is mapped to PointError, TransferError or TransferExecutionError depending on the
 * operation. The three URL builders share one path: fetch a client token, URL-encode it and append
 * it to a fixed path under BuildConfig.POINT_URL. The preference accessors store a
 * notified-transfer date and a flag for whether the destination dialog is visible.
 */
package jp.lorvizo.townwifi.data.repository

import android.net.Uri
import javax.inject.Inject
import jp.lorvizo.townwifi.BuildConfig
import jp.lorvizo.townwifi.data.network.webservice.PointWebservice
import jp.lorvizo.townwifi.data.network.webservice.TransferWebservice
import jp.lorvizo.townwifi.data.prefs.AppPreferences
import jp.lorvizo.townwifi.data.repository.extensions.toPointError
import jp.lorvizo.townwifi.data.repository.extensions.toTransferError
import jp.lorvizo.townwifi.data.repository.extensions.toTransferExecutionError
import jp.lorvizo.townwifi.model.TransferReservation
import jp.lorvizo.townwifi.model.error.PointError
import jp.lorvizo.townwifi.model.error.TransferError
import jp.lorvizo.townwifi.model.error.TransferExecutionError
import jp.lorvizo.townwifi.util.Either
import kotlinx.coroutines.flow.Flow
import org.joda.time.LocalDate
import timber.log.Timber

class TransferRepository @Inject constructor(
    private val transferWebservice: TransferWebservice,
    private val pointWebservice: PointWebservice,
    private val prefs: AppPreferences
) {

    suspend fun isGmoIdConnected(): Either<PointError, Boolean> {
        return Either.catch {
            // The call runs with TransferWebservice's companion object as the receiver, so
            // anything that companion declares is in scope for isGmoIdConnected.
            with(TransferWebservice) { transferWebservice.isGmoIdConnected() }
        }.mapLeft {
            it.toPointError(null)
        }.onRight {
            Timber.d("isGmoIdConnected - %b", it)
        }
    }

    // Only the part before the query is logged, so the client token stays out of the logs.
    suspend fun issueSignInUrl(): Either<PointError, String> =
        clientToken()
            .map { token -> "${BuildConfig.POINT_URL}/gmoid/connect?client_token=${Uri.encode(token)}" }
            .onRight {
                Timber.d("issueSignInUrl - %s", it.substringBefore("?"))
            }

    /**
     * map and onRight run only on Right, so a failed token fetch returns its PointError unchanged
     * and logs nothing.
     */
    suspend fun issueSignUpUrl(): Either<PointError, String> =
        clientToken()
            .map { token -> "${BuildConfig.POINT_URL}/gmoid/register?client_token=${Uri.encode(token)}" }
            .onRight {
                Timber.d("issueSignUpUrl - %s", it.substringBefore("?"))
            }

    /**
     * Uri.encode escapes the token before it goes into the query, so a token "a b" becomes
     * client_token=a%20b.
     */
    suspend fun issueAuthenticateUrl(): Either<PointError, String> =
        clientToken()
            .map { token -> "${BuildConfig.POINT_URL}/gmoid/transfer?client_token=${Uri.encode(token)}" }
            .onRight {
                Timber.d("issueAuthenticateUrl - %s", it.substringBefore("?"))
            }

    suspend fun disconnect(): Either<PointError, Unit> =
        Either.catch {
            transferWebservice.disconnect()
        }.mapLeft {
            it.toPointError(null)
        }

    suspend fun reconnect(): Either<PointError, Unit> =
        Either.catch {
            transferWebservice.reconnect()
        }.mapLeft {
            it.toPointError(null)
        }

    /**
     * Failures here map to TransferError, not the PointError used by the connection calls. On
     * success the whole reservation is logged.
     */
    suspend fun reserve(): Either<TransferError, TransferReservation> {
        return Either.catch {
            transferWebservice.reserve()
        }.mapLeft {
            it.toTransferError()
        }.onRight {
            Timber.d("reserve - %s", it)
        }
    }

    /**
     * Execution failures get their own type, TransferExecutionError, kept separate from
     * reservation failures.
     */
    suspend fun execute(reservationId: Int): Either<TransferExecutionError, Unit> =
        Either.catch {
            transferWebservice.execute(reservationId)
        }.mapLeft {
            it.toTransferExecutionError()
        }

    /**
     * Suspends for the first value the preference yields and returns it once, instead of observing
     * later changes.
     */
    suspend fun getNotifiedTransferredDate(): LocalDate? =
        prefs.notifiedTransferredDate.first()

    suspend fun setNotifiedTransferredDate(date: LocalDate?) {
        prefs.notifiedTransferredDate.set(date)
    }

    /**
     * Unlike the date getter, this returns the preference's Flow itself rather than a single read.
     */
    fun isDestinationDialogVisibleFlow(): Flow<Boolean> =
        prefs.isPointTransferDestinationDialogVisible.get()

    suspend fun setDestinationDialogVisible(isVisible: Boolean) {
        prefs.isPointTransferDestinationDialogVisible.set(isVisible)
    }

    /**
     * All three URL builders use this. A failed token fetch becomes a PointError in the same way
     * as the connection calls.
     */
    private suspend fun clientToken(): Either<PointError, String> =
        Either.catch {
            with(PointWebservice) { pointWebservice.token() }
        }.mapLeft {
            it.toPointError(null)
        }
}
