/*
 * Hides content by zero alpha, so it keeps its layout space and still receives touches.
 */
package jp.lorvizo.townwifi.ui.extensions

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

fun Modifier.visibleIf(isVisible: Boolean): Modifier =
    alpha(if (isVisible) 1f else 0f)

fun Modifier.invisibleIf(isInvisible: Boolean): Modifier =
    visibleIf(!isInvisible)
