/*
 * A Realm record whose only field is a primary key naming an active-day milestone per Type, such
 * as "public_2". The companion counts days since install from Prefs.installedAt, with the install
 * day as day 1. It checks the count against the tracked milestones, and create builds an unsaved
 * record for a given key.
 */
package jp.lorvizo.townwifi.model

import android.content.Context
import android.content.pm.PackageManager
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.Required
import java.util.Locale
import jp.lorvizo.townwifi.util.Prefs
import org.joda.time.Days
import org.joda.time.Instant

/**
 * 種別ごとの稼働日数を保管するクラス
 * ex. PUBLIC の2日目は key='public_2' として保存される
 */
open class UserActiveDay : RealmObject() {

    companion object {
        /**
         * 計測対象とする稼働日数(インストール日を1日目とする)
         */
        private val TARGET_ACTIVE_DAY_COUNTS = setOf(1, 2, 3, 7, 14, 30, 60, 120, 240, 360)

        /**
         * Counts outside the set, such as 4 or 31, are not tracked.
         */
        fun isMatchedToTrackingTarget(activeDayCount: Int) = activeDayCount in TARGET_ACTIVE_DAY_COUNTS

        fun createKey(type: Type, count: Int): String {
            return "${type.key}_$count"
        }

        fun create(type: Type, dayCount: Int): UserActiveDay {
            return UserActiveDay().apply {
                key = UserActiveDay.createKey(type, dayCount)
            }
        }

        @Throws(PackageManager.NameNotFoundException::class)
        fun getSystemInstallTime(context: Context): Long {
            // Throws NameNotFoundException, as the annotation declares.
            return context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
        }

        private val installTime: Long
            get() {
                // The !! throws if no install time was stored.
                return Prefs.installedAt.get()!!
            }

        val activeDayCountFromInstalled: Int
            get() {
                val durationDays = Days.daysBetween(Instant(installTime), Instant())
                // The +1 makes the install day day 1; for example, 30 hours after install
                // daysBetween is 1, so the count is 2.
                return durationDays.days + 1
            }
    }

    /**
     * UserActiveDayのキーに用いる種別
     */
    enum class Type {
        ALL,
        PUBLIC;

        /**
         * Locale.US keeps the keys "all" and "public" the same under any device locale.
         */
        val key: String
            get() = name.lowercase(Locale.US)
    }

    @PrimaryKey
    @Required
    var key = ""
}
