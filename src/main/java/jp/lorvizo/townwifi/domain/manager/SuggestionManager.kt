/*
 * Registers open and PSK Wi-Fi networks with the platform's network suggestion API and tracks
 * whether the system lets this app suggest networks. Authorization is stored in Prefs and changes
 * only through setAuthorization, which clears notification state and tracks an event on each
 * change. Scan results go through add into a ScanSession, which mirrors each accepted suggestion
 * as a SuggestionState in Realm. Each session ages every stored state by one generation and then
 * withdraws states the olderThan query selects. Each platform call goes through add or remove,
 * which turn the integer result into a Status.
 */
package jp.lorvizo.townwifi.domain.manager

import android.content.Context
import android.net.MacAddress
import android.net.wifi.WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_ADD_DUPLICATE
import android.net.wifi.WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_ADD_EXCEEDS_MAX_PER_APP
import android.net.wifi.WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_ADD_INVALID
import android.net.wifi.WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_ADD_NOT_ALLOWED
import android.net.wifi.WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_APP_DISALLOWED
import android.net.wifi.WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_INTERNAL
import android.net.wifi.WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_REMOVE_INVALID
import android.net.wifi.WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS
import android.net.wifi.WifiNetworkSuggestion
import io.realm.Realm
import jp.lorvizo.townwifi.Application
import jp.lorvizo.townwifi.data.prefs.Prefs
import jp.lorvizo.townwifi.domain.manager.SuggestionManager.Authorization.*
import jp.lorvizo.townwifi.extensions.executeTransactionAndClose
import jp.lorvizo.townwifi.extensions.normalizedSsid
import jp.lorvizo.townwifi.extensions.wifiManager
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.model.SuggestionCompat
import jp.lorvizo.townwifi.model.WifiSecurity
import jp.lorvizo.townwifi.model.realm.AccessPoint
import jp.lorvizo.townwifi.model.realm.SuggestionState
import jp.lorvizo.townwifi.model.realm.bssid
import jp.lorvizo.townwifi.model.realm.olderThan
import jp.lorvizo.townwifi.model.realm.passphrase
import jp.lorvizo.townwifi.model.realm.ssid
import jp.lorvizo.townwifi.model.realm.suggestionStates
import jp.lorvizo.townwifi.notification.NotificationId
import jp.lorvizo.townwifi.notification.NotificationManager
import jp.lorvizo.townwifi.notification.type.SuggestionNotificationType
import jp.lorvizo.townwifi.util.CrashlyticsHelper
import jp.lorvizo.townwifi.util.FirebaseEventHelper
import jp.lorvizo.townwifi.util.TokenEncryptor
import timber.log.Timber
import java.util.Date

/**
 * Every public entry point calls WifiManager suggestion APIs on the calling thread and reads or
 * writes Prefs and Realm.
 */
class SuggestionManager(context: Context) {
    private val wifiManager = context.wifiManager
    private val notificationManager = NotificationManager(context)

    /**
     * Builds a new probe suggestion on each read, from the fixed SSID and BSSID in the companion,
     * so requestAuthorization always submits the same network.
     */
    private val permissionSuggestion: SuggestionCompat
        get() = SuggestionCompat
            .Builder()
            .ssid(PERMISSION_SUGGESTION_SSID)
            .bssid(PERMISSION_SUGGESTION_BSSID)
            .build()

    /**
     * With nothing stored, the authorization reads as NOT_DETERMINED.
     */
    val authorization: Authorization
        get() = Prefs.suggestionAuthorization.get(NOT_DETERMINED)

    /**
     * The value is stored before the comparison with the old one, so resetNotification and the
     * event run only on a real change. A repeated value changes nothing else.
     */
    private fun setAuthorization(value: Authorization) {
        val previous = authorization
        Prefs.suggestionAuthorization.put(value)

        if (previous != value) {
            Timber.d("authorization changed - $previous -> $value")
            resetNotification()
            FirebaseEventHelper.track(FirebaseEvent.SuggestionAuthorization(value, previous))
        }
    }

    /**
     * Removes and re-adds the probe suggestion so the platform reports the current permission. On
     * Success, NOT_DETERMINED or DENIED becomes REQUESTED; for example, a user who was DENIED and
     * has since allowed suggestions moves back to REQUESTED. Disallowed always gives DENIED.
     */
    fun requestAuthorization(): Authorization {
        val result = when (val status = replace(permissionSuggestion)) {
            is Status.Success -> {
                when (authorization) {
                    NOT_DETERMINED, DENIED -> REQUESTED
                    REQUESTED,
                    CONFIRMED,
                    GRANTED -> authorization
                }
            }
            is Status.Disallowed -> DENIED
            else -> {
                CrashlyticsHelper.report(InvalidStatusException(status))
                // Any status other than success or disallowed is reported. CONFIRMED and GRANTED
                // are kept; other states are treated as REQUESTED, not DENIED.
                if (authorization == CONFIRMED || authorization == GRANTED) authorization else REQUESTED
            }
        }

        setAuthorization(result)
        return result
    }

    /**
     * This is not a read-only check. It re-submits the probe suggestion and may change the stored
     * authorization.
     */
    fun checkAuthorization(): Authorization {
        return requestAuthorization()
    }

    fun makeAuthorizationConfirmed() {
        // Only REQUESTED can move to CONFIRMED. A call in any other state leaves the state
        // unchanged.
        if (authorization != REQUESTED) return

        setAuthorization(CONFIRMED)
    }

    /**
     * Sets GRANTED from any state, including DENIED.
     */
    fun makeAuthorizationGranted() {
        setAuthorization(GRANTED)
    }

    fun disconnect() {
        // With no connection info, nothing is removed and no state is disabled.
        val connectionInfo = wifiManager.connectionInfo ?: return
        val ssid = connectionInfo.normalizedSsid

        Timber.d("disconnecting - $ssid")

        // Nothing happens unless a connectable AccessPoint matches the connected SSID. The stored
        // password is decrypted so the lookup and the rebuilt suggestion use the same passphrase
        // as the one that was added.
        RealmHelper.instance.executeTransactionAndClose { realm ->
            val accessPoint = AccessPoint.findConnectableBySsid(realm, ssid) ?: return@executeTransactionAndClose
            val passphrase = accessPoint.password?.let { TokenEncryptor.decrypt(it) }

            val suggestionState = realm.suggestionStates
                .ssid(ssid)
                .passphrase(passphrase)
                .findFirst()

            // With no stored state, an equal suggestion is rebuilt so removal can still match it.
            // A null passphrase means an open network, otherwise PSK.
            val suggestion = suggestionState?.toSuggestionCompat()
                ?: SuggestionCompat.Builder()
                    .ssid(ssid)
                    .passphrase(passphrase)
                    .security(when (passphrase) {
                        null -> WifiSecurity.NONE
                        else -> WifiSecurity.PSK
                    })
                    .build()

            remove(suggestion)

            // Stamps the stored state so later scans skip it (see insert). When no state matched,
            // the system suggestion is removed but nothing is recorded.
            suggestionState?.disabledAt = Date()
        }
    }

    fun add(suggestions: List<SuggestionCompat>) {
        val currentAuthorization = authorization

        // A DENIED user still gets the notice, as long as it has not been shown yet. The
        // canSuggest check below then stops the call, because only CONFIRMED and GRANTED can
        // suggest.
        if (currentAuthorization == DENIED) {
            notifyDeniedIfNotShown()
        }

        if (!currentAuthorization.canSuggest) return

        try {
            val newRecords = ScanSession().adjust(suggestions)

            // Only new networks other than the connected one count here. For a CONFIRMED user this
            // moves the not-granted counter one step for each call.
            if (newRecords > 0 && currentAuthorization == CONFIRMED) {
                notifyNotGrantedIfNotShown()
            }
        } catch (e: DisallowedException) {
            // Setting DENIED first clears isSuggestionNotified, because the state changes. That
            // lets the denied notice show again right after.
            setAuthorization(DENIED)
            notifyDeniedIfNotShown()
        }
    }

    /**
     * Lives for one call to adjust. The connected SSID is read once when the session is created.
     */
    private inner class ScanSession {
        private val connectingSsid: String? = wifiManager.connectionInfo?.normalizedSsid

        /**
         * Set only inside adjust's transaction. insert and the remove helpers must not be called
         * outside it.
         */
        private lateinit var realm: Realm

        fun adjust(suggestions: List<SuggestionCompat>): Int {
            var newRecords = 0

            RealmHelper.instance.executeTransactionAndClose { realm ->
                this@ScanSession.realm = realm

                // Every stored state ages by one before the scan is applied. insert resets
                // matching states to 0, so a generation counts the scans since the network was
                // last seen.
                incrementGeneration()

                try {
                    suggestions.forEach { suggestion ->
                        val success = insert(suggestion)
                        if (success) {
                            newRecords++
                        }
                    }
                } catch (e: DisallowedException) {
                    // Deletes every stored state from Realm but does not withdraw the suggestions
                    // from the system. It then rethrows so add can switch to DENIED.
                    removeAll()
                    throw e
                }

                // Runs only after every suggestion was inserted, so networks seen in this scan
                // already have generation 0 and survive.
                removeExpired()
            }

            return newRecords
        }

        /**
         * Returns true only when a new state is stored and its SSID is not the connected one.
         */
        fun insert(suggestion: SuggestionCompat): Boolean {
            val suggestionState = realm.suggestionStates
                .ssid(suggestion.ssid)
                .bssid(suggestion.bssid)
                .passphrase(suggestion.passphrase)
                .findFirst()
                ?.apply { generation = 0 }

            if (suggestionState != null && suggestionState.isDisabled) {
                Timber.v("skip disabled - ssid=${suggestion.ssid}")
                return false
            }

            // A Success status includes ADD_DUPLICATE. A network already known to the platform but
            // missing from Realm still gets a new state here.
            return when (val status = add(suggestion)) {
                is Status.Success -> {
                    if (suggestionState == null) {
                        realm.insert(SuggestionState(suggestion))
                        suggestion.ssid != connectingSsid
                    } else {
                        false
                    }
                }

                is Status.Unexpected -> {
                    CrashlyticsHelper.report(InvalidStatusException(status))
                    false
                }

                is Status.Disallowed -> throw DisallowedException()
            }
        }

        fun incrementGeneration() {
            realm.suggestionStates
                .findAll()
                .forEach { state ->
                    state.generation += 1
                }
        }

        fun removeExpired() {
            realm.suggestionStates
                .olderThan(generation = KEEP_GENERATION)
                .findAll()
                .forEach { state ->
                    Timber.v("delete suggestion - ssid=${state.ssid}")

                    remove(state.toSuggestionCompat())
                    state.deleteFromRealm()
                }
        }

        fun removeAll() {
            realm.suggestionStates
                .findAll()
                .deleteAllFromRealm()
        }
    }

    /**
     * The status of the removal is ignored. Removing a missing suggestion maps to Success anyway,
     * and only the add result decides the outcome.
     */
    private fun replace(suggestion: SuggestionCompat): Status {
        remove(suggestion)
        return add(suggestion)
    }

    private fun add(suggestion: SuggestionCompat): Status {
        // Any exception is reported and replaced by STATUS_SUGGESTION_INVALID. This covers EAP or
        // WEP security, or a BSSID that MacAddress.fromString rejects. That code matches none of
        // the listed platform codes, so it becomes Unexpected rather than Disallowed.
        val status: Int = try {
            val networkSuggestion = suggestion.toNetworkSuggestion()
            wifiManager.addNetworkSuggestions(listOf(networkSuggestion))
        } catch (e: Exception) {
            CrashlyticsHelper.report(e)
            STATUS_SUGGESTION_INVALID
        }

        return Status.fromStatusCode(status).also {
            Timber.v("add - ssid=${suggestion.ssid}, status=$it")
        }
    }

    /**
     * Follows the same rules as add. The exception path also makes a failed removal come back as
     * Unexpected.
     */
    private fun remove(suggestion: SuggestionCompat): Status {
        val status: Int = try {
            val networkSuggestion = suggestion.toNetworkSuggestion()
            wifiManager.removeNetworkSuggestions(listOf(networkSuggestion))
        } catch (e: Exception) {
            CrashlyticsHelper.report(e)
            STATUS_SUGGESTION_INVALID
        }

        return Status.fromStatusCode(status).also {
            Timber.v("remove - ssid=${suggestion.ssid}, status=$it")
        }
    }

    /**
     * Cancels any visible suggestion notification and clears both the shown flag and the counter.
     * The next state can then notify from scratch.
     */
    private fun resetNotification() {
        notificationManager.cancel(NotificationId.SUGGESTION)
        Prefs.isSuggestionNotified.put(false)
        Prefs.suggestionAddedCount.put(0)
    }

    private fun notifyDeniedIfNotShown() {
        // Posts only while the app is in the background. The flag allows one post until the next
        // authorization change.
        if (!Application.stateFlow.value.isBackground) return
        if (Prefs.isSuggestionNotified.get(false)) return

        notificationManager.notify(SuggestionNotificationType.SuggestionConfirm.toParam())
        Prefs.isSuggestionNotified.put(true)
    }

    /**
     * The counter rises on each call, and the notice posts once the count reaches 3. For example,
     * counts go 0→1 and 1→2 with nothing shown, then 2→3 posts it. Both notices share the
     * isSuggestionNotified flag, so at most one of them appears between resets.
     */
    private fun notifyNotGrantedIfNotShown() {
        val count = Prefs.suggestionAddedCount.get(0)
        val nextCount = count + 1
        Timber.d("count up - $count -> $nextCount")

        Prefs.suggestionAddedCount.put(nextCount)

        if (nextCount >= 3 && !Prefs.isSuggestionNotified.get(false)) {
            notificationManager.notify(SuggestionNotificationType.SuggestionConfirm.toParam())
            Prefs.isSuggestionNotified.put(true)
        }
    }

    // Only open and PSK networks can be suggested
    @Throws(UnsupportedSecurityException::class)
    private fun SuggestionCompat.toNetworkSuggestion(): WifiNetworkSuggestion {
        return when (security) {
            WifiSecurity.PSK,
            WifiSecurity.NONE -> {
                val builder = WifiNetworkSuggestion.Builder()
                    .setSsid(ssid)
                // Only suggestions that carry a BSSID are pinned to one access point.
                bssid?.let { builder.setBssid(MacAddress.fromString(it)) }
                // A passphrase is set only when one is present, which leaves open networks without
                // WPA2 settings.
                passphrase?.let { builder.setWpa2Passphrase(it) }
                builder
                    .setIsAppInteractionRequired(true)
                    .setIsMetered(false)
                    .build()
            }
            WifiSecurity.EAP,
            WifiSecurity.WEP -> throw UnsupportedSecurityException(ssid, security)
        }
    }

    /**
     * The id is the value looked up by find. needsOnboarding is true only before CONFIRMED, and
     * canSuggest is true only for CONFIRMED and GRANTED.
     */
    enum class Authorization(
        val id: Int,
        val description: String,
        val needsOnboarding: Boolean,
        val canSuggest: Boolean,
    ) {
        NOT_DETERMINED(0, "not_determined", needsOnboarding = true, canSuggest = false),
        REQUESTED(1, "requested", needsOnboarding = true, canSuggest = false),
        CONFIRMED(2, "confirmed", needsOnboarding = false, canSuggest = true),
        GRANTED(3, "granted", needsOnboarding = false, canSuggest = true),
        DENIED(4, "denied", needsOnboarding = false, canSuggest = false);

        companion object {
            private fun findOrNull(id: Int): Authorization? {
                return entries.find { it.id == id }
            }

            /**
             * Any id not listed falls back to NOT_DETERMINED and does not fail.
             */
            fun find(id: Int): Authorization {
                return findOrNull(id) ?: NOT_DETERMINED
            }
        }
    }
    companion object {
        // Status used when a suggestion could not be built or submitted
        private const val STATUS_SUGGESTION_INVALID = 10001

        private const val PERMISSION_SUGGESTION_SSID = "Allow-TownWiFi-Suggest"
        private const val PERMISSION_SUGGESTION_BSSID = "00:18:0a:6f:53:86"

        // Generation threshold for removing suggestions not seen in recent scans
        private const val KEEP_GENERATION = 2
    }

    // Thrown when the system disallows suggestions from this app
    private class DisallowedException : Exception("disallowed")
    private class UnsupportedSecurityException(ssid: String, security: WifiSecurity)
        : Exception("'$ssid' has unsupported security capabilities - $security")
    private class InvalidStatusException(status: Status) : Exception("invalid status - $status")

    /**
     * A small result type for suggestion calls. Callers branch on it exhaustively in insert, and
     * requestAuthorization treats Unexpected as an error to report.
     */
    sealed class Status {
        data class Success(val statusCode: Int) : Status()
        data class Unexpected(val statusCode: Int) : Status()
        data object Disallowed : Status() {
            override fun toString(): String {
                return "Disallowed"
            }
        }

        companion object {
            @Suppress("INACCESSIBLE_TYPE")
            fun fromStatusCode(statusCode: Int): Status = when (statusCode) {
                // Removing a missing suggestion and adding a duplicate both count as Success. That
                // lets replace and repeated scans be idempotent.
                STATUS_NETWORK_SUGGESTIONS_SUCCESS,
                STATUS_NETWORK_SUGGESTIONS_ERROR_REMOVE_INVALID,
                STATUS_NETWORK_SUGGESTIONS_ERROR_ADD_DUPLICATE -> Success(statusCode)
                STATUS_NETWORK_SUGGESTIONS_ERROR_ADD_EXCEEDS_MAX_PER_APP,
                STATUS_NETWORK_SUGGESTIONS_ERROR_INTERNAL,
                STATUS_NETWORK_SUGGESTIONS_ERROR_ADD_INVALID,
                STATUS_NETWORK_SUGGESTIONS_ERROR_ADD_NOT_ALLOWED -> Unexpected(statusCode)
                // This is the only platform code that triggers DENIED. Every other error,
                // including unknown codes, becomes Unexpected.
                STATUS_NETWORK_SUGGESTIONS_ERROR_APP_DISALLOWED -> Disallowed
                else -> Unexpected(statusCode)
            }
        }
    }
}
