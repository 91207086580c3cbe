/*
 * Holds settings as a Realm record whose primary key defaults to 1. It keeps an API key, an
 * agreement timestamp, a user id and two extra strings, and convert copies them in constructor
 * order into LocalBbSettings.
 */
package jp.valnerio.entities

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import io.realm.annotations.Required
import jp.valnerio.entities.local.LocalBbSettings

@RealmClass
open class BbSettings(
    @PrimaryKey var id: Int = 1,
    @Required var apiKey: String = "",
    var agreementTimeStamp: Long = 0,
    var userId: Long = 0,
    @Required var extra1: String = "",
    @Required var extra2: String = ""
) : RealmObject() {
    internal fun convert(): LocalBbSettings {
        return LocalBbSettings(
            id,
            apiKey,
            agreementTimeStamp,
            userId,
            extra1,
            extra2
        )
    }
}
