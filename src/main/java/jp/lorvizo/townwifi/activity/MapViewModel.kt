/*
 * Turns map camera moves and marker selections into observable marker sets and place details for
 * the map screen. onCameraMove pushes a projection into one state flow, and each non-null
 * projection is mapped through MapUseCase.getMarkerItems into markerItemsLiveData.
 * onSelectMarkerItem pushes a selection into a second flow, which is switched to
 * MapUseCase.getPlaceFlow to feed placeLiveData. Location permission state and the last known
 * location come straight from the injected repository and use case. The use case is cleaned up
 * when the ViewModel is cleared.
 */
package jp.lorvizo.townwifi.activity

import dagger.hilt.android.lifecycle.HiltViewModel
import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.GoogleMap
import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.LocationAvailabilityRepository
import jp.lorvizo.townwifi.domain.usecase.MapUseCase
import jp.lorvizo.townwifi.domain.usecase.location.GetLastLocationUseCase
import jp.lorvizo.townwifi.model.MapMarkerItem
import jp.lorvizo.townwifi.model.MapPlace
import jp.lorvizo.townwifi.model.MapProjection
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

@HiltViewModel
class MapViewModel @Inject constructor(
    private val useCase: MapUseCase,
    private val getLastLocationUseCase: GetLastLocationUseCase,
    locationAvailabilityRepository: LocationAvailabilityRepository,
) : ViewModel() {
    /**
     * Starts as null so no marker query runs until the first camera move.
     */
    private val projectionFlow = MutableStateFlow<MapProjection?>(null)

    private val markerItemFlow = MutableStateFlow<MapMarkerItem.SinglePoint?>(null)

    /**
     * Collected in viewModelScope only while the LiveData has active observers.
     */
    val isPermissionGrantedLiveData: LiveData<Boolean> =
        locationAvailabilityRepository.isGrantedFlow()
            .asLiveData(viewModelScope.coroutineContext)

    /**
     * A new projection replaces the old one in the StateFlow, so a query starts only from the
     * latest value collected.
     */
    val markerItemsLiveData: LiveData<Set<MapMarkerItem>> =
        projectionFlow
            .filterNotNull()
            .onEach { Timber.d("handle projection - $it") }
            .map { useCase.getMarkerItems(it) }
            .asLiveData(viewModelScope.coroutineContext)

    /**
     * flatMapLatest cancels the previous place flow whenever the selection changes. Null places
     * are dropped, so clearing the selection leaves the last place in the LiveData.
     */
    val placeLiveData: LiveData<MapPlace> =
        markerItemFlow
            .flatMapLatest {
                // Null is passed through when the selection is cleared, and what it returns is up
                // to the use case.
                useCase.getPlaceFlow(it)
            }
            .filterNotNull()
            .asLiveData(viewModelScope.coroutineContext)

    suspend fun getLastLocation(): Location? = getLastLocationUseCase()

    suspend fun cluster() {
        useCase.cluster()
    }

    fun onCameraMove(map: GoogleMap) {
        // Wraps the map in a new MapProjection on every move, which triggers a fresh marker query
        // through projectionFlow.
        projectionFlow.value = MapProjection(map)
    }

    fun onSelectMarkerItem(item: MapMarkerItem.SinglePoint?) {
        markerItemFlow.value = item
    }

    override fun onCleared() {
        useCase.clean()
    }
}
