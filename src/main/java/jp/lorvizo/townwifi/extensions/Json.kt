/*
 * Turns a Gson JSON null element into Kotlin null and returns any other element unchanged.
 */
package jp.lorvizo.townwifi.extensions

import com.google.gson.JsonElement

val JsonElement.nullable: JsonElement?
    get() = if (isJsonNull) null else this
