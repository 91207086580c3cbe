/*
 * Stores rich push UI settings in Realm, close background and text colors as strings plus a button
 * text size, under a primary key defaulting to 1.
 */
package jp.valnerio.entities

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import io.realm.annotations.Required

@RealmClass
open class RichPushUIOption : RealmObject() {
    @PrimaryKey
    open var id : Int = 1
    @Required
    open var closeBGColor : String = ""
    @Required
    open var closeTextColor : String = ""
    open var buttonTextSize : Int = 0
}
