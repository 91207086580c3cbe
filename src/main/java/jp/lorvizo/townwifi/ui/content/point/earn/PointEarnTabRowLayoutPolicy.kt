/*
 * Holds the earn tab row's horizontal padding and tab width.
 */
package jp.lorvizo.townwifi.ui.content.point.earn

import androidx.compose.ui.unit.Dp

internal data class PointEarnTabRowLayoutPolicy(
    val horizontalPadding: Dp,
    val itemWidth: Dp,
)
