/*
 * Rebuilds a text style so each sp size (font size, line height, letter spacing, indents) counts
 * as dp and ignores font scale; the composable variant caches the result.
 */
package jp.lorvizo.townwifi.ui.extensions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

/**
 * Recomputed only when the style or density changes, and a font-scale change alters density.
 */
@Composable
fun TextStyle.rememberFixed(
    density: Density = LocalDensity.current,
): TextStyle = remember(this, density) { fixed(density) }

/**
 * Example: at fontScale 1.3, 16.sp becomes about 12.3sp, which renders as 16dp; em and unspecified
 * units pass through, and a null indent stays null.
 */
fun TextStyle.fixed(density: Density): TextStyle = copy(
    fontSize = fontSize.fixedSize(density),
    lineHeight = lineHeight.fixedSize(density),
    letterSpacing = letterSpacing.fixedSize(density),
    textIndent = textIndent?.fixed(density),
)

private fun TextIndent.fixed(density: Density): TextIndent = copy(
    firstLine = firstLine.fixedSize(density),
    restLine = restLine.fixedSize(density),
)

// Treats an sp value as dp so the size ignores the user's font scale.
private fun TextUnit.fixedSize(density: Density): TextUnit =
    if (isSp) with(density) { value.dp.toSp() }
    else this
