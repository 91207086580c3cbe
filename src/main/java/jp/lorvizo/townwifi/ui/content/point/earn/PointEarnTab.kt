/*
 * Lists the point-earn tabs as routes, each with a path pattern, an analytics pattern and resource
 * ids. Label and icon are turned from those ids into a string and a painter at composition time.
 * Every tab uses the same selection and indication colours.
 */
package jp.lorvizo.townwifi.ui.content.point.earn

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.ui.nav.StaticRoute
import jp.lorvizo.townwifi.ui.theme.UiTheme

/**
 * The point-earn tabs, in the order the tab row shows them; each is its own route in the tab host.
 */
enum class PointEarnTab(
    override val pathPattern: String,
    val eventPattern: String,
    @StringRes private val labelId: Int,
    @DrawableRes private val iconId: Int,
) : StaticRoute {
    /**
     * Each path shares the point-earn/ prefix and ends with the same word as its event pattern;
     * for example, Quiz uses point-earn/quiz and quiz.
     */
    Stamp("point-earn/stamp", "stamp", R.string.point_earn_tab_stamp, R.drawable.point_earn_tab_stamp),
    Quiz("point-earn/quiz", "quiz", R.string.point_earn_tab_quiz, R.drawable.point_earn_tab_quiz),
    Game("point-earn/game", "game", R.string.point_earn_tab_game, R.drawable.point_earn_tab_game),
    Offer("point-earn/offer", "offer", R.string.point_earn_tab_offer, R.drawable.point_earn_tab_offer),
    Survey("point-earn/survey", "survey", R.string.point_earn_tab_survey, R.drawable.point_earn_tab_survey);

    /**
     * Resolved during composition, so the label and icon follow the current configuration and
     * theme while the raw ids stay private.
     */
    val label: String @Composable get() = stringResource(labelId)
    val icon: Painter @Composable get() = painterResource(iconId)
    val selectionColor: Color @Composable get() = UiTheme.colors.primaryPale
    val indicationColor: Color @Composable get() = UiTheme.colors.primary
}
