/*
 * Wraps a Gson JsonObject so that entries are read and written by enum keys instead of strings.
 * Each key's name is lowercased and then passed through a NamingPolicy to give the JSON property
 * name. The private constructor means that, outside this class, create is the only way to get an
 * instance, and it is backed by EnumCoder.
 */
package jp.lorvizo.townwifi.data.serializer

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import jp.lorvizo.townwifi.extensions.camelToSnake
import jp.lorvizo.townwifi.extensions.snakeToCamel

/**
 * jsonObject is the very object given to create, so writes through the coder appear in the
 * caller's object.
 */
abstract class JsonCoder<K> private constructor(
    val jsonObject: JsonObject
) {
    operator fun get(key: K): JsonElement? = jsonObject[convertToPropertyName(key)]

    fun add(key: K, json: JsonElement) {
        jsonObject.add(convertToPropertyName(key), json)
    }

    fun addProperty(key: K, value: String?) {
        jsonObject.addProperty(convertToPropertyName(key), value)
    }

    fun addProperty(key: K, value: Number?) {
        jsonObject.addProperty(convertToPropertyName(key), value)
    }

    fun addProperty(key: K, value: Boolean?) {
        jsonObject.addProperty(convertToPropertyName(key), value)
    }

    protected abstract fun convertToPropertyName(key: K): String

    interface NamingPolicy {
        object SnakeCase : NamingPolicy {
            override fun convertToPropertyName(name: String) = name.camelToSnake()
        }

        object LowerCamelCase : NamingPolicy {
            override fun convertToPropertyName(name: String) = name.snakeToCamel()
        }

        fun convertToPropertyName(name: String): String
    }

    private class EnumCoder<E : Enum<E>>(
        private val namingPolicy: NamingPolicy,
        jsonObject: JsonObject
    ) : JsonCoder<E>(jsonObject) {
        /**
         * Lowercasing happens before the policy runs, so the policy only ever sees names such as
         * user_id for the key USER_ID.
         */
        override fun convertToPropertyName(key: E) = namingPolicy.convertToPropertyName(key.name.lowercase())
    }

    companion object {
        fun <E : Enum<E>> create(namingPolicy: NamingPolicy, jsonObject: JsonObject = JsonObject()): JsonCoder<E> = EnumCoder<E>(namingPolicy, jsonObject)
    }
}
