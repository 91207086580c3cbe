package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.runtime.Composable

// Empty content used as the lock info slot in the error preview.
@Composable
internal fun StampConsumptionDialogPreview14() {
}
