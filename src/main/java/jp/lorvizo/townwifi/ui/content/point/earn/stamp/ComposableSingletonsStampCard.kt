/*
 * Builds a fixed sample stamp card state and renders StampCard with it as a preview. Every
 * callback is a no-op and no page-turn ad is passed. A second preview wraps the first in the
 * theme's Surface.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import jp.lorvizo.townwifi.model.Stamp
import jp.lorvizo.townwifi.model.StampAdType
import jp.lorvizo.townwifi.model.StampCardState
import jp.lorvizo.townwifi.model.StampFill
import jp.lorvizo.townwifi.ui.theme.Surface

/**
 * remember builds the state once per composition, so recompositions hand StampCard the same
 * instance rather than a new list and fill.
 */
val stampCardPreview1: @Composable () -> Unit = {
    val previewState =
            remember {
                // Three stamps: the first two share a second argument of 1. The third has 0, plus
                // a tenth argument of true that the others leave out.
                StampCardState(
                        stamps =
                                listOf(
                                        Stamp(1, 1, "麺麺麺麺麺麺麺WiFi", null, null, StampAdType.NormalAd, null, false, false),
                                        Stamp(2, 1, "麺麺麺麺麺麺麺WiFi", null, null, StampAdType.NormalAd, null, false, false),
                                        Stamp(3, 0, "渋谷区フリーWiFi", null, null, StampAdType.NormalAd, null, false, false, true),
                                ),
                        fill =
                                jp.lorvizo.townwifi.model.StampFill(
                                        count = 15,
                                        pageTurnCount = 1,
                                        pageTurned = false,
                                        rewardRole = "once_a_day_low_ecpm",
                                ),
                )
            }
    StampCard(
            previewState,
            false,
            false,
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            { _, _ -> },
            { _, _ -> },
            pageTurnAd = null,
    )
}

val stampCardPreview2: @Composable () -> Unit = { Surface { stampCardPreview1() } }
