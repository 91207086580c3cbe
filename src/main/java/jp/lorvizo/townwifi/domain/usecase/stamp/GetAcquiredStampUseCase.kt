package jp.lorvizo.townwifi.domain.usecase.stamp

import jp.lorvizo.townwifi.data.repository.StampRepository
import jp.lorvizo.townwifi.model.Stamp
import javax.inject.Inject

/**
 * Reads the full card state on every call. An unknown id also yields null.
 */
class GetAcquiredStampUseCase @Inject constructor(
    private val repository: StampRepository
) {
    // Returns the stamp with the given id only when its status is 0 (acquired)
    suspend operator fun invoke(id: Long): Stamp? =
        repository.getCardState().stamps
            .firstOrNull { stamp -> stamp.id == id }
            ?.takeIf { stamp -> stamp.status == 0 }
}
