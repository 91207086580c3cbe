/*
 * Finds the Activity behind a Context by unwrapping its ContextWrapper layers.
 */
package jp.lorvizo.townwifi.ui.widgets.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Returns null when the chain ends on a non-wrapper without reaching an Activity.
 */
fun Context.getActivity(): Activity? = generateSequence(this) { (it as? ContextWrapper)?.baseContext }
    .filterIsInstance<Activity>()
    .firstOrNull()

@Composable
fun Context.rememberActivity(): Activity? = remember(this) { getActivity() }
