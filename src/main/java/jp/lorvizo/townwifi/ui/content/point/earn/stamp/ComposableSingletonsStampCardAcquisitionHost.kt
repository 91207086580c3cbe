/*
 * Runs a stamp acquisition animation against a single StampCardItem. The item reports its layout
 * coordinates into a shared StampCardAcquisitionHostState through onFramePositioned. A one-shot
 * effect then waits and asks that same state to animate a fixed Stamp into slot 0. The host is
 * drawn at only 1dp inside a full-screen themed Box, and it reads the same animate flag as the
 * card.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.Stamp
import jp.lorvizo.townwifi.model.StampAdType
import jp.lorvizo.townwifi.ui.theme.UiTheme
import kotlinx.coroutines.delay

object `ComposableSingletons$StampCardAcquisitionHostKt` {
    internal val `lambda-1`: @Composable () -> Unit = @Composable {
        val acquisitionHostState =
          remember<StampCardAcquisitionHostState> { StampCardAcquisitionHostState() }
        val stamp =
                remember<Stamp> {
                    Stamp(
                        sanplaceId = 1L,
                        stampCount = 0,
                        sanplaceName = "東京メトロWiFi",
                        stampAdType = StampAdType.NormalAd,
                        adTapUrl = null,
                        isRandom = false,
                        isKeep = false,
                    )
                }
        // This is a plain remembered constant, not a state object, and nothing reassigns it, so
        // the card and the host both always receive false.
        val animate: Boolean = remember { false }
        // Keying on Unit launches the block once when this lambda enters composition;
        // recomposition does not restart it, so the stamp is animated only once.
        LaunchedEffect(
          block = {
                    // Give the card time to lay out before animating the stamp onto it
                    delay(1000)
                    acquisitionHostState.animate(0, stamp)
                }, key1 = Unit
        )
        Box(Modifier.fillMaxSize().background(UiTheme.colors.background)) {
            // The card starts with stamp = null, so it is drawn empty. Index 0 here is the same 0
            // passed to onFramePositioned and to animate. The callback is wrapped in remember so
            // the card keeps one lambda instance across recompositions.
            StampCardItem(
                modifier = Modifier.padding(16.dp).width(66.dp),
                index = 0,
                isCompleted = false,
                animate = animate,
                stamp = null,
                onTap = { },
                onTapMedia = { },
                onCardPosition = remember { { it: LayoutCoordinates -> acquisitionHostState.onFramePositioned(0, it) } })
            StampCardAcquisitionHost(acquisitionHostState, animate, Modifier.size(1.dp))
        }
    }
}
