/*
 * A Room entity that records one ad event with its JSON body, app and OS version and sync
 * bookkeeping; when omitted, the fields default to a random id, the device release, the current
 * time in seconds, and zero syncs.
 */
package jp.lorvizo.townwifi.model

import android.os.Build

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.JsonElement
import com.google.gson.annotations.Expose

import java.util.UUID

import org.joda.time.DateTime

@Entity
data class AdEvent(
    @PrimaryKey val localId: UUID = UUID.randomUUID(),
    @ColumnInfo(name = "name") val eventName: AdEventName,
    @Expose val tag: AdEventTag? = null,
    val eventBody: JsonElement,
    val appVersion: String,
    val osVersion: String = Build.VERSION.RELEASE,
    @ColumnInfo(name = "createdAt") val timestamp: Double = System.currentTimeMillis().toDouble() / 1000.0,
    val syncCount: Int = 0,
    val syncedAt: DateTime? = null,
)
