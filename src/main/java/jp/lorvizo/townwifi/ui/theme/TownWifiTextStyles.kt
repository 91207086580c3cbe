package jp.lorvizo.townwifi.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import jp.lorvizo.townwifi.ui.theme.tokens.ColorTokens

/**
 * Text styles for single uses outside the typography scale.
 */
object TownWifiTextStyles {
    // Small medium-emphasis text for notes beside the main text.
    val supplemental = TextStyle(fontSize = 12.sp, lineHeight = 18.sp, color = ColorTokens.TextMedium)
}
