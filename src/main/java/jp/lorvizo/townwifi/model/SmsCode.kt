/*
 * Realm-stored SMS code keyed by id.
 */
package jp.lorvizo.townwifi.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import jp.lorvizo.townwifi.manager.RealmHelper

open class SmsCode : RealmObject() {

    companion object {
        /**
         * Returns a detached copy so the result stays usable after use closes the Realm, or null
         * when no row matches.
         */
        fun find(id: Int) = RealmHelper.instance.use {
            it.where(SmsCode::class.java).equalTo("id", id).findFirst()?.let { copy -> it.copyFromRealm(copy) }
        }
    }

    @PrimaryKey
    var id: Int = 0
    var code: String? = null
}
