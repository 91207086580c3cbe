/*
 * Shows a non-cancelable AlertDialog in one of two layouts and passes button taps to the host
 * activity through BbDialogListener. The DialogStyle, title and message come from the arguments
 * bundle given to newInstance. That bundle must hold the style before the dialog is shown.
 */
package jp.valnerio.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import jp.valnerio.Define
import jp.valnerio.enumurate.DialogStyle
import jp.valnerio.listener.BbDialogListener

class BbDialog : DialogFragment() {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails at attach time when the host context lacks the listener interface, because the
        // button handlers cast the activity to it.
        if (context !is BbDialogListener) {
            throw UnsupportedOperationException("BbDialogInterfaceを実装してください")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The style is cast to a non-null DialogStyle, so missing arguments or a missing style key
        // throw here. After either dialog is built, it is made non-cancelable so that only its
        // buttons close it.
        return when (arguments?.getSerializable(Define.KEY_DIALOG_STYLE) as DialogStyle) {
            DialogStyle.NORMAL -> createNormalDialog()
            DialogStyle.POPUP -> createPopupDialog()
        }.also { isCancelable = false }
    }

    private fun createNormalDialog(): Dialog {
        return AlertDialog.Builder(activity).apply {
            setTitle(arguments?.getString(Define.KEY_DIALOG_TITLE))
            setMessage(arguments?.getString(Define.KEY_DIALOG_MESSAGE))
            // "Yes" reports a positive result and "No" reports a negative one, each passing this
            // fragment to the listener.
            setPositiveButton("はい") { _, _ ->
                (activity as BbDialogListener).onDialogPositiveButtonClicked(this@BbDialog)
            }
            setNegativeButton("いいえ") { _, _ ->
                (activity as BbDialogListener).onDialogNegativeButtonClicked(this@BbDialog)
            }
        }.create()
    }

    private fun createPopupDialog(): Dialog {
        return AlertDialog.Builder(activity).apply {
            setTitle(arguments?.getString(Define.KEY_DIALOG_TITLE))
            setMessage(arguments?.getString(Define.KEY_DIALOG_MESSAGE))
            setView(view)
            // The popup has only a close button, and it reports through the negative callback.
            setNegativeButton("閉じる") { _, _ ->
                (activity as BbDialogListener).onDialogNegativeButtonClicked(this@BbDialog)
            }
        }.create()
    }

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle) = BbDialog().apply { arguments = bundle }
    }
}
