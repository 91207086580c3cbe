// Stand-in for the app's servers (the API of data/network/webservice and network/TownWiFiApi, the
// media bucket with map2.db and usen/stores.db, the SSBP beacon server /v1/ssbp/*, the beacon SDK
// server /bbsdkapi/v1/*, and the chocobo proxy/rule server): one MockWebServer on 127.0.0.1 (https
// when given a certificate) that keeps its data in memory, seeded from stubs/server/data/standin.json
// and the small registration functions, and answers each call from what earlier calls stored.
package jp.lorvizo.townwifi.standin

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.InetAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.SSLSocketFactory
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

class ApiStandIn(dataFile: File = defaultDataFile()) {

    /** An answer other than 200 with JSON: a status, a body and its content type, extra headers. */
    class Reply(val code: Int, val body: Any? = null, val type: String = "application/json", val headers: Map<String, String> = emptyMap(), val bytes: ByteArray? = null)

    class Call(val request: RecordedRequest, val params: Map<String, String>, val base: String) {
        val body: String = request.body.clone().readUtf8()
        val query: Map<String, List<String>> = request.requestUrl?.let { url -> url.queryParameterNames.associateWith { url.queryParameterValues(it).filterNotNull() } }.orEmpty()
        val form: Map<String, String> by lazy {
            if (request.getHeader("Content-Type")?.startsWith("application/x-www-form-urlencoded") != true) emptyMap()
            else body.split('&').filter { it.isNotEmpty() }.associate { part ->
                part.substringBefore('=').let { URLDecoder.decode(it, "UTF-8") } to URLDecoder.decode(part.substringAfter('=', ""), "UTF-8")
            }
        }
        val json: JsonObject by lazy { runCatching { JsonParser.parseString(body).asJsonObject }.getOrDefault(JsonObject()) }
        var account: Account? = null
        fun param(name: String): String? = query[name]?.firstOrNull() ?: form[name]
        fun path(name: String) = params.getValue(name)
        val me get() = account!!
    }

    private enum class Auth { NONE, APP, USER, OPTIONAL }

    private class Route(val method: String, val pattern: String, val auth: Auth, val handler: (Call) -> Any?) {
        val names = Regex("\\{(\\w+)}").findAll(pattern).map { it.groupValues[1] }.toList()
        val regex = Regex(pattern.replace(".", "\\.").replace(Regex("\\{\\w+}"), "([^/]+)"))
    }

    private val data: JsonObject = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val server = MockWebServer()
    private val routes = mutableListOf<Route>()
    private val accounts = mutableMapOf<Int, Account>()
    private val tokens = mutableMapOf<String, Token>()
    private val refreshTokens = mutableMapOf<String, Token>()
    private val globalTrackings = mutableMapOf<Long, JsonObject>() // history id -> latest tracking state
    private val missionStock = mutableMapOf<Int, Int>()
    private val ssbpDevices = mutableMapOf<String, JsonObject>()
    private val ssbpLogs = mutableMapOf<String, MutableList<JsonElement>>()
    private val ssbpOffers = mutableMapOf<String, MutableList<JsonObject>>() // "uuid_major_minor" -> offers
    private val beaconDevices = mutableMapOf<Long, JsonObject>()
    private val beaconLogs = mutableListOf<JsonObject>()
    private val proxyHosts = mutableMapOf<String, String>() // web host -> host:port that stands for it
    private val calls = CopyOnWriteArrayList<Call>()
    private val http = OkHttpClient()
    private val gson = Gson() // leaves out null members, as the client's readers expect of absent values
    private var seq = 0
    private val startedAt = Instant.now()
    private val pts = data.o("points")
    private val zone = ZoneId.of("Asia/Tokyo")

    /** Paths the server is down for maintenance at (503) while listed; tests set them. */
    val maintenance: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** The stand-in's clock; tests may move it to cross days, hours and months. */
    var clock: () -> Instant = { Instant.now() }
    private val now get() = clock()
    private val today get() = now.atZone(zone).toLocalDate()
    private val expireMonths get() = pts.int("expire_months")!!.toLong()
    private fun p(key: String) = pts.int(key)!!
    private fun nextId() = ++seq

    private var scheme = "http"
    val baseUrl: String get() = "$scheme://127.0.0.1:${server.port}"
    val requestCount: Int get() = server.requestCount

    /** Starts this instance on a free port of 127.0.0.1 (over TLS when given a socket factory) and returns its base URL. */
    fun listen(tls: SSLSocketFactory? = null): String {
        tls?.let { server.useHttps(it, false); scheme = "https" }
        server.dispatcher = object : Dispatcher() {
            // The proxy may fetch from this very server, so it runs outside the lock.
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.requestUrl?.encodedPath == "/proxy") handle(request) else synchronized(this@ApiStandIn) { handle(request) }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return baseUrl
    }

    fun shutdown() { server.shutdown(); ssbpServer.shutdown(); tlsServer.shutdown() }

    /** The tunnel's clients (chocobo Config) take TLS only: answers on a second port of 127.0.0.1 over TLS too (once), and returns its base URL. */
    private val tlsServer = MockWebServer()
    private var tlsBaseUrl: String? = null
    @Synchronized
    fun listenTls(tls: SSLSocketFactory): String = tlsBaseUrl ?: run {
        tlsServer.useHttps(tls, false)
        tlsServer.dispatcher = server.dispatcher
        tlsServer.start(InetAddress.getByName("127.0.0.1"), 0)
        "https://127.0.0.1:${tlsServer.port}".also { tlsBaseUrl = it }
    }

    /** The SSBP SDK's server is the host column of the app's asset app_info.csv (http://localhost:8089): answers there too while that port is free. */
    private val ssbpServer = MockWebServer()
    private fun listenSsbp(port: Int) = runCatching { ssbpServer.dispatcher = server.dispatcher; ssbpServer.start(InetAddress.getByName("127.0.0.1"), port) }
        .onFailure { println("[standin] SSBP port $port not available (${it.message}); the app's SSBP calls reach no stand-in") }

    private fun route(method: String, pattern: String, auth: Auth = Auth.USER, handler: (Call) -> Any?) {
        routes += Route(method, pattern, auth, handler)
    }

    private fun handle(request: RecordedRequest): MockResponse {
        val path = request.requestUrl!!.encodedPath
        val matches = routes.mapNotNull { r -> r.regex.matchEntire(path)?.let { r to it } }
        val (route, match) = matches.firstOrNull { it.first.method == request.method } ?: return respond(Reply(if (matches.isEmpty()) 404 else 405, obj("error" to "no route for ${request.method} $path")))
        val call = Call(request, route.names.zip(match.groupValues.drop(1)).toMap(), baseUrl).also { calls += it }
        if (path in maintenance) return respond(Reply(503, obj("error" to "maintenance")))
        val bearer = request.getHeader("Authorization")?.removePrefix("Bearer ")?.let { tokens[it] }
            ?.takeIf { Duration.between(it.createdAt, now).seconds < it.expiresIn }
        when (route.auth) {
            Auth.NONE -> {}
            Auth.APP -> if (bearer == null) return respond(Reply(401, obj("error" to "invalid_token")))
            Auth.USER -> call.account = bearer?.accountId?.let { accounts[it] } ?: return respond(Reply(401, obj("error" to "invalid_token")))
            Auth.OPTIONAL -> call.account = bearer?.accountId?.let { accounts[it] }
        }
        call.account?.let { settleInterest(it) }
        return respond(try {
            route.handler(call)
        } catch (e: Failure) {
            Reply(e.code, obj("error" to e.message), headers = e.result?.let { mapOf("X-Result-Code" to it) }.orEmpty())
        } catch (e: RuntimeException) {
            Reply(400, obj("error" to e.toString()))
        })
    }

    // The app tells its API's answers by X-Townwifi-Request-Id (an API 426 reads as "upgrade required"), and reads some
    // failures by their X-Result-Code (data/repository/extensions/*Error.kt).
    private class Failure(val code: Int, message: String, val result: String? = null) : Exception(message)
    private fun fail(code: Int, message: String, result: String? = null): Nothing = throw Failure(code, message, result)

    private fun respond(result: Any?): MockResponse {
        val reply = result as? Reply ?: Reply(200, result ?: JsonObject())
        val response = MockResponse().setResponseCode(reply.code).setHeaders(reply.headers.toHeaders()).setHeader("Content-Type", reply.type)
            .setHeader("X-Townwifi-Request-Id", UUID.randomUUID().toString())
        return when {
            reply.bytes != null -> response.setBody(Buffer().write(reply.bytes))
            reply.code == 304 || reply.code == 204 -> response
            // The data's image URLs name this server as {base} (its port is known once it listens).
            else -> response.setBody(if (reply.body is String) reply.body else gson.toJson(json(reply.body)).replace("{base}", baseUrl))
        }
    }

    // ---- formats the client's Gson reads ----
    private fun dateTime(instant: Instant): String = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(instant.atOffset(ZoneOffset.UTC))
    private fun headline(a: Account) = obj(
        "total_points" to a.balance(today),
        "point_expired_date" to (a.lots(today).firstOrNull()?.first ?: YearMonth.from(today).plusMonths(expireMonths).atEndOfMonth()),
        "estimated_interest_rate" to interestRate(a),
    )

    init {
        oauthAndUsers(); wifisAndTags(); uploads(); points(); stampCard(); missionsAndSurveys(); carriers(); media(); portal(); places(); ssbp(); beacon(); proxy()
    }

    // ---- OAuth, users, settings ----
    private fun issue(accountId: Int?) = Token(UUID.randomUUID().toString(), UUID.randomUUID().toString(), accountId, now).also {
        tokens[it.accessToken] = it; refreshTokens[it.refreshToken] = it
    }

    private fun tokenJson(t: Token) = obj("access_token" to t.accessToken, "token_type" to "bearer", "expires_in" to t.expiresIn,
        "refresh_token" to t.refreshToken, "created_at" to t.createdAt.epochSecond)

    private fun userJson(a: Account) = a.user.deepCopy().apply {
        addProperty("id", a.id); addProperty("created_at", dateTime(a.createdAt)); addProperty("updated_at", str("updated_at") ?: dateTime(a.createdAt))
    }

    private fun oauthAndUsers() {
        route("POST", "/oauth/token", Auth.NONE) { c ->
            val client = data.arr("clients").any { it.str("client_id") == c.param("client_id") && it.str("client_secret") == c.param("client_secret") }
            if (!client) return@route Reply(401, obj("error" to "invalid_client"))
            // A wrong password or an unknown or already used refresh token gets 401 with
            // invalid_grant here, whereas an OAuth 2.0 token endpoint answers invalid_grant with
            // 400.
            when (c.param("grant_type")) {
                "client_credentials" -> tokenJson(issue(null))
                "password" -> accounts.values.firstOrNull { it.user.str("uuid") == c.param("username") && it.user.str("secret") == c.param("password") }
                    ?.let { tokenJson(issue(it.id)) } ?: Reply(401, obj("error" to "invalid_grant"))
                "refresh_token" -> refreshTokens.remove(c.param("refresh_token"))?.let { old ->
                    tokens.remove(old.accessToken); tokenJson(issue(old.accountId))
                } ?: Reply(401, obj("error" to "invalid_grant"))
                else -> Reply(400, obj("error" to "unsupported_grant_type"))
            }
        }
        route("POST", "/users", Auth.APP) { c ->
            val user = c.json.getAsJsonObject("user") ?: fail(422, "user is required")
            if (user.str("uuid").isNullOrEmpty()) user.addProperty("uuid", UUID.randomUUID().toString())
            if (user.str("secret").isNullOrEmpty()) user.addProperty("secret", UUID.randomUUID().toString())
            if (accounts.values.any { it.user.str("uuid") == user.str("uuid") }) fail(422, "uuid has already been taken")
            val account = Account(nextId(), user, now).also { accounts[it.id] = it }
            // The server issues each user the account its Wi-Fi sign-in uses (User.email, auth_password).
            if (user.str("email").isNullOrEmpty()) user.addProperty("email", "user${account.id}@townwifi.localhost")
            if (user.str("auth_password").isNullOrEmpty()) user.addProperty("auth_password", UUID.randomUUID().toString().take(12))
            userJson(account).apply { add("access_token", tokenJson(issue(account.id))) }
        }
        route("GET", "/users/me") { c -> userJson(c.me) }
        route("PUT", "/users/me") { c ->
            val update = c.json.getAsJsonObject("user") ?: fail(422, "user is required")
            update.entrySet().filter { it.key !in setOf("id", "uuid", "secret", "created_at", "updated_at") }.forEach { c.me.user.add(it.key, it.value) }
            c.me.user.addProperty("updated_at", dateTime(now))
            userJson(c.me)
        }
        route("GET", "/android.json", Auth.NONE) { data.o("server_settings") }
        route("GET", "/now", Auth.NONE) { obj("timestamp" to now.epochSecond) }
        // The caller's address as the server sees it: this server listens on the loopback only.
        route("GET", "/v2/ip", Auth.NONE) { c -> obj("ip" to (c.request.getHeader("X-Forwarded-For") ?: InetAddress.getLoopbackAddress().hostAddress)) }
        route("POST", "/users/me/inquiries") { c ->
            c.me.inquiries += c.json; Reply(201, obj("id" to c.me.inquiries.size))
        }
        route("GET", "/v1/ad/user_cluster") { c ->
            val user = c.me.user
            data.arr("segments").mapNotNull { seg ->
                val values = seg.o("values")
                val key = when (seg.str("by")) {
                    "gender" -> user.str("gender")
                    else -> user.str("birth_date")?.let { LocalDate.parse(it) }?.let { birth ->
                        val age = java.time.Period.between(birth, today).years
                        values.keySet().map { it.toInt() }.filter { it <= age }.maxOrNull()?.toString()
                    }
                }
                key?.let { values.get(it) }?.let { obj("key" to seg.int("key"), "values" to it) }
            }
        }
        route("POST", "/v2/client/token") { c -> obj("client_token" to clientToken(c.me, null)) }
        route("POST", "/v2/client/token/{group}") { c -> obj("client_token" to clientToken(c.me, c.path("group"))) }
        // The point site's pages that the earn tabs and the partner link open (BuildConfig.POINT_URL): each takes a client token issued above, of its group.
        for ((page, group) in listOf("/quiz" to "quiz", "/game" to "game", "/v2/offerwall" to "offerwall", "/survey" to "survey", "/redirect" to null)) {
            route("GET", page, Auth.NONE) { c ->
                val token = c.param("client_token") ?: fail(401, "client_token is required")
                if (group != null && !token.startsWith("$group:")) fail(403, "not a $group token")
                val a = tokens[token.substringAfter(':')]?.accountId?.let { accounts[it] } ?: fail(401, "unknown client_token")
                Reply(200, "<html><body>${page.substringAfterLast('/')} of user ${a.id}</body></html>", "text/html")
            }
        }
    }

    private fun clientToken(a: Account, group: String?) = issue(a.id).accessToken.let { if (group == null) it else "$group:$it" }

    // ---- Wi-Fi, tags, USEN stores, messages, campaigns ----
    private fun wifiJson(w: JsonObject): JsonObject = obj(
        "id" to w.int("id"), "name" to w.str("name"), "description" to w.str("description"), "image_url" to w.str("image_url"),
        "category" to w.str("category"), "priority" to w.int("priority"), "recommended" to w.bool("recommended"),
        "spots_count_text" to w.str("spots_count_text"), "auth_type" to w.str("auth_type"), "auth_type_option" to w.str("auth_type_option"),
        "terms_url" to w.str("terms_url"), "sdk_version" to w.int("sdk_version"), "tag_ids" to w.get("tag_ids"),
        "created_at" to w.str("updated_at"), "updated_at" to w.str("updated_at"), "deleted_at" to w.str("deleted_at"),
        "access_points" to w.arr("access_points").map { ap ->
            obj("id" to ap.int("id"), "wifi_id" to w.int("id"), "ssid" to ap.str("ssid"), "bssid" to ap.str("bssid"), "password" to ap.str("password"),
                "created_at" to w.str("updated_at"), "updated_at" to w.str("updated_at"))
        },
    )

    private fun tagJson(t: JsonObject): JsonObject = obj("id" to t.int("id"), "region_id" to t.get("region_id"), "name" to t.str("name"),
        "code" to t.str("code"), "priority" to t.int("priority"), "children" to t.arr("children").map { tagJson(it) })

    private fun distance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val r = 6_371_000.0
        val dLat = Math.toRadians(lat2 - lat1); val dLng = Math.toRadians(lng2 - lng1)
        val h = Math.sin(dLat / 2).let { it * it } + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2).let { it * it }
        return 2 * r * Math.asin(Math.sqrt(h))
    }

    private fun wifiIdBySsid(ssid: String?) = data.arr("wifis").firstOrNull { w -> w.arr("access_points").any { it.str("ssid") == ssid } }?.int("id")

    private fun wifisAndTags() {
        route("GET", "/v2/wifis") { c ->
            val since = c.param("since")?.toLong()?.let { Instant.ofEpochSecond(it) }
            data.arr("wifis").filter { since == null || Instant.parse(it.str("updated_at")!!).isAfter(since) }.map { wifiJson(it) }
        }
        route("GET", "/v2/tags") { c ->
            // flat, each child beside its region (the app attaches children by region_id)
            val tags = data.arr("tags").flatMap { listOf(it) + it.arr("children") }
            if (c.param("all") == "true") tags.map { tagJson(it) } else tags.filter { t -> data.arr("wifis").any { w -> w.get("tag_ids").asJsonArray.any { it.asInt == t.int("id") } } }.map { tagJson(it) }
        }
        route("GET", "/tags") { c ->
            val lat = c.param("latitude")?.toDouble(); val lng = c.param("longitude")?.toDouble()
            val all = data.arr("tags").flatMap { listOf(it) + it.arr("children") }
            if (lat == null || lng == null) all.map { tagJson(it) }
            else all.filter { it.get("region_id").isJsonNull.not() }
                .sortedBy { distance(lat, lng, it.get("lat").asDouble, it.get("lng").asDouble) }.map { tagJson(it) }
        }
        route("GET", "/usen/stores/{id}", Auth.NONE) { c ->
            data.arr("usen_stores").firstOrNull { it.int("id") == c.path("id").toIntOrNull() }?.let { s ->
                obj("name" to s.str("name"), "zipcode" to s.str("zipcode"), "prefecture" to s.str("prefecture"), "city1" to s.str("city1"), "city2" to s.str("city2"),
                    "block" to s.str("block"), "remaining_address" to s.str("remaining_address"), "building" to s.str("building"),
                    "public_category" to s.get("public_category"), "speed" to s.get("speed"))
            } ?: Reply(422, obj("error" to "not found"))
        }
        route("GET", "/users/me/messages", Auth.OPTIONAL) { c ->
            val kind = if (c.param("landowner") == "1") "landowner" else "townwifi"
            val limit = c.param("limit")?.toInt() ?: 20; val offset = c.param("offset")?.toInt() ?: 0
            val since = c.account?.createdAt?.minus(Duration.ofDays(30))
            data.arr("messages").filter { it.str("kind") == kind && (since == null || Instant.parse(it.str("delivered_at")!!).isAfter(since)) }
                .sortedByDescending { it.str("delivered_at") }.drop(offset).take(limit)
                .map { obj("id" to it.int("id"), "body" to it.str("body"), "link_url" to it.str("link_url"), "category" to it.str("category"), "required_version" to null, "delivered_at" to it.str("delivered_at")) }
        }
        route("GET", "/v2/campaigns/history", Auth.OPTIONAL) { c ->
            (c.account?.campaigns ?: data.arr("campaigns").map { campaignJson(it, it.int("id")!!.toLong()) }).reversed()
        }
        route("POST", "/v2/campaigns/track", Auth.OPTIONAL) { c ->
            c.json.arr("trackings").forEach { t ->
                val id = t.get("history_id").asLong
                val tracking = globalTrackings.getOrPut(id) { JsonObject() }
                t.entrySet().filter { !it.value.isJsonNull }.forEach { tracking.add(it.key, it.value) }
            }
            JsonObject()
        }
    }

    private fun campaignJson(c: JsonObject, historyId: Long) = obj("title" to c.str("title"), "link_url" to c.str("link_url"),
        "image_url" to c.str("image_url"), "history_id" to historyId, "category" to c.get("category"))

    // ---- connections, location histories, traffic, ad events, spots ----
    private fun uploads() {
        route("POST", "/users/me/connections") { c ->
            c.json.arr("connections").forEach { c.me.connections[it.str("local_id")!!] = it }
            Reply(201, JsonObject())
        }
        route("POST", "/v2/location_histories") { c ->
            c.json.arr("location_histories").forEach { c.me.locationHistories[it.str("local_id")!!] = it }
            Reply(201, JsonObject())
        }
        route("POST", "/v1/ad/events") { c ->
            c.json.arr("ad_events").forEach { c.me.adEvents[it.str("local_id")!!] = it }
            JsonObject()
        }
        route("GET", "/v2/wifi_traffic") { c ->
            c.me.connections.values.groupBy { wifiIdBySsid(it.str("ssid")) }.filterKeys { it != null }
                .map { (id, list) -> obj("wifi_id" to id, "usage" to list.sumOf { it.get("traffic")?.asLong ?: 0L }) }
        }
        route("GET", "/v2/traffic") { c ->
            val month = YearMonth.from(today).let { if (c.param("only_last_month") == "1") it.minusMonths(1) else it }
            val inMonth = c.me.connections.values.filter { conn ->
                conn.get("connected_at")?.takeUnless { it.isJsonNull }?.asDouble?.let { YearMonth.from(Instant.ofEpochMilli((it * 1000).toLong()).atZone(zone)) } == month
            }
            val (known, other) = inMonth.partition { wifiIdBySsid(it.str("ssid")) != null }
            obj("cellular_usage" to 0, "ext_wifi_usage" to other.sumOf { it.get("traffic")?.asLong ?: 0L }, "wifi_usage" to known.sumOf { it.get("traffic")?.asLong ?: 0L })
        }
        fun spotJson(s: JsonObject) = s.deepCopy().apply { addProperty("requestings_count", accounts.values.count { it.spots.containsKey(s.str("google_place_id")) }) }
        route("GET", "/users/me/spots") { c ->
            val ids = c.query["google_place_ids[]"].orEmpty()
            c.me.spots.values.filter { ids.isEmpty() || it.str("google_place_id") in ids }.map { spotJson(it) }
        }
        route("POST", "/users/me/spots") { c ->
            val id = c.json.str("google_place_id") ?: fail(422, "google_place_id is required")
            val spot = obj("google_place_id" to id, "primary_text" to c.json.str("primary_text"), "secondary_text" to c.json.str("secondary_text"),
                "status" to "requesting", "requested_at" to dateTime(now))
            c.me.spots[id] = spot
            Reply(201, spotJson(spot))
        }
        route("GET", "/users/me/spots/{id}") { c -> c.me.spots[c.path("id")]?.let { spotJson(it) } ?: Reply(422, obj("error" to "not found")) }
        route("DELETE", "/users/me/spots/{id}") { c -> c.me.spots.remove(c.path("id"))?.let { JsonObject() } ?: Reply(422, obj("error" to "not found")) }
    }

    // ---- place search for the Places SDK stand-in (townwifi.places.url): the data file's places whose name or address
    // holds the query, in the asked country ----
    private fun places() {
        route("GET", "/places/autocomplete", Auth.NONE) { c ->
            val query = c.param("input").orEmpty().trim()
            obj("predictions" to data.arr("places").filter { p ->
                query.isNotEmpty() && (c.param("country") ?: p.str("country")).equals(p.str("country"), true) &&
                    listOf("name", "address").any { p.str(it)!!.contains(query, true) }
            }.map { obj("place_id" to it.str("place_id"), "primary_text" to it.str("name"), "secondary_text" to it.str("address")) })
        }
    }

    // ---- points: ledger, launch/hourly, interest, history, spend, referral, transfer ----
    private fun interestRate(a: Account): Double? =
        data.arr("interest_conditions").filter { a.balance(today) >= it.int("total_points")!! }.maxOfOrNull { it.get("interest_rate").asDouble }

    private fun settleInterest(a: Account) {
        val month = YearMonth.from(today)
        if (a.lastInterestMonth < month) {
            val points = ((interestRate(a) ?: 0.0) * a.balance(today) / 100).toInt()
            a.ledger += Entry(month.atDay(1), "Interest", points, "interest", month.plusMonths(expireMonths).atEndOfMonth())
            a.lastInterestMonth = month
        }
    }

    private fun missionAcquirable(a: Account) = missionLists(a).let { lists ->
        (listOf(lists.o("tutorial_section"), lists.o("daily_section")) + lists.arr("cumulative_sections")).any { s -> s.arr("missions").any { it.int("status") == 1 } }
    }

    private fun earned(a: Account, points: Int, vararg extra: Pair<String, Any?>) =
        obj("acquired_points" to points, "point_headline" to headline(a), "mission_point_acquirable" to missionAcquirable(a), *extra)

    private fun spend(a: Account, points: Int, title: String, service: String) {
        if (points <= 0) fail(422, "points must be positive")
        if (a.balance(today) < points) fail(422, "not enough points")
        a.ledger += Entry(today, title, -points, "spend", null, service, nextId())
    }

    /** Points that lapse by the end of next month. */
    private fun limitedLots(a: Account) = a.lots(today).filter { !it.first.isAfter(YearMonth.from(today).plusMonths(1).atEndOfMonth()) }

    private fun pointDetail(a: Account): JsonObject {
        val limited = limitedLots(a)
        return obj("total_points" to a.balance(today), "limited_total_points" to limited.sumOf { it.second },
            "limited_point_details" to limited.map { obj("expired_date" to it.first, "points" to it.second) }, "estimated_interest" to interestEstimate(a))
    }

    private fun limitedPoints(a: Account) = limitedLots(a).firstOrNull()?.let { obj("expired_date" to it.first, "points" to it.second) }

    private fun interestEstimate(a: Account): JsonObject? = interestRate(a)?.let { rate ->
        obj("rate" to rate, "points" to (rate * a.balance(today) / 100).toInt(), "upper_limit" to (rate == data.arr("interest_conditions").maxOf { it.get("interest_rate").asDouble }))
    }

    private fun referralCode(a: Account) = "TW%06d".format(a.id)

    private fun points() {
        route("GET", "/v2/point/earn") { c ->
            obj("point_headline" to headline(c.me), "mission_point_acquirable" to missionAcquirable(c.me),
                "survey_arrived" to data.arr("surveys").any { it.str("survey_id") !in c.me.answeredSurveys })
        }
        route("POST", "/v2/point/launch/acquire") { c ->
            val points = if (c.me.lastLaunch == today) 0 else p("launch").also { c.me.lastLaunch = today; c.me.earn(today, "Launch bonus", it, "launch", expireMonths) }
            earned(c.me, points)
        }
        route("PUT", "/v3/point/earn/stamp/hourly_point/acquire") { c ->
            val a = c.me
            if (a.lastHourly?.let { Duration.between(it, now).toMinutes() < 60 } == true) {
                return@route obj("acquired_points" to null, "double_chance_points" to null, "point_headline" to headline(a),
                    "mission_point_acquirable" to missionAcquirable(a), "hourly_point_acquirable" to false)
            }
            a.lastHourly = now
            val base = p("hourly")
            val double = c.json.int("double_chance_points")?.takeIf { c.json.bool("mrec") }?.coerceIn(0, base)
            a.earn(today, "Hourly bonus", base + (double ?: 0), "hourly", expireMonths)
            obj("acquired_points" to base, "double_chance_points" to double, "point_headline" to headline(a),
                "mission_point_acquirable" to missionAcquirable(a), "hourly_point_acquirable" to false)
        }
        route("GET", "/v1/interest/status") { c ->
            val videos = c.me.videoDays.count { YearMonth.from(it) == YearMonth.from(today) }
            obj("pattern" to "1", "estimated_interest" to (interestEstimate(c.me) ?: obj("rate" to 0.0, "points" to 0, "upper_limit" to false)),
                "conditions" to data.arr("interest_conditions").map {
                    obj("interest_rate" to it.get("interest_rate"), "total_points" to it.int("total_points"), "video_count_achieved" to (videos >= 5),
                        "total_points_achieved" to (c.me.balance(today) >= it.int("total_points")!!))
                },
                "histories" to c.me.ledger.filter { it.kind == "interest" }.map { obj("date" to it.date, "interest_points" to it.points, "granted" to true) })
        }
        route("GET", "/v1/point_histories/daily") { c ->
            val month = c.param("month")?.let { YearMonth.parse(it) } ?: YearMonth.from(today)
            val first = YearMonth.from(c.me.createdAt.atZone(zone))
            val days = c.me.ledger.filter { it.points > 0 && YearMonth.from(it.date) == month }.groupBy { it.date }.toSortedMap(reverseOrder())
            obj("today" to today, "month" to month, "previous_month" to month.minusMonths(1).takeIf { month > first },
                "next_month" to month.plusMonths(1).takeIf { month < YearMonth.from(today) },
                "point_histories" to days.map { (date, list) -> obj("total_points" to list.sumOf { it.points }, "date" to date, "items" to list.map { obj("title" to it.title, "point" to it.points) }) })
        }
        route("GET", "/v2/point/spend") { c ->
            val carriers = data.o("mobile_carriers")
            obj("last_transferred_date" to c.me.lastTransferred, "point" to pointDetail(c.me),
                "mobile_carriers" to obj("povo" to carriers.get("povo"), "aeonmobile" to carriers.get("aeonmobile"), "mineo" to carriers.get("mineo")),
                "exchange_services" to data.get("exchange_services"))
        }
        route("GET", "/v1/point/spend/histories") { c ->
            val carriers = data.o("mobile_carriers")
            c.me.ledger.filter { it.points < 0 }.sortedByDescending { it.date }.map {
                val carrier = carriers.getAsJsonObject(it.service ?: "")
                obj("id" to it.id.toString(), "name" to it.service, "display_name" to (carrier?.str("display_name") ?: it.title),
                    "image_url" to (carrier?.str("image_url") ?: ""), "exchange_date" to it.date, "exchange_points" to -it.points, "link_url" to null)
            }
        }
        route("PUT", "/v3/notifications/update") { c -> c.me.notifications = c.json; JsonObject() }
        route("GET", "/v1/referral/code") { c ->
            obj("referral_code" to referralCode(c.me), "referral_src_points" to p("referral_src"), "referral_dest_points" to p("referral_dest"), "referral_limit_count" to p("referral_limit"))
        }
        fun referrer(c: Call): Account {
            val src = accounts.values.firstOrNull { referralCode(it) == c.path("code") } ?: fail(400, "unknown referral code")
            if (src.id == c.me.id) fail(400, "own referral code")
            if (c.me.referredBy != null) fail(400, "a referral code was already applied")
            return src
        }
        route("GET", "/v1/referral/{code}/status") { c -> referrer(c); JsonObject() }
        route("POST", "/v1/referral/{code}") { c ->
            val src = referrer(c)
            c.me.referredBy = src.id
            if (src.referralsGiven < p("referral_limit")) {
                src.referralsGiven++; src.earn(today, "Referral bonus", p("referral_src"), "referral", expireMonths)
            }
            JsonObject()
        }
        route("POST", "/v2/referral/dest/acquire") { c ->
            if (c.me.referredBy == null || c.me.referralDestAcquired) fail(422, "no referral point to acquire")
            c.me.referralDestAcquired = true
            c.me.earn(today, "Referral welcome bonus", p("referral_dest"), "referral", expireMonths)
            earned(c.me, p("referral_dest"), "referral_point_acquirable" to false)
        }
        route("GET", "/v1/gmoid/status") { c -> obj("connected" to c.me.gmoConnected) }
        route("DELETE", "/v1/gmoid") { c -> c.me.gmoConnected = false; JsonObject() }
        route("PUT", "/v1/gmoid/reconnect") { c -> c.me.gmoConnected = true; JsonObject() }
        route("GET", "/v1/transfer/status") { c -> obj("last_transferred_date" to c.me.lastTransferred) }
        route("POST", "/v1/transfer/reserve") { c ->
            if (!c.me.gmoConnected) fail(403, "gmo id is not connected", "2-103")
            val balance = c.me.balance(today)
            val transfer = (balance - p("transfer_fee")) / p("transfer_unit") * p("transfer_unit")
            if (transfer <= 0) fail(422, "not enough points")
            val id = nextId()
            c.me.reservations[id] = transfer to balance - transfer
            obj("transfer_point_id" to id, "lose_points" to balance - transfer, "transfer_points" to transfer, "blacklisted" to false)
        }
        route("PUT", "/v1/transfer/{id}") { c ->
            val (transfer, lose) = c.me.reservations.remove(c.path("id").toInt()) ?: fail(409, "unknown reservation", "2-105")
            spend(c.me, transfer + lose, "Transfer", "transfer")
            c.me.lastTransferred = today
            JsonObject()
        }
    }

    // ---- stamp card ----
    private fun frames() = p("stamp_frame_count")

    private fun stampFill(a: Account): JsonObject? {
        val fillsLeft = p("stamp_daily_limit") / frames() - (a.fillsByDay[today] ?: 0)
        return if (a.stamps.isEmpty() || a.stamps.size >= frames() || fillsLeft <= 0) null
        else obj("points" to p("stamp_fill_points"), "daily_limits" to fillsLeft, "ecpm_high" to false, "event_name" to "stamp_fill")
    }

    private fun card(a: Account, vararg extra: Pair<String, Any?>) = obj("mission_point_acquirable" to missionAcquirable(a),
        "stamps" to a.stamps.map { it.deepCopy() }, "stamp_frame_count" to frames(), "stamp_fill" to stampFill(a), *extra)

    /** Adds a stamp to the card; returns the stamp or the result code the client reads (1 full, 2 interval, 7 daily limit). */
    private fun addStamp(a: Account, source: String, ssid: String?, checkIn: Boolean = false): Pair<JsonObject?, Int> {
        if (a.stamps.size >= frames()) return null to 1
        if ((a.stampDays[today] ?: 0) >= p("stamp_daily_limit")) return null to 7
        val last = ssid?.let { a.lastStampBySsid[it] }
        if (last != null && Duration.between(last, now).toMinutes() < 60) return null to 2
        val collection = data.arr("stamp_collections").let { it[YearMonth.from(today).monthValue % it.size] }
        val stamp = obj("id" to nextId().toLong(), "status" to 0, "source" to source, "image_url" to collection.str("image_url"),
            "stamp_type" to if (a.mineoCustomer != null) "mineo" else "normal", "collection_id" to collection.int("id"),
            "is_present" to false, "is_am" to (now.atZone(zone).hour < 12), "is_check_in" to checkIn)
        a.stamps += stamp
        a.stampsEver++; a.stampDays.merge(today, 1, Int::plus)
        ssid?.let { a.lastStampBySsid[it] = now }
        return stamp to 0
    }

    private fun checkInStatus(a: Account, place: String): JsonObject {
        val last = a.checkIns[place]
        val until = last?.plus(Duration.ofHours(p("check_in_interval_hours").toLong()))
        return when {
            until != null && until.isAfter(now) -> obj("status" to 1, "enabled_timestamp" to until.epochSecond)
            a.stamps.size >= frames() -> obj("status" to 2)
            (a.stampDays[today] ?: 0) >= p("stamp_daily_limit") -> obj("status" to 3)
            else -> obj("status" to 0)
        }
    }

    private fun stampPoints(a: Account, stamp: JsonObject) = obj("mineo" to (a.mineoCustomer != null), "present" to stamp.bool("is_present"), "am" to stamp.bool("is_am"),
        "mineo_video_point" to p("stamp_video") + p("stamp_mineo_bonus"), "mineo_tap_point" to p("stamp_tap") + p("stamp_mineo_bonus"), "mineo_point_times" to 1,
        "video_point" to p("stamp_video"), "tap_point" to p("stamp_tap"), "watched_video_count" to a.videoDays.count { it == today }, "ladder_step" to null)

    private fun stampCard() {
        route("GET", "/v3/point/earn/stamp") { c ->
            val a = c.me
            obj("point_expired_date" to headline(a).get("point_expired_date"), "stamps" to a.stamps, "stamp_frame_count" to frames(), "stamp_fill" to stampFill(a),
                "is_mineo_user" to (a.mineoCustomer != null), "action_bonus" to obj("date" to today, "status" to if (today in a.actionBonuses) 2 else 1),
                "referral_point_acquirable" to (a.referredBy != null && !a.referralDestAcquired),
                "hourly_point_acquirable" to (a.lastHourly?.let { Duration.between(it, now).toMinutes() >= 60 } ?: true),
                "last_transferred_date" to a.lastTransferred)
        }
        route("GET", "/v2/point/earn/stamp/extra") { data.o("stamp_extra") }
        route("GET", "/v1/stamps/collections") { obj("collections" to data.get("stamp_collections")) }
        route("GET", "/v1/point/earn/stamp/tutorial") { c -> obj("grant_points" to p("stamp_tutorial"), "acquired" to c.me.tutorialAcquired) }
        route("POST", "/v2/point/earn/stamp/tutorial/acquire") { c ->
            if (c.me.tutorialAcquired) fail(409, "already acquired")
            c.me.tutorialAcquired = true
            c.me.earn(today, "Stamp tutorial", p("stamp_tutorial"), "tutorial", expireMonths)
            earned(c.me, p("stamp_tutorial"))
        }
        route("POST", "/v2/point/earn/stamp/action_bonus/acquire") { c ->
            val date = c.json.str("action_date")?.let { LocalDate.parse(it) } ?: today
            val a = c.me
            val isNew = date == today && a.actionBonuses.add(date)
            if (isNew) a.earn(today, "Action bonus", p("action_bonus"), "action_bonus", expireMonths)
            obj("is_new" to isNew, "points" to if (isNew) p("action_bonus") else 0, "point_headline" to headline(a), "mission_point_acquirable" to missionAcquirable(a),
                "action_bonus" to obj("date" to date, "status" to when { date in a.actionBonuses -> 2; else -> 5 }))
        }
        route("GET", "/v3/point/earn/stamp/check_in") { c -> checkInStatus(c.me, c.param("place") ?: fail(422, "place is required")) }
        route("POST", "/v3/point/earn/stamp/check_in") { c ->
            val place = c.json.str("place") ?: fail(422, "place is required")
            if (checkInStatus(c.me, place).int("status") == 0) {
                addStamp(c.me, place, null, checkIn = true)
                c.me.checkIns[place] = now
            }
            card(c.me, "check_in" to checkInStatus(c.me, place))
        }
        route("POST", "/v2/point/stamp_get/acquire") { c ->
            val a = c.me
            val count = a.stampDays[today] ?: 0
            val due = count / p("stamp_get_bonus_every") - (a.stampGetRewarded[today] ?: 0)
            val points = due * p("stamp_get_bonus")
            if (due > 0) { a.stampGetRewarded.merge(today, due, Int::plus); a.earn(today, "Stamp count bonus", points, "stamp_get", expireMonths) }
            obj("date" to today, "acquired_points" to points, "stamp_count" to count, "limit_reached" to (count >= p("stamp_daily_limit")),
                "point_headline" to headline(a), "mission_point_acquirable" to missionAcquirable(a))
        }
        route("POST", "/v4/point/earn/stamp/fill") { c ->
            val a = c.me
            stampFill(a) ?: fail(422, "the card can't be filled now", if (a.stamps.size >= frames()) "4-101" else null)
            a.fillsByDay.merge(today, 1, Int::plus)
            while (a.stamps.size < frames()) addStamp(a, c.json.str("event_name") ?: "fill", null).also { if (it.first == null) fail(422, "stamp limit reached") }
            card(a, "point_headline" to headline(a))
        }
        route("GET", "/v1/point/earn/stamp/{id}/points") { c ->
            val stamp = c.me.stamps.firstOrNull { it.get("id").asLong == c.path("id").toLong() } ?: fail(422, "unknown stamp")
            stampPoints(c.me, stamp)
        }
        route("PUT", "/v5/point/earn/stamp/{id}/consume") { c ->
            val a = c.me
            val stamp = a.stamps.firstOrNull { it.get("id").asLong == c.path("id").toLong() } ?: fail(422, "unknown stamp")
            if (stamp.int("status") == 1) fail(409, "stamp already consumed")
            val video = c.json.bool("video")
            val mineo = c.json.bool("mineo") && a.mineoCustomer != null
            var points = (if (video) p("stamp_video") else p("stamp_tap")) + (if (mineo) p("stamp_mineo_bonus") else 0)
            var consecutive: JsonObject? = null
            if (video) {
                if (today !in a.videoDays) a.videoDays += today
                var streak = 0
                while (today.minusDays(streak.toLong()) in a.videoDays) streak++
                val daily = listOf(0, 1, 2, 3, 5)
                val index = (streak - 1).coerceAtMost(daily.size - 1)
                points += daily[index]
                consecutive = obj("daily_points" to daily, "index" to index)
            }
            stamp.addProperty("status", 1)
            if (mineo) stamp.addProperty("stamp_type", "mineo")
            a.earn(today, "Stamp (${stamp.str("source")})", points, "stamp", expireMonths)
            if (a.stamps.size >= frames() && a.stamps.all { it.int("status") == 1 }) a.stamps.clear()
            card(a, "acquired_points" to points, "consecutive_bonus" to consecutive, "point_headline" to headline(a))
        }
        route("POST", "/debug/stamps/acquire", Auth.OPTIONAL) { c ->
            val a = c.account ?: accounts.values.maxByOrNull { it.id } ?: fail(401, "no user")
            val ssid = c.json.str("ssid") ?: fail(422, "ssid is required")
            val (stamp, result) = addStamp(a, c.json.str("wifi_name") ?: ssid, ssid)
            val remaining = a.lastStampBySsid[ssid]?.let { 3600 - Duration.between(it, now).seconds }
            val campaign = if (stamp == null) null else data.arr("campaigns").firstOrNull { it.str("ssid") == ssid }?.let {
                campaignJson(it, nextId().toLong()).also { cj -> cj.addProperty("ssid", ssid); a.campaigns += cj }
            }
            obj("campaign" to campaign, "point" to card(a),
                "stamp_acquisition" to obj("result" to result, "stamp_id" to stamp?.get("id"), "mineo_enabled" to (a.mineoCustomer != null),
                    "remaining_interval" to if (result == 2) remaining else null))
        }
    }

    // ---- missions and surveys ----
    private fun counter(a: Account, name: String?): Int = when (name) {
        "stamps" -> a.stampsEver
        "stamps_today" -> a.stampDays[today] ?: 0
        "connections" -> a.connections.size
        "connections_today" -> a.connections.values.count { conn ->
            conn.get("connecting_at")?.takeUnless { it.isJsonNull }?.asDouble?.let { Instant.ofEpochMilli((it * 1000).toLong()).atZone(zone).toLocalDate() } == today
        }
        "profile" -> if (a.user.str("gender") != null && a.user.str("birth_date") != null) 1 else 0
        else -> 0
    }

    private fun missionKey(m: JsonObject, daily: Boolean) = if (daily) "${m.int("id")}@$today" else "${m.int("id")}"

    private fun missionJson(a: Account, m: JsonObject, daily: Boolean, tutorial: Boolean): JsonObject {
        val progress = counter(a, m.str("counter")).coerceAtMost(m.int("goal")!!)
        val status = when {
            missionKey(m, daily) in a.missionsAcquired -> 2
            progress >= m.int("goal")!! -> 1
            else -> 0
        }
        val base = obj("user_mission_id" to m.int("id"), "title" to m.str("title"), "point" to m.int("point"), "status" to status)
        if (tutorial) return base
        val limit = m.int("stock_limit")
        return base.apply {
            addProperty("comment", null as String?); addProperty("image_url", m.str("image_url")); addProperty("goal", m.int("goal")); addProperty("progress", progress)
            add("stock_limit", json(limit)); addProperty("stock_limit_exceeded", limit != null && (missionStock[m.int("id")!!] ?: 0) >= limit)
        }
    }

    private fun section(a: Account, s: JsonObject, daily: Boolean, tutorial: Boolean) =
        obj("name" to s.str("name"), "description" to s.str("description"), "missions" to s.arr("missions").map { missionJson(a, it, daily, tutorial) })

    private fun missionLists(a: Account): JsonObject {
        val m = data.o("missions")
        return obj("tutorial_section" to section(a, m.o("tutorial"), daily = false, tutorial = true), "daily_section" to section(a, m.o("daily"), daily = true, tutorial = false),
            "cumulative_sections" to m.arr("cumulative").map { section(a, it, daily = false, tutorial = false) })
    }

    private fun missionsAndSurveys() {
        route("GET", "/v4/missions") { c -> missionLists(c.me) }
        route("PUT", "/v4/missions/{id}/acquire") { c ->
            val id = c.path("id").toInt()
            val m = data.o("missions")
            val daily = m.o("daily").arr("missions").any { it.int("id") == id }
            val mission = (m.o("tutorial").arr("missions") + m.o("daily").arr("missions") + m.arr("cumulative").flatMap { it.arr("missions") })
                .firstOrNull { it.int("id") == id } ?: fail(422, "unknown mission")
            val state = missionJson(c.me, mission, daily, tutorial = false)
            if (state.int("status") != 1) fail(422, "mission is not accomplished or already acquired")
            if (state.bool("stock_limit_exceeded")) fail(422, "mission stock exhausted")
            c.me.missionsAcquired += missionKey(mission, daily)
            missionStock.merge(id, 1, Int::plus)
            c.me.earn(today, mission.str("title")!!, mission.int("point")!!, "mission", expireMonths)
            missionLists(c.me)
        }
        route("GET", "/v1/point_survey") { c ->
            val a = c.me
            val surveys = data.arr("surveys")
            val user = a.user.str("birth_date")?.let { birth -> a.user.str("gender")?.let { obj("prefecture" to (a.user.str("prefecture") ?: ""), "birth_date" to birth, "gender" to it) } }
            fun done(s: JsonObject) = obj("survey_id" to s.str("survey_id"), "survey_number" to s.str("survey_number"), "title" to s.str("title"), "display_point" to s.str("display_point"))
            obj("user" to user,
                "surveys" to surveys.filter { it.str("survey_id") !in a.answeredSurveys }.map {
                    done(it).apply { addProperty("type", it.str("type")); addProperty("url", "${c.base}/point_survey/${it.str("survey_id")}/answer/${referralCode(a)}"); addProperty("minutes", it.int("minutes")) }
                },
                "answered_surveys" to surveys.filter { it.str("survey_id") in a.answeredSurveys }.map { done(it) },
                "point_granted_surveys" to surveys.filter { s -> a.ledger.any { it.kind == "survey:" + s.str("survey_id") } }.map { done(it) },
                "notice" to data.get("survey_notice"))
        }
        // The survey page the app opens in a browser: answering it grants the survey's points.
        route("GET", "/point_survey/{id}/answer/{code}", Auth.NONE) { c ->
            val a = accounts.values.firstOrNull { referralCode(it) == c.path("code") } ?: fail(404, "unknown user")
            val survey = data.arr("surveys").firstOrNull { it.str("survey_id") == c.path("id") } ?: fail(404, "unknown survey")
            if (a.answeredSurveys.add(survey.str("survey_id")!!)) a.earn(today, survey.str("title")!!, survey.int("points")!!, "survey:" + survey.str("survey_id"), expireMonths)
            Reply(200, "<html><body>Thank you for answering \"${survey.str("title")}\".</body></html>", "text/html")
        }
    }

    // ---- carriers: mineo, AEON Mobile ----
    private fun carriers() {
        val mineo = data.o("mineo")
        // the lines of the mineo account a user signs in to on mineo's pages, each under a customer id of its own
        val lines = mineo.o("customers").entrySet().associate { it.key to it.value.asString }
        route("POST", "/v1/mineo/register") { c ->
            val customer = c.json.str("customer_id") ?: fail(422, "customer_id is required")
            if (customer !in lines) return@route obj("message" to "customer_not_found")
            if (accounts.values.any { it.id != c.me.id && it.mineoCustomer == customer }) return@route obj("message" to "already_linked")
            c.me.mineoCustomer = customer
            obj("message" to "ok")
        }
        route("POST", "/v1/mineo/revoke") { c -> if (c.me.mineoCustomer == null) obj("message" to "not_linked") else { c.me.mineoCustomer = null; obj("message" to "ok") } }
        route("GET", "/v1/mineo/phone_numbers") { c ->
            // none before the user has signed in there; "linked": a line that a user has linked
            obj("phone_numbers" to (if (c.me.mineoCustomer == null) emptyList() else lines.map { (id, phone) ->
                obj("customer_id" to id, "phone_number" to phone, "linked" to accounts.values.any { it.mineoCustomer == id }) }))
        }
        route("GET", "/v2/mineo/exchange_info") { obj("exchange_patterns" to mineo.get("exchange_patterns")) }
        route("GET", "/v3/mineo/status") { c ->
            val a = c.me
            val customer = a.mineoCustomer ?: fail(400, "mineo is not linked", "1-402")
            obj("user_total_points" to a.balance(today), "limited_total_points" to pointDetail(a).get("limited_total_points"), "limited_points" to limitedPoints(a),
                "phone_number" to lines.getValue(customer), "n_phone_numbers" to lines.size,
                "mypita_plan" to obj("total_remain_capacity" to a.mineoGiftTotal, "exchange_patterns" to mineo.get("exchange_patterns")),
                "mysoku_plan" to mineo.get("mysoku_plan"))
        }
        route("POST", "/v3/mineo/exchange") { c ->
            if (c.me.mineoCustomer == null) fail(400, "mineo is not linked", "1-402")
            val points = c.json.int("exchange_points")
            val pattern = mineo.arr("exchange_patterns").firstOrNull { it.int("exchange_points") == points } ?: fail(422, "unknown exchange pattern")
            spend(c.me, points!!, "mineo ${pattern.str("display_packet_size")}", "mineo")
            c.me.mineoGiftTotal += pattern.int("gift_packet_size")!!
            obj("total_gift_packet_size" to c.me.mineoGiftTotal)
        }
        val aeon = data.o("aeonmobile")
        fun lines(customer: String) = aeon.o("customers").getAsJsonArray(customer)?.map { it.asJsonObject }
        // The carrier's sign-in page the app opens in a browser: it names the customer to link.
        route("GET", "/aeonmobile/link/{customer}/{code}", Auth.NONE) { c ->
            val a = accounts.values.firstOrNull { referralCode(it) == c.path("code") } ?: fail(404, "unknown user")
            lines(c.path("customer")) ?: fail(404, "unknown customer")
            a.aeonPending = c.path("customer")
            Reply(200, "<html><body>Signed in.</body></html>", "text/html")
        }
        route("GET", "/v1/aeonmobile/phone_numbers") { c ->
            val customer = c.me.aeonCustomer ?: c.me.aeonPending ?: fail(400, "not signed in to AEON Mobile", "3-402")
            obj("customer_id" to customer, "phone_numbers" to lines(customer)!!.map {
                it.deepCopy().apply { addProperty("linked", c.me.aeonLine?.str("line_key_object") == it.str("line_key_object")) }
            })
        }
        route("POST", "/v1/aeonmobile/register") { c ->
            val customer = c.json.str("customer_id")
            val line = customer?.let { lines(it) }?.firstOrNull { it.str("line_div") == c.json.str("line_div") && it.str("line_key_object") == c.json.str("line_key_object") }
                ?: fail(422, "unknown line")
            c.me.aeonCustomer = customer; c.me.aeonLine = line; c.me.aeonPending = null
            JsonObject()
        }
        route("POST", "/v1/aeonmobile/revoke") { c ->
            c.me.aeonCustomer ?: fail(400, "AEON Mobile is not linked", "3-402")
            c.me.aeonCustomer = null; c.me.aeonLine = null
            JsonObject()
        }
        route("GET", "/v2/aeonmobile/status") { c ->
            val a = c.me
            a.aeonCustomer ?: fail(400, "AEON Mobile is not linked", if (a.aeonPending == null) "3-401" else "3-402")
            obj("plan_name" to aeon.str("plan_name"), "detail_link" to aeon.str("detail_link"), "data_free_month_size" to aeon.get("data_free_month_size"),
                "user_total_points" to a.balance(today), "limited_total_points" to pointDetail(a).get("limited_total_points"), "limited_points" to limitedPoints(a),
                "exchange_points" to aeon.int("exchange_points"), "is_senior_plan" to false)
        }
        route("GET", "/v1/aeonmobile/exchange_info") { obj("exchange_points" to aeon.int("exchange_points")) }
        route("POST", "/v1/aeonmobile/exchange") { c ->
            c.me.aeonCustomer ?: fail(400, "AEON Mobile is not linked", "3-402")
            if (c.json.int("exchange_points") != aeon.int("exchange_points")) fail(422, "exchange_points must be ${aeon.int("exchange_points")}")
            spend(c.me, aeon.int("exchange_points")!!, "AEON Mobile data", "aeonmobile")
            JsonObject()
        }
    }

    // ---- media bucket: map2.db and usen/stores.db, built from the data file at start ----
    private val lastModified = DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.ofInstant(startedAt, ZoneOffset.UTC))

    private val mapDb: ByteArray by lazy {
        val wifis = data.arr("wifis")
        var locationId = 0
        SqliteFile().build(listOf(
            SqliteFile.Table("wifis", listOf("id INTEGER PRIMARY KEY", "stars INTEGER", "category_id INTEGER", "name_ja TEXT", "name_en TEXT", "url TEXT"),
                wifis.map { listOf(it.int("id"), it.int("stars"), it.int("category_id"), it.str("name"), it.str("name_en"), it.str("image_url")) }),
            SqliteFile.Table("locations", listOf("id INTEGER PRIMARY KEY", "wifi_id INTEGER", "latitude REAL", "longitude REAL", "speed INTEGER"),
                wifis.flatMap { w -> w.getAsJsonArray("locations").map { l -> l.asJsonArray.let { listOf(++locationId, w.int("id"), it[0].asDouble, it[1].asDouble, it[2].asInt) } } }),
        ))
    }

    private val usenDb: ByteArray by lazy {
        SqliteFile().build(listOf(SqliteFile.Table("stores", listOf("id INTEGER PRIMARY KEY", "name TEXT", "bps REAL", "latitude REAL", "longitude REAL"),
            data.arr("usen_stores").map { listOf(it.int("id"), it.str("name"), it.get("speed").takeUnless { s -> s.isJsonNull }?.asDouble, it.get("lat").asDouble, it.get("lng").asDouble) })))
    }

    private val placeholderPng: ByteArray by lazy {
        val image = java.awt.image.BufferedImage(96, 96, java.awt.image.BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = java.awt.Color(0xF5, 0x9E, 0x0B); fillRect(0, 0, 96, 96); dispose() }
        java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(image, "png", it) }.toByteArray()
    }

    private fun media() {
        fun file(c: Call, bytes: () -> ByteArray): Reply {
            val since = c.request.getHeader("If-Modified-Since")?.let { runCatching { ZonedDateTime.parse(it, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant() }.getOrNull() }
            return if (since != null && !since.isBefore(startedAt.minusMillis(startedAt.toEpochMilli() % 1000))) Reply(304, headers = mapOf("Last-Modified" to lastModified))
            else Reply(200, type = "application/octet-stream", headers = mapOf("Last-Modified" to lastModified), bytes = bytes())
        }
        route("GET", "/media/map2.db", Auth.NONE) { c -> file(c) { mapDb } }
        route("GET", "/media/usen/stores.db", Auth.NONE) { c -> file(c) { usenDb } }
        // Every image the data names (stamps, Wi-Fis, campaigns, missions, banners, carriers), at any density: one plain PNG.
        route("GET", "/img/{name}", Auth.NONE) { Reply(200, type = "image/png", bytes = placeholderPng) }
    }

    // ---- web portal pages the app opens in a browser (Settings.service.portalUrl = base + "/portal") ----
    private fun html(title: String, body: String) = Reply(200, "<html><head><title>$title</title></head><body><h1>$title</h1>$body</body></html>", "text/html; charset=utf-8")

    private fun portal() {
        route("GET", "/portal/usen/stores/{id}", Auth.NONE) { c ->
            val store = data.arr("usen_stores").firstOrNull { it.int("id") == c.path("id").toIntOrNull() } ?: fail(404, "unknown store")
            val address = listOf("prefecture", "city1", "city2", "block", "remaining_address").mapNotNull { store.str(it) }.joinToString("")
            html(store.str("name")!!, "<p>〒${store.str("zipcode") ?: ""} $address ${store.str("building") ?: ""}</p>" +
                "<p>${store.get("public_category")?.takeIf { it.isJsonObject }?.asJsonObject?.str("name") ?: ""}</p>" +
                (store.get("speed")?.takeUnless { it.isJsonNull }?.let { "<p>${it.asDouble} Mbps</p>" } ?: ""))
        }
        // The simulated captive portal: signing in records a connection for the user.
        route("POST", "/portal/wifi_simulation/login/", Auth.NONE) { c ->
            val a = c.param("user_id")?.toIntOrNull()?.let { accounts[it] } ?: fail(404, "unknown user")
            val id = "simulation-${nextId()}"
            a.connections[id] = obj("local_id" to id, "ssid" to "Wi-Fi simulation", "connecting_at" to now.epochSecond, "connected_at" to now.epochSecond, "traffic" to 0)
            html("Wi-Fi simulation", "<p>Signed in. This is how a free Wi-Fi sign-in page is passed automatically.</p>")
        }
        // The network diagnosis page: reports what the server sees of the device's request.
        route("GET", "/portal/network-diagnosis/", Auth.NONE) { c ->
            html("Network diagnosis", "<p>Reached the server at ${dateTime(now)} over ${c.request.requestLine.substringAfterLast(' ')} " +
                "(${c.request.getHeader("User-Agent") ?: "unknown agent"}); ${c.request.headers.size} request headers; id ${c.param("user_id") ?: "-"}.</p>")
        }
    }

    // ---- SSBP beacon server (/v1/ssbp/*): JSON bodies with appKey, t and digest (SHA-256 of appKey + t + the
    // app's secret), answers with resultCode 0 ----
    private fun ssbp() {
        val s = data.o("ssbp")
        fun ok(vararg pairs: Pair<String, Any?>) = obj("resultCode" to 0, "resultMess" to "OK", *pairs)
        fun ssbpRoute(name: String, handler: (Call) -> Any?) = route("POST", "/v1/ssbp/$name", Auth.NONE) { c ->
            val secret = c.json.str("appKey")?.let { s.o("apps").str(it) }
            if (secret == null || sha256(c.json.str("appKey") + c.json.str("t") + secret) != c.json.str("digest")) return@route Reply(400, obj("resultCode" to 101, "resultMess" to "invalid appKey or digest"))
            val deviceId = c.json.str("deviceId")?.takeIf { it.isNotEmpty() }
            if (deviceId != null && deviceId !in ssbpDevices) return@route Reply(400, obj("resultCode" to 905, "resultMess" to "unknown device"))
            handler(c)
        }
        ssbpRoute("getSysParams") { ok("sysParams" to s.get("sys_params")) }
        ssbpRoute("getUuids") { ok("uuids" to s.get("uuids"), "uuidListVersion" to s.str("uuid_list_version")) }
        ssbpRoute("getLocales") { ok("locales" to s.get("locales")) }
        // A request without a device id registers a new device; its push token comes with updateDeviceInfo.
        ssbpRoute("getDeviceInfo") { c ->
            val device = c.json.str("deviceId")?.takeIf { it.isNotEmpty() }?.let { ssbpDevices[it] }
                ?: obj("deviceId" to "D%08d".format(nextId()), "deviceToken" to "", "UUID" to s.getAsJsonArray("uuids")[0]).also { ssbpDevices[it.str("deviceId")!!] = it }
            ok("deviceId" to device.str("deviceId"), "deviceToken" to device.str("deviceToken"), "UUID" to device.str("UUID"))
        }
        ssbpRoute("updateDeviceInfo") { c ->
            val device = c.json.str("deviceId")?.let { ssbpDevices[it] } ?: fail(400, "deviceId is required")
            c.json.entrySet().filter { it.key !in setOf("appKey", "digest", "t", "deviceId") }.forEach { device.add(it.key, it.value) }
            ok("deviceId" to device.str("deviceId"), "deviceToken" to device.str("deviceToken"), "UUID" to device.str("UUID"))
        }
        for (log in listOf("addBeaconLogs", "addOfferLogs", "addAppLaunchLogs", "addGpsLogs", "addAppActivityLogs", "addAdTapLogs", "addDeviceExternalId")) {
            ssbpRoute(log) { c -> ssbpLogs.getOrPut(log) { mutableListOf() } += c.json; ok() }
        }
        ssbpRoute("getBeaconOffers") { c -> ok("offers" to ssbpOffers["${c.json.str("uuid")?.lowercase()}_${c.json.str("major")}_${c.json.str("minor")}"].orEmpty()) }
        // Push campaigns and ads: nothing is booked on this stand-in, so no fill.
        ssbpRoute("getPushCampaign") { ok("offers" to JsonArray()) }
        ssbpRoute("getPushAd") { ok("ads" to JsonArray()) }
        ssbpRoute("getAdvertisement") { ok("ads" to JsonArray()) }
    }

    // ---- beacon SDK server (/bbsdkapi/v1/*): form posts with key, answers {status, message, data}; this app's key
    // needs no terms agreement (agreement_not_required), as the app asks for none ----
    private fun beacon() {
        val b = data.o("beacon")
        fun ok(data: Any?) = obj("status" to "OK", "message" to null, "data" to data)
        val config = obj("enable_security_mode" to 0, "enable_detect_shared_beacon" to 1, "scan_interval" to 10, "scan_duration" to 5, "agreement_not_required" to 1,
            "correct_imm" to 0.2, "correct_near" to 3.0, "locationlog_interval" to 600, "location_activitytype" to 0, "location_distancefilter" to 100,
            "location_desiredaccuracy" to 100, "location_pauselocation" to 0, "disable_behavior_log" to 0, "disable_bg_scanbeacon" to 0, "disable_realtime_sendlogs" to 0,
            "scan_by_distance_interval" to 600, "get_status_interval" to 600, "geofence_interval" to 600, "geofence_duration" to 60, "wakeup_mode" to 0,
            "wakeup_region_radius" to 1000.0, "max_number_of_logs" to 1000, "disable_location_on_exitlog" to 0, "android_ble_scan_mode" to 0,
            "android_location_priority" to 102, "android_location_interval_millis" to 600000, "android_location_fastest_interval_millis" to 60000)
        fun beaconRoute(name: String, handler: (Call) -> Any?) = route("POST", "/bbsdkapi/v1/$name", Auth.NONE) { c ->
            if (c.param("key") !in b.getAsJsonArray("api_keys").map { it.asString }) obj("status" to "NG", "message" to "invalid api key", "data" to null) else handler(c)
        }
        fun device(c: Call) = c.param("userdevice_id")?.toLongOrNull()?.let { beaconDevices[it] } ?: fail(400, "unknown userdevice_id")
        beaconRoute("auth_apikey") { c ->
            val id = c.param("userdevice_id")?.toLongOrNull()?.takeIf { it in beaconDevices && c.param("newdevice") != "1" } ?: nextId().toLong()
            beaconDevices[id] = obj("userdevice_id" to id, "terms_agreed" to c.param("terms_agreed"), "adid" to c.param("adid"), "model" to c.param("model"), "os" to c.param("os"))
            ok(config.deepCopy().apply { addProperty("userdevice_id", id) })
        }
        beaconRoute("get_status") { ok(config.deepCopy().apply { addProperty("user_status", 0) }) }
        beaconRoute("get_monitoring_beacons") { c ->
            device(c)
            val lat = c.param("lat")!!.toDouble(); val lng = c.param("lng")!!.toDouble(); val range = c.param("range")?.toIntOrNull()?.takeIf { it > 0 } ?: 5000
            val beacons = b.arr("beacons").filter { distance(lat, lng, it.get("latitude").asDouble, it.get("longitude").asDouble) <= range }
            val groupIds = beacons.flatMap { it.str("groups")!!.split(',') }.toSet()
            val groups = b.arr("groups").filter { it.int("group_id").toString() in groupIds }
            val contentIds = groups.flatMap { it.str("content_ids")!!.split(',') }.toSet()
            ok(obj("range" to range, "interval" to 120, "location_distance_threshold" to 185.4, "mask_beacon_id" to 0, "mask_rssi" to 0, "location_digits" to 4,
                "attribute_params" to "", "holiday" to b.get("holiday"),
                "regions" to beacons.map { obj("uuid" to it.str("uuid"), "major" to it.int("major"), "minor" to it.int("minor")) }.distinct(),
                "beacons" to beacons, "geofences" to JsonArray(), "groups" to groups, "usergroups" to JsonArray(),
                "contents" to b.arr("contents").filter { it.int("content_id").toString() in contentIds }))
        }
        beaconRoute("get_wildcard_beaconinfo") { c ->
            device(c)
            val beacon = b.arr("beacons").firstOrNull { it.str("uuid").equals(c.param("uuid"), true) && it.int("major").toString() == c.param("major") && it.int("minor").toString() == c.param("minor") }
                ?: return@beaconRoute obj("status" to "NG", "message" to "beacon not found", "data" to null)
            val groups = b.arr("groups").filter { it.int("group_id").toString() in beacon.str("groups")!!.split(',') }
            ok(obj("id" to beacon.get("beacon_id"), "name" to beacon.str("name"), "latitude" to beacon.get("latitude"), "longitude" to beacon.get("longitude"),
                "altitude" to beacon.get("altitude"), "proximity" to beacon.get("proximity"), "group_ids" to beacon.str("groups"), "groups" to groups,
                "attributes" to beacon.get("attributes"), "usergroups" to JsonArray(), "contents" to b.arr("contents").filter { ct -> groups.any { ct.int("content_id").toString() in it.str("content_ids")!!.split(',') } }))
        }
        beaconRoute("register_device_token") { c -> device(c).addProperty("token", c.param("token")); obj("status" to "OK", "message" to null, "data" to "registered") }
        beaconRoute("get_notified_contents") { c ->
            val id = device(c).int("userdevice_id")!!.toLong()
            val page = c.param("page")?.toInt() ?: 1; val size = c.param("page_size")?.toInt() ?: 20
            val notified = beaconLogs.filter { it.get("userdevice_id")?.asLong == id }.flatMap { it.arr("content_logs") }
                .mapNotNull { log -> b.arr("contents").firstOrNull { it.get("content_id").asLong == log.get("content_id")?.asLong }?.let { it to log } }
            val pageItems = notified.drop((page - 1) * size).take(size)
            ok(obj("has_next" to (notified.size > page * size), "page" to page, "page_size" to size, "from" to (c.param("from") ?: ""), "to" to (c.param("to") ?: ""),
                "send_category" to c.param("send_category")?.toInt(), "contents" to pageItems.map { (ct, log) ->
                    obj("content_id" to ct.get("content_id"), "content_title" to ct.str("content_title"), "content_msg" to ct.str("content_msg"),
                        "content_url_android" to ct.str("content_url_android"), "content_rich_url_android" to ct.str("content_rich_url_android"),
                        "content_img_url_android" to ct.str("content_img_url_android"), "content_thumbnail_rect_android" to ct.str("content_thumbnail_rect_android"),
                        "content_send_category" to (c.param("send_category")?.toInt() ?: 0),
                        "content_send_datetime" to DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(Instant.ofEpochSecond(log.get("date")?.asLong ?: 0).atZone(zone)))
                }))
        }
        // send_logs carries a JSON body; its key field names vary, so the whole body is kept.
        route("POST", "/bbsdkapi/v1/send_logs", Auth.NONE) { c ->
            val body = c.json
            val key = listOf("key", "app_id", "appId", "apikey").firstNotNullOfOrNull { body.str(it) }
            if (key !in b.getAsJsonArray("api_keys").map { it.asString }) return@route obj("status" to "NG", "message" to "invalid api key")
            body.entrySet().firstOrNull { it.key.replace("_", "").equals("userid", true) || it.key.replace("_", "").equals("userdeviceid", true) }?.let { body.add("userdevice_id", it.value) }
            body.entrySet().toList().forEach { (k, v) -> if (v.isJsonArray && k.replace("_", "").lowercase().startsWith("content")) body.add("content_logs", v) }
            beaconLogs += body
            obj("status" to "OK", "message" to null)
        }
        route("GET", "/bbsdkapi/v1/terms_of_use", Auth.NONE) { c ->
            if (c.param("key") !in b.getAsJsonArray("api_keys").map { it.asString }) Reply(404, "<html><body>Unknown key</body></html>", "text/html")
            else Reply(200, b.str("terms"), "text/html")
        }
    }

    // ---- chocobo proxy server: the rule file, token, and the HTTP proxy for this machine's servers ----
    private fun proxy() {
        val p = data.o("proxy")
        val cap = p.get("monthly_cap_bytes").asLong
        val httpDate = "EEE, dd MMM yyyy HH:mm:ss z"
        // The rule file (rules.db: a header line, then "domain,regex,action"), or 204 when not newer than X-If-Modified-Since.
        route("GET", "/users/me/proxy/rules", Auth.NONE) { c ->
            val since = c.request.getHeader("X-If-Modified-Since")?.let { runCatching { SimpleDateFormat(httpDate, Locale.ENGLISH).parse(it) }.getOrNull() }
            if (since != null && !Date.from(startedAt).after(since)) Reply(204)
            else Reply(200, (listOf("domain,pattern,action") + p.getAsJsonArray("rules").map { it.asString }).joinToString("\n", postfix = "\n"), "text/csv",
                mapOf("Date" to SimpleDateFormat(httpDate, Locale.ENGLISH).format(Date.from(now))))
        }
        route("POST", "/users/me/proxy/fast", Auth.NONE) { c ->
            val a = accounts.values.firstOrNull { it.user.str("uuid") == c.json.str("username") && it.user.str("secret") == c.json.str("password") }
                ?: return@route Reply(401, obj("error" to "invalid user"))
            a.proxyToken = UUID.randomUUID().toString()
            obj("token" to a.proxyToken, "over_cap" to (a.proxyBytes >= cap))
        }
        route("GET", "/users/me/proxy/usage") { c ->
            obj("usage" to c.me.proxyBytes, "is_paid" to false, "over_cap" to (c.me.proxyBytes >= cap), "expires_at" to dateTime(YearMonth.from(today).atEndOfMonth().plusDays(1).atStartOfDay(zone).toInstant()))
        }
        // Fetches X-TW-URL and answers the origin's raw HTTP response as the body; errors go in X-Error (ErrorResponse codes).
        route("GET", "/proxy", Auth.NONE) { c ->
            fun error(code: Int) = Reply(403, "", "text/plain", mapOf("X-Error" to "$code"))
            val a = accounts.values.firstOrNull { it.proxyToken != null && it.proxyToken == c.request.getHeader("X-TW-TOKEN") } ?: return@route error(1)
            if (a.proxyBytes >= cap) return@route error(2)
            val asked = c.request.getHeader("X-TW-URL")?.toHttpUrlOrNull() ?: return@route error(7)
            if (p.getAsJsonArray("refused").any { asked.toString().startsWith(it.asString) }) return@route error(6)
            val target = proxyHosts[asked.host]?.let { "${asked.scheme}://$it".toHttpUrl().newBuilder().encodedPath(asked.encodedPath).encodedQuery(asked.encodedQuery).build() } ?: asked
            // Only servers on this machine are reached; any other origin is reported unreachable.
            if (target.host !in setOf("127.0.0.1", "localhost")) return@route error(5)
            proxiedUrls += asked.toString()
            val skipped = setOf("host", "connection", "content-length", "transfer-encoding", "accept-encoding")
            val forward = Request.Builder().url(target).apply {
                c.request.headers.filter { it.first.lowercase() !in skipped && !it.first.startsWith("X-") && !it.first.startsWith(":") }.forEach { addHeader(it.first, it.second) }
            }.build()
            http.newCall(forward).execute().use { r ->
                val body = r.body?.bytes() ?: ByteArray(0)
                a.proxyBytes += body.size
                val head = StringBuilder("HTTP/1.1 ${r.code} ${r.message}\r\n")
                r.headers.filter { it.first.lowercase() !in skipped }.forEach { head.append("${it.first}: ${it.second}\r\n") }
                head.append("Content-Length: ${body.size}\r\nConnection: close\r\n\r\n")
                Reply(200, type = "application/octet-stream", bytes = head.toString().toByteArray() + body)
            }
        }
    }

    /** Registration for tests: an offer shown for one beacon (its UUID joins the scanned list), a proxy token, a web host's stand-in address. */
    @Synchronized
    fun addSsbpOffer(uuid: String, major: String, minor: String, offer: JsonObject) {
        val uuids = data.o("ssbp").getAsJsonArray("uuids")
        if (uuids.none { it.asString.equals(uuid, true) }) uuids.add(uuid)
        ssbpOffers.getOrPut("${uuid.lowercase()}_${major}_$minor") { mutableListOf() } += offer
    }

    /** A user as the app holds it after sign-up. */
    class SignedUpUser(val id: Int, val uuid: String, val secret: String)

    @Synchronized
    fun addUser(): SignedUpUser =
        Account(nextId(), obj("uuid" to UUID.randomUUID().toString(), "secret" to UUID.randomUUID().toString()), now)
            .also { accounts[it.id] = it }
            .let { SignedUpUser(it.id, it.user.str("uuid")!!, it.user.str("secret")!!) }

    @Synchronized
    fun addProxyToken(token: String) {
        Account(nextId(), obj("uuid" to UUID.randomUUID().toString(), "secret" to UUID.randomUUID().toString()), now).also { it.proxyToken = token; accounts[it.id] = it }
    }

    @Synchronized
    fun proxyHost(host: String, address: String) {
        proxyHosts[host] = address
    }

    /**
     * The base URL each client must be given to reach this stand-in (all on one port):
     * api: RetrofitFactory's open, secure, point and OAuth clients and RetrofitHelper's service url (paths start with "/"), and the point site (BuildConfig.POINT_URL, townwifi.point.url);
     * media: RetrofitFactory.createMediaRetrofit and RetrofitHelper's media url (relative "map2.db", "usen/stores.db");
     * portal: Settings.service.portalUrl (web pages: usen/stores/{id}, wifi_simulation/login/, network-diagnosis/);
     * ssbp: SSBPRequestFactory's base URL (the asset CSV host is this without "http://");
     * beacon: jp.valnerio Define.ATBMS_SERVER_HOST; proxyRules, proxyToken, proxy: jp.lorvizo.chocobo Config
     * ruleURL, tokenURL, proxyUrl; places: the Places SDK stand-in (townwifi.places.url; /autocomplete).
     */
    fun clientUrls(): Map<String, String> = mapOf("api" to baseUrl, "media" to "$baseUrl/media/", "portal" to "$baseUrl/portal", "ssbp" to baseUrl, "beacon" to baseUrl,
        "proxyRules" to "$baseUrl/users/me/proxy/rules", "proxyToken" to "$baseUrl/users/me/proxy/fast", "proxy" to "$baseUrl/proxy", "places" to "$baseUrl/places")

    /** Read-only views for tests and the start command: what the app has sent so far. */
    fun connections(userId: Int) = accounts[userId]?.connections?.values?.toList().orEmpty()
    fun locationHistories(userId: Int) = accounts[userId]?.locationHistories?.values?.toList().orEmpty()
    @Synchronized fun spots(userId: Int) = accounts[userId]?.spots?.values?.toList().orEmpty()
    @Synchronized fun inquiries(userId: Int) = accounts[userId]?.inquiries?.toList().orEmpty()
    fun points(userId: Int) = accounts[userId]?.balance(today) ?: 0
    fun user(userId: Int) = accounts[userId]?.let { userJson(it) }
    /** Grants a user points as a campaign would, so that tests and the start command can spend them. */
    @Synchronized fun grantPoints(userId: Int, points: Int) = accounts.getValue(userId).earn(today, "Campaign", points, "campaign", expireMonths)
    /** Links a user to the data file's first mineo and AEON Mobile customers and to a GMO ID, as signing in on their pages would. */
    @Synchronized fun linkAccounts(userId: Int) = accounts.getValue(userId).let { a ->
        a.mineoCustomer = data.o("mineo").o("customers").keySet().first()
        data.o("aeonmobile").o("customers").entrySet().first().let { a.aeonCustomer = it.key; a.aeonLine = it.value.asJsonArray[0].asJsonObject }
        a.gmoConnected = true
    }
    @Synchronized fun ssbpLog(name: String) = ssbpLogs[name].orEmpty().toList()
    @Synchronized fun beaconLog() = beaconLogs.toList()
    /** The URLs the proxy fetched, and the calls answered (at one path, when given). */
    val proxiedUrls: MutableList<String> = CopyOnWriteArrayList()
    fun calls(path: String? = null) = calls.filter { path == null || it.request.requestUrl?.encodedPath == path }
    fun campaignTracking(historyId: Long) = globalTrackings[historyId]

    companion object {
        private var shared: ApiStandIn? = null

        /** Where the data file lies: -Dstandin.data, else stubs/server/data/standin.json under the project. */
        fun defaultDataFile(): File = System.getProperty("standin.data")?.let(::File)
            ?: generateSequence(File("").absoluteFile) { it.parentFile }.map { File(it, "stubs/server/data/standin.json") }.firstOrNull { it.isFile }
            ?: File("stubs/server/data/standin.json")

        /**
         * Starts the shared stand-in once (on a free port of 127.0.0.1), points the app's settings at it
         * (system properties townwifi.api.url, .media.url, .portal.url, .point.url read by jp.lorvizo.townwifi.Settings;
         * .places.url read by the Places stand-in; jp.valnerio.url read by jp.valnerio.Define) and returns its base URL.
         */
        @JvmStatic
        @Synchronized
        fun start(): String {
            // The settings are set on every call: a test runner may restore the system properties between tests.
            val server = shared ?: ApiStandIn().also { it.listen(); shared = it; it.listenSsbp(8089) }
            val urls = server.clientUrls()
            mapOf("api.url" to "api", "media.url" to "media", "portal.url" to "portal", "point.url" to "api", "places.url" to "places")
                .forEach { (property, key) -> System.setProperty("townwifi.$property", urls.getValue(key)) }
            System.setProperty("jp.valnerio.url", urls.getValue("beacon"))
            // the beacon server's key for this app (Settings.unerry) and the SSBP server of the app's app_info.csv
            System.setProperty("townwifi.unerry.apikey", server.data.o("beacon").getAsJsonArray("api_keys")[0].asString)
            return server.baseUrl
        }

        @JvmStatic
        fun instance(): ApiStandIn? = shared

        @JvmStatic
        @Synchronized
        fun stop() {
            shared?.shutdown(); shared = null
        }

        fun sha256(value: String): String = MessageDigest.getInstance("SHA-256").digest(value.toByteArray()).joinToString("") { "%02x".format(it) }

        @JvmStatic
        fun main(args: Array<String>) {
            val server = ApiStandIn()
            println("API stand-in listening at ${server.listen()}")
            server.clientUrls().forEach { (client, url) -> println("  $client: $url") }
            Thread.currentThread().join()
        }
    }
}
