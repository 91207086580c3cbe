/*
 * Writes a Connection as a flat JSON object, copying each field under a fixed snake_case key.
 * Timestamps go through the private DateTime overload, which turns them into fractional epoch
 * seconds. All other values use Gson's own addProperty overloads.
 */
package jp.lorvizo.townwifi.data.serializer

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import jp.lorvizo.townwifi.model.Connection
import org.joda.time.DateTime

object ConnectionSerializer : JsonSerializer<Connection> {
    override fun serialize(src: Connection, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        val element = JsonObject()
        // localId is sent as its string form.
        element.addProperty("local_id", src.localId.toString())
        element.addProperty("app_build_version", src.appBuildVersion)
        element.addProperty("ssid", src.ssid)
        element.addProperty("bssid", src.bssid)
        element.addProperty("secure", src.isSecure)
        // These three timestamps use the DateTime overload below. For example, a connectedAt of
        // 2500 ms is sent as 2.5.
        element.addProperty("connecting_at", src.connectingAt)
        element.addProperty("connected_at", src.connectedAt)
        element.addProperty("disconnected_at", src.disconnectedAt)
        // traffic is the only field given a default here: a null traffic is sent as 0 instead of
        // JSON null.
        element.addProperty("traffic", src.traffic ?: 0L)
        element.addProperty("bps", src.bps)
        element.addProperty("category", src.category)
        element.addProperty("message", src.message)
        element.addProperty("extra", src.extra)
        element.addProperty("auth_time", src.authTime)
        element.addProperty("tapped", src.isTapped)
        element.addProperty("signal_strength", src.signalStrength)
        element.addProperty("sdk_version", src.sdkVersion)
        element.addProperty("router_ip", src.routerIp)
        element.addProperty("longitude", src.longitude)
        element.addProperty("latitude", src.latitude)
        element.addProperty("horizontal_accuracy", src.horizontalAccuracy)
        element.addProperty("altitude", src.altitude)
        element.addProperty("vertical_accuracy", src.verticalAccuracy)
        return element
    }

    /**
     * Since no JsonObject member accepts a DateTime, this extension is chosen for it. It divides
     * millis by 1000.0, and a null DateTime becomes JSON null.
     */
    private fun JsonObject.addProperty(property: String, value: DateTime?) {
        addProperty(property, value?.millis?.let { it / 1000.0 })
    }
}
