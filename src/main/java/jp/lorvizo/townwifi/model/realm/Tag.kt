/*
 * Defines the stored tag record, which forms a tree: tags with no regionId are roots, and each
 * tag's children hold the tags whose regionId equals its id. The companion reads tags back by id
 * or as priority-sorted roots and builds an unstored GPS tag. It refreshes the store from the API,
 * as an Rx Single or a suspend call, and both paths pass the fetched list through store. Query
 * extensions let callers chain id, code and priority filters.
 */
package jp.lorvizo.townwifi.model.realm

import android.content.Context
import io.reactivex.Single
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.RealmQuery
import io.realm.RealmResults
import io.realm.annotations.LinkingObjects
import io.realm.annotations.PrimaryKey
import io.realm.kotlin.where
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.extensions.executeTransactionAndClose
import jp.lorvizo.townwifi.manager.RealmHelper
import jp.lorvizo.townwifi.network.TownWiFiApi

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
         * Roots are the tags with a null regionId, in ascending priority order.
         */
        fun getRootTags(realm: Realm): RealmResults<Tag> {
            return realm.where<Tag>()
                    .isNull("regionId")
                    .sort("priority")
                    .findAll()
        }

        /**
         * Returns a new unmanaged tag that is never written to Realm; its GPS_ID makes isGpsTag
         * true.
         */
        fun getGPSTag(context: Context): Tag {
            return Tag(GPS_ID, name = context.getString(R.string.tag_gps))
        }

        /** Fetches every tag and stores them, each tag under its region's children. */
        fun sync(): Single<List<Tag>> = TownWiFiApi.tags.index(all = true).doOnSuccess { store(it) }

        /**
         * Returns the fetched list unchanged, after store has run on it.
         */
        suspend fun syncCo(): List<Tag> = TownWiFiApi.tagsCo.index(all = true).also { store(it) }

        private fun store(tags: List<Tag>) = RealmHelper.getInstance().executeTransactionAndClose { realm ->
            val map = tags.groupBy { it.regionId ?: ROOT_ID }
            tags.forEach { tag ->
                tag.children = RealmList(*map[tag.id].orEmpty().sortedBy { it.priority }.toTypedArray())
            }
            // Only roots are inserted directly, and their descendants are reached through the
            // children links.
            realm.insertOrUpdate(map[ROOT_ID].orEmpty())
        }

        fun RealmQuery<Tag>.id(id: Int) = equalTo("id", id)
        fun RealmQuery<Tag>.ids(ids: Collection<Int>) = `in`("id", ids.toTypedArray())
        fun RealmQuery<Tag>.code(code: String) = equalTo("code", code)
        fun RealmQuery<Tag>.sortedByPriority() = sort("priority")
        fun Realm.getTags(): RealmQuery<Tag> = where()
    }
}
