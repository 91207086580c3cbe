/*
 * Writes a Connection record as a flat JSON object with snake_case keys. The keys cover its
 * identity, app and SDK versions, network ids, status and timing, traffic, diagnostic fields,
 * router address and location. Any Date-typed value resolves to the private overload at the
 * bottom, which sends epoch seconds as a fractional number. Other types use Gson's own addProperty
 * overloads.
 */
package jp.lorvizo.townwifi.serializer

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type
import java.util.Date

import jp.lorvizo.townwifi.model.Connection

class ConnectionSerializer : JsonSerializer<Connection> {
    /**
     * src is nullable. With a null src every src?. expression yields null, and Gson stores a null
     * value as JSON null, so the result still carries every key with null values rather than
     * failing.
     */
    override fun serialize(src: Connection?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return JsonObject().apply {
            addProperty("local_id", src?.localId)
            addProperty("app_build_version", src?.appBuildVersion)
            addProperty("ssid", src?.ssid)
            addProperty("bssid", src?.bssid)
            addProperty("secure", src?.secure)
            addProperty("status", src?.status)
            addProperty("connecting_at", src?.connectingAt)
            addProperty("connected_at", src?.connectedAt)
            addProperty("disconnected_at", src?.disconnectedAt)
            addProperty("traffic", src?.traffic)
            addProperty("bps", src?.bps)
            addProperty("category", src?.category)
            addProperty("message", src?.message)
            addProperty("extra", src?.extra)
            addProperty("auth_time", src?.authTime)
            addProperty("tapped", src?.tapped)
            addProperty("signal_strength", src?.signalStrength)
            addProperty("investigation_engine_version", src?.investigationEngineVersion)
            addProperty("investigation_category", src?.investigationCategory)
            addProperty("investigation_message", src?.investigationMessage)
            addProperty("sdk_version", src?.sdkVersion)
            addProperty("router_ip", src?.routerIp)
            addProperty("longitude", src?.longitude)
            addProperty("latitude", src?.latitude)
            addProperty("horizontal_accuracy", src?.horizontalAccuracy)
            addProperty("altitude", src?.altitude)
            addProperty("vertical_accuracy", src?.verticalAccuracy)
        }
    }

    /**
     * Converts milliseconds to seconds without rounding, for example 2250 ms becomes 2.25. A null
     * Date writes JSON null under the key.
     */
    private fun JsonObject.addProperty(property: String, value: Date?) = addProperty(property, value?.let { it.time.toDouble().div(1000) })
}
