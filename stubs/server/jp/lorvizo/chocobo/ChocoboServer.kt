/*
 * Stand-in for the chocobo rule and proxy server (Config.ruleURL, Config.proxyUrl): a local
 * MockWebServer dispatcher holding its data in memory. GET /users/me/proxy/rules answers the rule
 * file (rules.db) newer than X-If-Modified-Since, or 204 when nothing changed. GET /proxy2
 * fetches the URL in X-TW-URL for a client with the valid X-TW-TOKEN and answers the origin's raw
 * HTTP response as its body; a bad token gets X-Error 1 (INVALID_TOKEN), a refused URL X-Error 6
 * (BLACKLISTED). Web hosts are found through hosts (name to host:port, as this server's DNS would), so
 * a local origin can stand for a web host.
 */
package jp.lorvizo.chocobo

import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

class ChocoboServer(
    /** Lines "domain,regex,action" (action 0 direct, 1 reject, 2 proxy). */
    private val rules: List<String>,
    private val token: String,
    /** URL prefixes the proxy refuses to fetch. */
    private val refused: List<String> = emptyList(),
    private val hosts: Map<String, String> = emptyMap()
) : Dispatcher() {
    private val rulesUpdatedAt = Date()
    private val httpDate = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH)

    /** The X-TW-URL of every proxied request, in order. */
    val proxiedUrls: MutableList<String> = CopyOnWriteArrayList()

    override fun dispatch(request: RecordedRequest): MockResponse {
        return when (request.requestUrl?.encodedPath) {
            RULES_PATH -> rules(request)
            PROXY_PATH -> proxy(request)
            else -> MockResponse().setResponseCode(404)
        }
    }

    private fun rules(request: RecordedRequest): MockResponse {
        val since = request.getHeader("X-If-Modified-Since")?.let { runCatching { httpDate.parse(it) }.getOrNull() }
        if (since != null && !rulesUpdatedAt.after(since)) {
            return MockResponse().setResponseCode(204)
        }
        val body = (listOf("domain,pattern,action") + rules).joinToString("\n", postfix = "\n")
        return MockResponse().setHeader("Date", httpDate.format(Date())).setBody(body)
    }

    private fun proxy(request: RecordedRequest): MockResponse {
        val url = request.getHeader("X-TW-URL") ?: return MockResponse().setHeader("X-Error", "7")
        if (request.getHeader("X-TW-TOKEN") != token) {
            return MockResponse().setHeader("X-Error", "1")
        }
        if (refused.any { url.startsWith(it) }) {
            return MockResponse().setHeader("X-Error", "6")
        }
        proxiedUrls.add(url)
        val asked = URL(url)
        val connection = URL("${asked.protocol}://${hosts[asked.host] ?: asked.authority}${asked.file}").openConnection() as HttpURLConnection
        request.headers.filter { it.first.lowercase() !in SKIPPED_HEADERS && !it.first.startsWith("X-") && !it.first.startsWith(":") }
            .forEach { connection.setRequestProperty(it.first, it.second) }
        val raw = ByteArrayOutputStream()
        try {
            val status = connection.responseCode
            val body = (if (status >= 400) connection.errorStream else connection.inputStream)?.use { it.readBytes() }
                ?: ByteArray(0)
            raw.write("HTTP/1.1 $status ${connection.responseMessage.orEmpty()}\r\n".toByteArray())
            connection.headerFields.filterKeys { it != null && it.lowercase() !in SKIPPED_HEADERS }
                .forEach { (name, values) -> values.forEach { raw.write("$name: $it\r\n".toByteArray()) } }
            raw.write("Content-Length: ${body.size}\r\nConnection: close\r\n\r\n".toByteArray())
            raw.write(body)
        } finally {
            connection.disconnect()
        }
        return MockResponse().setBody(Buffer().write(raw.toByteArray()))
    }

    companion object {
        const val RULES_PATH = "/users/me/proxy/rules"
        const val PROXY_PATH = "/proxy2"
        private val SKIPPED_HEADERS = setOf("host", "connection", "content-length", "transfer-encoding", "accept-encoding")
    }
}
