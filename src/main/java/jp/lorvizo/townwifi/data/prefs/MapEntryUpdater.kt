/*
 * Lets an update block work on converted values: it decodes the stored value, runs the block on
 * it, and encodes the result for storage.
 */
package jp.lorvizo.townwifi.data.prefs

import kotlin.jvm.internal.Ref

private class MapEntryUpdater(
    private val block: (Any?) -> Any?,
    private val entry: AbstractPreferences.MapEntry<*>,
    private val value: Ref.ObjectRef<Any?>,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST") // As converter should match the entry's types
    override fun invoke(internalValue: Any?): Any? {
        val converter = entry.converter as AbstractPreferences.EntryConverter<Any?, Any?>
        val oldValue = converter.fromInternalType(internalValue)
        val newValue = block(oldValue)
        // Keeps the unencoded result so the caller can read it after the update.
        value.element = newValue
        return converter.toInternalType(newValue)
    }
}
