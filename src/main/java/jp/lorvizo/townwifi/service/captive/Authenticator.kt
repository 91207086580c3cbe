/*
 * Runs captive-portal work for a Wi-Fi connection on the IO dispatcher, either a promotion or
 * speed request or a full authentication. Each path builds a CaptiveContext through MoogleManager,
 * wraps it in a CaptiveManager, starts a Task and waits for it through consumeCo, then turns the
 * result's promotion JSON into a Promotion with PromotionDeserializer. Results come back as
 * Response types that carry the CaptiveManager next to the result. Authentication also reads both
 * repositories to decide the campaign flag and the slow Wi-Fi filtering level.
 */
package jp.lorvizo.townwifi.service.captive

import javax.inject.Inject
import jp.lorvizo.captive.AuthenticationResult
import jp.lorvizo.captive.CaptiveContext
import jp.lorvizo.captive.CaptiveManager
import jp.lorvizo.captive.Task
import jp.lorvizo.townwifi.data.repository.WifiRepository
import jp.lorvizo.townwifi.data.repository.WifiSettingsRepository
import jp.lorvizo.townwifi.data.serializer.PromotionDeserializer
import jp.lorvizo.townwifi.domain.manager.MoogleManager
import jp.lorvizo.townwifi.model.Promotion
import jp.lorvizo.townwifi.model.WifiConnection
import jp.lorvizo.townwifi.model.realm.Wifi
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import timber.log.Timber

class Authenticator @Inject constructor(
    private val moogleManager: MoogleManager,
    private val wifiRepository: WifiRepository,
    private val wifiSettingsRepository: WifiSettingsRepository,
) {
    /**
     * No stored Wifi is involved here, so the context gets wifi = null and the campaign flag only
     * follows whether the network is a carrier network.
     */
    suspend fun requestPromotion(
        connection: WifiConnection,
    ): PromotionResponse = withContext(Dispatchers.IO) {
        val captiveContext = moogleManager.createContext(
            connection = connection,
            wifi = null,
            isCampaignEnabled = connection.network.isCarrier(),
            isStampEnabled = true,
        )

        val captive = CaptiveManager(captiveContext)
        // Carrier networks run verifySpeed and all others run requestPromotion; the log line below
        // uses the same speed-verification text for both.
        val task = if (connection.network.isCarrier()) {
            captive.verifySpeed()
        } else {
            captive.requestPromotion()
        }

        val result = task.consumeCo()

        Timber.d("speed verification finished - ${result.toFormattedString()}")

        val promotion = deserializePromotion(result.promotion, connection)
        PromotionResponse(connection, captive, result, promotion)
    }

    suspend fun authenticate(request: Request): AuthenticationResponse = withContext(Dispatchers.IO) {
        val captive = createCaptiveManager(request)
        val task = captive.authenticate()
        val result = task.consumeCo()

        Timber.d("authentication finished - ${result.toFormattedString()}")

        val promotion = deserializePromotion(result.promotion, request)

        AuthenticationResponse(request, captive, result, promotion)
    }

    private suspend fun createCaptiveManager(request: Request): CaptiveManager {
        val context = createCaptiveContext(request)
        return CaptiveManager(context)
    }

    private suspend fun createCaptiveContext(request: Request): CaptiveContext {
        // The campaign counts as accepted only when the request asks for it and either the Wifi
        // has no terms URL or its id is already in the success history. For example, a required
        // campaign on a Wifi with a non-empty terms URL and no successful history gives false.
        val isCampaignAccepted = request.isCampaignRequired
                && (request.wifi.termsUrl.isNullOrEmpty()
                || wifiRepository.isInSuccessHistory(request.wifi.id))
        // A null level means no minimum speed is passed on. This happens when minimum bps is
        // disabled or the connection request was tapped; isTapped is nullable, so null is treated
        // as not tapped.
        val slowWifiFilteringLevel = if (!request.isMinimumBpsEnabled
            || request.connection.request.isTapped == true
        ) {
            null
        } else {
            wifiSettingsRepository.getSlowWifiFilteringLevel()
        }

        return moogleManager.createContext(
            connection = request.connection,
            wifi = request.wifi,
            isCampaignEnabled = isCampaignAccepted,
            isStampEnabled = request.isStampRequired,
            minimumBpsLevel = slowWifiFilteringLevel,
        )
    }

    private suspend fun deserializePromotion(promotionJson: String?, request: Request): Promotion {
        return deserializePromotion(promotionJson, request.connection, request.wifi)
    }


    /**
     * The wifi parameter defaults to null, which is what the promotion path relies on.
     */
    private suspend fun deserializePromotion(
        promotionJson: String?,
        connection: WifiConnection,
        wifi: Wifi? = null,
    ): Promotion {
        return PromotionDeserializer(connection.network.ssid, connection.network.isCarrier(), wifi)
            .deserialize(promotionJson)
    }

    /**
     * The three feature flags default to isJustJoined, so Request(connection, wifi, true) turns on
     * stamp, campaign and minimum bps together.
     */
    data class Request(
        val connection: WifiConnection,
        val wifi: Wifi,
        val isJustJoined: Boolean,
        val isStampRequired: Boolean = isJustJoined,
        val isCampaignRequired: Boolean = isJustJoined,
        val isMinimumBpsEnabled: Boolean = isJustJoined,
    )

    data class PromotionResponse(
        override val connection: WifiConnection,
        override val captive: CaptiveManager,
        override val result: AuthenticationResult,
        override val promotion: Promotion,
    ) : Response

    data class AuthenticationResponse(
        val request: Request,
        override val captive: CaptiveManager,
        override val result: AuthenticationResult,
        override val promotion: Promotion,
    ) : Response {
        val ssid: String get() = request.connection.network.ssid
        val wifi: Wifi get() = request.wifi
        /**
         * The connection is read from the request rather than stored separately, so it always
         * matches request.connection.
         */
        override val connection: WifiConnection
            get() = request.connection
    }

    sealed interface Response {
        val connection: WifiConnection
        val result: AuthenticationResult
        val promotion: Promotion
        val captive: CaptiveManager
    }

    companion object {
        /**
         * consume() is called directly inside the suspend block, and its value or exception
         * resumes the coroutine. If the coroutine is cancelled, the registered handler cancels the
         * underlying Task.
         */
        private suspend fun <T> Task<T>.consumeCo(): T = suspendCancellableCoroutine { cont ->
            cont.invokeOnCancellation {
                this.cancel()
            }
            try {
                cont.resume(this@consumeCo.consume())
            } catch (e: Exception) {
                cont.resumeWithException(e)
            }
        }

    }
}
