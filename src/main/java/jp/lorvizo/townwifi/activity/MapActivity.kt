/*
 * Shows a Google Map with markers supplied by MapViewModel, a Places autocomplete search box, and
 * a bottom sheet for the selected point. onCreate builds the views, restores any saved camera and
 * asks for the map asynchronously. onMapReady stores the map, configures it and requests location
 * permissions. The permission result then positions the camera, runs clustering and starts the
 * LiveData observers. After that, camera moves feed the view model, which pushes marker items
 * back. A marker click selects an item whose place opens the sheet, and hiding the sheet clears
 * the selection.
 */
package jp.lorvizo.townwifi.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.ui.platform.UriHandler
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.AutocompleteSupportFragment
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dagger.hilt.android.AndroidEntryPoint
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.databinding.ActivityMapBinding
import jp.lorvizo.townwifi.domain.manager.LocationPermissionProvider
import jp.lorvizo.townwifi.domain.manager.LocationPermissionTracker
import jp.lorvizo.townwifi.extensions.toggle
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.model.MapMarkerItem
import jp.lorvizo.townwifi.model.MapPlace
import jp.lorvizo.townwifi.theme.FigmaUriHandler
import jp.lorvizo.townwifi.util.CrashlyticsHelper
import jp.lorvizo.townwifi.util.FirebaseEventHelper
import jp.lorvizo.townwifi.util.GooglePlacesHelper
import jp.lorvizo.townwifi.util.Util
import jp.lorvizo.townwifi.view.MapMarkerIconGenerator
import jp.lorvizo.townwifi.view.MapPlaceView
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The activity is itself the listener for map readiness, camera moves, marker clicks, place
 * selection and bottom-sheet actions, so all of these callbacks rely on the map field set in
 * onMapReady.
 */
@AndroidEntryPoint(FigmaThemeActivity::class)
class MapActivity : Hilt_MapActivity(),
    OnMapReadyCallback,
    GoogleMap.OnCameraMoveListener,
    GoogleMap.OnMarkerClickListener,
    PlaceSelectionListener,
    MapPlaceView.Listener {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, MapActivity::class.java)
        }

        private fun Location.toLatLng(): LatLng {
            return LatLng(latitude, longitude)
        }

        /**
         * Fallback camera target used when no last location can be read.
         */
        private val DEFAULT_LATLNG = LatLng(35.65907, 139.70064)

        private const val DEFAULT_ZOOM = 17F

        private const val KEY_CAMERA_POSITION = "camera_position"

        /**
         * Always returns a zoom-17 update: at the last known location when the view model yields
         * one, otherwise at DEFAULT_LATLNG. A SecurityException from a missing permission is
         * reported and treated the same as having no location.
         */
        private suspend fun getCameraUpdate(viewModel: MapViewModel): CameraUpdate {
            val location = try {
                viewModel.getLastLocation()?.toLatLng()
            } catch (e: SecurityException) {
                CrashlyticsHelper.report(e)
                null
            }
            return CameraUpdateFactory.newLatLngZoom(location ?: DEFAULT_LATLNG, DEFAULT_ZOOM)
        }
    }

    private val viewModel: MapViewModel by viewModels()

    /**
     * Lazy, so the generator is built only when the first marker options are created.
     */
    private val markerIconGenerator: MapMarkerIconGenerator by lazy {
        MapMarkerIconGenerator(this)
    }

    private lateinit var binding: ActivityMapBinding
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    /**
     * Its trackIfChanged runs on every permission result, whether granted or denied.
     */
    private val locationPermissionTracker = LocationPermissionTracker.RuntimePermissionTracker(this)
    private val locationPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) {
            locationPermissionTracker.trackIfChanged()

            // After a recreation a pending result can arrive before the map is ready. onMapReady
            // requests the permissions again, so the setup runs from that result instead.
            if (!::map.isInitialized) return@registerForActivityResult
            // The steps run in this order: the camera is placed first, clustering runs second, and
            // the observers start last, so markers begin arriving only after cluster() has
            // finished or failed.
            lifecycleScope.launch {
                initCamera()
                initDatabase()
                startObservation()
            }
        }

    /**
     * Set only from a restored Bundle. When present it takes precedence over the device location,
     * so a recreated activity keeps its previous view.
     */
    private var initialCameraUpdate: CameraUpdate? = null
    /**
     * Assigned only in onMapReady. onSaveInstanceState and the permission callback check
     * isInitialized because either can run before that.
     */
    private lateinit var map: GoogleMap

    private lateinit var uriHandler: UriHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        GooglePlacesHelper.init(this)

        // Bind views
        binding = ActivityMapBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Set bottom sheet
        bottomSheetBehavior = BottomSheetBehavior.from<View>(binding.bottomSheet).apply {
            // Starts hidden and is expanded only when placeLiveData emits.
            state = BottomSheetBehavior.STATE_HIDDEN
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Hiding the sheet, including by a user swipe, clears the selection in the
                    // view model.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        viewModel.onSelectMarkerItem(null)
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            })
        }
        binding.bottomSheet.listener = this

        // Restore states
        if (savedInstanceState != null) {
            // API 33 added the class-typed getParcelable. Older versions need the deprecated
            // generic overload.
            initialCameraUpdate = if (Build.VERSION.SDK_INT >= 33) {
                savedInstanceState.getParcelable(KEY_CAMERA_POSITION, CameraPosition::class.java)
            } else {
                @Suppress("DEPRECATION")
                savedInstanceState.getParcelable<CameraPosition>(KEY_CAMERA_POSITION)
            }?.let { cameraPosition ->
                CameraUpdateFactory.newCameraPosition(cameraPosition)
            }
        }

        // Setup Google Maps
        val mapFragment =
            supportFragmentManager.findFragmentById(R.id.fragment_map) as SupportMapFragment
        mapFragment.getMapAsync(this)

        // Setup uriHandler
        uriHandler = FigmaUriHandler(this)
    }

    /**
     * Saved only once the map exists. Otherwise nothing is stored, and the next start falls back
     * to the location-based camera.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (::map.isInitialized) {
            outState.putParcelable(KEY_CAMERA_POSITION, map.cameraPosition)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * The map must be stored before the permission request, because the result callback returns
     * early while map is uninitialized.
     */
    override fun onMapReady(map: GoogleMap) {
        this.map = map

        initMap()
        initAutocomplete()

        // Request location permissions
        locationPermissionLauncher.launch(LocationPermissionProvider.permissions)
    }

    private fun initMap() {
        map.setOnCameraMoveListener(this)
        map.setOnMarkerClickListener(this)
        map.isIndoorEnabled = false

        map.uiSettings.run {
            isMapToolbarEnabled = false
            isZoomControlsEnabled = true
        }
    }

    private fun initAutocomplete() {
        // Show autocomplete
        binding.cardView.visibility = View.VISIBLE
        (supportFragmentManager.findFragmentById(R.id.fragment_autocomplete) as AutocompleteSupportFragment).run {
            // Only LAT_LNG is requested, which is the one field onPlaceSelected reads.
            setPlaceFields(listOf(Place.Field.LAT_LNG))
            setOnPlaceSelectedListener(this@MapActivity)
        }
    }

    /**
     * The location call can throw without permission; getCameraUpdate catches that
     * SecurityException.
     */
    @SuppressLint("MissingPermission")
    private suspend fun initCamera() {
        // Set initial camera position
        val cameraUpdate = initialCameraUpdate ?: getCameraUpdate(viewModel)
        map.moveCamera(cameraUpdate)

        // Call to initialize markers
        viewModel.onCameraMove(map)
    }

    private suspend fun initDatabase() {
        // The progress bar shows during clustering. The finally block hides it on success or
        // failure, and errors are only logged, so startObservation still runs afterwards.
        binding.progressBar.toggle(true)
        try {
            // Calculate clusters
            viewModel.cluster()
        } catch (error: Throwable) {
            Timber.e(error)
        } finally {
            binding.progressBar.toggle(false)
        }
    }

    private fun startObservation() {
        observePermission()
        observeMarkerItems()
        observePlace()
    }

    @SuppressLint("MissingPermission")
    private fun observePermission() {
        // The same flag drives both the my-location button and the location layer. A
        // SecurityException is caught if the flag says granted while the system disagrees.
        viewModel.isPermissionGrantedLiveData.observe(this) { permissionGranted ->
            try {
                map.uiSettings.isMyLocationButtonEnabled = permissionGranted
                map.isMyLocationEnabled = permissionGranted
            } catch (e: SecurityException) {
                Timber.e(e)
            }
        }
    }

    private fun observeMarkerItems() {
        // Lives in this observer's closure and maps each shown item to its Marker. The diff below
        // relies on MapMarkerItem equality. Example: visible {A, B} and new [B, C] removes A's
        // marker, adds C, and leaves B untouched.
        val visibleMarkers = mutableMapOf<MapMarkerItem, Marker>()
        viewModel.markerItemsLiveData.observe(this) { newMarkerItems ->
            // Remove old items
            val iterator = (visibleMarkers.keys - newMarkerItems).iterator()
            while (iterator.hasNext()) {
                visibleMarkers.remove(iterator.next())?.remove()
            }

            // Add new items not already added
            (newMarkerItems - visibleMarkers.keys).forEach {
                val marker = map.addMarker(createMarkerOptions(it))!!
                // The tag is how onMarkerClick gets the item back from a Marker.
                marker.tag = it
                visibleMarkers[it] = marker
            }
        }
    }

    private fun observePlace() {
        viewModel.placeLiveData.observe(this) { place ->
            binding.bottomSheet.setPlace(place!!)
            binding.bottomSheet.requestLayout()
            // Expands on every emission, including when the sheet is already showing another
            // place.
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onPlaceSelected(place: Place) {
        // Animates to the chosen place at the same zoom used for the initial camera.
        map.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                place.latLng!!,
                DEFAULT_ZOOM
            )
        )
    }

    override fun onError(status: Status) {
    }

    /**
     * Can fire many times during a single gesture, and each call hands the map to the view model.
     */
    override fun onCameraMove() {
        viewModel.onCameraMove(map)
    }

    override fun onMarkerClick(marker: Marker?): Boolean {
        // Clusters and untagged markers return true, which consumes the click so the map neither
        // centers on them nor shows an info window. Only single points open the sheet.
        val markerItem = marker?.tag as? MapMarkerItem.SinglePoint ?: return true

        // Track event
        FirebaseEventHelper.track(FirebaseEvent.MapMarker)

        // Open bottom sheet
        viewModel.onSelectMarkerItem(markerItem)

        // Let the default marker behaviour run as well
        return false
    }

    override fun onClickNavigation(latLng: LatLng, place: MapPlace) {
        FirebaseEventHelper.track(FirebaseEvent.MapNavigate)
        // Navigation uses just the marker coordinates passed in latLng.
        Util.openNavigation(this, latLng.latitude, latLng.longitude)
    }

    override fun onClickWebsite(url: String, place: MapPlace) {
        // Opens through the FigmaUriHandler created in onCreate.
        uriHandler.openUri(url)
    }

    private fun createMarkerOptions(markerItem: MapMarkerItem): MarkerOptions {
        val icon = markerIconGenerator.create(markerItem)?.let {
            BitmapDescriptorFactory.fromBitmap(it)
        }
        // If the generator returns null, no custom icon is set and the map draws its default
        // marker.
        return MarkerOptions()
            .position(markerItem.latLng)
            .icon(icon)
            .also { marker ->
                if (markerItem is MapMarkerItem.Cluster) {
                    // A cluster icon is centered on its position.
                    marker.anchor(0.5f, 0.5f)
                } else if (markerItem is MapMarkerItem.SinglePoint) {
                    // A single point is anchored at its bottom center, so the pin's tip sits on
                    // the location. Any other item type keeps the default anchor.
                    marker.anchor(0.5f, 1f)
                }
            }
    }
}
