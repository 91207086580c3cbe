/*
 * Keeps one Realm record per wifiId that limits successful authentications within a window ending
 * at expiredAt. Resetting zeroes the count and moves expiredAt to the end of the current day;
 * createNextAuthPeriod counts a success and opens an authKeepAlive-minute period. isLimitExceeded
 * is true only when the window is open, no earlier success is still alive, and the count has
 * reached maxSuccessCount.
 */
package jp.lorvizo.townwifi.model

import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmQuery
import io.realm.annotations.PrimaryKey
import io.realm.annotations.Required
import io.realm.kotlin.createObject

import java.util.Date

import jp.lorvizo.townwifi.extensions.orFalse

import org.joda.time.DateTime

open class WifiLimit : RealmObject() {
    @PrimaryKey var wifiId: Int = 0
    var maxSuccessCount: Int = 0
    var successCount: Int = 0
    var authKeepAlive: Int = 0
    @Required var expiredAt: Date = Date()
    var succeededAt: Date? = null

    /**
     * authKeepAlive is in minutes: succeededAt at 10:00 with 20 gives an end of 10:20.
     */
    private fun getAuthPeriodEndAt(authPeriodStartAt: Date) = DateTime(authPeriodStartAt).plusMinutes(authKeepAlive).toDate()

    /**
     * @return 現在の時間が expiredAt 以降か。つまり、次の認証可能期間であるかどうか。
     */
    fun isOutdated() = expiredAt.compareTo(Date()) <= 0

    /**
     * @return 認証成功回数が最大値に達しているか
     */
    fun hasLimitReached() = successCount >= maxSuccessCount

    /**
     * @return 現在の認証有効期間中か。つまり以前の成功認証がまだ生きているか
     */
    fun isPreviousAuthAlive() =
        succeededAt?.let { !isOutdated() && getAuthPeriodEndAt(it).compareTo(Date()) > 0 }.orFalse()

    /**
     * No limit check here, so with a maximum of 3 a fourth call still raises the count to 4; the
     * new succeededAt keeps isPreviousAuthAlive true for the next authKeepAlive minutes.
     */
    fun createNextAuthPeriod() {
        successCount += 1
        succeededAt = Date()
    }

    private fun reset() {
        successCount = 0
        succeededAt = null
        expiredAt = getEndTimeOfToday()
    }

    /**
     * 時間切れの状態であれば、今日の expiredAt を設定してリセットし true を返す。そうでない場合は何もせずに false を返す。
     *
     * @return リセットされたかどうか
     */
    fun resetIfOutdated(): Boolean {
        // Also true when now equals expiredAt exactly, since isOutdated compares with <= 0.
        if (isOutdated()) {
            reset()
            return true
        }
        return false
    }

    /**
     * @return 認証回数の上限を超えているかどうか
     */
    fun isLimitExceeded() = !isOutdated() && !isPreviousAuthAlive() && hasLimitReached()

    /**
     * @return 今日の 23:59 をあらわす Date
     */
    private fun getEndTimeOfToday() = DateTime().millisOfDay().withMaximumValue().toDate()

    override fun toString() =
        "WifiLimit(wifiId=$wifiId,maxSuccessCount=$maxSuccessCount,successCount=$successCount,authKeepAlive=$authKeepAlive,succeededAt=$succeededAt,expiredAt=$expiredAt)"

    companion object {
        /**
         * Defaults for Famima records: at most 3 successes per window, each keeping authentication
         * alive for 20 minutes.
         */
        private const val FAMIMA_MAX_SUCCESS_COUNT = 3
        private const val FAMIMA_AUTH_KEEP_ALIVE = 20

        fun find(realm: Realm, wifiId: Int): WifiLimit? =
            realm.wifiLimit.wifiId(wifiId).findFirst()

        fun create(realm: Realm, wifiId: Int, maxSuccessCount: Int, authKeepAlive: Int): WifiLimit {
            // Passing wifiId to createObject sets the primary key, and Realm throws on a duplicate
            // id, so findOrCreate's lookup keeps existing ids from reaching here. This must run in
            // a write transaction.
            return realm.createObject<WifiLimit>(wifiId).apply {
                this.maxSuccessCount = maxSuccessCount
                this.authKeepAlive = authKeepAlive
                this.reset()
            }
        }

        fun findOrCreate(realm: Realm, wifiId: Int, maxSuccessCount: Int, authKeepAlive: Int): WifiLimit {
            return WifiLimit.find(realm, wifiId) ?: create(realm, wifiId, maxSuccessCount, authKeepAlive)
        }

        fun findOrCreateFamima(realm: Realm, wifiId: Int) =
            findOrCreate(realm, wifiId, FAMIMA_MAX_SUCCESS_COUNT, FAMIMA_AUTH_KEEP_ALIVE)
    }

}

fun RealmQuery<WifiLimit>.wifiId(wifiId: Int) = equalTo("wifiId", wifiId)
/**
 * Each of these reads Date() once when the query is built; alive and expired split records exactly
 * at expiredAt.
 */
fun RealmQuery<WifiLimit>.alive() = greaterThan("expiredAt", Date())
fun RealmQuery<WifiLimit>.expired() = lessThanOrEqualTo("expiredAt", Date())
fun RealmQuery<WifiLimit>.limitExceeded(maxSuccessCount: Int) = greaterThanOrEqualTo("successCount", maxSuccessCount)

val Realm.wifiLimit: RealmQuery<WifiLimit> get() = where(WifiLimit::class.java)
