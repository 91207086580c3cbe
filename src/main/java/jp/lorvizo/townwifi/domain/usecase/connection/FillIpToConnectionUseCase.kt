package jp.lorvizo.townwifi.domain.usecase.connection

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import jp.lorvizo.townwifi.Settings
import jp.lorvizo.townwifi.data.repository.ConnectionRepository
import jp.lorvizo.townwifi.domain.manager.SyncManager
import jp.lorvizo.townwifi.model.WifiConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import timber.log.Timber

/**
 * Asks the API, over the connected Wi-Fi network, which address the router goes out from, stores it
 * as the connection's router IP once, and syncs the connections.
 */
class FillIpToConnectionUseCase @Inject constructor(
    @ApplicationContext private val context: Context,
    private val repository: ConnectionRepository,
) {
    suspend operator fun invoke(localId: UUID, connection: WifiConnection) = withContext(Dispatchers.IO) {
        if (repository.isRouterIpFilled(localId)) return@withContext
        try {
            val client = OkHttpClient.Builder().apply {
                connection.network.network?.let { socketFactory(it.socketFactory) }
            }.build()
            val request = Request.Builder().url("${Settings.service.url.trimEnd('/')}/v2/ip").build()
            val ip = client.newCall(request).execute().use { response ->
                response.body?.string()?.let { JSONObject(it).optString("ip").takeIf(String::isNotEmpty) }
            } ?: return@withContext
            repository.updateRouterIp(localId, ip)
            Timber.i("set routerIp: $ip")
            SyncManager.syncConnections(context)
        } catch (e: Exception) {
            Timber.w(e, "failed to query routerIp")
        }
    }
}
