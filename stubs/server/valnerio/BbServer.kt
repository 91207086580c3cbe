// Stand-in for the beacon server (/bbsdkapi/v1/*): a small HTTP server on localhost that keeps what
// it receives in memory. auth_apikey knows the API keys registered on it and gives each new device an
// id; send_logs keeps the logs sent. Other endpoints answer status "NG" with "not supported".
package valnerio

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

class BbServer(port: Int = 0) : AutoCloseable {
    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val gson = Gson()
    private val nextDeviceId = AtomicLong(1)

    val apiKeys: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /** Device ids issued, by id, with the form each device last authorized with. */
    val devices = ConcurrentHashMap<Long, Map<String, String>>()
    val logs = CopyOnWriteArrayList<JsonObject>()
    /** Every request received: path and its form (or JSON) fields. */
    val requests = CopyOnWriteArrayList<Pair<String, Map<String, String>>>()

    val url: String get() = "http://localhost:${server.address.port}"

    init {
        server.createContext("/bbsdkapi/v1/") { exchange -> handle(exchange) }
        server.start()
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val isJson = exchange.requestHeaders.getFirst("Content-Type").orEmpty().contains("json")
        val form = if (isJson || text.isBlank()) emptyMap() else text.split("&").associate {
            val (k, v) = (it.split("=", limit = 2) + "").take(2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
        requests.add(path to form)
        val answer = when (path.removePrefix("/bbsdkapi/v1/")) {
            "auth_apikey" -> authApiKey(form)
            "send_logs" -> {
                val body = JsonParser.parseString(text).asJsonObject
                if (body.get("app_id")?.asString !in apiKeys) ng("invalid API key") else { logs.add(body); ok() }
            }
            else -> ng("not supported")
        }
        val bytes = gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun authApiKey(form: Map<String, String>): JsonObject {
        if (form["key"] !in apiKeys) return ng("invalid API key")
        val id = form["userdevice_id"]?.toLongOrNull()?.takeIf { devices.containsKey(it) } ?: nextDeviceId.getAndIncrement()
        devices[id] = form
        return ok().apply {
            add("data", JsonObject().apply {
                addProperty("userdevice_id", id)
                addProperty("scan_interval", 60)
                addProperty("scan_duration", 10)
                addProperty("locationlog_interval", 300)
                addProperty("get_status_interval", 600)
                addProperty("geofence_interval", 5)
                addProperty("max_number_of_logs", 1000)
            })
        }
    }

    private fun ok() = JsonObject().apply { addProperty("status", "OK") }

    private fun ng(message: String) = JsonObject().apply {
        addProperty("status", "NG")
        addProperty("message", message)
    }

    override fun close() = server.stop(0)
}
