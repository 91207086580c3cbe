/*
 * Works out the stamp check-in state: it returns Disabled if location is off or not granted, then
 * finds a locality, returns StampFull if the card is full, and otherwise asks the stamp repository
 * for that locality's status.
 */
package jp.lorvizo.townwifi.domain.usecase.stamp

import android.os.SystemClock

import javax.inject.Inject

import jp.lorvizo.townwifi.data.repository.LocationAvailabilityRepository
import jp.lorvizo.townwifi.data.repository.StampRepository
import jp.lorvizo.townwifi.domain.usecase.location.RequestLocalityUseCase
import jp.lorvizo.townwifi.model.StampCheckIn
import jp.lorvizo.townwifi.model.StampCheckInStatus
import jp.lorvizo.townwifi.util.Either

import kotlinx.coroutines.flow.first

import org.joda.time.DateTime

class UpdateStampCheckInUseCase @Inject constructor(
    private val repository: StampRepository,
    private val locationAvailabilityRepository: LocationAvailabilityRepository,
    private val requestLocalityUseCase: RequestLocalityUseCase
) {
    suspend operator fun invoke(previous: StampCheckIn?, force: Boolean): StampCheckIn {
        val la = locationAvailabilityRepository.availability
        if (!la.isEnabled) {
            return StampCheckIn.Disabled(StampCheckIn.Disabled.Reason.Disabled)
        }
        if (!la.isGranted) {
            return StampCheckIn.Disabled(StampCheckIn.Disabled.Reason.NotGranted)
        }
        // A Loaded previous result's locality is reused unless force is true, in which case a
        // fresh lookup runs; a null lookup ends with Error.
        val locality = (previous as? StampCheckIn.Loaded)?.locality?.takeIf { !force }
            ?: (requestLocalityUseCase() ?: return StampCheckIn.Error)
        // Only the first value of the card-state flow is read; collection stops after it.
        val cardState = repository.getCardStateFlow().first()
        if (cardState.isFull) {
            return StampCheckIn.Loaded(locality = locality, status = StampCheckInStatus.StampFull)
        }
        val previousLoaded = (previous as? StampCheckIn.Loaded)
        // The cached result is considered only for the same locality and a LocalityLimited status;
        // any other status goes on to a fresh repository query.
        if (previousLoaded != null && previousLoaded.locality == locality) {
            previousLoaded.status?.also {
                when (it) {
                    // Keep the previous result if its limit has passed and it is less than a minute old
                    is StampCheckInStatus.LocalityLimited ->
                        if (it.until < DateTime.now()) {
                            // elapsedRealtime counts from boot and ignores clock changes; stored
                            // 100_000 and now 150_000 gives 50_000, under 60_000, so the previous
                            // result is returned.
                            if (SystemClock.elapsedRealtime() - (it.elapsedRealtime) < 60_000) {
                                return previousLoaded
                            }
                        }
                    else -> {}
                }
            }
        }
        // A Left result becomes Error, and its payload is dropped.
        return when (val result = repository.getCheckInStatus(locality)) {
            is Either.Left -> StampCheckIn.Error
            is Either.Right -> StampCheckIn.Loaded(locality = locality, status = result.value)
        }
    }
}
