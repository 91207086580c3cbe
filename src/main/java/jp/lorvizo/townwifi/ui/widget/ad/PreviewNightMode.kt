package jp.lorvizo.townwifi.ui.widget.ad

import android.content.res.Configuration
import androidx.compose.ui.tooling.preview.Preview

/** A preview in the light and the dark theme. */
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
annotation class PreviewNightMode
