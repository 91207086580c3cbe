/*
 * Draws a launcher screen by stacking three images centred in one box: a fixed inner image, an
 * outer image spun endlessly by an infinite transition, and a footer pinned to the bottom. The
 * footer's size comes from the box's maximum height, and its width keeps the image's aspect ratio.
 */
package jp.lorvizo.townwifi.ui.content.launcher

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import jp.lorvizo.townwifi.ui.R
import androidx.compose.ui.tooling.preview.PreviewLightDark as UiModePreview
import jp.lorvizo.townwifi.ui.theme.UiTheme

@Composable
fun LauncherContent(modifier: Modifier = Modifier) {
    BoxWithConstraints(modifier, Alignment.Center) {
        // Launcher 画像を内部
        Image(painterResource(R.drawable.launcher_icon_inner), null)

        // Launcher 画像を回転させる
        val infiniteTransition = rememberInfiniteTransition("LauncherContent.Rotation")
        // Turns from 0 to 360 degrees every 1000 ms and restarts, easing so each turn speeds up
        // then slows.
        val rotation =
            infiniteTransition.animateFloat(
                0f,
                360f,
                infiniteRepeatable(tween(1000, 0, FastOutSlowInEasing)),
                "LauncherContent.Rotation",
            ).value
        // Drawn after the inner image, so it sits on top of it.
        Image(painterResource(R.drawable.launcher_icon_outer), null,
            Modifier.rotate(rotation))

        // Launcher 下部画像を下部中央寄せ、縦横比が画像のサイズに合うようサイズ指定
        val painter = painterResource(R.drawable.launcher_footer)
        // Footer is one ninth of the box height; width keeps the image ratio, e.g. 900dp height
        // gives h=100dp, and a 400×200 image gives w=200dp.
        val h = maxHeight / 9
        val w = h / painter.intrinsicSize.height * painter.intrinsicSize.width
        // requiredSize holds this size even against the parent's constraints.
        Image(painter, null, Modifier.align(Alignment.BottomCenter).requiredSize(w, h))
    }
}

@UiModePreview
@Composable
private fun LauncherContentPreview() {
    UiTheme {
        LauncherContent(Modifier.fillMaxSize().background(UiTheme.colors.background))
    }
}
