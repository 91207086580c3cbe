/*
 * An observable Mrec request whose Compose token is passed back into its Content.
 */
package jp.lorvizo.townwifi.domain.manager.ad

import androidx.compose.runtime.Composable

interface MrecAdRequest : MrecAdObserver {
    @Composable
    fun token(): Any

    @Composable
    fun Content(
        token: Any?,
        onVisible: (() -> Unit)?,
    ): Unit
}
