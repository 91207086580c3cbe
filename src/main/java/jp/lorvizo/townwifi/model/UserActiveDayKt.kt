/*
 * Query helpers for UserActiveDay: userActiveDay starts a query, of narrows it to one type and day
 * key, and exists reports whether any record matches.
 */
@file:JvmName("UserActiveDayKt")

package jp.lorvizo.townwifi.model

import io.realm.Realm
import io.realm.RealmQuery

fun RealmQuery<UserActiveDay>.of(type: UserActiveDay.Type, dayCount: Int): RealmQuery<UserActiveDay> {
    return equalTo("key", UserActiveDay.createKey(type, dayCount))
}

fun RealmQuery<UserActiveDay>.exists(): Boolean = findFirst() != null

val Realm.userActiveDay: RealmQuery<UserActiveDay>
    get() = where(UserActiveDay::class.java)
