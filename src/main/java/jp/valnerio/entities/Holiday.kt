package jp.valnerio.entities

import io.realm.RealmObject
import io.realm.annotations.RealmClass
import io.realm.annotations.Required

import jp.valnerio.entities.local.LocalHoliday

/**
 * No primary key, so the same date can be stored twice.
 */
@RealmClass
open class Holiday : RealmObject() {
    @Required
    open var date: String = ""

    // Copies this Realm object into a plain local model.
    internal fun convert(): LocalHoliday = LocalHoliday(date)
}
