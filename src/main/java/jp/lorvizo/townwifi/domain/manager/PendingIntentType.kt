/*
 * Builds the PendingIntent objects the app hands to notifications, geofencing and similar callers,
 * one subtype per target. Each subtype's create picks broadcast, activity or foreground-service
 * delivery and wraps its target: local broadcasts go through NotificationBroadcastReceiver,
 * activity targets go through RouterActivity, and services are started directly. Every create call
 * draws a fresh request code from the shared requestCodeSerial counter. Because the request code
 * is part of a PendingIntent's identity, FLAG_UPDATE_CURRENT then refreshes only its own entry
 * instead of overwriting earlier ones that carry an equal intent.
 */
package jp.lorvizo.townwifi.domain.manager

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import java.util.concurrent.atomic.AtomicInteger

import jp.lorvizo.townwifi.activity.AuthNameInputActivity
import jp.lorvizo.townwifi.activity.LocationRestrictedActivity
import jp.lorvizo.townwifi.activity.MainActivity
import jp.lorvizo.townwifi.activity.RouterActivity
import jp.lorvizo.townwifi.activity.SavingTrafficDetailActivity
import jp.lorvizo.townwifi.activity.SuggestionConfirmActivity
import jp.lorvizo.townwifi.activity.Wi2Activity
import jp.lorvizo.townwifi.activity.WifiDetailActivity
import jp.lorvizo.townwifi.model.realm.CampaignTracking
import jp.lorvizo.townwifi.receiver.NotificationBroadcastReceiver
import jp.lorvizo.townwifi.service.captive.CaptiveService
import jp.lorvizo.townwifi.service.geofence.GeofenceBroadcastReceiver

sealed class PendingIntentType {
  /**
   * The nullable source is passed unchanged into the wrapping intent, so the receiving component
   * can tell where the tap came from.
   */
  abstract fun create(context: Context, source: PendingIntentSource?): PendingIntent

  sealed class Broadcast : PendingIntentType() {
    /**
     * Every subtype is delivered to NotificationBroadcastReceiver; the optional CampaignTracking
     * rides along so the receiver can act on it.
     */
    sealed class LocalBroadcast(
      private val deletingCampaignTracking: CampaignTracking? = null,
    ) : Broadcast() {
      /**
       * Subtypes that return null here, such as NotificationTracking and CampaignTrackingDeleted,
       * send the receiver only the source and tracking data, with no inner intent.
       */
      protected open fun createLocalBroadcastIntent(context: Context): Intent? = null

      override fun create(context: Context, source: PendingIntentSource?): PendingIntent {
        // Uses incrementAndGet, so the first code handed out on this path is 1.
        return PendingIntent.getBroadcast(
          // context
          context,
          // requestCode
          requestCodeSerial.incrementAndGet(),
          // intent
          NotificationBroadcastReceiver.createIntent(
            context = context,
            localBroadcastIntent = createLocalBroadcastIntent(context),
            pendingIntentSource = source,
            deletingCampaignTracking = deletingCampaignTracking,
          ),
          // flags
          PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
      }
    }

    data object NotificationTracking : LocalBroadcast()

    data object Disconnect : LocalBroadcast() {
      override fun createLocalBroadcastIntent(context: Context) =
        Intent(CaptiveService.ACTION_DISCONNECT)
    }

    data object Reauthenticate : LocalBroadcast() {
      override fun createLocalBroadcastIntent(context: Context) =
        Intent(CaptiveService.ACTION_REAUTHENTICATE)
    }

    /**
     * A plain class rather than a data object because it carries a distinct tracking instance per
     * use.
     */
    class CampaignTrackingDeleted(tracking: CampaignTracking) : LocalBroadcast(
      deletingCampaignTracking = tracking,
    )

    data object Geofence : Broadcast() {
      /**
       * Unlike the other types, this intent is mutable so the party that fires it can fill in
       * extras; it targets GeofenceBroadcastReceiver directly rather than going through
       * NotificationBroadcastReceiver.
       */
      override fun create(context: Context, source: PendingIntentSource?) =
        PendingIntent.getBroadcast(
          // context
          context,
          // requestCode
          requestCodeSerial.incrementAndGet(),
          // intent
          Intent(context, GeofenceBroadcastReceiver::class.java),
          // flags
          PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
        )
    }
  }

  sealed class Activity : PendingIntentType() {

    data object Main : ActivityViaRouter() {
      override fun createIntent(context: Context) = MainActivity.createIntent(context)
    }

    /**
     * Opens RouterActivity with a URI instead of a concrete intent; it is open so the fixed-URI
     * data objects below can reuse create.
     */
    open class Router(
      val uri: Uri,
      val campaignTracking: CampaignTracking? = null,
    ) : Activity() {
      /**
       * Convenience for the string URIs used by the data objects below, parsed with Uri.parse.
       */
      constructor(uri: String) : this(Uri.parse(uri))

      /**
       * Uses getAndIncrement, so a code here can start at 0, while the broadcast and service paths
       * start at 1; all paths share the same counter.
       */
      override fun create(context: Context, source: PendingIntentSource?) =
        PendingIntent.getActivity(
          // context
          context,
          // requestCode
          requestCodeSerial.getAndIncrement(),
          // intent
          RouterActivity.createIntent(
            context = context,
            uri = uri,
            pendingIntentSource = source,
            campaignTracking = campaignTracking,
          ),
          // flags
          PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }

    data object SuggestionConfirm : ActivityViaRouter() {
      override fun createIntent(context: Context) =
        SuggestionConfirmActivity.createIntent(context)
    }

    data object AuthNameInput : ActivityViaRouter() {
      override fun createIntent(context: Context) =
        AuthNameInputActivity.createIntent(context)
    }

    data object LocationRestricted : ActivityViaRouter() {
      override fun createIntent(context: Context) =
        LocationRestrictedActivity.createIntent(context)
    }

    class WifiDetail(val wifiId: Int) : ActivityViaRouter() {
      override fun createIntent(context: Context) =
        WifiDetailActivity.createIntent(context, wifiId)
    }

    data object Wi2Detail : ActivityViaRouter() {
      override fun createIntent(context: Context) =
        Wi2Activity.createIntent(context)
    }

    class SavingTraffic(
      private val type: SavingTrafficDetailActivity.Type,
      private val bytes: Long,
    ) : ActivityViaRouter() {
      override fun createIntent(context: Context) =
        SavingTrafficDetailActivity.createIntent(context, type, bytes)
    }

    class Navigate(
      private val latitude: Double,
      private val longitude: Double,
    ) : ActivityViaRouter() {
      /**
       * Latitude and longitude are inserted with Double's toString, so 35.0 and 139.5 produce
       * "destination=35.0,139.5" in the walking-directions URL.
       */
      override fun createIntent(context: Context) =
        Intent(
          Intent.ACTION_VIEW,
          Uri.parse("https://www.google.com/maps/dir/?api=1&destination=$latitude,$longitude&travelmode=walking"),
        )
    }

    class PlayStore(private val packageName: String) : ActivityViaRouter() {
      companion object {
        val self = PlayStore("jp.lorvizo.townwifi")
      }

      /**
       * Uri.encode keeps a package name with reserved characters from breaking the query string,
       * and setPackage limits which app may handle the view intent.
       */
      override fun createIntent(context: Context) =
        Intent(Intent.ACTION_VIEW)
          .setData(Uri.parse("https://play.google.com/store/apps/details?id=${Uri.encode(packageName)}"))
          .setPackage("com.android.vending")
    }

    /**
     * These objects differ only in the URI that RouterActivity receives.
     */
    data object NearWifiTabInMain : Router(uri = "jp.lorvizo://townwifi/near-wifi")
    data object SavedTrafficTabInMain : Router(uri = "jp.lorvizo://townwifi/saved-traffic")
    data object PointEarnTabInMain : Router(uri = "jp.lorvizo://townwifi/point/stamps")
    data object PointSpendTabInMain : Router(uri = "jp.lorvizo://townwifi/point/exchange")
    data object TryConsumeStamp : Router(uri = "jp.lorvizo://townwifi/point/stamps/consume")
    /**
     * The id is formatted into the query; for example, id 42 yields
     * ".../point/stamps/consume?id=42".
     */
    data class ConsumeStamp(val id: Long) : Router(
      uri = "jp.lorvizo://townwifi/point/stamps/consume?id=%d".format(id),
    )

    /**
     * Builds a bare intent from a platform settings action string, with no component or data.
     */
    sealed class SystemAction(private val action: String) : ActivityViaRouter() {
      override fun createIntent(context: Context) = Intent(action)
    }

    data object WifiSettings : SystemAction(Settings.ACTION_WIFI_SETTINGS)
    data object LocationSettings : SystemAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS)

    /**
     * Subtypes supply the final intent, and create nests it inside a RouterActivity intent, so the
     * router always opens first and then forwards.
     */
    sealed class ActivityViaRouter : Activity() {
      abstract fun createIntent(context: Context): Intent

      override fun create(context: Context, source: PendingIntentSource?) =
        PendingIntent.getActivity(
          // context
          context,
          // requestCode
          requestCodeSerial.getAndIncrement(),
          // intent
          RouterActivity.createIntent(
            context,
            createIntent(context),
            pendingIntentSource = source,
          ),
          // flags
          PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }
  }

  sealed class Service : PendingIntentType() {
    data object Start : Foreground() {
      override fun createIntent(context: Context, source: PendingIntentSource?) =
        CaptiveService.createInteractiveIntent(context, source)
    }

    /**
     * Uses getForegroundService, so the platform expects the started service to enter the
     * foreground promptly once it starts.
     */
    sealed class Foreground : Service() {
      protected abstract fun createIntent(context: Context, source: PendingIntentSource?): Intent
      override fun create(context: Context, source: PendingIntentSource?) =
        PendingIntent.getForegroundService(
          // context
          context,
          // requestCode
          requestCodeSerial.incrementAndGet(),
          // intent
          createIntent(context, source),
          // flags
          PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }
  }

  companion object {
    /**
     * Shared by every subtype in the process; it starts at 0 on each process start and wraps to
     * negative values after Int.MAX_VALUE increments.
     */
    private val requestCodeSerial = AtomicInteger()
  }
}
