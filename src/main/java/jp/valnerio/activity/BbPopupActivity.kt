/*
 * Shows a popup-style BbDialog built from the launching intent's extras. The activity finishes
 * itself when the intent has no extras or when the negative-button callback arrives, while the
 * positive callback does nothing here.
 */
package jp.valnerio.activity

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import jp.valnerio.dialog.BbDialog
import jp.valnerio.enumurate.DialogStyle
import jp.valnerio.listener.BbDialogListener

class BbPopupActivity : AppCompatActivity(), BbDialogListener {
	companion object {
		enum class IntentKey(val key: String) {
			DIALOG_TITLE("key.bb.dialog.title"),
			DIALOG_MESSAGE("key.bb.dialog.message"),
			DIALOG_STYLE("key.bb.dialog.style")
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		showDialog(intent)
	}

	override fun onResume() {
		super.onResume()

	}

	override fun onDestroy() {
		super.onDestroy()

	}

	override fun onDialogPositiveButtonClicked(dialog: BbDialog) {

	}

	override fun onDialogNegativeButtonClicked(dialog: BbDialog) {
		dialog.dismiss()
		finish()
	}

	private fun showDialog(intent: Intent) {
		val args = intent.extras

		if (null != args) {
			// The style is written into the intent's own extras bundle, replacing any style the
			// sender set, before that bundle becomes the dialog's arguments.
			args.putSerializable(IntentKey.DIALOG_STYLE.key, DialogStyle.POPUP)

			BbDialog.newInstance(args).show(supportFragmentManager, "POPUP")
		} else {
			finish()
		}
	}
}
