/*
 * Draws the top bar's background as an empty Box using the top bar shadow and background colors
 * from UiTheme.
 */
package jp.lorvizo.townwifi.ui.content.point.earn

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import jp.lorvizo.townwifi.ui.theme.UiTheme

/**
 * ポイント獲得画面の TopBar の背景
 */
@Composable
fun PointEarnTopBarShadowBox() {
    // Padding comes first, so the shadow and background cover an area shortened at the bottom by
    // PointEarnTopBarShadowHeight.
    Box(
        modifier = Modifier
            .padding(bottom = PointEarnTopBarShadowHeight)
            .pointEarnTopBarShadow(UiTheme.colors.pointEarnTopBarShadow)
            .background(color = UiTheme.colors.pointEarnTopBarBackground)
    )
}
