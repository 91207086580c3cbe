/*
 * Lays out three StampCardItem previews side by side in a padded row on a fixed background color.
 * Only the stamp and isEnabled vary between them, so the slot states can be compared directly.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import jp.lorvizo.townwifi.model.Stamp
import jp.lorvizo.townwifi.model.StampAdType

/**
 * Each item gets the same 66 dp width and position 0, so differences come only from stamp and
 * isEnabled. spacedBy puts 16 dp between items, and Alignment.Top keeps their tops level if their
 * heights differ.
 */
val stampCardItemPreview: @Composable () -> Unit = {
    Row(
            modifier =
                    Modifier.background(Color(0xFFEFE6D6)).padding(8.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top,
    ) {
        // Empty, disabled slot: no stamp, and isEnabled is false.
        StampCardItem(
                position = 0,
                stamp = null,
                isEnabled = false,
                onStampClicked = {},
                onClickTrigger = {},
                onSeen = {},
                modifier = Modifier.width(66.dp),
                isFeatured = false,
        )

        // Filled slot: a stamp is present while isEnabled stays false.
        StampCardItem(
                position = 0,
                stamp = Stamp(1, 1, "東京メトロWiFi", null, null, StampAdType.NormalAd, null, false, false),
                isEnabled = false,
                onStampClicked = {},
                onClickTrigger = {},
                onSeen = {},
                modifier = Modifier.width(66.dp),
                isFeatured = false,
        )

        // Empty slot that is enabled, for contrast with the first item.
        StampCardItem(
                position = 0,
                stamp = null,
                isEnabled = true,
                onStampClicked = {},
                onClickTrigger = {},
                onSeen = {},
                modifier = Modifier.width(66.dp),
                isFeatured = false,
        )
    }
}
