/*
 * Wraps the point webservice's referral endpoints, running each call inside Either.catch, turning
 * failures into PointError values and logging successes. Checking a code and applying one share a
 * rule: an HttpException whose response passes isApiResponse with status 400 yields Right(false)
 * instead of an error, and any other failure stays a Left. Only destination acquisition tags its
 * errors with the Earn limitation group; the other calls pass null.
 */
package jp.lorvizo.townwifi.data.repository

import javax.inject.Inject
import jp.lorvizo.townwifi.data.network.webservice.PointWebservice
import jp.lorvizo.townwifi.data.repository.extensions.isApiResponse
import jp.lorvizo.townwifi.data.repository.extensions.toPointError
import jp.lorvizo.townwifi.model.ReferralDestAcquisition
import jp.lorvizo.townwifi.model.ReferralSettings
import jp.lorvizo.townwifi.model.error.PointError
import jp.lorvizo.townwifi.model.error.PointMonthlyLimitationGroup
import jp.lorvizo.townwifi.util.Either
import retrofit2.HttpException
import retrofit2.Response
import timber.log.Timber

class ReferralRepository @Inject constructor(private val webservice: PointWebservice) {

    companion object {

        /**
         * Returns the exception's response only when isApiResponse accepts it, and null when there
         * is no response or it fails that check.
         */
        private fun HttpException.getApiResponse(): Response<*>? = response()?.takeIf { it.isApiResponse() }
    }

    suspend fun getSettings(): Either<PointError, ReferralSettings> = Either.catch { webservice.getReferralSettings() }
            .mapLeft { it.toPointError(null) }
            .also { if (it is Either.Right) Timber.d("getSettings - %s", it.value) }

    /**
     * The endpoint's result is discarded and any success maps to true. Example: an API 400 gives
     * Right(false), while a 500 or a non-HTTP exception gives Left.
     */
    suspend fun isValidCode(code: String): Either<PointError, Boolean> = Either.catch { webservice.getReferralCodeStatus(code) }
            .map { true }
            .let { either ->
                when (either) {
                    // A 400 API response means the code was rejected
                    is Either.Left -> either.value.let { error ->
                        if ((error as? HttpException)?.getApiResponse()?.code() == 400) Either.Right(false)
                        else Either.Left(error.toPointError(null))
                    }
                    is Either.Right -> Either.Right(either.value)
                }
            }.also { if (it is Either.Right) Timber.d("isValidCode - %b", it.value) }

    /**
     * Uses the same rule as isValidCode, so callers get false for a rejected code and a Left only
     * for other failures.
     */
    suspend fun applyCode(code: String): Either<PointError, Boolean> = Either.catch { webservice.applyReferralCode(code) }
            .map { true }
            .let { either ->
                when (either) {
                    // A 400 API response means the code was rejected
                    is Either.Left -> either.value.let { error ->
                        if ((error as? HttpException)?.getApiResponse()?.code() == 400) Either.Right(false)
                        else Either.Left(error.toPointError(null))
                    }
                    is Either.Right -> Either.Right(either.value)
                }
            }.also { if (it is Either.Right) Timber.d("applyCode - %b", it.value) }

    suspend fun acquireDestination(): Either<PointError, ReferralDestAcquisition> = Either.catch { webservice.acquireReferralDest() }
            .mapLeft { it.toPointError(PointMonthlyLimitationGroup.Earn) }
            .also { if (it is Either.Right) Timber.d("acquireDestination - %s", it.value) }
}
