/*
 * Shows the Wi-Fi request status of one place, passed in as Intent extras, and lets the user
 * request it, withdraw a request or share its status. onCreate copies the extras into fields, then
 * loads the spot from TownWiFiApi on an IO thread and renders it on the main thread through
 * showSpot, or falls back to displayNotFoundSpot on error. The request button's tag, set by the
 * render methods, decides whether a click deletes or creates the request. Every server call is
 * added to one CompositeDisposable, which onDestroy clears.
 */
package jp.lorvizo.townwifi.activity

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ShareCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat

import com.afollestad.materialdialogs.MaterialDialog

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.extensions.dialog
import jp.lorvizo.townwifi.extensions.networkError
import jp.lorvizo.townwifi.extensions.observeOnMainThread
import jp.lorvizo.townwifi.extensions.subscribeOnIOThread
import jp.lorvizo.townwifi.extensions.toggle
import jp.lorvizo.townwifi.model.Spot
import jp.lorvizo.townwifi.network.TownWiFiApi
import jp.lorvizo.townwifi.util.FirebaseHelper
import jp.lorvizo.townwifi.util.Util

import timber.log.Timber

class RequestDetailActivity : BaseActivity() {
  private val toolbar: Toolbar get() = findViewById(R.id.toolbar)
  private val bRequest: Button get() = findViewById(R.id.bRequest)
  private val bShare: Button get() = findViewById(R.id.bShare)
  private val tvProgress: TextView get() = findViewById(R.id.tvProgress)
  private val tvRequest: TextView get() = findViewById(R.id.tvRequest)
  private val tvRequestCount: TextView get() = findViewById(R.id.tvRequestCount)
  private val tvRequestMessage: TextView get() = findViewById(R.id.tvRequestMessage)
  private val ivRequestStep: ImageView get() = findViewById(R.id.ivRequestStep)

  companion object {
    val NOT_REQUEST_TAG = "notrequest"
    val REQUESTED_TAG = "requested"
    val GOOGLE_PLACE_ID = "googlePlaceId"
    val PRIMARY_TEXT = "primaryText"
    val SECONDARY_TEXT = "secondaryText"
    val STATUS = "status"
    val REQUESTINGS_COUNT = "requestingsCount"

    // Falls back to "" when the extra is missing, so the lateinit String fields are set even for
    // an incomplete Intent.
    fun extractString(i: Intent, str: String): String {
      return i.getStringExtra(str) ?: ""
    }

    // The keys written here are the ones onCreate reads back, so a key added on one side must be
    // added on the other.
    fun putExtraProgressDetail(ctx: Context, item: Spot) {
      val intent = Intent(ctx, RequestDetailActivity::class.java)
      intent.putExtra(GOOGLE_PLACE_ID, item.googlePlaceId)
      intent.putExtra(PRIMARY_TEXT, item.primaryText)
      intent.putExtra(SECONDARY_TEXT, item.secondaryText)
      intent.putExtra(STATUS, item.status)
      intent.putExtra(REQUESTINGS_COUNT, item.requestingsCount)
      ctx.startActivity(intent)
    }

  }

  lateinit var googlePlaceId: String
  lateinit var primaryText: String
  lateinit var secondaryText: String
  lateinit var status: String
  /**
   * Used only by displayNotFoundSpot; showSpot shows the count from the fetched spot instead.
   */
  var requestingsCount: Int = 0
  private val disposables = CompositeDisposable()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_request_detail)

    googlePlaceId = extractString(intent, GOOGLE_PLACE_ID)
    primaryText = extractString(intent, PRIMARY_TEXT)
    secondaryText = extractString(intent, SECONDARY_TEXT)
    // This field is never updated from the server, so getShareStatusMessage keeps using the status
    // the screen was opened with.
    status = extractString(intent, STATUS)
    requestingsCount = intent.getIntExtra(REQUESTINGS_COUNT, 0)

    // Tint the request button blue.
    val blueStateList: ColorStateList? = ResourcesCompat.getColorStateList(resources, R.color.blue, theme)
    ViewCompat.setBackgroundTintList(findViewById(R.id.bRequest), blueStateList)

    toolbar.title = primaryText
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
    toolbar.setNavigationOnClickListener { onBackPressed() }

    // Success renders the fetched spot; any error shows the fallback layout built from the extras
    // and logs the error.
    disposables.add(TownWiFiApi.spots.show(googlePlaceId)
        .subscribeOnIOThread().observeOnMainThread()
        .subscribe({
          spot -> showSpot(spot)
        }) {
          e ->
          displayNotFoundSpot()
          Timber.e(e)
        })


    bRequest.setOnClickListener {
      val single: Single<Spot>
      // Only REQUESTED_TAG takes the withdraw path: delete, then fetch the spot again so the new
      // count and state can be shown. Any other tag, including none before the first load
      // finishes, creates a request and tracks the event.
      val tag = if (this.bRequest.tag == REQUESTED_TAG) {
        single = TownWiFiApi.spots.delete(googlePlaceId)
            .andThen(TownWiFiApi.spots.show(googlePlaceId))
        null
      } else {
        FirebaseHelper.track(FirebaseHelper.TrackEvent.UserRequest)
        single = TownWiFiApi.spots.create(TownWiFiApi.SpotParam(googlePlaceId, primaryText, secondaryText))
        "request"
      }

      // The dialog gets null for a withdrawal and "request" for a new request.
      val progressDialog: MaterialDialog = Util.createCustomProgressDialog(tag, this)
      progressDialog.show()

      // The progress dialog is dismissed in doOnSuccess on success and in the error callback on
      // failure, so it closes on both paths.
      disposables.add(single.subscribeOnIOThread().observeOnMainThread()
          .doOnSuccess{ _ ->
            progressDialog.dismiss()
          }
          .subscribe({
        spot ->
        showSpot(spot)
      }) {
        e ->
        this.dialog().networkError().show()
        progressDialog.dismiss()
        Timber.e(e)
      })
    }
    bShare.setOnClickListener {
      ShareCompat.IntentBuilder.from(this)
          .setText(getShareStatusMessage())
          .setType("text/plain").startChooser()
    }
  }

  override fun onDestroy() {
    // Disposing the pending calls stops their callbacks from touching views after the activity is
    // destroyed.
    disposables.clear()
    super.onDestroy()
  }

  /**
   * For example, a spot with status "waiting" and requestedAt set gets step image 01, a gray
   * "requested" button with REQUESTED_TAG, not_handling_message and the negociation text.
   */
  fun showSpot(spot: Spot) {
    tvProgress.toggle(true)
    bRequest.toggle(true)
    bShare.toggle(true)
    tvRequestCount.text = getString(R.string.request_count_title, spot.requestingsCount)
    // Any status other than "waiting" or "done", including "" and "contacting", maps to step image
    // 02.
    val imageFileName: Int = when (spot.status) {
      "waiting" -> R.drawable.requeststep_01
      "done" -> R.drawable.requeststep_03
      else -> R.drawable.requeststep_02
    }
    ivRequestStep.setImageResource(imageFileName)
    // For "done" the click listener is replaced so the button opens MainActivity, and the tag is
    // left as it was. Request and withdraw are therefore no longer possible on this screen.
    if (spot.status == "done") {
      bRequest.text = getString(R.string.progress_done_message)
      bShare.text = getString(R.string.progress_done_share_message)
      bRequest.setOnClickListener {
        startActivity(Intent(this, MainActivity::class.java))
      }
    } else if (spot.requestedAt != null) {
      renderRequestButtonAsRequested()
    } else {
      renderRequestButtonAsNotRequest()
    }
    tvRequest.text = when (spot.status) {
      "contacting" -> getString(R.string.contacting_message)
      "handling" -> getString(R.string.handling_message)
      "negotiating" -> getString(R.string.negotiating_message)
      "done" -> getString(R.string.done_message)
      else -> getString(R.string.not_handling_message)
    }
    // An empty status shows the same message as "waiting".
    tvRequestMessage.text = when (spot.status) {
      "waiting" -> getString(R.string.negociation)
      "done" -> getString(R.string.request_fix_message)
      "" -> getString(R.string.negociation)
      else -> getString(R.string.request_message)
    }
  }

  /**
   * The tag set here makes the next click withdraw the request.
   */
  fun renderRequestButtonAsRequested() {
    val grayStateList: ColorStateList? = ResourcesCompat.getColorStateList(resources, R.color.gray, theme)
    ViewCompat.setBackgroundTintList(findViewById(R.id.bRequest), grayStateList)
    bRequest.text = getString(R.string.progress_requested_message)
    bRequest.tag = REQUESTED_TAG
  }

  /**
   * The tag set here makes the next click create a request.
   */
  fun renderRequestButtonAsNotRequest() {
    val blueStateList: ColorStateList? = ResourcesCompat.getColorStateList(resources, R.color.blue, theme)
    ViewCompat.setBackgroundTintList(findViewById(R.id.bRequest), blueStateList)
    bRequest.text = getString(R.string.progress_request_message)
    bRequest.tag = NOT_REQUEST_TAG
  }

  fun getShareStatusMessage() : String {
    // The same share link is used in both cases; only the message template depends on status.
    return when (status) {
      "done" -> getString(R.string.request_done_share_message, primaryText, "https://share-link.example/request")
      else -> getString(R.string.request_share_message, primaryText, "https://share-link.example/request")
    }
  }

  /**
   * Builds the screen from the extras alone. It sets NOT_REQUEST_TAG so a click creates a request,
   * but leaves the button's color and text as they were.
   */
  fun displayNotFoundSpot() {
    tvProgress.toggle(true)
    bRequest.toggle(true)
    bShare.toggle(true)
    ivRequestStep.setImageResource(R.drawable.requeststep_01)
    tvProgress.text = getString(R.string.progress_title)
    tvRequest.text = getString(R.string.not_handling_message)
    tvRequestCount.text = getString(R.string.request_count_title, requestingsCount)
    tvRequestMessage.text = getString(R.string.negociation)
    bRequest.tag = NOT_REQUEST_TAG
  }

}
