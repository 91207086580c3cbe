/*
 * Runs on the IO dispatcher: it checks the repository first, then builds a one-off OkHttpClient
 * bound to the connection's network, blocks on a GET of the service's /v2/ip, reads the JSON "ip"
 * field and writes it back through the repository.
 */
package jp.lorvizo.townwifi.domain.usecase.connection

import java.util.UUID
import javax.inject.Inject

import jp.lorvizo.townwifi.Settings
import jp.lorvizo.townwifi.data.repository.ConnectionRepository
import jp.lorvizo.townwifi.model.WifiConnection

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONObject

import timber.log.Timber

/**
 * Asks the API, over the connected Wi-Fi network, which IP address the router shows to the
 * internet, and stores it on the connection once.
 */
class FillIpToConnectionUseCase @Inject constructor(
    private val repository: ConnectionRepository
) {
    suspend operator fun invoke(localId: UUID, connection: WifiConnection) = withContext(Dispatchers.IO) {
        if (repository.isRouterIpFilled(localId)) {
            return@withContext
        }
        try {
            // Using the network's socket factory sends the request over that Wi-Fi, not the
            // default route.
            val client = OkHttpClient.Builder()
                .apply { connection.network.network?.let { socketFactory(it.socketFactory) } }
                .build()
            val request = Request.Builder().url("${Settings.service.url}/v2/ip").build()
            // A missing body or an empty or absent "ip" returns without an update.
            val ip = client.newCall(request).execute().use { response ->
                response.body?.string()?.let { JSONObject(it).optString("ip").takeIf { ip -> ip.isNotEmpty() } }
            } ?: return@withContext
            repository.updateRouterIp(localId, ip)
            Timber.i("set routerIp: $ip")
        } catch (e: Exception) {
            Timber.w(e, "failed to query routerIp")
        }
    }
}
