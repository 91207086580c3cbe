package jp.lorvizo.townwifi.extensions

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog

/**
 * Throws if the fragment is not attached, because activity is then null.
 */
fun Fragment.dialog() = MaterialDialog(activity!!)
fun Activity.dialog() = MaterialDialog(this)
fun View.dialog() = MaterialDialog(this.context)
fun Context.dialog() = MaterialDialog(this)
