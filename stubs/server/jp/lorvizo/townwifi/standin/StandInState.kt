// Stand-in for the app's servers: the in-memory state behind the stand-in server (ApiStandIn):
// accounts with their OAuth tokens, points ledger, stamp card, missions, carrier links, uploads.
package jp.lorvizo.townwifi.standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.time.Instant
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId

/** Tokens issued by POST /oauth/token; [accountId] is null for an application token. */
class Token(val accessToken: String, val refreshToken: String, val accountId: Int?, val createdAt: Instant, val expiresIn: Int = 7200)

/** One line of the points ledger: earned points are positive and expire, spent points negative. */
class Entry(val date: LocalDate, val title: String, val points: Int, val kind: String, val expires: LocalDate?, val service: String? = null, val id: Int = 0)

class Account(val id: Int, var user: JsonObject, val createdAt: Instant) {
    val ledger = mutableListOf<Entry>()
    val stamps = mutableListOf<JsonObject>()
    val stampDays = mutableMapOf<LocalDate, Int>()
    val lastStampBySsid = mutableMapOf<String, Instant>()
    var stampsEver = 0
    var stampGetRewarded = mutableMapOf<LocalDate, Int>()
    var fillsByDay = mutableMapOf<LocalDate, Int>()
    var videoDays = mutableListOf<LocalDate>()
    var lastHourly: Instant? = null
    var lastLaunch: LocalDate? = null
    var tutorialAcquired = false
    val actionBonuses = mutableSetOf<LocalDate>()
    val checkIns = mutableMapOf<String, Instant>()
    val missionsAcquired = mutableSetOf<String>()
    var referredBy: Int? = null
    var referralDestAcquired = false
    var referralsGiven = 0
    var notifications: JsonElement = JsonObject()
    val answeredSurveys = mutableSetOf<String>()
    var lastInterestMonth: YearMonth = YearMonth.from(createdAt.atZone(ZoneId.of("Asia/Tokyo"))) // the zone of the server's "today"
    var gmoConnected = false
    var lastTransferred: LocalDate? = null
    val reservations = mutableMapOf<Int, Pair<Int, Int>>() // id -> (transfer, lose)
    var mineoCustomer: String? = null
    var mineoGiftTotal = 0
    var aeonPending: String? = null
    var aeonCustomer: String? = null
    var aeonLine: JsonObject? = null
    val connections = mutableMapOf<String, JsonObject>()
    val locationHistories = mutableMapOf<String, JsonObject>()
    val adEvents = mutableMapOf<String, JsonObject>()
    val campaigns = mutableListOf<JsonObject>()
    val spots = mutableMapOf<String, JsonObject>()
    val inquiries = mutableListOf<JsonElement>()
    var proxyToken: String? = null
    var proxyBytes = 0L
    val segmentsAnswered = mutableListOf<JsonObject>()

    fun earn(today: LocalDate, title: String, points: Int, kind: String, expireMonths: Long) {
        if (points > 0) ledger += Entry(today, title, points, kind, YearMonth.from(today).plusMonths(expireMonths).atEndOfMonth())
    }

    /** Remaining earned points per expiry date, oldest first, after spends taken first-in first-out. */
    fun lots(today: LocalDate): List<Pair<LocalDate, Int>> {
        val lots = ledger.filter { it.points > 0 }.sortedBy { it.expires }.map { it.expires!! to it.points }.toMutableList()
        val spent = ledger.filter { it.points < 0 }.sortedBy { it.date }
        var debt = 0
        for (s in spent) {
            debt += -s.points
            val iterator = lots.listIterator()
            while (debt > 0 && iterator.hasNext()) {
                val (expires, points) = iterator.next()
                if (expires < s.date) continue // already lapsed when spent
                val take = minOf(points, debt)
                debt -= take
                iterator.set(expires to points - take)
            }
        }
        return lots.filter { it.second > 0 && !it.first.isBefore(today) }
            .groupBy { it.first }.map { (date, list) -> date to list.sumOf { it.second } }.sortedBy { it.first }
    }

    fun balance(today: LocalDate) = lots(today).sumOf { it.second }
}

/** Kotlin values to Gson trees: maps become objects, lists arrays, dates ISO strings. */
fun json(value: Any?): JsonElement = when (value) {
    null -> JsonNull.INSTANCE
    is JsonElement -> value
    is Boolean -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    is Map<*, *> -> JsonObject().also { o -> value.forEach { (k, v) -> o.add(k.toString(), json(v)) } }
    is Iterable<*> -> JsonArray().also { a -> value.forEach { a.add(json(it)) } }
    else -> JsonPrimitive(value.toString())
}

fun obj(vararg pairs: Pair<String, Any?>): JsonObject = json(mapOf(*pairs)) as JsonObject

fun JsonObject.str(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString
fun JsonObject.int(key: String): Int? = get(key)?.takeUnless { it.isJsonNull }?.asInt
fun JsonObject.bool(key: String): Boolean = get(key)?.takeUnless { it.isJsonNull }?.asBoolean ?: false
fun JsonObject.arr(key: String): List<JsonObject> = get(key)?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asJsonObject }.orEmpty()
fun JsonObject.o(key: String): JsonObject = getAsJsonObject(key)
