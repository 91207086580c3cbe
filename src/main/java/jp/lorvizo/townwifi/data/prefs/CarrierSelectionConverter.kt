/*
 * Saves a CarrierSelection as its enum constant name and restores it with valueOf. Null stays
 * null, and an unknown name makes valueOf throw.
 */
package jp.lorvizo.townwifi.data.prefs

import jp.lorvizo.townwifi.model.CarrierSelection

class CarrierSelectionConverter : AbstractPreferences.EntryConverter<String?, Enum<*>?> {
  override fun fromInternalType(internalValue: String?): Enum<*>? = internalValue?.let { CarrierSelection.valueOf(it) }
  override fun toInternalType(externalValue: Enum<*>?): String? = externalValue?.name
}
