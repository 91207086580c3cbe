/*
 * Holds composable lambdas for showing optional body2 text and previewing KumaponMemo with a fixed
 * string.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.runtime.Composable
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme

/**
 * A null argument composes nothing.
 */
val optionalBody2Text: @Composable (String?) -> Unit = { text ->
    text?.let { Text(text = it, style = UiTheme.typography.body2) }
}

val kumaponMemoPreviewContent: @Composable () -> Unit = { KumaponMemo(text = "クマですポン") }
