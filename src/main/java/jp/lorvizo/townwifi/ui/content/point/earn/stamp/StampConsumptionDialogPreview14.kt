package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.runtime.Composable

// Empty content used as the mrecAd slot in the error preview.
@Composable
internal fun StampConsumptionDialogPreview14() {
}
