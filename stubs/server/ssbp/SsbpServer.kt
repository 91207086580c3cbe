// Stand-in for the SSBP beacon server (/v1/ssbp/*): a small HTTP server on localhost that keeps
// everything in memory. Apps (app key and secret), the UUID list, system parameters and the offers
// of each beacon are registered on it; each request's digest (SHA-256 of appKey + t + secret) is
// checked against the app's secret; devices get ids; every log it receives is kept.
package ssbp

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class SsbpServer(port: Int = 0) : AutoCloseable {

    /** An offer as getBeaconOffers answers it: texts and links are key/value lists. */
    data class Offer(
        val offerId: String,
        val offerName: String,
        val offerAction: String,
        val offerTexts: Map<String, String>,
        val offerLinks: Map<String, String> = emptyMap(),
        val offerStartAt: String = "2000-01-01 00:00:00",
        val offerEndAt: String = "2099-12-31 23:59:59",
    )

    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val gson = Gson()

    val apps = ConcurrentHashMap<String, String>()
    val uuids = CopyOnWriteArrayList<String>()
    var uuidListVersion = "1"
    val sysParams = ConcurrentHashMap<String, String>()
    /** Offers by beacon "uuid_major_minor" (uuid lowercased). */
    val offers = ConcurrentHashMap<String, MutableList<Offer>>()
    /** Device ids issued, with the token and facts each device last sent. */
    val devices = ConcurrentHashMap<String, JsonObject>()
    val beaconLogs = CopyOnWriteArrayList<JsonObject>()
    val offerLogs = CopyOnWriteArrayList<JsonObject>()
    val activityLogs = CopyOnWriteArrayList<JsonObject>()
    val launchLogs = CopyOnWriteArrayList<JsonObject>()
    val customerIds = ConcurrentHashMap<String, JsonArray>()
    /** Every request received: path and body. */
    val requests = CopyOnWriteArrayList<Pair<String, JsonObject>>()

    val url: String get() = "http://localhost:${server.address.port}"

    init {
        server.createContext("/v1/ssbp/") { exchange -> handle(exchange) }
        server.executor = null
        server.start()
    }

    fun addOffer(uuid: String, major: String, minor: String, offer: Offer) {
        offers.getOrPut("${uuid.lowercase()}_${major}_$minor") { CopyOnWriteArrayList() }.add(offer)
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
        requests.add(path to body)
        val answer = try {
            if (!authorized(body)) result(1001, "invalid appKey or digest") else answer(path.removePrefix("/v1/ssbp/"), body)
        } catch (e: Exception) {
            result(1999, e.toString())
        }
        val bytes = gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(if (answer == null) 404 else 200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun authorized(body: JsonObject): Boolean {
        val appKey = body.str("appKey") ?: return false
        val secret = apps[appKey] ?: return false
        val t = body.get("t")?.takeUnless { it.isJsonNull }?.asString ?: return false
        return sha256(appKey + t + secret) == body.str("digest")
    }

    private fun answer(endpoint: String, body: JsonObject): JsonObject? = when (endpoint) {
        "getDeviceInfo", "updateDeviceInfo" -> {
            val id = body.str("deviceId").takeUnless { it.isNullOrEmpty() || !devices.containsKey(it) }
                ?: UUID.randomUUID().toString()
            val device = devices.getOrPut(id) { JsonObject().apply { addProperty("UUID", UUID.randomUUID().toString()) } }
            for ((key, value) in body.entrySet()) if (key !in setOf("appKey", "digest", "t")) device.add(key, value)
            result().apply {
                addProperty("deviceId", id)
                addProperty("deviceToken", device.str("deviceToken") ?: "")
                addProperty("UUID", device.str("UUID"))
            }
        }
        "getSysParams" -> result().apply {
            add("sysParams", JsonArray().apply {
                sysParams.forEach { (k, v) -> add(JsonObject().apply { addProperty("sysKey", k); addProperty("sysValue", v) }) }
            })
        }
        "getUuids" -> result().apply {
            addProperty("uuidListVersion", uuidListVersion)
            add("uuids", JsonArray().apply { uuids.forEach { add(it) } })
        }
        "getLocales" -> result().apply { add("locales", JsonArray()) }
        "addBeaconLogs" -> keep(beaconLogs, body, "beacons")
        "addOfferLogs" -> keep(offerLogs, body, "offers")
        "addAppActivityLogs" -> { activityLogs.add(body); result() }
        "addAppLaunchLogs" -> { launchLogs.add(body); result() }
        "addDeviceExternalId" -> {
            customerIds[body.str("deviceId") ?: ""] = body.getAsJsonArray("idList") ?: JsonArray()
            result()
        }
        "getBeaconOffers" -> {
            val key = "${body.str("uuid")?.lowercase()}_${body.str("major")}_${body.str("minor")}"
            result().apply { add("offers", gson.toJsonTree(offers[key].orEmpty().map { it.toJson() })) }
        }
        else -> null
    }

    private fun keep(into: MutableList<JsonObject>, body: JsonObject, listKey: String): JsonObject {
        body.getAsJsonArray(listKey)?.forEach { into.add(it.asJsonObject) }
        return result()
    }

    private fun Offer.toJson(): JsonObject = JsonObject().apply {
        addProperty("offerId", offerId)
        addProperty("offerName", offerName)
        addProperty("offerAction", offerAction)
        add("offerTexts", pairs(offerTexts))
        add("offerLinks", pairs(offerLinks))
        addProperty("offerStartAt", offerStartAt)
        addProperty("offerEndAt", offerEndAt)
    }

    private fun pairs(map: Map<String, String>) = JsonArray().apply {
        map.forEach { (k, v) -> add(JsonObject().apply { addProperty("key", k); addProperty("value", v) }) }
    }

    private fun result(code: Int = 0, message: String = "OK") = JsonObject().apply {
        addProperty("resultCode", code)
        addProperty("resultMess", message)
    }

    private fun JsonObject.str(key: String): String? = get(key)?.takeUnless(JsonElement::isJsonNull)?.asString

    override fun close() = server.stop(0)

    companion object {
        fun sha256(value: String): String =
            MessageDigest.getInstance("SHA-256").digest(value.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
