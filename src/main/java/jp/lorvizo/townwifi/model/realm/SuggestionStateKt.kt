/*
 * Query helpers for SuggestionState; the bssid and passphrase filters match a null argument with
 * isNull, so a lookup on all three fields is exact even when a field is absent.
 */
@file:JvmName("SuggestionStateKt")

package jp.lorvizo.townwifi.model.realm

import io.realm.Realm
import io.realm.RealmQuery
import io.realm.kotlin.where

fun RealmQuery<SuggestionState>.ssid(ssid: String) =
    equalTo("ssid", ssid)

fun RealmQuery<SuggestionState>.bssid(bssid: String?) =
    bssid?.let { equalTo("bssid", it) } ?: isNull("bssid")

fun RealmQuery<SuggestionState>.passphrase(passphrase: String?) =
    passphrase?.let { equalTo("passphrase", it) } ?: isNull("passphrase")

/**
 * Selects generation strictly greater than the argument.
 */
fun RealmQuery<SuggestionState>.olderThan(generation: Int) =
    greaterThan("generation", generation)

val Realm.suggestionStates get() = where<SuggestionState>()
