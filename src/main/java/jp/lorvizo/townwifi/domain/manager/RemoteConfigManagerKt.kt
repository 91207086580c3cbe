package jp.lorvizo.townwifi.domain.manager

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue

/**
 * Drops default and static values, keeping only server-supplied keys.
 */
private fun FirebaseRemoteConfig.getRemoteValues(): Map<String, FirebaseRemoteConfigValue> = all.filterValues { it.source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE }

/**
 * Blank strings count as absent.
 */
private fun FirebaseRemoteConfigValue.asPresentString(): String? = asString().takeIf(String::isNotBlank)

/**
 * Truncates to the low 32 bits when the long exceeds Int range.
 */
private fun FirebaseRemoteConfigValue.asInt(): Int = asLong().toInt()
