/*
 * Wraps a Preferences DataStore so that subclasses can declare typed settings as delegated
 * properties, each giving an Entry that reads, watches, writes and removes one key. Factories such
 * as intEntry or gsonEntry start from a PrimitiveEntryDelegate, which takes its key name from the
 * property name unless one is set, and stack map and withDefault on top of it as MapEntryDelegate
 * layers whose converters translate between the stored primitive and the exposed type. Each
 * delegate creates its Entry when the property is first read and reuses it afterwards. Reads and
 * writes go through withPreferences and withMutablePreferences. Inside transaction these use the
 * thread's pending MutablePreferences; outside it they read the latest snapshot or run a separate
 * edit.
 */
package jp.lorvizo.townwifi.data.prefs

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Date
import jp.lorvizo.townwifi.extensions.camelToSnake
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

/**
 * DataStore<Preferences>のラッパー。
 */
abstract class AbstractPreferences(
    private val dataStore: DataStore<Preferences>,
) {

    /**
     * Builds its own DataStore through PreferenceDataStoreFactory. The default scope does file
     * work on Dispatchers.IO, and SupervisorJob keeps one failed child from cancelling the scope.
     * DataStore allows only one active instance per file in a process, so two objects built with
     * the same name must not be active together.
     */
    constructor(
        context: Context,
        name: String,
        corruptionHandler: ReplaceFileCorruptionHandler<Preferences>? = null,
        migrations: List<DataMigration<Preferences>> = emptyList(),
        scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
    ) : this(
        PreferenceDataStoreFactory.create(
            corruptionHandler = corruptionHandler,
            migrations = migrations,
            scope = scope,
        ) {
            // DataStore calls this lambda only when it first needs the file, which is resolved
            // from the name inside the app's files directory.
            context.preferencesDataStoreFile(name)
        }
    )

    /**
     * プリファレンスが未登録かどうか。
     */
    suspend fun isEmpty(): Boolean {
        // Reads one stored snapshot, so changes pending in an open transaction are not counted. It
        // returns true only when no key of any type is stored.
        return dataStore.data.first().asMap().isEmpty()
    }

    /**
     * [Entry]が登録されている[Preferences.Key]のセット。
     */
    suspend fun keySet(): Set<Preferences.Key<*>> {
        // Uses the same snapshot as isEmpty, so the set holds every stored key, including keys
        // that no Entry of this class declares.
        return dataStore.data.first().asMap().keys
    }

    /**
     * プリファレンスをすべてクリアする。
     */
    suspend fun clear() {
        // Removes every key in one atomic write.
        dataStore.edit {
            it.clear()
        }
    }

    /**
     * プリファレンスにアクセスするためのエントリー。
     *
     * @param T エントリー（プリファレンスに登録された値）を参照するための型。
     */
    interface Entry<T> {

        /**
         * オブジェクトが更新されたら[T]型の値にマッピングされた[Flow]を返す。
         */
        fun get(): Flow<T>

        /**
         * 現在の[T]型の値を返す。
         */
        suspend fun first(): T

        /**
         * オブジェクトを[T]型の値で置き換える。
         */
        suspend fun set(value: T)

        /**
         * オブジェクトを[T]型の値で置き換えて、その値を返す。
         */
        suspend fun update(block: (T) -> T): T

        /**
         * オブジェクトをプリファレンスから削除する。
         */
        suspend fun remove()

        /**
         * 値がプリファレンスに登録されているかどうかを返す。
         */
        suspend fun exists(): Boolean
    }

    /**
     * [block]内の操作を1回の編集としてまとめて実行する。
     */
    private suspend fun beginTransaction(block: suspend () -> Unit) {
        // Every set, update and remove that Entries make inside the block lands on this one
        // MutablePreferences. The whole block is therefore written once, when edit completes, and
        // an exception thrown by the block leaves the stored data unchanged.
        dataStore.edit { transaction ->
            try {
                // The context element sets the transaction on whichever thread the block runs or
                // resumes on, including the Dispatchers.Default switch in MapEntry, and restores
                // each thread's previous value when the block leaves it.
                withContext(currentTransaction.asContextElement(transaction)) {
                    block()
                }
            } finally {
                // Clears the value on the thread that finishes the edit, so a later call on that
                // thread runs its own edit instead of writing into a transaction that has already
                // ended.
                currentTransaction.set(null)
            }
        }
    }

    /**
     * Holds the MutablePreferences of the transaction running on the current thread, or null when
     * no transaction is open.
     */
    private val currentTransaction = ThreadLocal<MutablePreferences>()

    /**
     * Writes go into the open transaction when there is one. Otherwise each call runs its own
     * DataStore edit, which is written before the call returns.
     */
    private suspend fun withMutablePreferences(block: (MutablePreferences) -> Unit) {
        // トランザクション中はMutablePreferencesをそのまま使う。
        val transaction = currentTransaction.get()
        if (transaction != null) {
            // This change is stored only when the enclosing beginTransaction edit finishes.
            return block(transaction)
        }

        dataStore.edit { prefs ->
            block(prefs)
        }
    }

    /**
     * Inside a transaction, reads come from the pending MutablePreferences, so a value set earlier
     * in the same block is already visible. For example, set(3) followed by first() inside the
     * block returns 3 before anything is written.
     */
    private suspend fun <R> withPreferences(block: (Preferences) -> R): R {
        // トランザクション中はMutablePreferencesをそのまま使う。
        val transaction = currentTransaction.get()
        if (transaction != null) {
            return block(transaction)
        }

        // Outside a transaction, the latest stored snapshot is read once.
        return block(dataStore.data.first())
    }

    /**
     * [Preferences]に登録される直接の型が [Entry] になる。
     */
    protected fun <T> keyEntry(key: Preferences.Key<T>): KeyEntryDelegate<T> {
        // The caller passes the full key, so its name is fixed and no conversion of the property
        // name takes place.
        return KeyEntryDelegate(key)
    }

    /**
     * デフォルト値つきの[Boolean]型のエントリーを返す。
     */
    protected fun booleanEntry(defaultValue: Boolean): EntryDelegate<Boolean> {
        // with(EntryDelegate) brings the companion extension withDefault into scope; every
        // defaulted factory below follows the same pattern.
        return with(EntryDelegate) { booleanEntry().withDefault(defaultValue) }
    }

    /**
     * [Preferences]の[Preferences.Key.name]が対象のプロパティの命名規則（キャメルケース）に基づき、[Boolean]型のエントリーを返す。
     */
    protected fun booleanEntry(): EntryDelegate<Boolean?> {
        // The function reference turns the name chosen in PrimitiveEntryDelegate.instantiate into
        // a Boolean key.
        return PrimitiveEntryDelegate(::booleanPreferencesKey)
    }

    /**
     * デフォルト値つきの[Int]型のエントリーを返す。
     */
    protected fun intEntry(defaultValue: Int): EntryDelegate<Int> {
        return with(EntryDelegate) { intEntry().withDefault(defaultValue) }
    }

    /**
     * [Preferences]の[Preferences.Key.name]が対象のプロパティの命名規則（キャメルケース）に基づき、[Int]型のエントリーを返す。
     */
    protected fun intEntry(): EntryDelegate<Int?> {
        return PrimitiveEntryDelegate(::intPreferencesKey)
    }

    /**
     * デフォルト値つきの[Float]型のエントリーを返す。
     */
    protected fun floatEntry(defaultValue: Float): EntryDelegate<Float> {
        return with(EntryDelegate) { floatEntry().withDefault(defaultValue) }
    }

    /**
     * [Preferences]の[Preferences.Key.name]が対象のプロパティの命名規則（キャメルケース）に基づき、[Float]型のエントリーを返す。
     */
    protected fun floatEntry(): EntryDelegate<Float?> {
        return PrimitiveEntryDelegate(::floatPreferencesKey)
    }

    /**
     * デフォルト値つきの[Long]型のエントリーを返す。
     */
    protected fun longEntry(defaultValue: Long): EntryDelegate<Long> {
        return with(EntryDelegate) { longEntry().withDefault(defaultValue) }
    }

    /**
     * [Preferences]の[Preferences.Key.name]が対象のプロパティの命名規則（キャメルケース）に基づき、[Long]型のエントリーを返す。
     */
    protected fun longEntry(): EntryDelegate<Long?> {
        return PrimitiveEntryDelegate(::longPreferencesKey)
    }

    /**
     * デフォルト値つきの[Double]型のエントリーを返す。
     */
    protected fun doubleEntry(defaultValue: Double): EntryDelegate<Double> {
        return with(EntryDelegate) { doubleEntry().withDefault(defaultValue) }
    }

    /**
     * [Preferences]の[Preferences.Key.name]が対象のプロパティの命名規則（キャメルケース）に基づき、[Double]型のエントリーを返す。
     */
    protected fun doubleEntry(): EntryDelegate<Double?> {
        return PrimitiveEntryDelegate(::doublePreferencesKey)
    }

    /**
     * デフォルト値つきの[String]型のエントリーを返す。
     */
    protected fun stringEntry(defaultValue: String): EntryDelegate<String> {
        return with(EntryDelegate) { stringEntry().withDefault(defaultValue) }
    }

    /**
     * [Preferences]の[Preferences.Key.name]が対象のプロパティの命名規則（キャメルケース）に基づき、[String]型のエントリーを返す。
     */
    protected fun stringEntry(): EntryDelegate<String?> {
        return PrimitiveEntryDelegate(::stringPreferencesKey)
    }

    /**
     * デフォルト値つきの[Date]型のエントリーを返す。
     */
    protected fun timestampEntry(defaultValue: Date): EntryDelegate<Date> {
        return with(EntryDelegate) { timestampEntry().withDefault(defaultValue) }
    }

    /**
     * [Preferences]の[Preferences.Key.name]が対象のプロパティの命名規則（キャメルケース）に基づき、エポックミリ秒を[Date]型のエントリーを返す。
     */
    protected fun timestampEntry(): EntryDelegate<Date?> {
        // The value is stored as Long epoch milliseconds. For example, Date(1000) is written as
        // 1000 and read back as an equal Date.
        return longEntry().map(TimestampConverter())
    }

    /**
     * デフォルト値つきの[DateTime]型のエントリーを返す。
     */
    protected fun dateTimeEntry(defaultValue: DateTime): EntryDelegate<DateTime> {
        return with(EntryDelegate) { dateTimeEntry().withDefault(defaultValue) }
    }

    /**
     * [Preferences]の[Preferences.Key.name]が対象のプロパティの命名規則（キャメルケース）に基づき、エポックミリ秒を
     * [DateTime]型に変換して返す。
     */
    protected fun dateTimeEntry(): EntryDelegate<DateTime?> {
        // Joda-Time's DateTime(long) uses the default time zone, so the instant round-trips but
        // the zone of the written value does not.
        return longEntry().map(DateTimeConverter)
    }

    /**
     * デフォルト値つきの[Enum]型のエントリーを返す。
     *
     * 保存時には [Enum.name]を[String]の[Preferences]に保存する。
     *
     * @param E 汎用的な型。[Enum.name]と比較されるので保存時には型引数を必要とする。
     */
    protected inline fun <reified E : Enum<E>> enumNameEntry(defaultValue: E): EntryDelegate<E> {
        return with(EntryDelegate) { enumNameEntry<E>().withDefault(defaultValue) }
    }

    /**
     * [Preferences]の[Preferences.Key.name]が対象のプロパティの命名規則（キャメルケース）に基づき、[Enum]型のエントリーを返す。
     *
     * 保存時には [Enum.name]を[String]の[Preferences]に保存する。
     *
     * @param E 汎用的な型。[Enum.name]と比較されるので保存時には型引数を必要とする。
     */
    protected inline fun <reified E : Enum<E>> enumNameEntry(): EntryDelegate<E?> {
        // Stores the constant's name. A stored name that matches no constant of E reads as null,
        // or as the default under enumNameEntry(defaultValue).
        return stringEntry().map(object : EntryConverter<String?, E?> {
            override fun fromInternalType(internalValue: String?): E? {
                return internalValue?.let { name -> enumValues<E>().firstOrNull { it.name == name } }
            }

            override fun toInternalType(externalValue: E?): String? {
                return externalValue?.name
            }
        })
    }

    /**
     * デフォルト値つきの[Enum]型のエントリーを返す。
     *
     * 保存時には [Enum.ordinal]を[Int]の[Preferences]に保存する。
     *
     * @param E 汎用的な型。[Enum.ordinal]と比較されるので保存時には型引数を必要とする。
     */
    protected inline fun <reified E : Enum<E>> enumOrdinalEntry(defaultValue: E): EntryDelegate<E> {
        return with(EntryDelegate) { enumOrdinalEntry<E>().withDefault(defaultValue) }
    }

    /**
     * [Preferences]の[Preferences.Key.name]が対象のプロパティの命名規則（キャメルケース）に基づき、[Enum]型のエントリーを返す。
     *
     * 保存時には [Enum.ordinal]を[Int]の[Preferences]に保存する。
     *
     * @param E 汎用的な型。[Enum.ordinal]と比較されるので保存時には型引数を必要とする。
     */
    protected inline fun <reified E : Enum<E>> enumOrdinalEntry(): EntryDelegate<E?> {
        // Stores the ordinal, which follows declaration order. A stored ordinal outside the range,
        // such as 5 for an enum with three constants, reads as null through getOrNull.
        return intEntry().map(object : EntryConverter<Int?, E?> {
            override fun fromInternalType(internalValue: Int?): E? {
                return internalValue?.let { enumValues<E>().getOrNull(it) }
            }

            override fun toInternalType(externalValue: E?): Int? {
                return externalValue?.ordinal
            }
        })
    }

    /**
     * デフォルト値つきの[V]型のエントリーを返す。
     *
     * @param gson JSONにシリアライズしてJSON文字列を保存するために[Gson]を使う。
     */
    protected inline fun <reified V : Any> gsonEntry(gson: Gson, defaultValue: V): EntryDelegate<V> {
        return with(EntryDelegate) { gsonEntry<V>(gson).withDefault(defaultValue) }
    }

    /**
     * [Preferences]の[Preferences.Key.name]が対象のプロパティの命名規則（キャメルケース）に基づき、任意のクラスをJSONで保存できる[String]型のエントリーを返す。
     *
     * @param gson JSONにシリアライズしてJSON文字列を保存するために[Gson]を使う。
     */
    protected inline fun <reified V : Any> gsonEntry(gson: Gson): EntryDelegate<V?> {
        // The anonymous TypeToken subclass records V with its type arguments, for example
        // List<String> rather than a raw List. It is built once per call to this factory and
        // reused by every read of the entry.
        val type = object : TypeToken<V>() {}.type
        return stringEntry().map(object : EntryConverter<String?, V?> {
            override fun fromInternalType(internalValue: String?): V? {
                // The full type of V, including its type arguments, is passed to Gson.
                return internalValue?.let { gson.fromJson<V>(it, type) }
            }

            override fun toInternalType(externalValue: V?): String? {
                // A null value passes through as null, which PrimitiveEntry.set treats as removing
                // the key.
                return externalValue?.let { gson.toJson(it) }
            }
        })
    }

    /**
     * エントリーとして、各々の型をお互いに変換するクラス。
     */
    interface EntryConverter<I, E> {
        /**
         * この型をもう一つの型に変換する。
         */
        fun fromInternalType(internalValue: I): E

        /**
         * この型を別の型に変換する。
         */
        fun toInternalType(externalValue: E): I
    }

    /**
     * [Entry]のプロパティを生成するための委譲クラス。
     *
     * このクラスを継承して[instantiate]の実装を変えてもいいが、[map]や[withDefault]メソッドを使えば
     * [PrimitiveEntryDelegate]だけを使って様々な型の値を[Entry]で参照するのに役立つ。
     */
    protected abstract class EntryDelegate<T> : ReadOnlyProperty<AbstractPreferences, Entry<T>> {

        /**
         * Volatile makes a fully built Entry visible to other threads on the fast path, which
         * reads the field without taking the lock.
         */
        @Volatile
        private var entry: Entry<T>? = null

        /**
         * [Preferences]のキーの名前。nullの場合はプロパティ名から決まる。
         */
        abstract var name: String?

        override fun getValue(thisRef: AbstractPreferences, property: KProperty<*>): Entry<T> {
            // 初回アクセス時に一度だけインスタンスを生成する。
            return entry ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both missed the
                // fast path from each building an Entry. The Entry built from the first thisRef
                // and property is then returned for every later access through this delegate.
                if (entry == null) {
                    entry = instantiate(thisRef, property)
                }
                entry!!
            }
        }

        /**
         * [Entry]のインスタンスを生成し、[map]と[withDefault]と共に使ってさまざまな型を[Entry]にインスタンス化できるようにする。
         *
         * @param property [Entry]のプロパティ
         */
        protected abstract fun instantiate(
            thisRef: AbstractPreferences,
            property: KProperty<*>
        ): Entry<T>

        /**
         * [Entry]のプロパティを別の型にデリゲートで変換可能な型にマッピングする。
         *
         * @param converter [T]から[R]へ変換するコンバーター
         */
        fun <R> map(converter: EntryConverter<T, R>): EntryDelegate<R> {
            // The new delegate wraps this one, so when the outer Entry is first built, this
            // delegate builds and caches its own inner Entry.
            return MapEntryDelegate(this, converter)
        }

        companion object {
            /**
             * デフォルトでnullではない値が保証される。
             *
             * @param defaultValue 値がnullの場合に代用される値。
             */
            fun <T : Any> EntryDelegate<T?>.withDefault(defaultValue: T): EntryDelegate<T> {
                // Example: under intEntry(7), first() returns 7 while the key is missing, but
                // exists() still returns false, because the default is written only when set or
                // update stores it.
                return map(NonNullConverter(defaultValue))
            }

            /**
             * キーの名前を後付けでセットできるようにする。
             */
            fun <T> EntryDelegate<T>.withName(name: String): EntryDelegate<T> {
                // The name is read only in instantiate, so setting it matters only before the
                // property is first accessed. On a mapped delegate, the name is forwarded down the
                // chain to the innermost delegate.
                this.name = name
                return this
            }
        }
    }

    /**
     * [Preferences]に登録される直接の型として [Entry] になる委譲クラス。
     */
    protected class KeyEntryDelegate<T>(
        val key: Preferences.Key<T>,
    ) : EntryDelegate<T?>() {
        override var name: String?
            get() = key.name
            set(value) {
                // So withName throws on a keyEntry delegate and on any delegate mapped from one.
                throw UnsupportedOperationException("setting name is not allowed")
            }

        override fun instantiate(
            thisRef: AbstractPreferences,
            property: KProperty<*>
        ): Entry<T?> {
            return PrimitiveEntry(thisRef, key)
        }
    }

    /**
     * [converter]で別の型に変換する[Entry]。
     */
    private class MapEntry<I, E>(
        private val entry: Entry<I>,
        private val converter: EntryConverter<I, E>,
    ) : Entry<E> {
        override fun get(): Flow<E> {
            // Each emission from the inner flow is converted, so collectors receive the external
            // type.
            return entry.get().map { converter.fromInternalType(it) }
        }

        override suspend fun first(): E {
            // The conversion runs on Dispatchers.Default, so converters such as Gson parsing don't
            // run on the caller's dispatcher.
            return withContext(Dispatchers.Default) {
                converter.fromInternalType(entry.first())
            }
        }

        override suspend fun set(value: E) {
            withContext(Dispatchers.Default) {
                entry.set(converter.toInternalType(value))
            }
        }

        @Suppress("UNCHECKED_CAST")
        override suspend fun update(block: (E) -> E): E {
            var result: E? = null
            // The inner update reads and writes in one edit, so the block sees the current value
            // and no other edit can land between the read and the write.
            entry.update { i ->
                block(converter.fromInternalType(i)).also {
                    result = it
                }.let {
                    converter.toInternalType(it)
                }
            }
            // result is assigned inside the update block, which has run by this point. The
            // unchecked cast also accepts a null result when E is nullable.
            return result as E
        }

        override suspend fun remove() {
            // Removal and existence act on the stored key directly, without the converter, so
            // exists() can return false while a default is being returned.
            return entry.remove()
        }

        override suspend fun exists(): Boolean {
            return entry.exists()
        }
    }

    /**
     * 別の型のための委譲クラス。
     */
    private class MapEntryDelegate<I, E>(
        private val delegate: EntryDelegate<I>,
        private val converter: EntryConverter<I, E>,
    ) : EntryDelegate<E>() {
        override var name: String?
            get() = delegate.name
            set(value) {
                delegate.name = value
            }

        override fun instantiate(
            thisRef: AbstractPreferences,
            property: KProperty<*>,
        ): MapEntry<I, E> {
            // getValue on the inner delegate receives this same property, so a
            // PrimitiveEntryDelegate at the bottom of the chain derives its key name from the
            // outer property.
            return MapEntry(delegate.getValue(thisRef, property), converter)
        }
    }

    /**
     * nullを[defaultValue]で置き換える[EntryConverter]。
     */
    private class NonNullConverter<T : Any>(
        private val defaultValue: T,
    ) : EntryConverter<T?, T> {
        override fun fromInternalType(internalValue: T?): T {
            // Only null is replaced; a stored value is returned as it is, even when it equals the
            // default.
            return internalValue ?: defaultValue
        }

        override fun toInternalType(externalValue: T): T? {
            // Writing the default stores it, so exists() returns true afterwards.
            return externalValue
        }
    }

    /**
     * [Preferences]のデフォルトの返り値や型変換などがない単純な場合の、プリファレンスへのアクセッサー。
     */
    private class PrimitiveEntry<T>(
        private val prefs: AbstractPreferences,
        private val key: Preferences.Key<T>,
    ) : Entry<T?> {
        override fun get(): Flow<T?> {
            // The flow reads committed data only, ignoring any open transaction, and emits after
            // any key in the store changes, so the same value for this key can arrive more than
            // once.
            return prefs.dataStore.data.map { it[key] }
        }

        override suspend fun first(): T? {
            return prefs.withPreferences {
                it[key]
            }
        }

        override suspend fun set(value: T?) {
            // A null value removes the key instead of storing it, so set(null) and remove() leave
            // the store in the same state.
            prefs.withMutablePreferences {
                if (value == null) {
                    it.remove(key)
                } else {
                    it[key] = value
                }
            }
        }

        override suspend fun update(block: (T?) -> T?): T? {
            var result: T? = null
            prefs.withMutablePreferences { preferences ->
                val newValue = block(preferences[key]).also {
                    result = it
                }
                // A null result removes the key, the same as set(null).
                if (newValue == null) {
                    preferences.remove(key)
                } else {
                    preferences[key] = newValue
                }
            }
            return result
        }

        override suspend fun remove() {
            prefs.withMutablePreferences {
                it.remove(key)
            }
        }

        override suspend fun exists(): Boolean {
            return prefs.withPreferences {
                // Tests whether the key is present, not what it holds.
                it.contains(key)
            }
        }
    }

    /**
     * [Preferences]のデフォルトの返り値や型変換などがない単純な場合の、プリファレンスへのアクセッサーのためのデリゲート。
     */
    private class PrimitiveEntryDelegate<T>(
        private val keyProvider: (String) -> Preferences.Key<T>,
    ) : EntryDelegate<T?>() {
        /**
         * Stays null unless withName sets it, in which case instantiate uses it instead of the
         * property name.
         */
        override var name: String? = null

        override fun instantiate(
            thisRef: AbstractPreferences,
            property: KProperty<*>
        ): PrimitiveEntry<T> {
            // An explicit name takes precedence; otherwise the property name, converted by
            // camelToSnake, becomes the key name.
            @Suppress("NAME_SHADOWING")
            val name = name
                ?: property.name.camelToSnake()
            return PrimitiveEntry(thisRef, keyProvider(name))
        }
    }

    /**
     * エポックミリ秒を[Date]に変換する変換クラス。
     */
    private class TimestampConverter : EntryConverter<Long?, Date?> {
        override fun fromInternalType(internalValue: Long?): Date? {
            // Example: a stored 0 becomes Date(0), the epoch; a missing key stays null.
            return internalValue?.let { Date(it) }
        }

        override fun toInternalType(externalValue: Date?): Long? {
            return externalValue?.time
        }
    }

    /**
     * エポックミリ秒を[DateTime]に変換する変換クラス。
     */
    private object DateTimeConverter : EntryConverter<Long?, DateTime?> {
        override fun fromInternalType(internalValue: Long?): DateTime? {
            // A missing key stays null rather than becoming a DateTime for the current time.
            return internalValue?.let { DateTime(it) }
        }

        override fun toInternalType(externalValue: DateTime?): Long? {
            return externalValue?.millis
        }
    }

    /**
     * transaction casts the receiver to AbstractPreferences to call the private beginTransaction,
     * while the block keeps the subclass type T as its receiver.
     */
    companion object {
        /**
         * [block]内の操作を1回の編集としてまとめて実行する。
         */
        suspend fun <T : AbstractPreferences> T.transaction(block: suspend T.() -> Unit) {
            (this as AbstractPreferences).beginTransaction {
                // The block runs with the subclass as receiver, so its Entries can be used
                // directly while the pending MutablePreferences is set for the thread.
                block()
            }
        }

        /**
         * すでに存在している値を1加算してから保存し、新しい値を返す。
         */
        suspend fun Entry<Int>.increment(): Int {
            // The value is read and written in one update. For example, stored 4 means 5
            // is stored and returned. Under withDefault(0) a missing value gives 1.
            return update { it + 1 }
        }

        /**
         * セットを変更可能にしてから要素を1つ加えて保存し、加わったかどうかを返す。
         */
        suspend fun <T> Entry<Set<T>>.add(value: T): Boolean {
            // result starts false and is set inside update.
            var result = false
            update { current ->
                val values = current.toMutableSet()
                // Example: adding "b" to {"a"} stores {"a","b"} and returns true. Adding "a" again
                // returns false, but the copied set is still written.
                result = values.add(value)
                values
            }
            return result
        }

        /**
         * 保存された要素の存在をチェックする。
         */
        suspend fun <T> Entry<Set<T>>.contains(value: T): Boolean {
            // Reads the current value once and checks it; no flow is collected.
            return first().contains(value)
        }
    }
}
