/*
 * Starts the moogle Core once with the stored user's identity, and sets a boolean StateFlow that
 * sync() and createContext() wait on before doing any work. sync() runs the user and Wi‑Fi
 * reference synchronizations in parallel, while createContext() builds a CaptiveContext for a
 * Wi‑Fi connection from the user record, saved name prefs and the last available cellular network.
 * Task results reach coroutines through the consumeCo extension.
 */
package jp.lorvizo.townwifi.domain.manager

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import jp.lorvizo.captive.CaptiveContext
import jp.lorvizo.captive.Credentials
import jp.lorvizo.moogle.AndroidConfiguration
import jp.lorvizo.moogle.Core
import jp.lorvizo.moogle.Environment
import jp.lorvizo.moogle.Gender
import jp.lorvizo.moogle.managers.UserRefManager
import jp.lorvizo.moogle.managers.WifiRefManager
import jp.lorvizo.moogle.task.Task
import jp.lorvizo.townwifi.data.prefs.Prefs
import jp.lorvizo.townwifi.data.repository.NetworkStateRepository
import jp.lorvizo.townwifi.data.repository.UserRepository
import jp.lorvizo.townwifi.model.BpsLevel
import jp.lorvizo.townwifi.model.NetworkState
import jp.lorvizo.townwifi.model.WifiConnection
import jp.lorvizo.townwifi.model.realm.Wifi
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.suspendCancellableCoroutine

@Singleton
class MoogleManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val userRepository: UserRepository,
    networkStateRepository: NetworkStateRepository,
    coroutineScope: CoroutineScope
) {
    /**
     * Stays false until bootstrap() completes or finds Core already started; awaitBootstrap()
     * suspends on it.
     */
    private val isBootstrappedFlow = MutableStateFlow(false)
    /**
     * Only Available states pass the filter, so the value keeps the last available cellular
     * network, and is null until one arrives. Eager sharing starts collecting at construction, so
     * createContext() can read the value without collecting itself.
     */
    private val cellularNetworkFlow = networkStateRepository.cellularNetworkStateFlow
        .filterIsInstance<NetworkState.Available>()
        .map { it.network }
        .stateIn(
            scope = coroutineScope,
            started = SharingStarted.Eagerly,
            initialValue = null
        )

    suspend fun bootstrap() {
        // If Core was bootstrapped earlier, only the flag is raised, so waiting callers are
        // released without building a second configuration.
        if (Core.isBootstrapped()) {
            isBootstrappedFlow.value = true
            return
        }
        // Takes just the current user record; later changes to the user do not reconfigure Core.
        val user = userRepository.getUserFlow().first()
        val configuration = AndroidConfiguration.createGeneral(context).apply {
            setEnvironment(Environment.PRODUCTION)
            setClientId("YOUR_CLIENT_ID")
            setClientSecret("YOUR_CLIENT_SECRET")
            setUsername(user.uuid)
            setPassword(user.secret)
            setPromotionEndpoint("/v3/wifi/promotion")
            setUserDataMigrator {
                it.createUser(
                    user.id,
                    user.email.orEmpty(),
                    user.authPassword.orEmpty(),
                    user.birthDate?.let { SimpleDateFormat("yyyy-MM-dd", Locale.US).format(it.toDate()) },
                    user.gender?.let {
                        // Only the exact string "male" gives MALE; any other non-null value gives
                        // FEMALE, and a null gender passes null.
                        when (it) {
                            "male" -> Gender.MALE
                            else -> Gender.FEMALE
                        }
                    },
                    user.agreed,
                    null,
                    user.advertisingId,
                    user.updatedAt,
                    user.createdAt
                )
            }
        }
        Core.bootstrap(configuration, false)
        // Set only after Core.bootstrap returns, so waiters never run against a Core that has not
        // been started.
        isBootstrappedFlow.value = true
    }

    suspend fun sync(): Boolean {
        awaitBootstrap()
        // If either synchronization throws, the scope cancels the other. When userSync is true,
        // wifiSync's result is not read, but the scope still waits for it to finish.
        return coroutineScope {
            val userSync = async { UserRefManager.getShared().synchronize().consumeCo() }
            val wifiSync = async { WifiRefManager.getShared().synchronize().consumeCo() }
            userSync.await() || wifiSync.await()
        }
    }

    suspend fun createContext(
        connection: WifiConnection,
        wifi: Wifi? = null,
        isCampaignEnabled: Boolean = false,
        isStampEnabled: Boolean = false,
        minimumBpsLevel: BpsLevel? = null
    ): CaptiveContext {
        awaitBootstrap()
        val user = userRepository.getUserFlow().first()
        return CaptiveContext.createGeneral().apply {
            setSsid(connection.network.ssid)
            setBssid(connection.network.bssid)
            setWifiNetwork(connection.network.network)
            // May be null if no cellular network has been available since the manager was created.
            setCellularNetwork(cellularNetworkFlow.value)
            credentials.apply {
                setGender(
                    user.gender?.let {
                        when (it) {
                            "male" -> Credentials.Gender.MALE
                            else -> Credentials.Gender.FEMALE
                        }
                    }
                )
                setBirthDate(user.birthDate?.toDate())
                setFirstName(Prefs.firstName.get())
                setLastName(Prefs.lastName.get())
            }
            // The Wi‑Fi id and the minimum bps are set only when a Wifi is given, so
            // minimumBpsLevel has no effect without one.
            if (wifi != null) {
                setWifiId(wifi.id)
                if (minimumBpsLevel != null) {
                    setMinimumBps(minimumBpsLevel.bps)
                }
            }
            setCampaignEnabled(isCampaignEnabled)
            setStampEnabled(isStampEnabled)
        }
    }

    /**
     * Suspends with no timeout; until bootstrap() has run, sync() and createContext() never
     * return.
     */
    private suspend fun awaitBootstrap() {
        isBootstrappedFlow.filter { it }.first()
    }

    companion object {
        // Runs the task and resumes with its result; cancelling the coroutine cancels the task.
        suspend fun <T : Any> Task<T>.consumeCo() = suspendCancellableCoroutine<T> {
            it.invokeOnCancellation { cancel() }
            try {
                // consume() is called directly inside the block, so it runs on the caller's
                // thread, and its result or exception resumes the coroutine.
                it.resume(consume())
            } catch (e: Exception) {
                it.resumeWithException(e)
            }
        }
    }
}
