/*
 * Realm-stored model of a Wi-Fi service with its access points, tags and linked history, plus
 * companion functions that look it up and bring it up to date from the server. Each lookup opens a
 * Realm from RealmHelper, closes it through use, and returns a detached copy, so the result stays
 * usable after the Realm closes. Syncing asks only for records newer than the latest stored
 * updatedAt, writes them in one transaction through buildWifiAssociations, then records sync
 * preferences and synchronizes the two ref managers. sync runs these steps as zipped Rx sources,
 * and syncCo runs them one after another. getPartitionedbyTags splits stored wifis into tag groups
 * that never overlap.
 */
package jp.lorvizo.townwifi.model

import android.content.Context

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.rxkotlin.zipWith
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.Sort
import io.realm.annotations.Ignore
import io.realm.annotations.LinkingObjects
import io.realm.annotations.PrimaryKey

import java.util.Date

import jp.lorvizo.moogle.managers.UserRefManager
import jp.lorvizo.moogle.managers.WifiRefManager
import jp.lorvizo.townwifi.activity.WebViewActivity
import jp.lorvizo.townwifi.extensions.asSingle
import jp.lorvizo.townwifi.extensions.copyFromRealm
import jp.lorvizo.townwifi.extensions.executeTransactionAndClose
import jp.lorvizo.townwifi.manager.RealmHelper
import jp.lorvizo.townwifi.model.realm.Tag
import jp.lorvizo.townwifi.network.TownWiFiApi
import jp.lorvizo.townwifi.util.Prefs
import jp.lorvizo.townwifi.util.Util

import timber.log.Timber

open class Wifi : RealmObject(), WifiViewModel {
  /**
   * As the primary key, id is what lets insertOrUpdate overwrite a stored wifi rather than add a
   * second one.
   */
  @PrimaryKey override var id: Int = 0
  override var name: String = ""
  override var description: String = ""
  override var imageUrl: String = ""
  var category: String? = null
  var priority: Int? = null
  var recommended: Boolean = false
  override var spotsCountText: String = ""
  var authType: String? = null
  var authTypeOption: String? = null
  var tags: RealmList<Tag>? = null
  /**
   * Realm fills this from the wifi field of WifiHistory, so a deleted wifi's histories must be
   * removed explicitly.
   */
  @LinkingObjects("wifi") val histories: RealmResults<WifiHistory>? = null
  var termsUrl: String? = null
  var createdAt: Date? = null
  var updatedAt: Date? = null
  var deletedAt: Date? = null
  var sdkVersion: Int = 0
  var accessPoints: RealmList<AccessPoint>? = null
  /**
   * Realm does not store this; it carries incoming tag ids until buildTags turns them into stored
   * Tag links.
   */
  @Ignore var tagIds = listOf<Int>()

  override val ssids: List<String>
    get() = accessPoints?.mapNotNull { it.ssid }.orEmpty()

  val needsAuthentication: Boolean
    get() = !authType.isNullOrBlank()

  val formattedSsids: String
    get() {
      // With SSIDs a, b, c this yields [a, b, "..."], giving "SSID: a, b, ...".
      val truncatedSsids = ssids.truncate(2)

      return "SSID: ${truncatedSsids.joinToString(", ")}"
    }

  fun openTermsUrl(context: Context) {
    termsUrl?.let {
      // Any URL containing ".pdf" anywhere goes through makePdfUrl; a null termsUrl opens nothing.
      val url = if (it.contains(".pdf")) WebViewActivity.makePdfUrl(it) else it
      Util.openUrlAsWeb(context, url)
    }
  }

  fun getControlType() =
      RealmHelper.getInstance().use {
        // A single matching control that allows auto connection or auto authentication is enough
        // to set that flag for the whole wifi.
        val controls = it.wifiControls.ssids(*ssids.toTypedArray()).findAll()
        val autoConnection = controls.any { it.controlType.autoConnection }
        val autoAuthentication = controls.any { it.controlType.autoAuthentication }
        WifiControlType.findByControl(autoConnection, autoAuthentication)
      }

  private fun List<String>.truncate(length: Int) =
      if (this.size > length) this.take(length) + "..."
      else this

  fun isFamimaWifi() =
      id == FAMIMA_ID

  companion object {
    const val FAMIMA_ID = 500

    fun findBySsid(ssid: String) =
        RealmHelper.getInstance().use {
          // The copy is taken before use closes the Realm; the result is null when no access point
          // matches or the matching one has no wifi.
          AccessPoint.findBySsid(it, ssid)?.wifi?.copyFromRealm(it)
        }

    fun findConnectableBySsid(ssid: String) =
        RealmHelper.getInstance().use {
          AccessPoint.findConnectableBySsid(it, ssid)?.wifi?.copyFromRealm(it)
        }

    fun findAuthenticatableBySsid(ssid: String) =
        RealmHelper.getInstance().use {
          AccessPoint.findAuthenticatableBySsid(it, ssid)?.wifi?.copyFromRealm(it)
        }

    fun find(id: Int) =
        RealmHelper.getInstance().use {
          find(it, id)?.let { wifi -> it.copyFromRealm(wifi) }
        }

    fun find(realm: Realm, id: Int) =
        realm.where(Wifi::class.java).equalTo("id", id).findFirst()

    fun initialize() =
        Completable.defer {
          // defer delays calling sync, and with it the database read in getIncrementalUpdateSince,
          // until subscription.
          sync().ignoreElement()
        }

    /**
     * zipWith emits only after both sources succeed, so Tag.sync is complete before the
     * transaction links tags. The two ref-manager syncs are subscribed alongside the fetch, and a
     * failure in any source fails the whole Single.
     */
    fun sync(): Single<List<Wifi>> =
        TownWiFiApi.wifis.all(getIncrementalUpdateSince())
            .zipWith(Tag.sync().subscribeOn(Schedulers.computation())) { wifis, _ -> wifis }
            .doOnSuccess { wifis ->
              RealmHelper.getInstance().executeTransactionAndClose { realm -> buildWifiAssociations(realm, wifis) }
              Prefs.hasUsedAllWifi.put(true)
              Prefs.wifisSyncedAt.put(System.currentTimeMillis())
            }
            .zipWith(UserRefManager.getShared().synchronize().asSingle.subscribeOn(Schedulers.computation())) { wifis, _ -> wifis }
            .zipWith(WifiRefManager.getShared().synchronize().asSingle.subscribeOn(Schedulers.computation())) { wifis, _ -> wifis }

    suspend fun syncCo(): List<Wifi> {
      val wifis = TownWiFiApi.wifisCo.all(getIncrementalUpdateSince())
      // Tags are synced before the write so that buildTags can find them.
      Tag.syncCo()
      RealmHelper.getInstance().executeTransactionAndClose { realm ->
        buildWifiAssociations(realm, wifis)
      }
      Prefs.hasUsedAllWifi.put(true)
      Prefs.wifisSyncedAt.put(System.currentTimeMillis())
      UserRefManager.getShared().synchronize().consume()
      WifiRefManager.getShared().synchronize().consume()
      return wifis
    }

    fun getPartitionedbyTags(realm: Realm, tags: List<Tag>, withOthers: Boolean = false): PartitionedRealmResults<Wifi> {
      // Sorting by id makes the exclusion order fixed: with tags [2, 5], a wifi tagged with both
      // lands only in tag 2's group, because tag 5's query excludes tag 2.
      val sortedTags = tags.sortedBy { it.id }
      // Wifis with no tags are dropped here, so they never appear, not even in the others group.
      val wifis = realm.where(Wifi::class.java).sort("priority", Sort.DESCENDING).isNotEmpty("tags").findAll()
      // Wifis having the given tag (any tag when null) but none of the excluded tags
      val partitionOf = { tag: Tag?, excludedTags: List<Tag> ->
        val query = wifis.where()
        tag?.let { query.equalTo("tags.id", it.id) }
        excludedTags.forEach { query.not().equalTo("tags.id", it.id) }
        query.findAll()
      }
      val taggedWifis = (0 until sortedTags.size).map { index ->
        val tag = sortedTags[index]
        // Wifis already covered by an earlier tag are left out
        val excluded = sortedTags.subList(0, index)

        partitionOf(tag, excluded)
      }
      val partitions = mutableListOf<RealmResults<Wifi>>()

      if (withOthers) {
        // Wifis that carry none of the given tags
        val otherWifis = partitionOf(null, sortedTags)
        partitions.add(otherWifis)
      }

      // The list has one partition per sorted tag, followed by the others group when withOthers is
      // true.
      return PartitionedRealmResults((taggedWifis + partitions))
    }

    private fun getIncrementalUpdateSince() =
        RealmHelper.getInstance().use {
          val date = it.where(Wifi::class.java).maximumDate("updatedAt")
          // Milliseconds become whole seconds, so 90,500 ms gives 90; an empty table gives null.
          if (date != null) date.time / 1000 else null
        }

    internal fun buildWifiAssociations(realm: Realm, wifis: List<Wifi>) {
      val startTime = System.currentTimeMillis()
      // Saves the wifi together with its access points
      val buildAccessPoints = { targetRealm: Realm, wifi: Wifi ->
        targetRealm.insertOrUpdate(wifi)
      }
      // Links the stored wifi to the tags listed in tagIds
      val buildTags = { targetRealm: Realm, wifi: Wifi ->
        val foundTags = wifi.tagIds.mapNotNull { targetRealm.where(Tag::class.java).equalTo("id", it).findFirst() }
        find(targetRealm, wifi.id)?.tags?.run {
          // Clearing first replaces the tag set; ids with no stored Tag were already dropped by
          // mapNotNull.
          clear()
          addAll(foundTags)
        }
      }

      wifis.forEach {
        val wifi = find(realm, it.id)
        // Old access points are deleted first so that none missing from the incoming list survive
        // the insertOrUpdate.
        wifi?.accessPoints?.deleteAllFromRealm()

        // A non-null deletedAt removes the wifi together with its histories and controls; if no
        // stored copy exists, nothing happens.
        if (it.deletedAt != null) {
          wifi?.histories?.deleteAllFromRealm()
          wifi?.let { WifiControl.findAll(realm, it).deleteAllFromRealm() }
          wifi?.deleteFromRealm()
        } else {
          buildAccessPoints(realm, it)
          // This must follow buildAccessPoints, because buildTags finds the wifi by id and a new
          // wifi does not exist until it is inserted.
          buildTags(realm, it)
        }
      }

      val timeTaken = System.currentTimeMillis() - startTime
      Timber.d("Build wifi associations takes ${timeTaken}ms")
    }
  }
}
