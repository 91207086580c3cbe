/*
 * Set-valued preference entries get collection-style helpers: each reads the stored set with
 * first(), and changes write back an edited mutable copy.
 */
package jp.lorvizo.townwifi.data.prefs

suspend fun <T> AbstractPreferences.Entry<Set<T>>.contains(value: T): Boolean =
    first().contains(value)

suspend fun <T> AbstractPreferences.Entry<Set<T>>.edit(block: (MutableSet<T>) -> Unit) =
    first().toMutableSet()
        .also(block)
        .let { set(it) }

suspend fun <T> AbstractPreferences.Entry<Set<T>>.add(value: T) =
    edit { it.add(value) }

suspend fun <T> AbstractPreferences.Entry<Set<T>>.remove(value: T) =
    edit { it.remove(value) }
