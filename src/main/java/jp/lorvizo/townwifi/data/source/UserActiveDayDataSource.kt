/*
 * Reads and writes UserActiveDay records in Realm, matched on their "key" field. Each call
 * switches to the IO dispatcher and opens its own Realm instance from RealmHelper, which is closed
 * when the call finishes.
 */
package jp.lorvizo.townwifi.data.source

import io.realm.Realm
import io.realm.RealmQuery
import io.realm.kotlin.where
import javax.inject.Inject
import javax.inject.Singleton
import jp.lorvizo.townwifi.domain.manager.RealmHelper
import jp.lorvizo.townwifi.extensions.executeTransactionAndClose
import jp.lorvizo.townwifi.model.realm.UserActiveDay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Singleton
class UserActiveDayDataSource @Inject constructor() {

    companion object {

        private val Realm.userActiveDay: RealmQuery<UserActiveDay>
            get() = where<UserActiveDay>()

        private fun RealmQuery<UserActiveDay>.key(key: String): RealmQuery<UserActiveDay> = equalTo("key", key)

        /**
         * findFirst loads at most one match, so this only tests whether any row has that key.
         */
        private fun RealmQuery<UserActiveDay>.exists(): Boolean = findFirst() != null
    }

    /**
     * Only the key is compared; other fields of the argument are ignored. use closes the Realm
     * even if the query throws.
     */
    suspend fun exists(userActiveDay: UserActiveDay): Boolean = withContext(Dispatchers.IO) {
        RealmHelper.getInstance().use { realm ->
            realm.userActiveDay.key(userActiveDay.key).exists()
        }
    }

    suspend fun insert(userActiveDay: UserActiveDay) {
        withContext(Dispatchers.IO) {
            // insertOrUpdate overwrites an object with the same primary key instead of failing on
            // a duplicate.
            RealmHelper.getInstance().executeTransactionAndClose { realm ->
                realm.insertOrUpdate(userActiveDay)
            }
        }
    }
}
