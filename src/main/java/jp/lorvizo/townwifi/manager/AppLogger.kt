/*
 * A logging facade whose level methods take a lazy message closure. In staging only, each message
 * goes to logcat and is also saved as an AppLogEvent in Realm. Events older than one day are
 * purged in the same asynchronous transaction.
 */
package jp.lorvizo.townwifi.manager

import android.util.Log
import jp.lorvizo.townwifi.extensions.daysAgo
import jp.lorvizo.townwifi.model.AppLogEvent
import jp.lorvizo.townwifi.util.Util
import java.util.Date

object AppLogger {

    /**
     * Logs at debug level, but the caller builds the message string even when logging is off.
     */
    @Deprecated("This method evaluates string on production environment", ReplaceWith("AppLogger.i(tag) { message }"))
    fun log(tag: String, message: String) = d(tag) { message }

    fun v(tag: String, closure: () -> String) = log(Log.VERBOSE, tag, closure)

    fun d(tag: String, closure: () -> String) = log(Log.DEBUG, tag, closure)

    fun i(tag: String, closure: () -> String) = log(Log.INFO, tag, closure)

    fun w(tag: String, closure: () -> String) = log(Log.WARN, tag, closure)

    fun e(tag: String, closure: () -> String) = log(Log.ERROR, tag, closure)

    private fun log(level: Int, tag: String, closure: () -> String) {

        // Returning before the closure runs means no message string is built outside staging.
        if (!Util.isStaging()) return

        val message = closure()
        Log.println(level, tag, message)

        RealmHelper.getInstance().use {
            with(it) {
                executeTransactionAsync {
                    // 保存は直近1日間に抑える
                    val capacityLimitDate = Date().daysAgo(1)
                    // Old events are deleted before the insert, so stored logs stay within about
                    // the last day.
                    it.where(AppLogEvent::class.java).lessThan("occurredAt", capacityLimitDate).findAll().deleteAllFromRealm()
                    with(AppLogEvent()) {
                        this.level = level
                        this.tag = tag
                        this.message = message
                        it.insert(this)
                    }
                }
            }
        }
    }
}
