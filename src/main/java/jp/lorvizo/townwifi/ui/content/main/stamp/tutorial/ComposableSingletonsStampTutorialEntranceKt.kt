/*
 * Holds one shared composable that renders StampTutorialEntrance at full size, with 1000 as its
 * first argument and two no-op callbacks.
 */
package jp.lorvizo.townwifi.ui.content.main.stamp.tutorial

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object ComposableSingletonsStampTutorialEntranceKt {
    internal var lambda_1: @Composable () -> Unit = {
        StampTutorialEntrance(1000, {}, {}, Modifier.fillMaxSize())
    }
}
