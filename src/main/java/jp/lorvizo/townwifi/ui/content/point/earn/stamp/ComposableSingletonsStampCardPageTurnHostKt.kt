/*
 * Exposes one internal composable lambda for the stamp card package.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.runtime.Composable

object ComposableSingletonsStampCardPageTurnHostKt {
    internal val lambda_1: @Composable () -> Unit = ComposableSingletonsStampCardPageTurnHostKt1
}
