/*
 * Stores one content popup setting in Realm, keyed by id, and exposes it as a
 * LocalContentSendSetting through convert().
 */
package jp.valnerio.entities

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import io.realm.annotations.Required
import jp.valnerio.entities.local.LocalContentSendSetting

@RealmClass
open class ContentSendSetting: RealmObject() {
    /**
     * Realm enforces uniqueness on this key, so two settings cannot share an id in one realm.
     */
    @PrimaryKey
    var id: Long = 0

    @Required
    var popupDay: String = ""

    @Required
    var popupStartTime: String = ""

    @Required
    var popupEndTime: String = ""

    var isNopopNatlholiday: Int = 0

    @Required
    var nopopDate: String = ""

    internal fun convert(): LocalContentSendSetting {
        return LocalContentSendSetting(  id, popupDay, popupStartTime, popupEndTime, isNopopNatlholiday, nopopDate)
    }

}
