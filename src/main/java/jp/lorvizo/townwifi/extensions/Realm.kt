package jp.lorvizo.townwifi.extensions

import io.realm.Realm
import io.realm.RealmModel

/**
 * Runs the block in one transaction on this Realm and closes the Realm afterwards, also when the
 * block throws. Returns what the block returns.
 */
fun <R> Realm.executeTransactionAndClose(block: (Realm) -> R): R {
    try {
        var result: Result<R>? = null
        executeTransaction { result = Result.success(block(it)) }
        return result!!.getOrThrow()
    } finally {
        close()
    }
}

/**
 * An unmanaged copy of this object, detached from the Realm.
 */
fun <T : RealmModel> T.copyFromRealm(realm: Realm): T = realm.copyFromRealm(this)

fun <T : RealmModel> Iterable<T>.copyFromRealm(realm: Realm): List<T> = realm.copyFromRealm(this)
