/*
 * Wraps a StampFillImprovementMigration as a plain function over MutablePreferences, passing the
 * same prefs object straight to it on each call.
 */
package jp.lorvizo.townwifi.data.prefs

import androidx.datastore.preferences.core.MutablePreferences

/**
 * [StampFillImprovementMigration] の invoke への関数参照。
 */
internal class StampFillImprovementMigrationRef(
  private val receiver: StampFillImprovementMigration
) : (MutablePreferences) -> Unit {
  override fun invoke(prefs: MutablePreferences) = receiver(prefs)
}
