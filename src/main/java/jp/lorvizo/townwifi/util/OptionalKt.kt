@file:JvmName("OptionalKt")

package jp.lorvizo.townwifi.util

/**
 * Nullable receivers are accepted: null gives an Empty. From Java this is OptionalKt.toOptional.
 */
fun <T : Any> T?.toOptional(): Optional<T> {
    return Optional(this)
}
