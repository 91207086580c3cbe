/*
 * Lets the user search for places by text and shows the matches as Spot rows in a SpotView, where
 * each row's Wi-Fi request can be created or withdrawn through TownWiFiApi. onStart creates the
 * Places client and a CompositeDisposable, and subscribes to location updates that feed the search
 * bias; onStop cancels the pending Places lookup and disposes every subscription. A search runs
 * Places autocomplete, converts the predictions to Spots through an Rx bridge, and then switches
 * visibility among the spot list, the empty layout and the default layout. The query text survives
 * instance-state restores and is searched again in onResume.
 */
package jp.lorvizo.townwifi.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.activity.RequestDetailActivity
import jp.lorvizo.townwifi.extensions.dialog
import jp.lorvizo.townwifi.extensions.networkError
import jp.lorvizo.townwifi.extensions.observeOnMainThread
import jp.lorvizo.townwifi.extensions.orZero
import jp.lorvizo.townwifi.extensions.safeMessage
import jp.lorvizo.townwifi.extensions.subscribeOnIOThread
import jp.lorvizo.townwifi.extensions.toggle
import jp.lorvizo.townwifi.manager.EventManager
import jp.lorvizo.townwifi.manager.LocationTracker
import jp.lorvizo.townwifi.model.Spot
import jp.lorvizo.townwifi.network.TownWiFiApi
import jp.lorvizo.townwifi.util.FirebaseHelper
import jp.lorvizo.townwifi.util.Util
import jp.lorvizo.townwifi.view.DividerItemDecoration
import jp.lorvizo.townwifi.view.SpotView
import timber.log.Timber
import java.util.Date

/**
 * Receives the SpotView row callbacks (request toggle, detail, credit, home request) once onStart
 * registers it as the listener.
 */
class RequestFragment : Fragment(), SpotView.SpotViewListener {

    companion object {
        const val STATUS_SEARCH = "search"
        const val STATUS_REFRESH = "refresh"
        /**
         * Matched as a substring of error.toString() in onRequest to decide whether the
         * network-error dialog is shown.
         */
        const val ERROR_MESSAGE = "RuntimeException"
        const val INPUT_VALUE = "searchValue"
        const val NOT_REQUEST_COLOR = "#9e9e9e"
    }

    /**
     * Recreated in every onStart and disposed in onStop, so location, conversion and request
     * subscriptions live only while the fragment is started.
     */
    private lateinit var compositeDisposable: CompositeDisposable

    /**
     * Last text taken from the editor; saved in onSaveInstanceState and read back in onCreateView.
     */
    private var searchValue: String = ""
    /**
     * Stay 0.0 until the location subscription writes them, so an early search is biased toward
     * (0.0, 0.0).
     */
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0
    /**
     * Token of the newest Places request, kept so a later search or onStop can cancel it.
     */
    private var cancellationTokenSource: CancellationTokenSource? = null

    /**
     * First touched in onStart, so the fragment must be attached to an activity by then.
     */
    private val locationTracker by lazy { LocationTracker(activity!!) }

    private lateinit var placesClient: PlacesClient

    /**
     * Each getter looks the view up again, so these work only while the fragment's view exists.
     */
    private val spotView: SpotView get() = requireView().findViewById(R.id.spotView)
    private val bClear: View get() = requireView().findViewById(R.id.bClear)
    private val teSearch: EditText get() = requireView().findViewById(R.id.teSearch)
    private val default_view_home_request: View get() = requireView().findViewById(R.id.default_view_home_request)
    private val empty_view_home_request: View get() = requireView().findViewById(R.id.empty_view_home_request)
    private val emptyLayout: View get() = requireView().findViewById(R.id.emptyLayout)
    private val spotsLayout: View get() = requireView().findViewById(R.id.spotsLayout)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (savedInstanceState != null) {
            searchValue = savedInstanceState.getString(INPUT_VALUE).orEmpty()
        }
        return inflater.inflate(R.layout.fragment_request, container, false)
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        savedInstanceState.putString(INPUT_VALUE, searchValue)
        super.onSaveInstanceState(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Places is initialized once per process; later starts reuse it and only create a new
        // client.
        if (!Places.isInitialized()) {
            Places.initialize(context!!, getString(R.string.API_KEY))
        }
        // A disposed CompositeDisposable cannot be reused, so each start needs a fresh one.
        compositeDisposable = CompositeDisposable()
        placesClient = Places.createClient(context!!)
        locationTracker.requestLocation()
            .subscribe({ opLocation ->
                this.latitude = opLocation.value?.latitude.orZero()
                this.longitude = opLocation.value?.longitude.orZero()
                Timber.d("location updated: (${this.latitude}, ${this.longitude})")
            }, { error ->
                Timber.d("failed monitoring: ${error.safeMessage}")
            }).addTo(compositeDisposable)

        spotView.setListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Re-runs the kept query after a resume or restore, using the refresh style of progress
        // dialog.
        if (searchValue.isNotEmpty()) {
            search(searchValue, STATUS_REFRESH)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Tint the clear button grey
        val background = bClear.background
        // Mutating first gives this button its own drawable state, so the grey filter does not
        // spread to other views sharing the drawable.
        background.mutate()
        background.setColorFilter(Color.parseColor(NOT_REQUEST_COLOR), PorterDuff.Mode.MULTIPLY)

        spotView.addItemDecoration(DividerItemDecoration(context!!))

        teSearch.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // do nothing here
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // do nothing here
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear button shows only while there is text: typing "a" shows it, and
                // clearing the field hides it.
                val isVisible = (s?.count() ?: 0) > 0
                bClear.toggle(isVisible)
            }
        })

        bClear.setOnClickListener {
            teSearch.text.clear()
        }
        // IME_ACTION_SEARCH always searches, even blank text; a key-down searches only non-blank
        // text; any other action does nothing. Both branches return true, so the action is always
        // consumed.
        teSearch.setOnEditorActionListener { view, id, keyEvent ->
            searchValue = teSearch.text.toString()
            var goSearch = true
            if (id == EditorInfo.IME_ACTION_SEARCH) {
                // do nothing here
            } else if (keyEvent?.action == KeyEvent.ACTION_DOWN) {
                // when action key is pressed
                goSearch = isValidSearchText(searchValue)
            } else {
                goSearch = false
            }
            if (goSearch) {
                search(searchValue, STATUS_SEARCH)
                hideKeyboard(view)
                true
            } else {
                true
            }
        }

        teSearch.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                hideKeyboard(view)
            }
        }

        // Both the default and the empty layout contain the same home-request link, and both send
        // the same event.
        default_view_home_request
            .findViewById<View>(R.id.tv_request_home_wifi)
            .setOnClickListener {
                EventManager.showRequestHomeWifi()
            }
        empty_view_home_request
            .findViewById<View>(R.id.tv_request_home_wifi)
            .setOnClickListener {
                EventManager.showRequestHomeWifi()
            }
    }

    override fun onStop() {
        // The Places request is cancelled before the Rx subscriptions are disposed, so neither
        // kind of pending work outlives the stop.
        cancellationTokenSource?.cancel()
        compositeDisposable.dispose()
        super.onStop()
    }

    /**
     * Runs one autocomplete lookup and shows its spots; status only picks the progress dialog
     * style.
     */
    private fun search(value: String, status: String) {
        // Cancels any older lookup so that a superseded query stops.
        cancellationTokenSource?.cancel()
        // The dialog is null when the fragment is detached, so every later use is null-safe.
        val dialog = context?.let { Util.createCustomProgressDialog(status, it) }
        dialog?.show()

        // Create a RectangularBounds object.
        val bounds = RectangularBounds.newInstance(
                LatLng(latitude, longitude),
                LatLng(latitude, longitude))

        val tokenSource = CancellationTokenSource()
        cancellationTokenSource = tokenSource

        val request = FindAutocompletePredictionsRequest.builder()
                .setLocationBias(bounds)
                .setCountry("jp")
                .setQuery(value)
                .setCancellationToken(tokenSource.token)
                .build()

        // The chain runs predictions, then convertTask, then the listeners. The complete listener
        // dismisses the dialog on success and failure alike, and the failure listener covers both
        // Places errors and conversion errors.
        placesClient.findAutocompletePredictions(request)
                .onSuccessTask { response ->
                    convertTask(response!!.autocompletePredictions)
                }
                .addOnCompleteListener {
                    dialog?.dismiss()
                }
                .addOnSuccessListener { spots ->
                    emptyLayout.toggle(spots.isEmpty())
                    spotsLayout.toggle(spots.isNotEmpty())
                    default_view_home_request.visibility = View.GONE
                    spotView.refresh(spots)
                    spotView.visibility = View.VISIBLE
                }
                .addOnFailureListener { error ->
                    spotsLayout.visibility = View.GONE
                    emptyLayout.visibility = View.VISIBLE
                    default_view_home_request.visibility = View.GONE
                    Timber.e(error, "error: ${error.safeMessage}")
                }
    }

    /**
     * Bridges the Rx conversion into a Task so it can continue the Places chain.
     */
    private fun convertTask(predictions: List<AutocompletePrediction>): Task<List<Spot>> {
        return if (predictions.isEmpty()) {
            // With no arguments, whenAllSuccess completes at once with an empty list, so an empty
            // response skips Spot.convert and leads straight to the empty layout.
            Tasks.whenAllSuccess<Spot>()
        } else {
            val source = TaskCompletionSource<List<Spot>>()
            Spot.convert(predictions)
                    .subscribeOnIOThread()
                    .observeOnMainThread()
                    .subscribe({ spots ->
                        source.setResult(spots)
                    }, { error ->
                        source.setException(
                                if (error is Exception) error
                                else Exception("fail converting spot", error))
                    }).addTo(compositeDisposable)
            // When onStop disposes the container, this fails a still-pending task so the chain's
            // listeners run and dismiss the dialog; the isComplete check avoids setting a second
            // result.
            Disposables.fromAction {
                if (!source.task.isComplete) source.setException(Exception("spot conversion cancelled"))
            }.addTo(compositeDisposable)
            source.task
        }
    }

    /**
     * Toggles the request: a spot with no requestedAt gets one created, otherwise its request is
     * deleted. The "request" dialog style is used only for creation.
     */
    override fun onRequest(spot: Spot, position: Int) {
        val status = if (spot.requestedAt == null) "request" else null
        val dialog = context?.let { Util.createCustomProgressDialog(status, it) }
        dialog?.show()

        if (spot.requestedAt == null) {
            // ignoreElement turns the create result into a Completable so that both branches share
            // one subscribe chain.
            TownWiFiApi.spots
                .create(TownWiFiApi.SpotParam(
                    spot.googlePlaceId!!, spot.primaryText!!, spot.secondaryText!!))
                .ignoreElement()
        } else {
            TownWiFiApi.spots
                .delete(spot.googlePlaceId!!)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dialog?.dismiss()
                // The local state flips only after the server call succeeds: it is set to now on
                // creation and cleared on deletion. Only creation is tracked as an event, and then
                // the row at position is redrawn.
                spot.requestedAt = if (spot.requestedAt == null) Date() else null

                // save user event
                if (spot.requestedAt != null) {
                    FirebaseHelper.track(FirebaseHelper.TrackEvent.UserRequest)
                }
                spotView.refresh(position)

            }, { error ->
                Timber.e(error, "fail toggling request status")
                dialog?.dismiss()
                // Only errors whose text contains "RuntimeException", such as
                // "java.lang.RuntimeException: ...", show the network dialog; all others are only
                // logged.
                if (error.toString().contains(ERROR_MESSAGE)) {
                    context!!.dialog().networkError().show()
                }
            }).addTo(compositeDisposable)
    }

    override fun onClickDetail(spot: Spot, position: Int) {
        RequestDetailActivity.putExtraProgressDetail(context!!, spot)
    }

    override fun onClickGoogleCredit() {
        // Opens Google's privacy policy page in the browser when the attribution credit is tapped.
        Util.openUrlAsWeb(context!!, "https://www.google.com/policies/privacy")
    }

    override fun onRequestHome() {
        EventManager.showRequestHomeWifi()
    }

    private fun hideKeyboard(v: View) {
        val imm = (context!!.getSystemService(Context.INPUT_METHOD_SERVICE)) as InputMethodManager
        // Uses the given view's window token, so any view in the same window can be passed.
        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }

    private fun isValidSearchText(string: String): Boolean {
        // Rejects empty and whitespace-only text, such as "   ".
        return string.isNotBlank()
    }
}
