/*
 * Wraps a parameterless StampBackground call in a file-private composable lambda.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.runtime.Composable

private val stampBackgroundContent: @Composable () -> Unit = { StampBackground() }
