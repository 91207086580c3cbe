/* Stand-in for Realm Java: the Kotlin extensions (io.realm.kotlin) the app calls. */
package io.realm.kotlin

import io.realm.Realm
import io.realm.OrderedCollectionChangeSet
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.RealmModel
import io.realm.RealmQuery
import io.realm.RealmResults
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

inline fun <reified T : RealmModel> Realm.where(): RealmQuery<T> = this.where(T::class.java)

inline fun <reified T : RealmModel> Realm.createObject(): T = this.createObject(T::class.java)

inline fun <reified T : RealmModel> Realm.createObject(primaryKeyValue: Any?): T =
    this.createObject(T::class.java, primaryKeyValue)

/** Emits the results now and again after every write that changes them. */
fun <T> RealmResults<T>.toFlow(): Flow<RealmResults<T>> = callbackFlow {
    val listener = OrderedRealmCollectionChangeListener<RealmResults<T>> { results, changes ->
        if (changes.state != OrderedCollectionChangeSet.State.INITIAL) trySend(results)
    }
    addChangeListener(listener)
    trySend(this@toFlow)
    awaitClose { removeChangeListener(listener) }
}
