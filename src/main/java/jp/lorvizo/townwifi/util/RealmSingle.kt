/*
 * Runs a function against a Realm opened per subscription, emits its result, then closes that
 * Realm.
 */
package jp.lorvizo.townwifi.util

import io.reactivex.Single
import io.realm.Realm
import jp.lorvizo.townwifi.manager.RealmHelper

object RealmSingle {
    fun <T : Any> create(f: (Realm)->T): Single<T> {
        return Single.create {e ->
            RealmHelper.getInstance().use { realm ->
                e.onSuccess(f(realm))
            }
        }
    }
}
