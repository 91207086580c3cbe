package jp.lorvizo.townwifi.extensions

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ProgressBar
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import jp.lorvizo.townwifi.R

/**
 * Throws if the fragment is not attached, because activity is then null.
 */
fun Fragment.dialog() = MaterialDialog(activity!!)
fun Activity.dialog() = MaterialDialog(this)
fun View.dialog() = MaterialDialog(this.context)
fun Context.dialog() = MaterialDialog(this)
@JvmName("dialogOf")
fun dialog(context: Context) = MaterialDialog(context)

/**
 * The network error dialog the older screens show when a request fails.
 */
fun MaterialDialog.networkError() = apply {
    title(R.string.dialog_network_error_message)
    positiveButton(android.R.string.ok)
}

/**
 * A progress dialog: the message over a spinning bar, which only the code can close.
 */
fun MaterialDialog.progress(@StringRes message: Int) = apply {
    message(message)
    customView(view = ProgressBar(windowContext))
    cancelable(false)
    cancelOnTouchOutside(false)
}
