/*
 * Sizes bullet icons in two ways from the current composition: LineHeight makes the icon exactly
 * the ambient text style's line height, while Scaled converts a fixed text unit to dp and adds top
 * padding when the icon is shorter than the line. Both read LocalDensity and LocalTextStyle, so
 * results follow the nearest providers.
 */
package jp.lorvizo.townwifi.ui.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import jp.lorvizo.townwifi.ui.theme.LocalTextStyle

/**
 * FigmaBulletIcon, FigmaBulletIconText などに対して使用できるサイズ。
 *
 * TextStyleのline heightへfillさせるものと、文字のfont sizeによるスケーリング方式がある
 */
sealed interface FigmaBulletIconSize {

    data object LineHeight : FigmaBulletIconSize {
        @Composable
        override fun calculateTopPadding(): Dp = 0.dp

        @Composable
        override fun toDp(): Dp {
            val density = LocalDensity.current
            val textStyle = LocalTextStyle.current
            // The icon fills the whole line, which is why calculateTopPadding returns no offset
            // for this mode.
            return density.run { textStyle.lineHeight.toDp() }
        }
    }

    data class Scaled(val size: TextUnit) : FigmaBulletIconSize {
        @Composable
        override fun calculateTopPadding(): Dp {
            val density = LocalDensity.current
            val textStyle = LocalTextStyle.current
            val lineHeight = density.run { textStyle.lineHeight.toDp() }
            val iconSize = toDp()
            // アイコンが行の高さより小さい場合、行の中央に寄せるための上余白を返す
            return if (iconSize >= lineHeight) {
                0.dp
            } else {
                // For example, a 20dp line and a 12dp icon give (20 × 1.05 − 12) / 2 = 4.5dp of
                // top padding.
                max((lineHeight * 1.05f - iconSize) / 2f, 0.dp)
            }
        }

        @Composable
        override fun toDp(): Dp {
            val density = LocalDensity.current
            return density.run { size.toDp() }
        }

    }

    @Composable
    fun calculateTopPadding(): Dp

    @Composable
    fun toDp(): Dp

}
