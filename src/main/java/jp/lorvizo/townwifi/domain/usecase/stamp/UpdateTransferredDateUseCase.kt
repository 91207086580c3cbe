/*
 * Marks a transferred date as notified, and returns true only when it differs from the stored one.
 */
package jp.lorvizo.townwifi.domain.usecase.stamp

import javax.inject.Inject

import jp.lorvizo.townwifi.data.repository.TransferRepository

import org.joda.time.LocalDate

class UpdateTransferredDateUseCase @Inject constructor(
    private val transferRepository: TransferRepository
) {
    suspend operator fun invoke(lastTransferredDate: LocalDate?): Boolean {
        // Null counts as a value here: if both dates are null, nothing is written and false is
        // returned.
        return if (transferRepository.getNotifiedTransferredDate() == lastTransferredDate) {
            false
        } else {
            transferRepository.setNotifiedTransferredDate(lastTransferredDate)
            true
        }
    }
}
