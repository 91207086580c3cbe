package jp.valnerio.listener

import jp.valnerio.dialog.BbDialog

/**
 * Implemented by the activity hosting a BbDialog: told which button was pressed.
 */
interface BbDialogListener {
    fun onDialogPositiveButtonClicked(dialog: BbDialog)

    fun onDialogNegativeButtonClicked(dialog: BbDialog)
}
