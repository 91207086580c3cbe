/*
 * Extension functions that keep the older names such as content, positiveText and onPositive
 * working on MaterialDialog, each passing its argument on to the matching current call.
 */
package jp.lorvizo.townwifi.activity

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.customview.customView

// The older screens build their dialogs in the builder style of material-dialogs 0.9; these calls map it onto
// MaterialDialog.
fun MaterialDialog.title(text: String) = title(text = text)
fun MaterialDialog.content(res: Int) = message(res)
fun MaterialDialog.positiveText(res: Int) = positiveButton(res)
fun MaterialDialog.positiveText(text: String) = positiveButton(text = text)
fun MaterialDialog.negativeText(res: Int) = negativeButton(res)
fun MaterialDialog.negativeText(text: String) = negativeButton(text = text)
/**
 * The current button callback gets only the dialog, so WhichButton.POSITIVE is supplied here to
 * fit the two-argument callback.
 */
fun MaterialDialog.onPositive(callback: (MaterialDialog, WhichButton) -> Unit) =
    positiveButton { callback(it, WhichButton.POSITIVE) }
fun MaterialDialog.onNegative(callback: (MaterialDialog, WhichButton) -> Unit) =
    negativeButton { callback(it, WhichButton.NEGATIVE) }
fun MaterialDialog.customView(view: View, wrapInScrollView: Boolean) = customView(view = view, scrollable = wrapInScrollView)
