/*
 * Builds last month's saved-traffic summary from two repository calls started concurrently in one
 * coroutine scope: an overall total, and a per-Wi-Fi list collapsed into one usage sum per wifiId.
 * The summary is returned only when both succeed; otherwise the first error checked is passed up
 * as Left.
 */
package jp.lorvizo.townwifi.domain.usecase.traffic

import javax.inject.Inject

import jp.lorvizo.townwifi.data.repository.TrafficRepository
import jp.lorvizo.townwifi.model.SavedTrafficSummary
import jp.lorvizo.townwifi.model.error.ApiError
import jp.lorvizo.townwifi.util.Either

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class GetLastMonthSavedTrafficUseCase @Inject constructor(private val repository: TrafficRepository) {

    suspend operator fun invoke(): Either<ApiError, SavedTrafficSummary.LastMonth> {
        return coroutineScope {
            val totalBytes = async { repository.getLastMonthSavingTraffic() }
            val wifiBytes = async {
                // Entries sharing a wifiId are summed, so usages of 10 and 20 for one id become a
                // single entry of 30.
                when (val result = repository.getUserWifiTraffics()) {
                    is Either.Left -> Either.Left(result.value)
                    is Either.Right -> Either.Right(
                        result.value.groupBy { it.wifiId }
                            .mapValues { (_, traffics) -> traffics.sumOf { it.usage } },
                    )
                }
            }
            // The total is checked first, so its error is returned even when the Wi-Fi call also
            // failed.
            when (val total = totalBytes.await()) {
                is Either.Left -> Either.Left(total.value)
                is Either.Right -> when (val wifi = wifiBytes.await()) {
                    is Either.Left -> Either.Left(wifi.value)
                    is Either.Right -> Either.Right(
                        SavedTrafficSummary.LastMonth(
                            bytes = total.value,
                            totalWifiBytes = wifi.value,
                        ),
                    )
                }
            }
        }
    }
}
