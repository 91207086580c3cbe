/*
 * Null-guard helpers: letWith and ensureNotNull run their lambda only when the argument is
 * non-null.
 */
package jp.valnerio.utils

inline fun <T1, T2: Any, R> T1.letWith(other: T2?, action: (T1, T2) -> R): R? {
    return if (other == null) {
        null
    } else {
        action(this, other)
    }
}

inline fun <T1: Any> ensureNotNull(obj: T1?, f: (T1) -> Unit) {
    if (obj != null) {
        f(obj)
    }
}
