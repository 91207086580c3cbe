/*
 * Gives a location-only flow by taking the location-and-history flow and stripping the history
 * from each element through LocationMappingFlow. History rows are still looked up or created for
 * every update, but collectors see only locations, and null elements stay null.
 */
package jp.lorvizo.townwifi.domain.usecase.location

import android.content.Context
import android.location.Location
import com.google.android.gms.location.LocationRequest
import javax.inject.Inject
import jp.lorvizo.townwifi.di.SingletonEntryPoint
import kotlinx.coroutines.flow.Flow

class GetLocationFlowUseCase @Inject constructor(
    private val getLocationAndHistoryFlowUseCase: GetLocationAndHistoryFlowUseCase
) {
    operator fun invoke(request: LocationRequest = GetLocationAndHistoryFlowUseCase.defaultRequest): Flow<Location?> {
        return LocationMappingFlow(getLocationAndHistoryFlowUseCase(request))
    }

    companion object {
        /**
         * Lets code that cannot use constructor injection obtain the instance from a Context
         * through SingletonEntryPoint.
         */
        fun get(context: Context): GetLocationFlowUseCase = SingletonEntryPoint.from(context).getLocationFlowUseCase
    }
}
