/*
 * Holds a shared composable that takes a Boolean, ignores it and emits nothing.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.runtime.Composable

@Suppress("FunctionName", "PropertyName")
internal object StampContentLambda4 {
    val lambda4: @Composable (Boolean) -> Unit = {}
}
