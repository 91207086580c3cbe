/*
 * Query helpers for BssidBlacklist. alive and expired read the current time when called and split
 * rows at that instant. A row expiring exactly then counts as expired, which matches isExpired.
 */
@file:JvmName("BssidBlacklistKt")

package jp.lorvizo.townwifi.model

import io.realm.Realm
import io.realm.RealmQuery
import io.realm.kotlin.where
import java.util.Date

fun RealmQuery<BssidBlacklist>.bssid(bssid: String): RealmQuery<BssidBlacklist> = this.equalTo("bssid", bssid)

fun RealmQuery<BssidBlacklist>.alive(): RealmQuery<BssidBlacklist> = this.greaterThan("expiredAt", Date())

fun RealmQuery<BssidBlacklist>.expired(): RealmQuery<BssidBlacklist> = this.lessThanOrEqualTo("expiredAt", Date())

val Realm.bssidBlacklist: RealmQuery<BssidBlacklist>
  get() = this.where<BssidBlacklist>()
