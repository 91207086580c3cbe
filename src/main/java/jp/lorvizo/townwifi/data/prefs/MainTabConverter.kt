/*
 * Saves a MainTab as its enum constant name and restores it with valueOf. Null stays null, and an
 * unknown name makes valueOf throw.
 */
package jp.lorvizo.townwifi.data.prefs

import jp.lorvizo.townwifi.ui.content.main.MainTab

class MainTabConverter : AbstractPreferences.EntryConverter<String?, Enum<*>?> {
  override fun fromInternalType(internalValue: String?): Enum<*>? = internalValue?.let { MainTab.valueOf(it) }
  override fun toInternalType(externalValue: Enum<*>?): String? = externalValue?.name
}
