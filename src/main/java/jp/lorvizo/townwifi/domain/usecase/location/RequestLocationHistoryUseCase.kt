/*
 * Gives one reading of location history by taking only the first value the location flow emits for
 * the given request. It returns that value's second part, or null when the value itself is null.
 */
package jp.lorvizo.townwifi.domain.usecase.location

import com.google.android.gms.location.LocationRequest
import javax.inject.Inject
import jp.lorvizo.townwifi.model.LocationHistory
import kotlinx.coroutines.flow.first

class RequestLocationHistoryUseCase @Inject constructor(
    private val getLocationAndHistoryFlowUseCase: GetLocationAndHistoryFlowUseCase
) {
    /** [GetLocationAndHistoryFlowUseCase] に [request] を供給し、必要とする情報を返すだけ */
    suspend operator fun invoke(
        request: LocationRequest = GetLocationAndHistoryFlowUseCase.defaultRequest
    ): LocationHistory? = getLocationAndHistoryFlowUseCase(request).first()?.second
}
