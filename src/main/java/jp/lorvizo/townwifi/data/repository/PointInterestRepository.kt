/*
 * Keeps point-interest state in app preferences and fetches the interest from the web service. The
 * stored estimated rate drives the enabled flow, and setEstimatedRate also runs a one-time setup
 * that may clear the new flag before setting the initialized flag. getInterest returns failures as
 * mapped errors instead of throwing.
 */
package jp.lorvizo.townwifi.data.repository

import javax.inject.Inject
import jp.lorvizo.townwifi.data.network.webservice.PointWebservice
import jp.lorvizo.townwifi.data.prefs.AppPreferences
import jp.lorvizo.townwifi.data.repository.extensions.toPointInterestError
import jp.lorvizo.townwifi.model.PointInterest
import jp.lorvizo.townwifi.model.error.PointInterestError
import jp.lorvizo.townwifi.util.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import timber.log.Timber

class PointInterestRepository @Inject constructor(
  private val prefs: AppPreferences,
  private val webservice: PointWebservice
) {
  /**
   * Enabled whenever any rate is stored, so passing null to setEstimatedRate turns it off.
   */
  fun isEnabledFlow(): Flow<Boolean> = estimatedRateFlow.map { it != null }
  fun isNewFlow(): Flow<Boolean> = prefs.isPointInterestNew.get()

  suspend fun setNew(isNew: Boolean) {
    prefs.isPointInterestNew.set(isNew)
  }

  val estimatedRateFlow: Flow<Double?> get() = prefs.estimatedPointInterestRate.get()

  suspend fun setEstimatedRate(rate: Double?) {
    prefs.estimatedPointInterestRate.set(rate)

    // Only the first call after initialization is handled below
    if (prefs.isPointInterestInitialized.first()) {
      // Once the first run sets the initialized flag, later calls only store the rate.
      return
    }
    // Clear the "new" flag when it is already off and there is no rate
    if (!prefs.isPointInterestNew.first() && rate == null) {
      prefs.isPointInterestNew.remove()
    }
    // Mark as initialized
    prefs.isPointInterestInitialized.set(true)
  }

  suspend fun getInterest(): Either<PointInterestError, PointInterest> {
    // Catching Throwable turns every thrown failure into a Left for the mapping below.
    val either = try {
      Either.Right(webservice.getInterest())
    } catch (t: Throwable) {
      Either.Left(t)
    }
    return when (either) {
      is Either.Left -> Either.Left(either.value.toPointInterestError())
      is Either.Right -> Either.Right(either.value)
    }.also {
      // Only successes are logged; errors return without a log line.
      if (it is Either.Right) {
        Timber.d("getInterest - %s", it.value)
      }
    }
  }

}
