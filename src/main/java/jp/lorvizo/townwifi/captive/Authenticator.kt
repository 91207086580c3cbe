/*
 * Prepares captive-portal sign-in and speed checks for a Wi-Fi connection and returns them as
 * RxJava Singles that also carry the device's location history. A Behavior decides the path: Start
 * runs the CaptiveManager's authenticate task, while Skip returns a prebuilt failed
 * AuthenticationResult without running any task. Each path builds a CaptiveContext from the
 * connection, stored preferences and optional Wifi data. It then zips the task result with
 * LocationTracker's history request, so a response is emitted only once both have produced a
 * value. The tracker and BpsManager are created on first use and reused across calls.
 */
package jp.lorvizo.townwifi.captive

import android.content.Context
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.functions.BiFunction
import jp.lorvizo.captive.AuthenticationResult
import jp.lorvizo.captive.CaptiveContext
import jp.lorvizo.captive.CaptiveManager
import jp.lorvizo.captive.Credentials
import jp.lorvizo.captive.Task
import jp.lorvizo.captive.exceptions.CaptiveMessageException
import jp.lorvizo.townwifi.manager.BpsManager
import jp.lorvizo.townwifi.manager.LocationTracker
import jp.lorvizo.townwifi.model.LocationHistory
import jp.lorvizo.townwifi.model.SmsCode
import jp.lorvizo.townwifi.model.Wifi
import jp.lorvizo.townwifi.util.Prefs
import jp.lorvizo.townwifi.wifi.WifiConnection

class Authenticator(private val context: Context) {

    private val locationTracker by lazy { LocationTracker(context) }
    private val bpsManager by lazy { BpsManager() }

    sealed class Behavior {
        /**
         * Holds the reasons for skipping; for example, Skip(true, false) gives
         * "blacklist:true,limitExceeded:false", which skipAuthentication stores as the result's
         * exceptionMessage.
         */
        data class Skip(val inBlacklist: Boolean, val limitExceeded: Boolean) : Behavior() {
            fun toMessage(): String {
                return "blacklist:$inBlacklist,limitExceeded:$limitExceeded"
            }
        }

        object Start : Behavior() {
            override fun toString(): String {
                return "Start"
            }
        }
    }

    /**
     * isJustJoined controls whether a campaign may be enabled and whether a minimum speed
     * threshold is applied in createCaptiveContext.
     */
    data class Request(val connection: WifiConnection, val wifi: Wifi, val isJustJoined: Boolean)

    interface Response {
        val connection: WifiConnection
        val captive: CaptiveManager
        val result: AuthenticationResult
        val locationHistory: LocationHistory?
    }

    data class CampaignResponse(
        override val connection: WifiConnection,
        override val captive: CaptiveManager,
        override val result: AuthenticationResult,
        override val locationHistory: LocationHistory?
    ) : Response

    /**
     * Connection, ssid and wifi are read from the request rather than stored, so they always match
     * the request that produced this response.
     */
    data class AuthenticationResponse(
        val request: Request,
        val behavior: Behavior,
        override val captive: CaptiveManager,
        override val result: AuthenticationResult,
        override val locationHistory: LocationHistory?
    ) : Response {
        override val connection: WifiConnection
            get() = request.connection
        val ssid: String
            get() = request.connection.network.ssid
        val wifi: Wifi
            get() = request.wifi
    }

    class AuthenticationSkippedException : CaptiveMessageException {
        companion object {
            /**
             * The Parcelable creator rebuilds the exception through the Parcel constructor, so it
             * can be passed wherever CaptiveMessageException is parcelled.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<AuthenticationSkippedException> =
                object : Parcelable.Creator<AuthenticationSkippedException> {
                    override fun createFromParcel(parcel: Parcel): AuthenticationSkippedException =
                        AuthenticationSkippedException(parcel)

                    override fun newArray(size: Int): Array<AuthenticationSkippedException?> =
                        arrayOfNulls(size)
                }
        }

        constructor(message: String) : super(message)

        constructor(parcel: Parcel) : super(parcel)
    }

    fun createCaptiveManager(request: Request): CaptiveManager {
        return CaptiveManager(context, createCaptiveContext(request))
    }

    /**
     * Uses a context with no Wifi and the campaign enabled, so no wifiId, SMS code or minimumBps
     * is set, and it runs verifySpeed instead of authenticate.
     */
    fun requestCampaign(connection: WifiConnection): Single<CampaignResponse> {
        val c = CaptiveManager(context, createCaptiveContext(connection, null, true))
        val task = c.verifySpeed()

        // zipWith emits only after both sources succeed; an error from either the task or the
        // location request fails the whole Single.
        return task.toSingle()
            .zipWith(locationTracker.requestLocationHistory(),
                BiFunction { result, experimenter ->
                    val locationHistory = experimenter.component1()
                    CampaignResponse(connection, c, result, locationHistory)
                })
    }

    fun authenticate(request: Request, behavior: Behavior): Single<AuthenticationResponse> {
        return when (behavior) {
            is Behavior.Skip -> {
                skipAuthentication(request, behavior)
            }
            is Behavior.Start -> startAuthenticate(request, behavior)
        }
    }

    private fun startAuthenticate(request: Request, behavior: Behavior.Start): Single<AuthenticationResponse> {
        val c = createCaptiveManager(request)
        val task = c.authenticate()
        return task.toSingle()
            .zipWith(locationTracker.requestLocationHistory(),
                BiFunction { result, experimenter ->
                    val locationHistory = experimenter.component1()
                    AuthenticationResponse(request, behavior, c, result, locationHistory)
                })
    }

    private fun skipAuthentication(request: Request, behavior: Behavior.Skip): Single<AuthenticationResponse> {
        // The exception is not thrown; it is stored in a result that reports isAuthenticated
        // false.
        val throwable = AuthenticationSkippedException("skip authentication")
        val e = AuthenticationResult(
            exceptionType = "captive.AuthenticationSkippedException",
            exceptionMessage = behavior.toMessage(),
            exception = throwable,
            isAuthenticated = false
        )
        // A CaptiveManager is still created so the response has one, but none of its tasks are
        // started on this path.
        val c = createCaptiveManager(request)
        // Emits the prebuilt result as soon as it is subscribed, so the delay comes only from the
        // location request.
        return Single.create<AuthenticationResult> { it.onSuccess(e) }
            .zipWith(locationTracker.requestLocationHistory(),
                BiFunction { result, experimenter ->
                    val locationHistory = experimenter.component1()
                    AuthenticationResponse(request, behavior, c, result, locationHistory)
                })

    }

    /**
     * consume() runs on the subscribing thread and its return value is emitted; if it throws,
     * Single.create reports the error, and disposing the Single calls cancel() on the task.
     */
    private fun Task<AuthenticationResult>.toSingle(): Single<AuthenticationResult> {
        return Single.create { emitter: SingleEmitter<AuthenticationResult> ->
            emitter.setCancellable { this.cancel() }
            emitter.onSuccess(this.consume())
        }
    }

    private fun createCaptiveContext(request: Request): CaptiveContext {
        // The campaign is enabled only for a just-joined request whose Wifi has no terms URL or
        // whose id is already in the stored history. For example, with a terms URL and id 5, a
        // history of {5} gives true and an empty history gives false.
        val isCampaignEnabled =
            if (request.isJustJoined) {
                @Suppress("UNCHECKED_CAST")
                val wifiHistory = Prefs.wifiHistory.get() as Set<Long>? ?: emptySet()
                request.wifi.termsUrl.isNullOrEmpty() || request.wifi.id in wifiHistory
            } else {
                false
            }
        return createCaptiveContext(request.connection, request.wifi, isCampaignEnabled, request.isJustJoined)
    }

    private fun createCaptiveContext(
        connection: WifiConnection,
        wifi: Wifi? = null,
        isCampaignEnabled: Boolean = false,
        isJustJoined: Boolean = true
    ): CaptiveContext {
        val captiveContext = CaptiveContext.createGeneral(context, connection.network.info)
        captiveContext.ssid = connection.network.ssid
        captiveContext.bssid = connection.network.bssid
        // android.net.Network exists only from API 21, so the network object is attached only on
        // those versions.
        if (Build.VERSION.SDK_INT >= 21) captiveContext.network = connection.network.network

        // Throws if no user is stored, so a saved user is required before any request is made.
        val user = Prefs.user.get()!!
        captiveContext.credentials.apply {
            // The match is case-sensitive: only "male" maps to MALE, and any other non-null value
            // becomes FEMALE.
            gender = when (user.gender) {
                null -> null
                "male" -> Credentials.Gender.MALE
                else -> Credentials.Gender.FEMALE
            }
            birthDate = user.safeBirthDate()
            firstName = Prefs.firstName.get()
            lastName = Prefs.lastName.get()
            passportNumber = Prefs.passportNumber.get()
            val cc = Prefs.phoneCountryCode.get()
            val phone = Prefs.phone.get()
            // The phone is set only when both parts exist; country code "81" with phone "312"
            // gives "81312".
            this.phone = if (cc != null && phone != null) cc + phone else null
        }
        if (wifi != null) {
            captiveContext.wifiId = wifi.id
            // The SMS code is looked up by Wifi id and stays null when none is stored.
            captiveContext.credentials.smsCode = SmsCode.find(wifi.id)?.code
            if (isJustJoined) {
                // isTapped of false or null both pass this check, so the threshold is applied
                // unless the connection was explicitly tapped and filtering is on.
                if (connection.request.isTapped != true
                    && bpsManager.isFilteringEnabled
                ) {
                    captiveContext.minimumBps = bpsManager.level.bps
                }
            }
        }
        captiveContext.isCampaignEnabled = isCampaignEnabled
        return captiveContext
    }
}
