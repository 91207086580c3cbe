@file:JvmName("OptionalKt")

package jp.lorvizo.townwifi.util

/**
 * T is unbounded, so nullable receivers are accepted. From Java this is OptionalKt.toOptional.
 */
fun <T> T.toOptional(): Optional<T> {
    return Optional(this)
}
