/*
 * Transaction that gets a BssidBlacklist entry for the bssid through findOrCreate and resets it
 * only when it reports itself expired.
 */
package jp.lorvizo.townwifi.captive

import io.realm.Realm

import jp.lorvizo.townwifi.model.BssidBlacklist

internal class AddToBlacklistTransaction(
    private val openRealm: Realm,
    private val bssid: String
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val blacklist = BssidBlacklist.findOrCreate(openRealm, bssid)
        if (blacklist.isExpired) {
            blacklist.reset()
        }
    }
}
