/*
 * Computes a cutoff three months before now and asks the repository to delete history older than
 * it.
 */
package jp.lorvizo.townwifi.domain.usecase.wifi

import jp.lorvizo.townwifi.data.repository.WifiHistoryRepository
import org.joda.time.DateTime
import javax.inject.Inject

class CleanWifiHistoryUseCase @Inject constructor(
    private val repository: WifiHistoryRepository,
) {
    suspend operator fun invoke() {
        // Joda clamps the day of the month when the target month is shorter.
        val time = DateTime.now().minusMonths(3)

        repository.deleteBefore(time)
    }
}
