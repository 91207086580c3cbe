/*
 * Maps an HTTP response to the ip string in its JSON body, or to null when there is no body or no
 * ip field.
 */
package jp.lorvizo.townwifi.captive

import io.reactivex.functions.Function

import okhttp3.Response

import org.json.JSONObject

internal object RouterIpParser : Function<Response, String> {
    override fun apply(it: Response): String? {
        return it.body?.string()?.let { body ->
            JSONObject(body).optString("ip", null)
        }
    }
}
