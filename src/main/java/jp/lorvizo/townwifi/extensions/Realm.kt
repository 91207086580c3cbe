package jp.lorvizo.townwifi.extensions

import io.realm.Realm
import io.realm.RealmModel

/**
 * Runs transaction in one write transaction and closes the realm afterwards, also when it throws.
 */
fun Realm.executeTransactionAndClose(transaction: (Realm) -> Unit) = use { it.executeTransaction(transaction) }

@JvmName("executeTransactionAndCloseOf")
fun executeTransactionAndClose(realm: Realm, transaction: (Realm) -> Unit) = realm.executeTransactionAndClose(transaction)

/**
 * An unmanaged copy that stays readable after realm is closed.
 */
fun <T : RealmModel> T.copyFromRealm(realm: Realm): T = realm.copyFromRealm(this)

@JvmName("copyFromRealmOf")
fun <T : RealmModel> copyFromRealm(model: T, realm: Realm): T = realm.copyFromRealm(model)

fun <T : RealmModel> Iterable<T>.copyFromRealm(realm: Realm): List<T> = realm.copyFromRealm(this)
