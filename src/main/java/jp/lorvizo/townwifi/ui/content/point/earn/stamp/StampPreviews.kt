package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.ui.tooling.preview.Preview

/** A preview drawn over the theme's background. */
@Preview(showBackground = true)
annotation class PreviewBackground

/** A preview of a whole tab's content. */
@Preview(showBackground = true, heightDp = 1200)
annotation class ContentPreview
