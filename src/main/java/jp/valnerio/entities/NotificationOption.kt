/*
 * Stores notification settings in Realm, a small icon resource ID and a group key, under a primary
 * key that defaults to 1.
 */
package jp.valnerio.entities

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import io.realm.annotations.Required

@RealmClass
open class NotificationOption() : RealmObject() {
    @PrimaryKey
    open var id : Int = 1
    open var smallIconResId : Int = 0
    @Required
    open var groupKey : String = ""
}
