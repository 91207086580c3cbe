/*
 * Stateless transaction that passes its realm to BssidBlacklist.cleanExpired, so the single object
 * can be reused for every run.
 */
package jp.lorvizo.townwifi.captive

import io.realm.Realm

import jp.lorvizo.townwifi.model.BssidBlacklist

internal object CleanExpiredTransaction : Realm.Transaction {
    override fun execute(realm: Realm) {
        BssidBlacklist.cleanExpired(realm)
    }
}
