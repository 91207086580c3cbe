package jp.lorvizo.townwifi.ui.widget.chart

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * One bar of a [BarChart], painted with [face]; its size comes from [modifier].
 */
@Composable
fun ChartBar(face: ChartBarFace, modifier: Modifier = Modifier) {
    Box(modifier = with(face) { modifier.drawFace() })
}
