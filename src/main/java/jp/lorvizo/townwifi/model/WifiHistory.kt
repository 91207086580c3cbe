/*
 * Persists Wi-Fi history entries in Realm, each with an SSID, a linked Wifi and a creation time,
 * formats that time with the device's locale settings, and deletes old entries through the
 * companion.
 */
package jp.lorvizo.townwifi.model

import android.content.Context
import android.text.format.DateFormat

import io.realm.Realm
import io.realm.RealmObject
import io.realm.kotlin.where

import java.util.Date

import org.joda.time.DateTime

open class WifiHistory(
    var ssid: String? = null,
    var wifi: Wifi? = null,
    var createdAt: Date = Date()
) : RealmObject() {
    fun getFormattedTime(ctx: Context) = DateFormat.getTimeFormat(ctx).format(createdAt)!!
    fun getFormattedDate(ctx: Context) = DateFormat.getDateFormat(ctx).format(createdAt)!!

    companion object {
        val EXPIRE_IN_MONTH = 3
        /**
         * Removes entries created strictly before now minus three months; deleteAllFromRealm needs
         * an open write transaction.
         */
        fun cleanExpired(realm: Realm) {
            realm
                .where<WifiHistory>()
                .run { lessThan("createdAt", DateTime.now().minusMonths(EXPIRE_IN_MONTH).toDate()) }
                .findAll()
                .deleteAllFromRealm()
        }
    }
}
