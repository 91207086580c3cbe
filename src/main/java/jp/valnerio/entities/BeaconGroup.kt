/*
 * Holds a Realm-stored beacon group with its contents and user groups as related lists, plus two
 * id lists kept only in memory. convert turns the whole group into a LocalBeaconGroup.
 */
package jp.valnerio.entities

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import io.realm.annotations.Required
import jp.valnerio.entities.local.LocalBeaconGroup
import jp.valnerio.entities.local.LocalContents
import jp.valnerio.entities.local.LocalUserGroup

@RealmClass
open class BeaconGroup : RealmObject() {
    var contents: RealmList<Contents> = RealmList()
    @Required
    var extraInfo: String = ""
    @PrimaryKey
    var id: Long = 0
    @Required
    var name: String = ""
    @Required
    var type: String = ""
    var userGroups: RealmList<UserGroup> = RealmList()

    /**
     * Realm ignores these fields, so they are never persisted and start empty on each loaded
     * instance.
     */
    @Ignore
    var contentIdList: MutableList<String> = mutableListOf()
    @Ignore
    var userGroupIdList: MutableList<String> = mutableListOf()

    /**
     * Nested contents and user groups are converted through their own convert, and map copies both
     * id lists into new lists.
     */
    internal fun convert(): LocalBeaconGroup {
        return LocalBeaconGroup(id,
            name,
            type,
            extraInfo,
            contents.map {
                it.convert()
            },
            userGroups.map {
                it.convert()
            },
            contentIdList.map {
                it
            },
            userGroupIdList.map {
                it
            }
        )
    }
}
