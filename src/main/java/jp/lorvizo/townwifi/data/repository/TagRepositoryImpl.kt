/*
 * Implements TagRepository by pairing a TagWebservice with a Realm store opened through
 * RealmHelper. put links tags into a parent and children tree and writes it in one transaction.
 * get and getByLocale query Realm on the IO dispatcher and return detached copies, because each
 * Realm instance is closed before the result is returned. getByLocation asks the webservice for an
 * id and then reads it locally, so it finds only tags stored earlier by put. all fetches from the
 * webservice without storing.
 */
package jp.lorvizo.townwifi.data.repository

import android.location.Location

import io.realm.RealmList

import java.util.Locale

import javax.inject.Inject
import javax.inject.Singleton

import jp.lorvizo.townwifi.data.network.webservice.TagWebservice
import jp.lorvizo.townwifi.data.network.webservice.TagWebservice.Companion.all
import jp.lorvizo.townwifi.data.network.webservice.TagWebservice.Companion.getIdByLocation
import jp.lorvizo.townwifi.domain.manager.RealmHelper
import jp.lorvizo.townwifi.extensions.copyFromRealm
import jp.lorvizo.townwifi.model.realm.Tag
import jp.lorvizo.townwifi.model.realm.Tag.Companion.code
import jp.lorvizo.townwifi.model.realm.Tag.Companion.getTags
import jp.lorvizo.townwifi.model.realm.Tag.Companion.id
import jp.lorvizo.townwifi.model.realm.Tag.Companion.sortedByPriority

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import timber.log.Timber

@Singleton
class TagRepositoryImpl @Inject constructor(
  private val webservice: TagWebservice,
) : TagRepository {

  private val realmHelper = RealmHelper

  override suspend fun all(): List<Tag> =
    webservice.all()

  /**
   * Each tag gets as children the tags whose regionId equals its id, sorted by priority. Example:
   * A (id 1, no region), B (regionId 1, priority 2), C (regionId 1, priority 1) gives A.children =
   * [C, B], and only A is inserted, with B and C reached through that list.
   */
  override suspend fun put(tags: List<Tag>) =
    withContext(Dispatchers.IO) {
      val time = System.currentTimeMillis()
      // Group tags by regionId; tags without a region are the top-level ones under -9999
      val map = tags.groupBy { it.regionId ?: Tag.ROOT_ID }
      // use closes the Realm instance afterwards, and executeTransaction commits only if the block
      // completes.
      realmHelper.instance.use { it.executeTransaction { realm ->
        tags.forEach { tag ->
          tag.children = RealmList(*map[tag.id].orEmpty().sortedBy { it.priority }.toTypedArray())
        }
        realm.insertOrUpdate(map[Tag.ROOT_ID].orEmpty())
      } }
      Timber.d("takes ${System.currentTimeMillis() - time}ms")
    }

  override suspend fun getByLocation(location: Location): Tag? {
    val id = webservice.getIdByLocation(location)
    // Returns null when the webservice's id has no stored tag.
    return get(id)
  }

  override suspend fun getByLocale(locale: Locale): Tag? =
    withContext(Dispatchers.IO) {
      // Matches the tag code against the locale's country, such as "JP" for Locale.JAPAN, and
      // keeps the first tag in priority order.
      realmHelper.instance.use { realm ->
        realm.getTags()
            .code(locale.country)
            .sortedByPriority()
            .findFirst()
            ?.copyFromRealm(realm)
      }
    }

  override suspend fun get(id: Int): Tag? =
    withContext(Dispatchers.IO) {
      realmHelper.instance.use { realm ->
        realm.getTags()
            .id(id)
            .findFirst()
            ?.copyFromRealm(realm)
      }
    }
}
