/*
 * Holds one shared composable lambda that shows WifiGuideDialogContent with a remembered flag
 * passed as the location-permission result, so calling the request callback switches the content
 * to its granted state.
 */
package jp.lorvizo.townwifi.ui.content.guide

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

object `ComposableSingletons$WifiGuideDialogKt` {

    internal val `lambda-1`: @Composable () -> Unit = composableLambdaInstance(
        1_471_092_579,
        false,
        @Composable {
            // The remembered flag only becomes true through onLocationPermissionsRequest; onDismiss
            // leaves it unchanged.
            var showDialog by remember { mutableStateOf(false) }
            // Reading showDialog through the delegate subscribes this lambda, so setting it
            // recomposes the content with the new value.
            WifiGuideDialogContent(
                locationPermissionsGranted = showDialog,
                onLocationPermissionsRequest = remember { { showDialog = true } },
                onDismiss = { },
            )
        }
    ) as @Composable () -> Unit
}
