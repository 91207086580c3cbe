package jp.lorvizo.townwifi.model

import android.os.Build

import com.google.gson.JsonElement
import com.google.gson.annotations.Expose

import java.util.UUID

import org.joda.time.DateTime

data class AdEvent(
    val localId: UUID = UUID.randomUUID(),
    val eventName: AdEventName,
    @Expose val tag: AdEventTag? = null,
    val eventBody: JsonElement,
    val appVersion: String,
    val osVersion: String = Build.VERSION.RELEASE,
    val timestamp: Double = System.currentTimeMillis().toDouble() / 1000.0,
    val syncCount: Int = 0,
    val syncedAt: DateTime? = null,
)
