package jp.lorvizo.townwifi.model.realm

import android.content.Context
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.RealmQuery
import io.realm.RealmResults
import io.realm.annotations.LinkingObjects
import io.realm.annotations.PrimaryKey
import io.realm.kotlin.where
import jp.lorvizo.townwifi.R

/**
 * Tags form a tree through children; wifis is not stored here but filled by Realm from each Wifi
 * whose tags list holds this tag.
 */
open class Tag(
        @PrimaryKey
        var id: Int = 0,
        var regionId: Int? = null,
        var name: String = "",
        var code: String? = null,
        var priority: Int? = null,
        var children: RealmList<Tag>? = null,
        @LinkingObjects("tags") val wifis: RealmResults<Wifi>? = null) : RealmObject() {

    inline val isGpsTag: Boolean
        get() = id == GPS_ID

    override fun toString(): String {
        return "Tag(id=$id,name=$name,code=$code,regionId=$regionId,priority=$priority)"
    }

    companion object {
        const val ROOT_ID = -9999
        const val GPS_ID = -1
        const val JAPAN_TAG_ID = 303
        const val ALL_PREFECTURE_TAG_ID = 1

        fun find(realm: Realm, tagId: Int): Tag? {
            return realm.where<Tag>()
                    .equalTo("id", tagId)
                    .findFirst()
        }

        /**
         * Tags with no regionId are the top level, sorted by ascending priority.
         */
        fun getRootTags(realm: Realm): RealmResults<Tag> {
            return realm.where<Tag>()
                    .isNull("regionId")
                    .sort("priority")
                    .findAll()
        }

        /**
         * This instance is unmanaged, and isGpsTag is true for it because its id is GPS_ID.
         */
        fun getGPSTag(context: Context): Tag {
            return Tag(GPS_ID, name = context.getString(R.string.tag_gps))
        }

        fun RealmQuery<Tag>.id(id: Int) = equalTo("id", id)
        fun RealmQuery<Tag>.ids(ids: Collection<Int>) = `in`("id", ids.toTypedArray())
        fun RealmQuery<Tag>.code(code: String) = equalTo("code", code)
        fun RealmQuery<Tag>.sortedByPriority() = sort("priority")
        fun Realm.getTags(): RealmQuery<Tag> = where()
    }
}
