/*
 * Holds a Realm-stored user group with its contents, and converts it into LocalUserGroup.
 */
package jp.valnerio.entities

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.RealmClass
import io.realm.annotations.Required

import jp.valnerio.entities.local.LocalUserGroup

@RealmClass
open class UserGroup: RealmObject() {
    var id: Long = 0
    @Required
    var name: String = ""
    var contents = RealmList<Contents>()
    @Required
    var extraInfo: String = ""
    var groupId: Long = 0
    @Ignore
    var contentIdList: List<String> = ArrayList()

    internal fun convert(): LocalUserGroup {
        // The arguments are positional, so their order must match the LocalUserGroup constructor.
        return LocalUserGroup(id, name, extraInfo, groupId, contents.map { it.convert() }, contentIdList)
    }
}
