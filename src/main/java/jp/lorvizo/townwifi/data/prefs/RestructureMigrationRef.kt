/*
 * Wraps a RestructureMigration as a plain function over MutablePreferences and forwards each
 * invoke call to it.
 */
package jp.lorvizo.townwifi.data.prefs

import androidx.datastore.preferences.core.MutablePreferences

/**
 * [RestructureMigration] の invoke への関数参照。
 */
internal class RestructureMigrationRef(
  private val receiver: RestructureMigration
) : (MutablePreferences) -> Unit {
  override fun invoke(prefs: MutablePreferences) = receiver(prefs)
}
