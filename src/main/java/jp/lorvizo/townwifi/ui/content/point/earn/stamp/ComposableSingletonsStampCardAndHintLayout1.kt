/*
 * Stores a composable lambda that calls StampCard with default arguments and callbacks that do
 * nothing.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import jp.lorvizo.townwifi.model.StampCardState

/**
 * remember keeps one StampCardState across recompositions; the two-parameter callbacks ignore both
 * arguments.
 */
internal val ComposableSingletonsStampCardAndHintLayout1: @Composable () -> Unit = {
    StampCard(
        remember { StampCardState() },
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
        null,
        null,
    )
}
