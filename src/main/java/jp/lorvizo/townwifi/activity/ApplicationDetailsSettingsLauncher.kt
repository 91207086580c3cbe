/*
 * This contract opens the intent from Util.createPermissionIntent and ignores whatever result
 * comes back.
 */
package jp.lorvizo.townwifi.activity

import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import jp.lorvizo.townwifi.util.Util

class ApplicationDetailsSettingsLauncher : ActivityResultContract<Unit, Unit>() {
	override fun createIntent(context: Context, input: Unit): Intent {
		return Util.createPermissionIntent(context)
	}

	/**
	 * Returns Unit for every result code.
	 */
	override fun parseResult(resultCode: Int, intent: Intent?) {
	}
}
